/*
 * Checks how DateUtil turns the app's time strings into Dates and back. Second-precision strings
 * round-trip, missing or malformed input gives null instead of an exception, the minute parser
 * drops seconds, and date-only values compare whole days. It also checks that nowTime1 gives
 * 20-digit ids that do not repeat over many rapid calls. cal only turns a Date into a local-zone
 * Calendar for field checks.
 */
package com.elsarex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The app's time strings: what is stored and sent, how the server's times are read back, and the ids. */
public class DateUtilTest {

    /**
     * Uses the default time zone, the same one the parser fills fields in, so the fields match the
     * input text.
     */
    private static Calendar cal(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    @Test
    public void serverTimeParsesWithSecondsAndFormatsBackTheSame() {
        Date d = DateUtil.parseDateTimeSs("2017-09-29 10:57:01");
        assertNotNull(d);
        Calendar c = cal(d);
        assertEquals(2017, c.get(Calendar.YEAR));
        assertEquals(Calendar.SEPTEMBER, c.get(Calendar.MONTH));
        assertEquals(29, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(57, c.get(Calendar.MINUTE));
        assertEquals(1, c.get(Calendar.SECOND));
        assertEquals("2017-09-29 10:57:01", DateUtil.formatDateTimeSs(d));

        // the server's 'T' form, as callers pass it (T replaced by a space) and as is
        assertEquals(d, DateUtil.parseDateTimeSs("2017-09-29T10:57:01".replace('T', ' ')));
        // The parser also accepts the unchanged 'T' form and yields the same instant.
        assertEquals(d, DateUtil.parseDateTimeSs("2017-09-29T10:57:01"));
        // ordering used by the list sorts and the sync's "newer on the server" check
        assertTrue(DateUtil.parseDateTimeSs("2017-09-29 10:57:02").after(d));
    }

    @Test
    public void badOrMissingTimeGivesNullInsteadOfThrowing() {
        assertNull(DateUtil.parseDateTimeSs(null));
        assertNull(DateUtil.parseDateTimeSs(""));
        assertNull(DateUtil.parseDateTimeSs("abc"));
        // Slashes instead of dashes do not match the expected pattern.
        assertNull(DateUtil.parseDateTimeSs("2017/09/29 10:57:01"));
        // A date with no time part is rejected by the seconds parser.
        assertNull(DateUtil.parseDateTimeSs("2017-09-29"));
        assertNull(DateUtil.parseDateTime(null));
        assertNull(DateUtil.parseDateTime("abc"));
        assertNull(DateUtil.parseDate(null));
        assertNull(DateUtil.parseDate("abc"));
    }

    @Test
    public void nowTimeIsTheStoredFormatAndReadsBack() {
        String now = DateUtil.nowTime();
        assertTrue(now, now.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // Proves nowTime output parses and formats back unchanged.
        assertEquals(now, DateUtil.formatDateTimeSs(DateUtil.parseDateTimeSs(now)));
    }

    @Test
    public void parseDateTimeKeepsMinutesAndIgnoresSeconds() {
        assertEquals(DateUtil.parseDateTime("2017-09-29 10:57"), DateUtil.parseDateTime("2017-09-29 10:57:59"));
        // 10:58:00 against 10:57:59 compares as 1: only the minute counts.
        assertEquals(1, DateUtil.parseDateTime("2017-09-29 10:58:00")
                .compareTo(DateUtil.parseDateTime("2017-09-29 10:57:59")));
    }

    @Test
    public void memberDateGateComparesWholeDays() {
        assertEquals("2017-09-29", DateUtil.formatDate(DateUtil.parseDateTimeSs("2017-09-29 23:59:59")));
        // Today's date at the start of the day, so the comparison below ignores the time of day.
        Date today = DateUtil.parseDate(DateUtil.formatDate(new Date()));
        assertTrue(DateUtil.parseDate("2017-09-28").before(DateUtil.parseDate("2017-09-29")));
        // a membership ending today is still valid
        assertFalse(DateUtil.parseDate(DateUtil.formatDate(new Date())).before(today));
        // The date-only parser drops the time part, so both strings give the same Date.
        assertEquals(DateUtil.parseDate("2017-09-29"), DateUtil.parseDate("2017-09-29 10:57:01"));
    }

    @Test
    public void nowTime1GivesA20DigitIdThatNeverRepeats() {
        Set<String> ids = new HashSet<>();
        // 5000 calls back to back; a single repeated id fails the test.
        for (int i = 0; i < 5000; i++) {
            String id = DateUtil.nowTime1();
            assertTrue(id, id.matches("\\d{20}"));
            assertTrue("repeated id " + id, ids.add(id));
        }
    }
}

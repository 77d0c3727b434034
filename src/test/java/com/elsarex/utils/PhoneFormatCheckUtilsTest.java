/*
 * Checks PhoneFormatCheckUtils against fixed strings. isPhoneLegal must accept 11-digit numbers
 * that start with 1 and have a second digit such as 3, 5 or 9. It must reject null, empty input,
 * 10 or 12 digits, a second digit 2, a leading 2, a +86 prefix, spaces and letters. isCode must
 * accept exactly six digits and nothing else.
 */
package com.elsarex.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The login screen enables its buttons only for a legal mainland mobile number and a 6-digit code. */
public class PhoneFormatCheckUtilsTest {

    @Test
    public void mainlandMobileNumbersAreLegal() {
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal("13812345678"));
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal("15912345678"));
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal("19912345678"));
    }

    @Test
    public void otherNumbersAreNotLegal() {
        // Null must give false rather than throw.
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal(null));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal(""));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("1381234567"));     // 10 digits
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("138123456789"));   // 12 digits
        // An 11-digit number starting with 1 can still fail, so the check looks at the second
        // digit, not only the length.
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("12812345678"));    // second digit 2
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("23812345678"));
        // A country prefix is rejected, so the number has to arrive as the bare 11 digits.
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("+8613812345678"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("138 1234 5678"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("1381234567a"));
    }

    @Test
    public void codeIsExactlySixDigits() {
        assertTrue(PhoneFormatCheckUtils.isCode("123456"));
        // Leading zeros still count as six digits.
        assertTrue(PhoneFormatCheckUtils.isCode("000000"));
        assertFalse(PhoneFormatCheckUtils.isCode(null));
        assertFalse(PhoneFormatCheckUtils.isCode("12345"));
        assertFalse(PhoneFormatCheckUtils.isCode("1234567"));
        assertFalse(PhoneFormatCheckUtils.isCode("12a456"));
    }
}

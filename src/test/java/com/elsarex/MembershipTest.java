package com.elsarex;

import static com.elsarex.MeDevice.prefs;
import static com.elsarex.MeDevice.toast;
import static com.elsarex.MeDevice.until;
import static com.elsarex.MeDevice.userIdOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.elsarex.activity.BackgroundSetActivity;
import com.elsarex.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * Membership: EveryDayService brings the membership date at each start of the app; the 我的 tab shows it and the
 * member-only things are gated by it. The server replacement answers unpaid; the test sets a membership itself.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    static String day(int fromToday) {
        return DateUtil.formatDate(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** The 我的 tab's membership line and the colour of its date part. */
    static String line(MainActivity main, int[] color) {
        TextView title = MeDevice.tab(main, R.id.fourth_f).findViewById(R.id.tourist).findViewById(R.id.title);
        ForegroundColorSpan[] spans = ((Spanned) title.getText()).getSpans(0, title.length(), ForegroundColorSpan.class);
        color[0] = spans.length == 0 ? 0 : spans[0].getForegroundColor();
        return title.getText().toString();
    }

    /** The user closes the app and starts it again (EveryDayService runs at each start). */
    static MainActivity restart(Phone phone) {
        phone.back();
        phone.back();
        phone.launch();
        MainActivity main = phone.waitFor(MainActivity.class);
        phone.run(1500);
        phone.click(main.findViewById(R.id.me));
        return main;
    }

    @Test
    public void theMembershipDateFromTheServerOpensAndClosesTheMemberOnlyBackgrounds() {
        Phone phone = MeDevice.newDevice(null);
        int id = userIdOne();
        MainActivity main = phone.waitFor(MainActivity.class);
        phone.click(main.findViewById(R.id.me));
        phone.click(MeDevice.tab(main, R.id.fourth_f).findViewById(R.id.tourist));
        main = MeDevice.login(phone, "13600002222");
        int red = main.getResources().getColor(R.color.bg_red);
        int[] color = new int[1];

        // bound but unpaid: no date, shown red; the own backgrounds stay closed
        phone.click(main.findViewById(R.id.me));
        assertEquals("正式会员(有效期至: )", line(main, color));
        assertEquals(red, color[0]);
        phone.click(MeDevice.tab(main, R.id.fourth_f).findViewById(R.id.person_bg_image));
        assertEquals("会员已到期", toast());
        phone.click(MeDevice.tab(main, R.id.fourth_f).findViewById(R.id.bg_set));
        BackgroundSetActivity set = phone.waitFor(BackgroundSetActivity.class);
        phone.click(set.findViewById(R.id.small_image));
        assertEquals("会员已到期", toast());
        phone.back();

        // paid until next month: the next start brings the date, and the 我的 background can be uploaded
        // (storage taken back in the settings meanwhile, so the app asks for it first)
        Phone.server.users.get(id).memberDate = day(30);
        main = restart(phone);
        until(phone, () -> day(30).equals(prefs().getString("tourisrt_mender_date", "")), 10000);
        assertEquals(day(30), prefs().getString("tourisrt_mender_date", ""));
        until(phone, () -> phone.texts().contains("正式会员(有效期至: " + day(30) + ")"), 10000);
        assertEquals("正式会员(有效期至: " + day(30) + ")", line(main, color));
        assertEquals(main.getResources().getColor(R.color.gongkai_txt3), color[0]);
        shadowOf(phone.app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phone.click(MeDevice.tab(main, R.id.fourth_f).findViewById(R.id.person_bg_image));
        MeDevice.pick(phone, MeDevice.picture(Color.YELLOW));
        MeDevice.crop(phone);
        until(phone, () -> !Phone.server.users.get(id).uBackgroundImage.isEmpty(), 5000);
        until(phone, () -> Phone.server.users.get(id).uBackgroundImage.equals(prefs().getString("uBackgroundImage", "")), 5000);

        // expired yesterday: red again, closed again
        Phone.server.users.get(id).memberDate = day(-1);
        main = restart(phone);
        until(phone, () -> phone.texts().contains("正式会员(有效期至: " + day(-1) + ")"), 10000);
        assertEquals("正式会员(有效期至: " + day(-1) + ")", line(main, color));
        assertEquals(red, color[0]);
        phone.click(MeDevice.tab(main, R.id.fourth_f).findViewById(R.id.person_bg_image));
        assertEquals("会员已到期", toast());
        phone.run(500);
        assertNull(phone.outside); // no gallery
    }
}

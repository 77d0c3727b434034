/*
 * Drives the phone-and-SMS-code login through the Phone harness against the in-process
 * Phone.server, and reads the results back from prefs, the local database and the server's user
 * records. The first test binds a number to the tourist account from the 我的 tab, then switches to
 * a second number and checks that the old lists and ticks are gone. The other two show that a
 * short number or a wrong code is refused, and that a refused switch leaves the local lists in
 * place. Each test waits for the screen's yzm field to fill before it types a code.
 */
package com.elsarex.activity;

import static com.elsarex.MeDevice.db;
import static com.elsarex.MeDevice.dialog;
import static com.elsarex.MeDevice.message;
import static com.elsarex.MeDevice.prefs;
import static com.elsarex.MeDevice.toast;
import static com.elsarex.MeDevice.until;
import static com.elsarex.MeDevice.userIdOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elsarex.MainActivity;
import com.elsarex.MeDevice;
import com.elsarex.Phone;
import com.elsarex.R;
import com.elsarex.bean.NoteStateBean;
import com.elsarex.bean.NoteTitleDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Phone + SMS code login: binding the phone to the tourist account, switching to another account, and what is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void bindsThePhoneToTheTouristThenSwitchesToAnotherAccount() {
        Phone phone = MeDevice.newDevice(null);
        // Kept from before the binding, so the later equality proves that binding reused this
        // account and did not create a new one.
        int tourist = userIdOne();
        MainActivity main = phone.waitFor(MainActivity.class);
        phone.click(main.findViewById(R.id.me));
        phone.click(MeDevice.tab(main, R.id.fourth_f).findViewById(R.id.tourist));

        LoginActivity bind = phone.waitFor(LoginActivity.class);
        // get_code stays disabled until phone_number holds a full number, and login_button stays
        // disabled while no code is typed.
        assertFalse(bind.get_code.isEnabled());
        bind.phone_number.setText("13912345678");
        assertTrue(bind.get_code.isEnabled());
        assertFalse(bind.login_button.isEnabled());
        phone.click(bind.get_code);
        // After the click the button is disabled and shows a countdown such as "59秒后重新获取", which
        // the pattern matches for any number of seconds.
        assertFalse(bind.get_code.isEnabled());
        assertTrue(bind.get_code.getText().toString(), bind.get_code.getText().toString().matches("\\d+秒后重新获取"));
        // yzm fills only when the server answers the code request, so this polls for up to 5000
        // ms.
        until(phone, () -> !bind.yzm.isEmpty(), 5000);
        // No click on login_button follows: typing the right code starts the login by itself,
        // which is why the next step just waits for MainActivity.
        bind.code.setText(bind.yzm); // the code from the SMS: the login runs by itself
        main = phone.waitFor(MainActivity.class);
        phone.run(500);

        // bound: the same account, now with the phone; the local lists stay
        assertEquals(tourist, userIdOne());
        assertEquals("13912345678", prefs().getString("uMobile", ""));
        assertEquals("13912345678", Phone.server.users.get(tourist).uMobile);
        assertTrue(phone.texts().toString(), phone.texts().contains("清单的基本操作(4)"));
        // Writes a tick on the first local list, so the device holds unsynced data; that data is
        // what makes 切换账号 show the warning below.
        NoteTitleDetailBean.List1Bean guide = db().getFiledNoteTitlesTypeData("0", "").get(0);
        db().updataNoteState(guide.titleId, 1, 1); // a tick, as the list screen makes it

        // 切换账号: the local data isn't synced yet, so the app warns first
        phone.click(main.findViewById(R.id.me));
        phone.click(MeDevice.tab(main, R.id.fourth_f).findViewById(R.id.exit_app));
        AlertDialog warning = dialog();
        assertEquals("本地有数据未同步,切换账号会清除本地全部数据!", message(warning));
        // The negative button goes on with the switch, which the next step shows by waiting for
        // LoginActivity.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        phone.waitFor(LoginActivity.class);
        assertTrue(phone.texts().toString(), phone.texts().contains("切换账号"));
        main = MeDevice.login(phone, "13812340000");

        int other = userIdOne();
        assertNotEquals(tourist, other);
        assertEquals("13812340000", Phone.server.users.get(other).uMobile);
        assertEquals("13812340000", prefs().getString("uMobile", ""));
        // The new account must not show the guide list, and getAllNoteState(false) must be empty,
        // so the tick written above was cleared with the old account's data.
        assertFalse(phone.texts().toString(), phone.texts().contains("清单的基本操作(4)"));
        List<NoteStateBean.Page1Bean.ItemsBean> ticks = db().getAllNoteState(false);
        assertTrue("the old account's ticks stay: " + ticks.size(), ticks.isEmpty());
    }

    @Test
    public void aBadPhoneOrAWrongCodeIsRefused() {
        Phone phone = new Phone();
        phone.start(new Intent(phone.app, LoginActivity.class));
        LoginActivity login = phone.waitFor(LoginActivity.class);

        // A seven-digit number keeps both buttons disabled even with a six-digit code typed, and a
        // toast refuses it.
        login.phone_number.setText("1391234");
        login.code.setText("123456");
        assertFalse(login.get_code.isEnabled());
        assertFalse(login.login_button.isEnabled());
        assertEquals("请输入正确的电话号码", toast());

        login.phone_number.setText("13912345678");
        phone.click(login.get_code);
        until(phone, () -> !login.yzm.isEmpty(), 5000);
        // Picks a code that surely differs from yzm: 111111 when yzm is 000000, otherwise 000000.
        login.code.setText(login.yzm.equals("000000") ? "111111" : "000000");
        assertTrue(login.login_button.isEnabled());
        phone.click(login.login_button);
        // Waits until the code-sent toast has been replaced, which means the login's answer has
        // arrived.
        until(phone, () -> !"已发送验证码，请注意查看!".equals(toast()), 5000);
        assertEquals("验证码错误", toast());
        // A refused login stays on the login screen and stores no uMobile.
        assertEquals(login, phone.top());
        assertEquals("", prefs().getString("uMobile", ""));
    }

    @Test
    public void aSwitchWithAWrongCodeKeepsTheLocalLists() {
        Phone phone = MeDevice.newDevice(null);
        // The type 0 extra matches the one ForwardTest passes when a user switches accounts.
        phone.start(new Intent(phone.app, LoginActivity.class).putExtra("type", 0));
        LoginActivity login = phone.waitFor(LoginActivity.class);
        login.phone_number.setText("13812345678");
        phone.click(login.get_code);
        until(phone, () -> !login.yzm.isEmpty(), 5000);
        login.code.setText(login.yzm.equals("000000") ? "111111" : "000000");
        phone.click(login.login_button);
        until(phone, () -> "验证码错误".equals(toast()), 5000);
        // The guide list 清单的基本操作 must still be in the local table after the refused switch.
        assertTrue(db().getFiledNoteTitlesTypeData("0", "").stream().anyMatch(l -> l.titles.equals("清单的基本操作")));
    }
}

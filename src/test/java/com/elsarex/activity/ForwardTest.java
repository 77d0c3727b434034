package com.elsarex.activity;

import static com.elsarex.activity.DiscoverySteps.*;
import static com.elsarex.activity.EditorTest.until;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elsarex.MainActivity;
import com.elsarex.Phone;
import com.elsarex.R;
import com.elsarex.service.NoteShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Forwarding a list to a contact (ComusePersonActivity in send mode, NoteShareService). */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {

    @Test
    public void forwardedListsReachTheContactsHomeListUnreadAfterTheirSync() {
        int li = newUser("小李");
        String mobile = "139" + (10000000 + li);
        Phone.server.users.get(li).uMobile = mobile; // 小李 has an account with his phone number
        int other = newUser("小孙");
        String found = "发现的" + System.nanoTime() % 100000000; // home rows show 16 characters of a title
        String num = publish(other, found, "一", "二");

        Phone phone = new Phone().launch();
        MainActivity main = phone.waitFor(MainActivity.class);
        // from the editor: 联系人 → search 小李 by his number → tap him
        tap(phone, main.findViewById(R.id.frist_f), "清单的基本操作(4)");
        NoteEditActivity editor = phone.waitFor(NoteEditActivity.class);
        phone.click(editor.findViewById(R.id.customTopNa).findViewById(R.id.right_l));
        phone.click(dialog().findViewById(R.id.lianxiren));
        ComusePersonActivity send = phone.waitFor(ComusePersonActivity.class);
        EditText search = send.findViewById(R.id.search_edit);
        search.setText(mobile);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        phone.run(400);
        until(phone, "小李 found", () -> phone.texts().contains("@小李"));
        tap(phone, send.findViewById(R.id.recyclerview), "@小李");
        phone.run(300);
        until(phone, "the forward answered", () -> "转发成功".equals(toast())); // after 已发送
        assertEquals("转发成功", toast());
        leave(phone, ComusePersonActivity.class);
        leave(phone, NoteEditActivity.class);

        // from discovery: 发送 → 小李 is in the contacts now
        phone.start(new Intent(phone.app, DiscoveryDetailActivity.class).putExtra("title", found)
                .putExtra("titleId", "t" + found.hashCode()).putExtra("path", "").putExtra("goodNum", "0")
                .putExtra("redNum", "0").putExtra("name", "小孙").putExtra("time", "2024-03-05T08:09:10")
                .putExtra("num", num).putExtra("uid", "" + other).putExtra("stylee", 0));
        DiscoveryDetailActivity detail = phone.waitFor(DiscoveryDetailActivity.class);
        phone.click(detail.findViewById(R.id.right_l));
        phone.click(dialog().findViewById(R.id.send_note));
        send = phone.waitFor(ComusePersonActivity.class);
        tap(phone, send.findViewById(R.id.recyclerview), "@小李");
        phone.run(300);
        until(phone, "the forward answered", () -> "转发成功".equals(toast()));
        assertEquals("转发成功", toast());

        // 小李 switches to his account on this phone (我的 → 切换账号); his lists download after the login
        LoginActivity login = (LoginActivity) phone.start(new Intent(phone.app, LoginActivity.class).putExtra("type", 0)).top();
        ((EditText) login.findViewById(R.id.phone_number)).setText(mobile);
        phone.click(login.findViewById(R.id.get_code));
        until(phone, "the code sent", () -> "已发送验证码，请注意查看!".equals(toast())); // before the SMS he reads
        String sms = post("user_getYzm", "uMobile", mobile, "type", "5").getAsJsonArray("list").get(0).getAsJsonObject()
                .get("yzm").getAsString(); // the code he reads from his SMS
        ((EditText) login.findViewById(R.id.code)).setText(sms);
        phone.click(login.findViewById(R.id.login_button));
        MainActivity home = phone.waitFor(MainActivity.class);
        RecyclerView rows = home.findViewById(R.id.frist_f).findViewById(R.id.recyclerview);
        until(phone, "the login's downloads answered", phone::allAnswered);
        List<String> texts = phone.texts();
        for (String title : new String[]{found, "清单的基本操作"}) {
            View row = row(rows, texts.stream().filter(t -> t.startsWith("#" + title + "#")).findFirst()
                    .map(t -> text(rows, t)).orElseThrow(() -> new AssertionError(title + " not in " + texts)));
            assertEquals(title + " unread", View.VISIBLE, row.findViewById(R.id.guoqi_img).getVisibility());
            if (title.equals(found)) { // the list's owner by name
                assertEquals("小孙", ((TextView) row.findViewById(R.id.openstate)).getText().toString());
            }
        }
    }

    /** After the app's process died the system restarts the (sticky) service without an intent: nothing is forwarded. */
    @Test
    public void theForwardServiceRestartedWithoutAnIntentForwardsNothing() {
        Phone phone = new Phone();
        Robolectric.buildService(NoteShareService.class).create().get().onStartCommand(null, 0, 1);
        assertTrue(phone.run(300).allAnswered());
    }
}

package com.elsarex.fragment;

import static com.elsarex.MeDevice.prefs;
import static com.elsarex.MeDevice.until;
import static com.elsarex.MeDevice.userIdOne;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elsarex.MainActivity;
import com.elsarex.MeDevice;
import com.elsarex.Phone;
import com.elsarex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 我的 tab: the profile and the membership line, and pull to refresh, on a phone whose first launch could not make
 * the tourist account (no network then).
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void pullToRefreshMakesTheTouristThenRefreshesTheProfileFromTheServer() {
        Phone phone = new Phone();
        phone.start(new Intent(phone.app, MainActivity.class));
        MainActivity main = phone.waitFor(MainActivity.class);
        phone.click(main.findViewById(R.id.me));
        View me = MeDevice.tab(main, R.id.fourth_f);
        List<String> texts = phone.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("升级会员或登录", "暂无信息!", "背景设置", "数据修复", "关于我们")));
        assertFalse(texts.toString(), texts.contains("切换账号"));
        assertEquals(View.VISIBLE, me.findViewById(R.id.user_bottom).getVisibility());

        // tourist: the pull makes the tourist account (TouristUserService) and the spinner stops
        SmartRefreshLayout refresh = me.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        // the membership check (EveryDayService) answers too: its broadcast would end the next pull early
        until(phone, () -> !refresh.isRefreshing() && userIdOne() != 0 && prefs().contains("tourisrt_mender_date"), 5000);
        int id = userIdOne();
        assertTrue(Phone.server.users.containsKey(id));
        assertTrue(phone.texts().toString(), phone.texts().contains("游客" + id));

        // now a user: the pull reads the account from the server (renamed elsewhere meanwhile)
        Phone.server.users.get(id).uNickName = "小明";
        Phone.server.users.get(id).uPersontag = "爱吃面";
        refresh.autoRefresh();
        until(phone, () -> !refresh.isRefreshing(), 5000);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("小明", "爱吃面")));
        assertEquals("小明", prefs().getString("uNickName", ""));
        assertEquals(id, prefs().getInt("uId", 0));
    }
}

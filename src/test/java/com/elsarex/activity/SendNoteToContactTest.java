/*
 * Sets up a signed-in user and one stored contact, creates a list in NoteEditActivity and picks 发送
 * from its top-right menu. It checks the Intent sent to ComusePersonActivity, taps the only
 * contact, then checks the NoteShareService start. The values chain through: userIdOne 1000
 * becomes title_userid "1000", uNickName becomes noteusername, the contact's userIdOne 2222
 * becomes the service's uid, and the typed row becomes the title.
 */
package com.elsarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.elsarex.R;
import com.elsarex.bean.newFriendBean;
import com.elsarex.custom.EditTextC;
import com.elsarex.db.DBUtil;
import com.elsarex.service.NoteShareService;
import com.elsarex.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * 编辑页右上菜单的"发送"（sendnote_url）打开联系人选择（ComusePersonActivity），选中联系人后 NoteShareService 收到联系人和清单
 */
@RunWith(RobolectricTestRunner.class)
public class SendNoteToContactTest {
    Application app;

    @Before
    public void setUp() {
        // Resets DBUtil's static helper, so the contact saved below goes into a helper built for
        // this test's application.
        ReflectionHelpers.setStaticField(DBUtil.class, "helper", null);
        app = RuntimeEnvironment.getApplication();
        SharedPrefUtil pref = new SharedPrefUtil(app, "userFile");
        pref.putInt(app, "userFile", "uId", 1);
        // This userIdOne reappears as the string "1000" in title_userid, in both the picker's and
        // the service's Intent.
        pref.putInt(app, "userFile", "userIdOne", 1000);
        pref.putString(app, "userFile", "uNickName", "我");
        // 联系人，像 NewFriendService 下载后那样存进本地表
        newFriendBean.PageBean.ItemsBean friend = new newFriendBean.PageBean.ItemsBean();
        friend.id = 11;
        // Matches the uId 1 stored above.
        friend.uid = 1;
        friend.puid = 22;
        friend.pname = "小明";
        friend.pimgs = "";
        friend.remark = "";
        friend.remark1 = "";
        friend.createTime = "2024-05-01 10:00:00";
        friend.changeTime = "2024-05-01 10:00:00";
        friend.localsTime = "2024-05-01 10:00:00";
        // This value, not the contact's id or puid, is what the service receives as uid.
        friend.userIdOne = 2222;
        DBUtil.getDBcApplication(app).saveNewFriendData(friend, 0);
    }

    @Test
    public void sendEntryOfEditorSendsListToChosenContact() {
        // 新建清单（MainActivity 的 add 按钮那样启动），写一行
        Intent add = new Intent(app, NoteEditActivity.class);
        add.putExtra("remark1", "0");
        // The same extras that MainActivity's add button passes for a new list.
        add.putExtra("sourceType", 1);
        NoteEditActivity editor = Robolectric.buildActivity(NoteEditActivity.class, add).setup().get();
        LinearLayout rows = editor.findViewById(R.id.note_edit_list);
        ((EditTextC) rows.getChildAt(0).findViewById(R.id.et_edit_text)).setText("买牛奶");
        shadowOf(Looper.getMainLooper()).idle();

        // 右上菜单 → 发送
        editor.findViewById(R.id.right_l).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the menu that right_l opened.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        View send = menu.findViewById(R.id.sendnote_url);
        assertNotNull(send);
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The picker is only recorded, not started, so the next step builds it from this Intent.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(new ComponentName(app, ComusePersonActivity.class), pick.getComponent());
        String titleId = pick.getStringExtra("titleid");
        assertNotNull(titleId);
        assertTrue(pick.getBooleanExtra("isSendNote", false));
        // type 2 marks send mode in the picker and is passed on to the service unchanged.
        assertEquals(2, pick.getIntExtra("type", 0));
        assertEquals("1000", pick.getStringExtra("title_userid"));
        assertEquals("买牛奶", pick.getStringExtra("title"));

        // 联系人列表里选小明
        ComusePersonActivity picker = Robolectric.buildActivity(ComusePersonActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        // Only the single contact saved in setUp is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_view).performClick();

        Intent share = null;
        // Drains every started service and keeps the last one aimed at NoteShareService, since
        // other services may be started as well.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (new ComponentName(app, NoteShareService.class).equals(i.getComponent())) {
                share = i;
            }
        }
        assertNotNull(share);
        assertEquals("NoteShareService", share.getAction());
        assertEquals(2222, share.getIntExtra("uid", 0));
        assertEquals(titleId, share.getStringExtra("maxTitleId"));
        assertEquals("买牛奶", share.getStringExtra("title"));
        assertEquals("1000", share.getStringExtra("title_userid"));
        assertEquals("我", share.getStringExtra("noteusername"));
        assertEquals(2, share.getIntExtra("type", 0));
        // The picker finishes itself once the send has started.
        assertTrue(picker.isFinishing());
    }
}

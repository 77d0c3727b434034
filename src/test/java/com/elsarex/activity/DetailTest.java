/*
 * Tests the screen that shows a list fetched from the server, opened with the extras a home-tab
 * tap supplies, and the preview screen. Lists are made and uploaded with EditorTest helpers as one
 * account, then viewed as another account created by otherUser. Ticks, likes, the right-hand menu,
 * forwarding and list messages are checked both on screen and in the local database read through
 * db(phone). Rows are found by their text among the RecyclerView's laid-out children, and a row's
 * tick state is read from the drawable on its left_tv.
 */
package com.elsarex.activity;

import static com.elsarex.activity.EditorTest.db;
import static com.elsarex.activity.EditorTest.makeList;
import static com.elsarex.activity.EditorTest.me;
import static com.elsarex.activity.EditorTest.menu;
import static com.elsarex.activity.EditorTest.openOwn;
import static com.elsarex.activity.EditorTest.otherUser;
import static com.elsarex.activity.EditorTest.rows;
import static com.elsarex.activity.EditorTest.tapInDialog;
import static com.elsarex.activity.EditorTest.tapText;
import static com.elsarex.activity.EditorTest.toast;
import static com.elsarex.activity.EditorTest.tourist;
import static com.elsarex.activity.EditorTest.until;
import static com.elsarex.activity.EditorTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.elsarex.Phone;
import com.elsarex.R;
import com.elsarex.bean.NoteLYBean;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.bean.newFriendBean;
import com.elsarex.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.List;

/**
 * NoteDetailActivity (another user's or one's own shared list from the server) and NoteEditPreviewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /** A tap on a received list on the home tab (FristFragment: titleId = the original titleId, uid = the owner). */
    static NoteDetailActivity openShared(Phone phone, String titleId, int owner, int style, String num) {
        // uid and the name carry the owner's id, stylee the style; num is passed as the caller
        // gives it, the titleId in most calls and empty on the reopened like.
        Intent intent = new Intent(phone.app, NoteDetailActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("titleId", titleId);
        intent.putExtra("path", "");
        intent.putExtra("goodNum", "0");
        intent.putExtra("redNum", "1");
        intent.putExtra("name", "游客" + owner);
        intent.putExtra("time", "2024-05-01 10:20:30");
        intent.putExtra("num", num);
        intent.putExtra("uid", owner + "");
        intent.putExtra("stylee", style);
        phone.start(intent);
        return phone.waitFor(NoteDetailActivity.class);
    }

    /** The item row of the detail list that shows this text (the RecyclerView's row, header at 0). */
    static View itemRow(Phone phone, Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A match also needs the ll view, so the header and footer never count as item rows
            // even when their text matches.
            if (EditorTest.findText(row, text) != null && row.findViewById(R.id.ll) != null) {
                return row;
            }
        }
        // Only laid-out children are searched; a row that isn't bound fails the same way as a
        // missing one.
        throw new AssertionError("no row " + text + " in " + phone.texts());
    }

    static int marker(Phone phone, Activity screen, String text) {
        // The left_tv drawable tells the state: btn_qd_finish_c for a ticked row,
        // btn_qd_unfinish_c for an open one.
        return EditorTest.drawableRes(itemRow(phone, screen, text).findViewById(R.id.left_tv));
    }

    /** The list's footer (likes, views, the latest message on the whole list). */
    static View footer(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the footer has a zan view.
            if (list.getChildAt(i).findViewById(R.id.zan) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no footer");
    }

    /** A user's list on the server: made in the editor, row 0 ticked, uploaded. */
    static String sharedList(Phone phone, String... items) {
        String titleId = makeList(phone, items);
        NoteEditActivity ne = openOwn(phone, titleId);
        // Ticking row 0 before leaving the editor makes the first item reach the server ticked,
        // which the detail test then sees on its first row.
        phone.click(rows(ne).getChildAt(0).findViewById(R.id.ch));
        phone.back();
        upload(phone, titleId);
        return titleId;
    }

    /**
     * Job 8: another user's list from the server with its ticks; a tick goes to the server with its log message;
     * like once (a second like from a phone that forgot it says so); the right menu: add to my lists, WeChat,
     * collect into a category, download to local for members (a tourist is sent to login).
     */
    @Test
    public void sharedListTicksLikesAndMenu() {
        Phone phone = tourist();
        int owner = me(phone);
        String titleId = sharedList(phone, "牛奶", "鸡蛋", "面包");
        // viewer is the account the rest of the test acts as: the category is saved for it and its
        // memberDate is raised later.
        int viewer = otherUser(phone);
        NoteDetailActivity nd = openShared(phone, titleId, owner, 0, titleId);
        // 0人 is the like count before anyone liked.
        until(phone, "the list", () -> phone.texts().containsAll(List.of("牛奶", "鸡蛋", "面包", "0人")));
        until(phone, "牛奶 ticked", () -> marker(phone, nd, "牛奶") == R.mipmap.btn_qd_finish_c);
        assertEquals(R.mipmap.btn_qd_finish_c, marker(phone, nd, "牛奶"));
        assertEquals(R.mipmap.btn_qd_unfinish_c, marker(phone, nd, "鸡蛋"));

        // Tapping the row's ll toggles its tick, which is sent to the server.
        phone.click(itemRow(phone, nd, "鸡蛋").findViewById(R.id.ll));
        until(phone, "ticked", () -> marker(phone, nd, "鸡蛋") == R.mipmap.btn_qd_finish_c);
        phone.click(itemRow(phone, nd, "鸡蛋").findViewById(R.id.cl)); // the row's messages show the log
        phone.waitFor(NoteDetailLMActivity.class);
        until(phone, "the log message", () -> phone.texts().contains("结束了清单子项"));
        phone.back();

        phone.click(nd.findViewById(R.id.zan));
        until(phone, "liked", () -> phone.texts().contains("1人"));
        // The second tap on this screen is remembered locally and changes nothing.
        phone.click(nd.findViewById(R.id.zan));
        phone.back();
        // Removing changjiandianzan makes the phone forget the like, so the reopened screen has to
        // ask the server, which refuses with 已点过赞 and keeps 1人.
        phone.app.getSharedPreferences("userFile", Context.MODE_PRIVATE).edit().remove("changjiandianzan").commit();
        NoteDetailActivity again = openShared(phone, titleId, owner, 0, "");
        until(phone, "the list again", () -> phone.texts().contains("1人"));
        phone.click(again.findViewById(R.id.zan));
        until(phone, "a second like refused", () -> "已点过赞".equals(toast()));
        assertTrue(phone.texts().contains("1人"));

        menu(phone, again);
        tapInDialog(phone, R.id.add_main);
        assertTrue(phone.texts().contains("已加入!"));
        // Adding to my lists saves a local copy under the same titleId, with sourceType 1 and puid
        // set to the owner.
        NoteTitleDetailBean.List1Bean mine = db(phone).getOneNoteTitlesData(titleId, false);
        assertEquals(1, mine.sourceType);
        assertEquals(owner, mine.puid);

        menu(phone, again);
        tapInDialog(phone, R.id.weixin);
        until(phone, "the share sheet", () -> phone.outside != null);
        // The weixin entry opens a chooser whose wrapped intent carries share text that links to
        // this titleId.
        Intent shared = phone.outside.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("titleId=" + titleId));

        // A category with localId 1 for the viewer is written straight to the database so that the
        // collect dialog has an entry; choosing it stores "1" in the list's remark1.
        NoteTypeBean.List1Bean category = new NoteTypeBean.List1Bean();
        category.localId = 1;
        category.content = "购物";
        category.changeTime = DateUtil.nowTime();
        category.uid = viewer;
        db(phone).saveNoteTypeData(category);
        menu(phone, again);
        tapInDialog(phone, R.id.savemyqd);
        ListView categories = EditorTest.dialog().findViewById(R.id.state_lv);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        assertEquals("收藏成功!", toast());
        assertEquals("1", db(phone).getOneNoteTitlesData(titleId, false).remark1);

        menu(phone, again);
        tapInDialog(phone, R.id.downnote);
        // The membership is granted on the server before 升级 leads to login, so that the login
        // brings it.
        Phone.server.users.get(viewer).memberDate = "2099-12-31";
        phone.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)); // 升级
        EditorTest.login(phone, "13900139000");
        until(phone, "membership", () -> !phone.app.getSharedPreferences("userFile", Context.MODE_PRIVATE)
                .getString("tourisrt_mender_date", "").isEmpty());
        // Reopened as a member, downnote saves the items locally in their original order.
        NoteDetailActivity member = openShared(phone, titleId, owner, 0, titleId);
        until(phone, "the list", () -> phone.texts().contains("面包"));
        menu(phone, member);
        tapInDialog(phone, R.id.downnote);
        assertTrue(phone.texts().contains("已下载到本地"));
        assertEquals(List.of("牛奶", "鸡蛋", "面包"), EditorTest.items(phone, titleId));
    }

    /** discovery-sort-dialogs G4: 转发 from the detail sends the list to the contact chosen. */
    @Test
    public void forwardSendsToTheChosenContact() {
        Phone phone = tourist();
        int owner = me(phone);
        String titleId = sharedList(phone, "周末爬山");
        int friend = otherUser(phone);
        int viewer = otherUser(phone);
        newFriendBean.PageBean.ItemsBean contact = new newFriendBean.PageBean.ItemsBean();
        // One below the smallest contact id stored, so the planted row cannot collide with an
        // existing one.
        contact.id = db(phone).getNFMinId() - 1;
        contact.uid = viewer;
        contact.puid = friend;
        contact.userIdOne = friend;
        contact.pname = "游客" + friend;
        contact.createTime = contact.changeTime = contact.localsTime = DateUtil.nowTime();
        db(phone).saveNewFriendData(contact, 1);
        NoteDetailActivity nd = openShared(phone, titleId, owner, 0, titleId);
        until(phone, "the list", () -> phone.texts().contains("周末爬山"));
        menu(phone, nd);
        tapInDialog(phone, R.id.add_main);
        menu(phone, nd);
        tapInDialog(phone, R.id.send_note);
        ComusePersonActivity people = phone.waitFor(ComusePersonActivity.class);
        until(phone, "the contact", () -> phone.texts().contains("@游客" + friend));
        tapText(phone, people.getWindow().getDecorView(), "@游客" + friend);
        // The forward is checked on the server: the friend's download answer must hold an entry
        // whose nums is the titleId.
        until(phone, "the list forwarded", () -> EditorTest.post("http://203.0.113.10:8088/sharedlist/shareDetail_findDetailListClass1Download.do",
                "uId", friend + "").contains("\"nums\":\"" + titleId + "\""));
    }

    /** Job 11: NoteEditPreviewActivity, started by nothing, opens with the extras it reads and shows the list. */
    @Test
    public void editPreviewOpensWithItsExtras() {
        Phone phone = tourist();
        String titleId = makeList(phone, "甲", "乙");
        Intent intent = new Intent(phone.app, NoteEditPreviewActivity.class);
        // The extras follow openShared's, with the tourist as owner and num empty.
        intent.putExtra("title", "");
        intent.putExtra("titleId", titleId);
        intent.putExtra("path", "");
        intent.putExtra("time", "2024-05-01 10:20:30");
        intent.putExtra("name", "游客" + me(phone));
        intent.putExtra("redNum", "0");
        intent.putExtra("goodNum", "0");
        intent.putExtra("num", "");
        intent.putExtra("uid", me(phone) + "");
        intent.putExtra("stylee", 0);
        phone.start(intent);
        phone.waitFor(NoteEditPreviewActivity.class);
        until(phone, "the rows", () -> phone.texts().containsAll(List.of("甲", "乙")));
    }

    /**
     * data-services-beans 13: a new message on the whole list marks the footer until it is read, also when the list
     * is opened again (only messages since the last download come down, so the mark isn't written over).
     */
    @Test
    public void newMessageOnTheListMarksTheFooterUntilRead() throws Exception {
        Phone phone = tourist();
        // A list from user 888 is published on the server under a fixed titleId.
        EditorTest.publishAs(888, "20240102000000000002", "春游", "带水");
        NoteLYBean.PageBean.ItemsBean earlier = new NoteLYBean.PageBean.ItemsBean(); // read here an hour ago
        earlier.id = 1;
        earlier.cId = 0;
        earlier.uid = 888;
        earlier.lyUid = 888;
        earlier.lyName = "小明";
        earlier.mess = "出发啦";
        earlier.titleId = "20240102000000000002";
        // Stored an hour ago, this message stands for one the phone already has.
        earlier.changeTime = earlier.localTimes = DateUtil.formatDateTimeSs(new Date(System.currentTimeMillis() - 3600_000));
        db(phone).insertNoteLYData(earlier, earlier.changeTime);
        EditorTest.messageFrom(777, "小红", 888, "20240102000000000002", 0, "到了吗");
        // Without the pause the download's whole-second time could equal the new message's time.
        Thread.sleep(1000); // the download's time (whole seconds) is later than the message's

        NoteDetailActivity nd = openShared(phone, "20240102000000000002", 888, 0, "20240102000000000002");
        until(phone, "the new message", () -> phone.texts().containsAll(List.of("带水", "@小红: 到了吗")));
        // guoqi_img marks an unread message on the whole list.
        assertEquals(View.VISIBLE, footer(nd).findViewById(R.id.guoqi_img).getVisibility());
        phone.back();
        nd = openShared(phone, "20240102000000000002", 888, 0, "20240102000000000002");
        // Waiting for every answer means the mark is checked after the second download, not before
        // it lands.
        until(phone, "the list again", () -> phone.texts().contains("带水") && phone.allAnswered());
        assertEquals(View.VISIBLE, footer(nd).findViewById(R.id.guoqi_img).getVisibility());
        phone.click(footer(nd).findViewById(R.id.newly_ll));
        phone.waitFor(NoteDetailLMActivity.class);
        phone.back();
        // Opening the messages through newly_ll counts as reading them, and the mark is hidden on
        // return.
        assertEquals(View.GONE, footer(nd).findViewById(R.id.guoqi_img).getVisibility());
    }
}

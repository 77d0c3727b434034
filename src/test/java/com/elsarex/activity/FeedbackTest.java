package com.elsarex.activity;

import static com.elsarex.activity.EditorTest.me;
import static com.elsarex.activity.EditorTest.tourist;
import static com.elsarex.activity.EditorTest.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.elsarex.Phone;
import com.elsarex.R;
import com.elsarex.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * NoteWTDetailActivity (the 我的 tab's 意见反馈) and NoteOtherListActivity (another user's public lists).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The 我的 tab's 意见反馈 (FourthFragment's extras), or the same screen for another list. */
    static NoteWTDetailActivity openViewer(Phone phone, String title, String titleId, String name, String uid, int style) {
        Intent intent = new Intent(phone.app, NoteWTDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("titleId", titleId);
        intent.putExtra("path", "");
        intent.putExtra("goodNum", "0");
        intent.putExtra("redNum", "1");
        intent.putExtra("name", name);
        intent.putExtra("time", DateUtil.nowTime());
        intent.putExtra("num", titleId);
        intent.putExtra("uid", uid);
        intent.putExtra("stylee", style);
        phone.start(intent);
        return phone.waitFor(NoteWTDetailActivity.class);
    }

    /**
     * Job 10: the feedback list; like; leave feedback through the messages screen; the author's name opens their
     * public lists by category, and one of them opens in the detail screen.
     */
    @Test
    public void feedbackLikeMessageAndTheAuthorsLists() {
        Phone phone = tourist();
        // the feedback box's owner (5001) published a list from their phone
        EditorTest.publishAs(5001, "20240101000000000001", "使用说明", "下拉显示标题");

        NoteWTDetailActivity wt = openViewer(phone, "共享清单的意见反馈", "20170929105701445668", "Android意见箱", "5001", 2);
        until(phone, "the feedback list", () -> phone.texts().containsAll(List.of("共享清单的意见反馈", "0人")));
        phone.click(wt.findViewById(R.id.zan));
        until(phone, "liked", () -> phone.texts().contains("1人"));

        phone.click(DetailTest.footer(wt).findViewById(R.id.newly_ll));
        NoteDetailLMActivity lm = phone.waitFor(NoteDetailLMActivity.class);
        EditText box = lm.findViewById(R.id.edit_tv);
        box.setText("希望加个提醒");
        phone.click(lm.findViewById(R.id.send));
        until(phone, "sent", () -> phone.texts().contains("希望加个提醒") && box.length() == 0);
        phone.back();
        until(phone, "the latest feedback", () -> phone.texts().contains("@游客" + me(phone) + ": 希望加个提醒"));

        phone.click(wt.findViewById(R.id.username));
        NoteOtherListActivity lists = phone.waitFor(NoteOtherListActivity.class);
        until(phone, "the author's lists", () -> phone.texts().contains("使用说明"));
        ExpandableListView groups = lists.findViewById(R.id.expand_listview);
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        groups.performItemClick(groups.getChildAt(flat), flat, 0);
        phone.waitFor(NoteDetailActivity.class);
        until(phone, "the list's rows", () -> phone.texts().contains("下拉显示标题"));
    }

    /** The viewer opened without a time (its header shows the name alone): the footer still opens the messages. */
    @Test
    public void viewerWithoutATimeOpensTheMessages() {
        Phone phone = tourist();
        phone.start(new Intent(phone.app, NoteWTDetailActivity.class).putExtra("title", "共享清单的意见反馈")
                .putExtra("titleId", "20170929105701445668").putExtra("path", "").putExtra("name", "Android意见箱")
                .putExtra("num", "20170929105701445668").putExtra("uid", "5001").putExtra("stylee", 2));
        NoteWTDetailActivity wt = phone.waitFor(NoteWTDetailActivity.class);
        until(phone, "the footer", () -> phone.texts().contains("留言"));
        phone.click(DetailTest.footer(wt).findViewById(R.id.newly_ll));
        phone.waitFor(NoteDetailLMActivity.class);
    }

    /** An author with no public lists: their lists' screen opens with no group. */
    @Test
    public void authorsListsWhenThereAreNone() {
        Phone phone = tourist();
        phone.start(new Intent(phone.app, NoteOtherListActivity.class).putExtra("name", "小明").putExtra("puid", "999"));
        NoteOtherListActivity lists = phone.waitFor(NoteOtherListActivity.class);
        until(phone, "the answers", phone::allAnswered);
        assertEquals(0, ((ExpandableListView) lists.findViewById(R.id.expand_listview)).getExpandableListAdapter().getGroupCount());
    }

    /** data-services-beans 13: the viewer shows the ticks of the list's rows from the server. */
    @Test
    public void viewerShowsTheListsTicks() {
        Phone phone = tourist();
        int owner = me(phone);
        String titleId = DetailTest.sharedList(phone, "A", "B");
        NoteWTDetailActivity wt = openViewer(phone, "", titleId, "游客" + owner, owner + "", 0);
        until(phone, "the rows", () -> phone.texts().containsAll(List.of("A", "B")));
        until(phone, "A ticked", () -> DetailTest.marker(phone, wt, "A") == R.mipmap.btn_qd_finish_c);
        assertEquals(R.mipmap.btn_qd_unfinish_c, DetailTest.marker(phone, wt, "B"));
    }
}

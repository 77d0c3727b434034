/*
 * Exercises NoteDetailLMActivity for a single row of a shared list. Another user's message is
 * first posted to the server; the owner's phone then sends, copies, adds as an item and deletes
 * messages, and a second account checks that its menu offers only copying. onServer reads the
 * server's messages back as raw text, so the checks match on substrings.
 */
package com.elsarex.activity;

import static com.elsarex.activity.EditorTest.clipboard;
import static com.elsarex.activity.EditorTest.db;
import static com.elsarex.activity.EditorTest.dialog;
import static com.elsarex.activity.EditorTest.items;
import static com.elsarex.activity.EditorTest.makeList;
import static com.elsarex.activity.EditorTest.me;
import static com.elsarex.activity.EditorTest.messageFrom;
import static com.elsarex.activity.EditorTest.otherUser;
import static com.elsarex.activity.EditorTest.post;
import static com.elsarex.activity.EditorTest.tapInDialog;
import static com.elsarex.activity.EditorTest.tapText;
import static com.elsarex.activity.EditorTest.toast;
import static com.elsarex.activity.EditorTest.tourist;
import static com.elsarex.activity.EditorTest.until;
import static com.elsarex.activity.EditorTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.elsarex.Phone;
import com.elsarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * NoteDetailLMActivity: the messages of one row of a list or of the whole list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Returns the server's raw answer listing the messages for titleId with type "5"; callers look
     * for fragments such as "\"mess\":\"好的\"".
     */
    private static String onServer(String titleId) {
        return post("http://203.0.113.10/timetable/userDetail_findTbUserDetailLy.do", "titleId", titleId, "type", "5");
    }

    /**
     * Job 9: a row's messages; an empty one is refused, one is sent; a message can be copied, and the list's owner
     * can add it to the list as an item or delete it; another user can do neither.
     */
    @Test
    public void rowMessagesSendCopyAddAndDelete() {
        Phone phone = tourist();
        int owner = me(phone);
        String titleId = makeList(phone, "买票", "订酒店");
        // The upload puts the list on the server, so the message below can refer to it.
        upload(phone, titleId);
        // The id of the first local row, which the seeded message from user 777 is attached to.
        int row = db(phone).getTitleNoteDetailData(titleId, false).get(0).id;
        messageFrom(777, "小红", owner, titleId, row, "我来买");

        NoteDetailActivity nd = DetailTest.openShared(phone, titleId, owner, 0, titleId);
        until(phone, "the list", () -> phone.texts().contains("买票"));
        // The row's cl view opens the messages of that row, not of the whole list.
        phone.click(DetailTest.itemRow(phone, nd, "买票").findViewById(R.id.cl));
        NoteDetailLMActivity lm = phone.waitFor(NoteDetailLMActivity.class);
        until(phone, "the row's message", () -> phone.texts().containsAll(List.of("买票", "小红", "我来买")));

        // An empty box is refused with text shown on the screen, and nothing is sent.
        phone.click(lm.findViewById(R.id.send));
        assertTrue(phone.texts().contains("留言内容不能为空"));
        EditText box = lm.findViewById(R.id.edit_tv);
        box.setText("好的");
        phone.click(lm.findViewById(R.id.send));
        // A send counts as finished only when the message is shown and the box has been emptied.
        until(phone, "sent", () -> phone.texts().contains("好的") && box.length() == 0);
        assertTrue(onServer(titleId).contains("\"mess\":\"好的\""));

        tapText(phone, lm.getWindow().getDecorView(), "我来买");
        // The owner's menu shows the delete entry.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.delete_tv).getVisibility());
        tapInDialog(phone, R.id.copy_tv);
        assertEquals("我来买", clipboard(phone));
        tapText(phone, lm.getWindow().getDecorView(), "我来买");
        tapInDialog(phone, R.id.addnote_tv);
        assertEquals("加入成功", toast());
        // The added message becomes a third item, after the list's two rows.
        assertEquals(List.of("买票", "订酒店", "我来买"), items(phone, titleId));
        tapText(phone, lm.getWindow().getDecorView(), "我来买");
        tapInDialog(phone, R.id.delete_tv);
        until(phone, "deleted", () -> !phone.texts().contains("我来买"));
        // Deleting removes the message from the server as well as from the screen.
        assertFalse(onServer(titleId).contains("我来买"));

        // Switches the phone to another account before the same shared list is opened.
        otherUser(phone);
        NoteDetailActivity others = DetailTest.openShared(phone, titleId, owner, 0, titleId);
        until(phone, "the list", () -> phone.texts().contains("买票"));
        phone.click(DetailTest.itemRow(phone, others, "买票").findViewById(R.id.cl));
        NoteDetailLMActivity theirs = phone.waitFor(NoteDetailLMActivity.class);
        until(phone, "the message", () -> phone.texts().contains("好的"));
        tapText(phone, theirs.getWindow().getDecorView(), "好的");
        // For a user who is not the owner, delete and add-as-item are hidden, so only copying is
        // left.
        assertEquals(View.GONE, dialog().findViewById(R.id.delete_tv).getVisibility());
        assertEquals(View.GONE, dialog().findViewById(R.id.addnote_tv).getVisibility());
    }
}

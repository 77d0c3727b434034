/*
 * Robolectric tests for the home tab of MainActivity, driven through a simulated Phone. Each test
 * seeds lists straight into the local database: list builds a bean, save stores it with its items,
 * and item stores one entry. The test then opens MainActivity the way the launcher icon does and
 * reads the home RecyclerView back as one joined text string per row. Covered are row rendering,
 * pull-to-refresh syncing against the test server, clipboard paste, tapping rows,
 * archive/delete/menu actions, the divider's place after copies and removals, and the sort screen.
 * The static seq counter is the only state shared between tests. Seeding comes before openMain,
 * except in the refresh test, which seeds afterwards and relies on the pull to show the new rows.
 */
package com.elsarex.fragment;

import static com.elsarex.MeDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elsarex.MainActivity;
import com.elsarex.Phone;
import com.elsarex.R;
import com.elsarex.activity.EditorTest;
import com.elsarex.activity.DiscoveryDetailActivity;
import com.elsarex.activity.EndedNoteActivity;
import com.elsarex.activity.NoteDetailActivity;
import com.elsarex.activity.NoteEditActivity;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.DateUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页（FristFragment）：清单列表、下拉刷新、粘贴新建、点开、归档/删除/菜单、排序页 EndedNoteActivity。
 * 清单用 app 自己的 DBUtil 调用放进本地库，再像桌面图标那样打开 MainActivity（首页是默认页）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // 一般手机的大小，列表不用滚动
public class HomeTabTest {

    // ---------------------------------------------------------------- 放清单（和 app 新建清单时一样的字段）

    static int seq;

    /** 一条本地清单；category 是 remark1（分类 localId），pinned = other2 "1"（分隔线上面） */
    static NoteTitleDetailBean.List1Bean list(Context c, String titles, String filed, int category, boolean pinned,
                                              int styles, String localTimes) {
        NoteTitleDetailBean.List1Bean b = new NoteTitleDetailBean.List1Bean();
        // The id is a fixed digit prefix plus 100 + ++seq. seq is static and only grows, so each
        // call in a run gets a new suffix: the first call ends in 101, the second in 102.
        b.titleId = "2024050110000000" + (100 + ++seq);
        // Takes one below the smallest title id now stored, so the new bean's id collides with
        // none already saved. It must use the same Context as the later save.
        b.id = DBUtil.getDBcApplication(c).getTiMinId() - 1;
        b.styles = styles;
        // Both stored times are one fixed value. Row order below the divider follows localTimes
        // instead: in the first test the lists at :05, :04, :03 and :02 appear in that order,
        // later ones higher.
        b.changeTime = b.createTime = "2024-05-01 10:00:00";
        b.localTimes = localTimes;
        b.copys = "0";
        b.filed = filed;
        b.titles = titles;
        b.imgPath = b.imgUrl = b.nums = b.shareUrl = b.remark2 = b.remark3 = b.pname = b.sdesc = "";
        // An empty title gets "1", others "0". This matches what the paste test reads back for a
        // list pasted without a title.
        b.remark = titles.isEmpty() ? "1" : "0";
        b.remark1 = "" + category;
        b.remark4 = pinned ? "1" : "0";
        b.remark5 = "0";
        b.remark6 = "";
        b.pasteParagraph = 1;
        b.readType = 3;
        return b;
    }

    /**
     * Stores the bean, then sets its title state to 1. The refresh and public tests later wait for
     * that state to turn 0 after upload, and deletes set it to 3. Each itemStates entry adds one
     * item; a non-zero entry also sets that item's state. For example, save(c, b, 1, 0) gives two
     * items, the first with state 1, and the row shows "买菜(1/2)".
     */
    static NoteTitleDetailBean.List1Bean save(Context c, NoteTitleDetailBean.List1Bean b, int... itemStates) {
        DBUtil.getDBcApplication(c).saveNoteTitleData(b);
        DBUtil.getDBcApplication(c).updateNoteTitleState(b.titleId, 1, false);
        for (int i = 0; i < itemStates.length; i++) {
            // Untitled lists get one long text per item, so the row shows that text cut to its
            // first sixteen characters, as the first test expects.
            item(c, b.titleId, b.titles.isEmpty() ? "这是一个超过十六个字的很长很长的子项内容" : "第" + i + "项", i);
            if (itemStates[i] != 0) {
                // item gave the new entry getMinId() - 1, so right after saving, getMinId returns
                // exactly that entry's id.
                int id = DBUtil.getDBcApplication(c).getMinId();
                DBUtil.getDBcApplication(c).updataNoteState(b.titleId, id, itemStates[i]);
            }
        }
        return b;
    }

    static void item(Context c, String titleId, String contents, int orderId) {
        NoteTitleDetailBean.Page1Bean.ItemsBean d = new NoteTitleDetailBean.Page1Bean.ItemsBean();
        d.titleId = titleId;
        // Same scheme as the title ids: one below the current minimum, so each new item's id is
        // fresh.
        d.id = DBUtil.getDBcApplication(c).getMinId() - 1;
        d.contents = contents;
        d.orderId = orderId;
        d.changeTime = d.createTime = DateUtil.nowTime();
        d.titles = d.imgPath = d.imgUrl = d.cpath = d.curl = d.nums = d.shareUrl = d.sdesc = "";
        d.remark = d.remark1 = d.remark2 = d.remark3 = d.remark4 = "";
        // localIds comes from nowTime1, the 20-digit id that DateUtilTest checks for repeats over
        // 5000 calls.
        d.localIds = DateUtil.nowTime1();
        DBUtil.getDBcApplication(c).saveNoteDetailData(d);
        DBUtil.getDBcApplication(c).updateNoteTitleDetailState(titleId, d.id, 1, true);
    }

    static NoteTitleDetailBean.List1Bean stored(Context c, String titleId) {
        // Re-reads the row from the database, so assertions see what the app wrote rather than the
        // test's own bean object.
        return DBUtil.getDBcApplication(c).getOneNoteTitlesData(titleId, false);
    }

    // ---------------------------------------------------------------- 看、点

    static View tab(MainActivity main, int fragmentId) {
        // Looks the fragment up by its container id and returns its root view. A fragment that is
        // not attached there makes this throw.
        return main.getSupportFragmentManager().findFragmentById(fragmentId).getView();
    }

    static RecyclerView listOf(View tab) {
        return (RecyclerView) tab.findViewById(R.id.recyclerview);
    }

    static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE stops the walk for its whole
     * subtree, and TextViews with empty text add nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Hidden swipe actions such as "归档" and "删除" still count when their views are VISIBLE,
        // which is why they appear in every home row string.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** 列表里第一个文字以 text 开头的行 */
    static View row(RecyclerView list, String text) {
        // Only looks at attached children. It relies on the @Config screen size to keep every row
        // on screen without scrolling.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : textsOf(list.getChildAt(i))) {
                if (t.startsWith(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // The failure message lists all rows, so a missing row shows what was there instead.
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** 每行的文字，按显示顺序；分隔行是 "——"，不算底部留白 */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that have a top_view_line can carry the divider marker, and only while
            // that line is VISIBLE.
            View line = list.getChildAt(i).findViewById(R.id.top_view_line);
            List<String> texts = textsOf(list.getChildAt(i));
            if (line != null && line.getVisibility() == View.VISIBLE) {
                // The marker goes first, so the divider row, which has no text of its own, becomes
                // exactly "——".
                texts.add(0, "——");
            }
            // Rows with no text and no visible divider, such as the bottom spacer, are dropped.
            // The rest are joined with "|", e.g. "归档|买菜(1/2)|公开|删除".
            if (!texts.isEmpty()) {
                rows.add(String.join("|", texts));
            }
        }
        return rows;
    }

    static Dialog dialog() {
        // Takes the most recently created dialog and asserts it is still showing, so calling this
        // after a dialog has closed fails.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    /** 点对话框列表（NoteTypeDialog 的分类）里文字为 text 的一行 */
    static void pick(Phone phone, Dialog d, String text) {
        // Only attached ListView children are searched. performItemClick gets the child's index as
        // both position and id, and 300 ms of run time lets the choice take effect before
        // returning.
        ListView lv = (ListView) d.findViewById(R.id.state_lv);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (textsOf(lv.getChildAt(i)).contains(text)) {
                lv.performItemClick(lv.getChildAt(i), i, i);
                phone.run(300);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Replaces the clipboard with plain text under an empty label. The paste button reads from
     * this clipboard.
     */
    static void clip(Phone phone, String text) {
        ((ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** 手指在列表顶上往下拉再松开 */
    static void pullDown(Phone phone, SmartRefreshLayout layout) {
        // DOWN at y=100, then MOVE events at y=120, 160 … 480 in 40-pixel steps (ten moves), then
        // UP at y=500. Each event's time is offset by its y, so the gesture spans 600 ms.
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int y = 120; y <= 500; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, 500, 0));
    }

    /** 手指在一行上向左滑，露出行右边的操作区（删除 / 取消归档） */
    static void swipeLeft(Phone phone, View swipeLayout) {
        long t = android.os.SystemClock.uptimeMillis();
        // Starts 20 px in from the right edge at mid-height. MOVE events then step dx = 20, 60 …
        // 380, and UP lands 400 px to the left.
        float y = swipeLayout.getHeight() / 2f, x = swipeLayout.getWidth() - 20;
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dx = 20; dx <= 400; dx += 40) {
            swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + dx, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        }
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x - 400, y, 0));
        // Lets the swipe settle. A positive scrollX means the action area on the right is now
        // exposed.
        phone.run(400);
        assertTrue(swipeLayout.getScrollX() > 0);
    }

    static MainActivity openMain(Phone phone) {
        // Starts MainActivity with a plain Intent, as the launcher icon does; the home tab is the
        // default page.
        phone.start(new Intent(phone.app, MainActivity.class));
        return phone.waitFor(MainActivity.class);
    }

    // ---------------------------------------------------------------- 1. 首页列表

    @Test
    public void homeListShowsPinnedAboveDividerWithCountsLabelsAndUnreadMark() {
        Phone phone = new Phone();
        Context c = phone.app;
        NoteTitleDetailBean.List1Bean shop = list(c, "买菜", "0", 0, true, 0, "2024-05-01 10:00:00");
        // openState 1 makes the row show "公开". readState 1 makes the unread mark guoqi_img
        // visible.
        shop.openState = 1;
        shop.readState = 1;
        // Two items, the first marked done, give the count "(1/2)".
        save(c, shop, 1, 0);
        // Styles 4 with item states 1, 2, 0 shows three numbers, "(1/1/3)".
        save(c, list(c, "计划", "0", 0, false, 4, "2024-05-01 10:00:05"), 1, 2, 0);
        NoteTitleDetailBean.List1Bean friend = list(c, "朋友的清单", "0", 0, false, 3, "2024-05-01 10:00:04");
        // sourceType 1 wraps the title in # # and appends "@" plus remark6.
        friend.sourceType = 1;
        friend.remark6 = "小明";
        save(c, friend, 0);
        NoteTitleDetailBean.List1Bean found = list(c, "发现的清单", "0", 0, false, 3, "2024-05-01 10:00:03");
        found.sourceType = 1;
        // dataSource 1 on a sourced list changes the suffix to "@发现" followed by remark6 as its
        // own text.
        found.dataSource = 1;
        found.remark6 = "作者";
        save(c, found);
        save(c, list(c, "", "0", 0, false, 3, "2024-05-01 10:00:02"), 0);
        // Archived (filed "1") under category 2, so it must not reach the home list.
        save(c, list(c, "归档的", "1", 2, false, 3, "2024-05-01 10:00:09"));
        NoteTitleDetailBean.List1Bean gone = save(c, list(c, "删掉的", "0", 0, false, 3, "2024-05-01 10:00:09"));
        // Deleted after saving, so it must not appear either; six rows in total is the proof.
        DBUtil.getDBcApplication(c).deleteNoteTitleData(gone.titleId);

        MainActivity main = openMain(phone);
        View home = tab(main, R.id.frist_f);
        // The header shows today's date followed by the weekday.
        assertTrue(textsOf(home).contains(DateUtil.Today() + " " + DateUtil.Week()));
        RecyclerView list = listOf(home);
        List<String> rows = rows(list);
        // Row text order: archive action, title with counts, public label, delete action. The
        // pinned list sits alone above the divider.
        assertEquals(rows.toString(), "归档|买菜(1/2)|公开|删除", rows.get(0));
        assertEquals("——", rows.get(1));
        assertEquals("归档|计划(1/1/3)|删除", rows.get(2));
        assertEquals("归档|#朋友的清单# @小明(1)|删除", rows.get(3));
        assertEquals("归档|#发现的清单# @发现|作者|删除", rows.get(4));
        assertEquals("归档|这是一个超过十六个字的很长很长的(1)|删除", rows.get(5));
        assertEquals(6, rows.size());
        assertEquals(View.VISIBLE, row(list, "买菜").findViewById(R.id.guoqi_img).getVisibility());
        assertEquals(View.GONE, row(list, "计划").findViewById(R.id.guoqi_img).getVisibility());
    }

    // ---------------------------------------------------------------- 2. 下拉刷新

    @Test
    public void pullToRefreshUploadsLocalListsDownloadsNewOnesAndStopsSpinning() throws Exception {
        Phone phone = new Phone();
        // Creates the tourist account first, so the sync has a user id to post under.
        int uid = EditorTest.touristAccount(phone);
        MainActivity main = openMain(phone);
        // Saved after the home tab is already open, with state 1, so it reaches the server only
        // through the pull.
        NoteTitleDetailBean.List1Bean local = save(phone.app, list(phone.app, "本机新建", "0", 0, true, 3,
                DateUtil.nowTime()), 0);
        // 同一账号在另一台手机上新建的清单，服务器已有
        String other = "{\"shareList\":[{\"id\":-1,\"titleId\":\"20240501999\",\"uid\":" + uid + ",\"titles\":\"另一台手机的\","
                + "\"filed\":\"0\",\"remark1\":\"0\",\"remark4\":\"0\",\"styles\":3,\"localTimes\":\"2024-05-01 10:00:00\","
                + "\"createTime\":\"2024-05-01 10:00:00\",\"changeTime\":\"2024-05-01 10:00:00\",\"updateState\":1}]}";
        // Seeds the test server with a list of the same user made elsewhere, so the pull has
        // something to download.
        post("shareDetail_synDetailUserList.do", "data=&dataTitle=" + URLEncoder.encode(other, "UTF-8"));

        View home = tab(main, R.id.frist_f);
        SmartRefreshLayout refresh = (SmartRefreshLayout) home.findViewById(R.id.refreshLayout);
        pullDown(phone, refresh);
        // The spinner must have started from the drag alone.
        assertTrue(refresh.isRefreshing());
        until(phone, () -> !refresh.isRefreshing(), 10000);
        assertFalse(refresh.isRefreshing());
        // 上传的回答和下载的清单各自等到（回到应用时的同步下载完也会让转圈停下）
        until(phone, () -> DBUtil.getDBcApplication(phone.app).getNoteTitleState(local.titleId) == 0, 10000);
        assertEquals(0, DBUtil.getDBcApplication(phone.app).getNoteTitleState(local.titleId));
        RecyclerView list = listOf(home);
        // Waits for both the uploaded and the downloaded list to appear as rows.
        until(phone, () -> rows(list).toString().contains("本机新建") && rows(list).toString().contains("另一台手机的"), 10000);
        assertNotNull(row(list, "本机新建"));
        assertNotNull(row(list, "另一台手机的"));
    }

    private static void post(String endpoint, String body) throws Exception {
        // Posts a form body to the in-process test server on localhost. It asserts a 200 reply and
        // reads the body to the end.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + Phone.server.port()
                + "/sharedlist/" + endpoint).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        conn.getInputStream().readAllBytes();
    }

    // ---------------------------------------------------------------- 3. 粘贴新建

    @Test
    public void pasteMakesPinnedListsFromClipboardAndWarnsWhenEmpty() {
        Phone phone = new Phone();
        save(phone.app, list(phone.app, "旧清单", "0", 0, false, 3, "2024-05-01 10:00:00"), 0);
        MainActivity main = openMain(phone);
        View home = tab(main, R.id.frist_f);
        View paste = home.findViewById(R.id.right_l);
        RecyclerView list = listOf(home);

        // Clip with a title marker: "周末" becomes the title, and the blank line is skipped, leaving
        // two items, 牛奶 and 鸡蛋.
        clip(phone, "**周末*牛奶\n\n鸡蛋");
        phone.click(paste);
        // Starts with the marker but gives no separate title, so the first text becomes an item
        // and the list is stored untitled.
        clip(phone, "**没有标题\n第二行");
        phone.click(paste);
        // Plain text with no marker becomes a checklist of two undone items, shown as "(0/2)".
        clip(phone, "青菜\n豆腐");
        phone.click(paste);
        // A single character adds no row, as the final count of five rows shows.
        clip(phone, "x");
        phone.click(paste);
        // 三条新清单都在分隔线上面（同一秒粘贴的，彼此不分先后）
        List<String> rows = rows(list);
        // All three pasted lists are pinned above the divider. Their mutual order is not fixed,
        // hence the set comparison.
        assertEquals(rows.toString(), "——", rows.get(3));
        assertEquals(java.util.Set.of("归档|周末(2)|删除", "归档|没有标题(2)|删除", "归档|青菜(0/2)|删除"),
                new java.util.HashSet<>(rows.subList(0, 3)));
        assertEquals("归档|旧清单(1)|删除", rows.get(4));
        assertEquals(5, rows.size());

        NoteTitleDetailBean.List1Bean weekend = null, untitled = null, plain = null;
        // Reads the unarchived lists back to tell the three pasted ones apart by their title or
        // first item.
        for (NoteTitleDetailBean.List1Bean b : DBUtil.getDBcApplication(phone.app).getFiledNoteTitlesTypeData("0", "")) {
            List<NoteTitleDetailBean.Page1Bean.ItemsBean> items = DBUtil.getDBcApplication(phone.app).getTitleNoteDetailData(b.titleId, false);
            if (b.titles.equals("周末")) {
                weekend = b;
                assertEquals("牛奶", items.get(0).contents);
                assertEquals("鸡蛋", items.get(1).contents);
                // The skipped blank line takes no order slot, so 鸡蛋 gets orderId 1.
                assertEquals(1, items.get(1).orderId);
            } else if (items.get(0).contents.equals("没有标题")) {
                untitled = b;
            } else if (items.get(0).contents.equals("青菜")) {
                plain = b;
            }
        }
        assertEquals(3, weekend.styles);
        assertEquals("1", weekend.remark4);
        assertEquals("0", weekend.filed);
        // Pasted lists start at state 1, the same as lists stored by save here.
        assertEquals(1, DBUtil.getDBcApplication(phone.app).getNoteTitleState(weekend.titleId));
        assertEquals("", untitled.titles);
        assertEquals("1", untitled.remark);
        assertEquals(3, untitled.styles);
        assertEquals("", plain.titles);
        // Plain text gets styles 0, the tick checklist.
        assertEquals(0, plain.styles); // 纯文本：勾选清单

        ((ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        phone.click(paste);
        // An empty clipboard only shows the warning and leaves the row count at five.
        assertTrue(phone.texts().contains("粘贴内容不能为空"));
        assertEquals(5, rows(list).size());
    }

    // ---------------------------------------------------------------- 4. 点开一行

    @Test
    public void tappingRowsOpensEditorDetailOrDiscoveryDetailAndClearsUnreadMark() {
        Phone phone = new Phone();
        Context c = phone.app;
        NoteTitleDetailBean.List1Bean own = list(c, "自己的", "0", 0, true, 3, "2024-05-01 10:00:05");
        // Starts unread so the test can check that opening clears the mark.
        own.readState = 1;
        save(c, own, 0);
        NoteTitleDetailBean.List1Bean friend = list(c, "朋友的", "0", 0, false, 3, "2024-05-01 10:00:04");
        friend.sourceType = 1;
        // For a friend's list, nums and remark5 become NoteDetailActivity's "titleId" and "uid"
        // extras.
        friend.nums = "N77";
        friend.remark5 = "123";
        save(c, friend);
        NoteTitleDetailBean.List1Bean found = list(c, "发现的", "0", 0, false, 3, "2024-05-01 10:00:03");
        found.sourceType = 1;
        found.dataSource = 1;
        // For a list from discovery, DiscoveryDetailActivity gets the list's own titleId plus nums
        // as "num".
        found.nums = "N88";
        found.remark5 = "456";
        save(c, found);
        MainActivity main = openMain(phone);
        RecyclerView list = listOf(tab(main, R.id.frist_f));

        phone.click(row(list, "自己的").findViewById(R.id.item_view));
        NoteEditActivity edit = phone.waitFor(NoteEditActivity.class);
        assertEquals(own.titleId, edit.getIntent().getStringExtra("titleid"));
        phone.back();
        phone.waitFor(MainActivity.class);
        // Returning from the editor leaves readState 0 in the database and the mark gone from the
        // row.
        assertEquals(0, stored(c, own.titleId).readState);
        assertEquals(View.GONE, row(list, "自己的").findViewById(R.id.guoqi_img).getVisibility());

        phone.click(row(list, "#朋友的#").findViewById(R.id.item_view));
        NoteDetailActivity detail = phone.waitFor(NoteDetailActivity.class);
        assertEquals("N77", detail.getIntent().getStringExtra("titleId"));
        assertEquals("123", detail.getIntent().getStringExtra("uid"));
        phone.back();
        phone.waitFor(MainActivity.class);

        phone.click(row(list, "#发现的#").findViewById(R.id.item_view));
        DiscoveryDetailActivity discovery = phone.waitFor(DiscoveryDetailActivity.class);
        assertEquals(found.titleId, discovery.getIntent().getStringExtra("titleId"));
        assertEquals("N88", discovery.getIntent().getStringExtra("num"));
    }

    // ---------------------------------------------------------------- 5. 归档、删除、行菜单

    @Test
    public void archiveDeleteAndRowMenuChangeCategoryCopyDeleteAndPublic() {
        Phone phone = new Phone();
        Context c = phone.app;
        NoteTitleDetailBean.List1Bean a = save(c, list(c, "甲", "0", 0, true, 3, "2024-05-01 10:00:09"), 0);
        NoteTitleDetailBean.List1Bean b = save(c, list(c, "乙", "0", 0, false, 3, "2024-05-01 10:00:08"), 0);
        NoteTitleDetailBean.List1Bean d = save(c, list(c, "丙", "0", 0, false, 3, "2024-05-01 10:00:07"), 0);
        NoteTitleDetailBean.List1Bean e = save(c, list(c, "丁", "0", 0, false, 3, "2024-05-01 10:00:06"), 0);
        NoteTitleDetailBean.List1Bean f = save(c, list(c, "戊", "0", 0, false, 3, "2024-05-01 10:00:05"), 0);
        MainActivity main = openMain(phone);
        RecyclerView list = listOf(tab(main, R.id.frist_f));

        // The archive button sets filed to "1" and keeps the category (remark1) at "0".
        phone.click(row(list, "甲").findViewById(R.id.checkbox_re));
        assertEquals("已归档", ShadowToast.getTextOfLatestToast());
        assertEquals("1", stored(c, a.titleId).filed);
        assertEquals("0", stored(c, a.titleId).remark1);
        swipeLeft(phone, row(list, "乙").findViewById(R.id.swipe_layout));
        phone.click(row(list, "乙").findViewById(R.id.delete));
        // Delete sets the title state to 3.
        assertEquals(3, DBUtil.getDBcApplication(c).getNoteTitleState(b.titleId));
        List<String> rows = rows(list);
        // 甲 and 乙 are gone and nothing is pinned, so the divider comes first, followed by 丙, 丁, 戊.
        assertEquals(rows.toString(), 4, rows.size());
        assertEquals("——", rows.get(0));
        // 归档的清单到了清单页
        phone.click(main.findViewById(R.id.note));
        // The archived list is counted under 未分类 on the notes tab.
        assertTrue(phone.texts().toString(), phone.texts().contains("未分类(1)"));
        phone.click(main.findViewById(R.id.home));

        phone.click(row(list, "丙").findViewById(R.id.more));
        phone.click(dialog().findViewById(R.id.shitinglings));
        // Choosing a category from the menu also archives: filed becomes "1" and remark1 becomes
        // the chosen category, "1".
        pick(phone, dialog(), "工作");
        assertEquals("1", stored(c, d.titleId).filed);
        assertEquals("1", stored(c, d.titleId).remark1);

        phone.click(row(list, "丁").findViewById(R.id.more));
        phone.click(dialog().findViewById(R.id.copy_title));
        rows = rows(list);
        // The copy sits right below its original and shows the same text. Three unarchived lists
        // remain: 丁, its copy and 戊.
        assertEquals(rows.toString(), "归档|丁(1)|删除", rows.get(2));
        assertEquals(3, DBUtil.getDBcApplication(c).getFiledNoteTitlesTypeData("0", "").size());

        phone.click(row(list, "戊").findViewById(R.id.more));
        TextView common = (TextView) dialog().findViewById(R.id.common);
        assertEquals("设为公开", common.getText().toString());
        phone.click(common);
        // Waits long enough for the open state to be written before reading it.
        phone.run(1500);
        assertEquals(1, stored(c, f.titleId).openState);
        until(phone, () -> DBUtil.getDBcApplication(c).getNoteTitleState(f.titleId) == 0, 10000); // 上传的回答
        assertEquals(0, DBUtil.getDBcApplication(c).getNoteTitleState(f.titleId)); // 已上传
        until(phone, () -> textsOf(row(list, "戊")).contains("公开"), 10000);
        assertTrue(rows(list).toString(), textsOf(row(list, "戊")).contains("公开"));

        phone.click(row(list, "戊").findViewById(R.id.more));
        phone.click(dialog().findViewById(R.id.delete));
        // Delete from the menu also sets state 3 and removes the row, leaving the divider plus two
        // rows.
        assertEquals(3, DBUtil.getDBcApplication(c).getNoteTitleState(f.titleId));
        rows = rows(list);
        assertEquals(rows.toString(), 3, rows.size());
        assertFalse(rows.toString().contains("戊"));
    }

    @Test
    public void aDoubleTapOnArchiveArchivesTheOneList() {
        Phone phone = new Phone();
        Context c = phone.app;
        NoteTitleDetailBean.List1Bean a = save(c, list(c, "甲", "0", 0, true, 3, "2024-05-01 10:00:09"), 0);
        save(c, list(c, "乙", "0", 0, false, 3, "2024-05-01 10:00:08"), 0);
        RecyclerView list = listOf(tab(openMain(phone), R.id.frist_f));
        View archive = row(list, "甲").findViewById(R.id.checkbox_re);
        // Two clicks with no run time in between, so the second reaches the same row before the
        // first has removed it.
        archive.performClick(); // 两下快到第一下的行还没移走
        archive.performClick();
        phone.run(300);
        assertEquals("1", stored(c, a.titleId).filed);
        // Only 甲 is archived; 乙 is still listed below the divider.
        assertEquals("[——, 归档|乙(1)|删除]", rows(list).toString());
    }

    // ---------------------------------------------------------------- 分隔线（G1, G2）和点开后的列表（G3）

    @Test
    public void copyAndRemovalsKeepTheDividerOnItsRowAndRowsOnTheirLists() {
        Phone phone = new Phone();
        Context c = phone.app;
        NoteTitleDetailBean.List1Bean a = list(c, "甲", "0", 0, true, 3, "2024-05-01 10:00:09");
        // From discovery and unread, so tapping it opens DiscoveryDetailActivity and should clear
        // the mark.
        a.sourceType = 1; // 从发现加进来的，未读
        a.dataSource = 1;
        a.readState = 1;
        save(c, a, 0);
        save(c, list(c, "乙", "0", 0, true, 3, "2024-05-01 10:00:08"), 0);
        NoteTitleDetailBean.List1Bean d = save(c, list(c, "丙", "0", 0, false, 3, "2024-05-01 10:00:07"), 0);
        save(c, list(c, "丁", "0", 0, false, 3, "2024-05-01 10:00:06"), 0);
        MainActivity main = openMain(phone);
        RecyclerView list = listOf(tab(main, R.id.frist_f));

        // 复制分隔线下面的一行：复制品在它下面，原来那行还是原来的清单
        phone.click(row(list, "丙").findViewById(R.id.more));
        phone.click(dialog().findViewById(R.id.copy_title));
        // Rows are now 甲, 乙, divider, 丙, its copy, 丁. The copy went below 丙 without moving the
        // divider.
        assertEquals("——", rows(list).get(2));
        // row matches the first row starting with 丙, the original. filed "1" on d shows the
        // original was archived, not the copy.
        phone.click(row(list, "丙").findViewById(R.id.checkbox_re));
        assertEquals("1", stored(c, d.titleId).filed);
        assertEquals(rows(list).toString(), "——", rows(list).get(2));

        // 分隔线下面一行改分类、上面一行删除
        phone.click(row(list, "丁").findViewById(R.id.more));
        phone.click(dialog().findViewById(R.id.shitinglings));
        pick(phone, dialog(), "生活");
        phone.click(row(list, "乙").findViewById(R.id.more));
        phone.click(dialog().findViewById(R.id.delete));
        // 丁 is archived by the category change and 乙 is deleted, leaving 甲, the divider and the
        // copy.
        List<String> rows = rows(list);
        assertEquals(rows.toString(), 3, rows.size());
        assertEquals("——", rows.get(1));
        assertTrue(rows.get(2).contains("丙(1)")); // 复制品

        // 点开一行回来后：未读标记没了，菜单改的是列表上看到的那一行
        phone.click(row(list, "#甲#").findViewById(R.id.item_view));
        phone.waitFor(DiscoveryDetailActivity.class);
        phone.back();
        phone.waitFor(MainActivity.class);
        assertEquals(View.GONE, row(list, "#甲#").findViewById(R.id.guoqi_img).getVisibility());
        phone.click(row(list, "#甲#").findViewById(R.id.more));
        phone.click(dialog().findViewById(R.id.shitinglings));
        pick(phone, dialog(), "工作");
        // The menu changed the list behind the tapped row: 甲 is archived, leaving the divider and
        // the copy.
        assertEquals("1", stored(c, a.titleId).filed);
        rows = rows(list);
        assertEquals(rows.toString(), 2, rows.size());
        assertEquals("——", rows.get(0));
    }

    // ---------------------------------------------------------------- 6. 排序页

    @Test
    public void sortScreenDragsAcrossTheDividerAndSavesTheOrder() {
        Phone phone = new Phone();
        Context c = phone.app;
        NoteTitleDetailBean.List1Bean a = save(c, list(c, "甲", "0", 0, true, 3, "2024-05-01 10:00:09"));
        NoteTitleDetailBean.List1Bean b = save(c, list(c, "乙", "0", 0, false, 3, "2024-05-01 10:00:08"));
        NoteTitleDetailBean.List1Bean d = save(c, list(c, "丙", "0", 0, false, 3, "2024-05-01 10:00:07"));
        MainActivity main = openMain(phone);
        View home = tab(main, R.id.frist_f);
        // left_l opens the sort screen, where rows show titles only, with the divider between
        // pinned and unpinned.
        phone.click(home.findViewById(R.id.left_l));
        EndedNoteActivity sort = phone.waitFor(EndedNoteActivity.class);
        RecyclerView sortList = (RecyclerView) sort.findViewById(R.id.recyclerview);
        assertEquals("[甲, ——, 乙, 丙]", rows(sortList).toString());

        // 丙 拖到最上面，甲 拖过分隔线
        drag(phone, sort, sortList, 3, 0);
        // After the first drag the order is 丙, 甲, ——, 乙; moving 甲 from 1 to 2 puts it below the
        // divider.
        drag(phone, sort, sortList, 1, 2);
        assertEquals("[丙, ——, 甲, 乙]", rows(sortList).toString());
        // right_l saves the order. The home list then reflects it through the pinned flags in
        // remark4.
        phone.click(sort.findViewById(R.id.right_l));
        phone.waitFor(MainActivity.class);

        assertEquals("1", stored(c, d.titleId).remark4);
        assertEquals("0", stored(c, a.titleId).remark4);
        assertEquals("0", stored(c, b.titleId).remark4);
        List<String> rows = rows(listOf(home));
        assertEquals(rows.toString(), 4, rows.size());
        assertTrue(rows.get(0).contains("丙"));
        assertEquals("——", rows.get(1));
        assertTrue(rows.get(2).contains("甲"));
        assertTrue(rows.get(3).contains("乙"));
    }

    /** 长按一行拖到 to：拖动经过的每一格都交给拖动回调（和 ItemTouchHelper 一样一格一格地换） */
    static void drag(Phone phone, com.elsarex.custom.DragItemTouchHelperCallback.OnItemTouchCallbackListener screen,
                     RecyclerView list, int from, int to) {
        // Brackets the moves with onSelectedClearView(…, true) before and (…, false) after. Each
        // step is asserted to be accepted. For from=3, to=0, step is -1 and the moves are (3,2),
        // (2,1), (1,0).
        screen.onSelectedClearView(list.findViewHolderForAdapterPosition(from), from, true);
        int step = to > from ? 1 : -1;
        for (int p = from; p != to; p += step) {
            assertTrue(screen.onMove(p, p + step));
            phone.run(100);
        }
        screen.onSelectedClearView(list.findViewHolderForAdapterPosition(to), to, false);
        phone.run(300);
    }
}

/*
 * Tests the archived-lists tab of the main screen end to end under Robolectric. Each test builds a
 * fresh Phone, seeds lists and categories straight into DBUtil through the shared HomeTabTest
 * helpers, opens MainActivity and switches to the tab with noteTab. It then drives the screen by
 * clicks, swipes, drags and key events. It checks both the visible texts and the stored rows. The
 * local helpers read only the RecyclerView or ListView children that are laid out, so their
 * results depend on the screen size set in @Config.
 */
package com.elsarex.fragment;

import static com.elsarex.MeDevice.until;
import static com.elsarex.fragment.HomeTabTest.clip;
import static com.elsarex.fragment.HomeTabTest.dialog;
import static com.elsarex.fragment.HomeTabTest.drag;
import static com.elsarex.fragment.HomeTabTest.list;
import static com.elsarex.fragment.HomeTabTest.listOf;
import static com.elsarex.fragment.HomeTabTest.openMain;
import static com.elsarex.fragment.HomeTabTest.pick;
import static com.elsarex.fragment.HomeTabTest.pullDown;
import static com.elsarex.fragment.HomeTabTest.row;
import static com.elsarex.fragment.HomeTabTest.rows;
import static com.elsarex.fragment.HomeTabTest.save;
import static com.elsarex.fragment.HomeTabTest.stored;
import static com.elsarex.fragment.HomeTabTest.swipeLeft;
import static com.elsarex.fragment.HomeTabTest.tab;
import static com.elsarex.fragment.HomeTabTest.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.elsarex.MainActivity;
import com.elsarex.Phone;
import com.elsarex.R;
import com.elsarex.activity.DiscoveryDetailActivity;
import com.elsarex.activity.NoteEditActivity;
import com.elsarex.activity.NoteTitleSortActivity;
import com.elsarex.activity.NoteTypeSortActivity;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.db.DBUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 清单页（SecondFragment）：按分类的归档清单、下拉刷新、点开、取消归档、行菜单、分类菜单（上移/下移、重命名、新建、
 * 粘贴、分类管理 NoteTypeSortActivity、清单排序 NoteTitleSortActivity），选分类的对话框和编辑页子项菜单的
 * “复制到其他清单”（CalenderNoteDialog）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // 一般手机的大小，列表不用滚动
public class CategoryTabTest {

    /**
     * Clicking the bottom "note" button must come first; only then is the tab's view returned from
     * the second_f container.
     */
    static View noteTab(Phone phone, MainActivity main) {
        phone.click(main.findViewById(R.id.note));
        return tab(main, R.id.second_f);
    }

    /** 分类标题行（"名称(n)"），按显示顺序 */
    static List<String> headers(RecyclerView list) {
        // A header row is a child that has a type_title view, and its first text is the "name(n)"
        // label; list rows lack that view and are skipped.
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.type_title);
            if (title != null) {
                headers.add(textsOf(title).get(0));
            }
        }
        return headers;
    }

    /** 分类标题行的菜单（NoteTypeMenuDialog） */
    static Dialog headerMenu(Phone phone, RecyclerView list, String header) {
        // row() finds the header by its name, so the caller passes the name without the "(n)"
        // count.
        phone.click(row(list, header).findViewById(R.id.more));
        return dialog();
    }

    /**
     * Keeps only the content field, in the order the database query returned, so tests can compare
     * the category order.
     */
    static List<String> names(List<NoteTypeBean.List1Bean> types) {
        List<String> names = new ArrayList<>();
        for (NoteTypeBean.List1Bean t : types) {
            names.add(t.content);
        }
        return names;
    }

    // ---------------------------------------------------------------- 7. 按分类的归档清单

    @Test
    public void archivedListsAreGroupedByCategoryWithDefaultCategoriesAndPullToRefresh() {
        Phone phone = new Phone();
        Context c = phone.app;
        // The second argument "1" puts a list in this tab, as the count of 3 below shows: "首页的",
        // saved with "0", is left out. The fourth argument picks the category's localId, since 1
        // lands under 工作 and 3 under 其他.
        save(c, list(c, "周报", "1", 1, false, 0, "2024-05-01 10:00:09"), 1, 0);
        save(c, list(c, "杂事", "1", 3, false, 3, "2024-05-01 10:00:08"), 0);
        NoteTitleDetailBean.List1Bean trip = list(c, "旅行", "1", 3, false, 3, "2024-05-01 10:00:07");
        trip.openState = 1;
        trip.nums = "N1";
        trip.readState = 1;
        save(c, trip);
        save(c, list(c, "首页的", "0", 1, false, 3, "2024-05-01 10:00:06"));
        MainActivity main = openMain(phone);
        // After start-up the database holds seven categories, 未分类 first, even though this test
        // saved none.
        assertEquals(List.of("未分类", "工作", "生活", "其他", "分类A", "分类B", "分类C"),
                names(DBUtil.getDBcApplication(c).getAllNoteTypeData(false)));

        View notes = noteTab(phone, main);
        assertTrue(textsOf(notes).contains("归档清单(3)"));
        RecyclerView list = listOf(notes);
        List<String> rows = rows(list);
        // Each row is compared as its texts joined by "|". 旅行 has openState 1 and nums set, and it
        // shows "已分享" and "公开" instead of an item count. The header counts follow the lists per
        // category: 其他 holds 杂事 and 旅行, so it reads 其他(2).
        assertEquals(List.of("工作(1)", "周报(1/2)|05-01 10:00|取消归档", "其他(2)", "杂事(1)|05-01 10:00|取消归档",
                "旅行|05-01 10:00 已分享|公开|取消归档"), rows);
        // The marker image shows for 旅行, saved with readState 1, and stays hidden for 杂事.
        assertEquals(View.VISIBLE, row(list, "旅行").findViewById(R.id.guoqi_img).getVisibility());
        assertEquals(View.GONE, row(list, "杂事").findViewById(R.id.guoqi_img).getVisibility());

        SmartRefreshLayout refresh = (SmartRefreshLayout) notes.findViewById(R.id.refreshLayout);
        pullDown(phone, refresh);
        assertTrue(refresh.isRefreshing());
        // until() polls for up to 10000 ms for the refresh to end; the rows afterwards must match
        // the rows before the pull.
        until(phone, () -> !refresh.isRefreshing(), 10000);
        assertFalse(refresh.isRefreshing());
        assertEquals(rows, rows(listOf(notes)));
    }

    @Test
    public void aMinusOneCategoryLeavesEachListUnderItsOwnHeader() {
        Phone phone = new Phone();
        Context c = phone.app;
        MainActivity main = openMain(phone);
        // 服务器给的 localId -1 分类（不显示）
        NoteTypeBean.List1Bean hidden = new NoteTypeBean.List1Bean();
        hidden.localId = hidden.orderId = -1;
        hidden.content = "全部";
        hidden.changeTime = "2024-05-01 10:00:00";
        hidden.remark = hidden.remark1 = "";
        DBUtil.getDBcApplication(c).saveNoteTypeData(hidden);
        save(c, list(c, "周报", "1", 1, false, 3, "2024-05-01 10:00:09"));
        c.sendBroadcast(new Intent("pullRecevier"));
        // Only 工作 gets a header, so the localId -1 category neither shows nor takes 周报 away from
        // category 1. The broadcast comes after the direct database writes, so the tab is read
        // only after it.
        assertEquals(List.of("工作(1)"), headers(listOf(noteTab(phone, main))));
    }

    // ---------------------------------------------------------------- 8. 点开、取消归档、行菜单

    @Test
    public void tapUnarchiveAndRowMenuInTheCategoryTab() {
        Phone phone = new Phone();
        Context c = phone.app;
        // 只有“其他”（localId 3）里有归档清单
        NoteTitleDetailBean.List1Bean chores = save(c, list(c, "杂事", "1", 3, false, 3, "2024-05-01 10:00:09"), 0);
        NoteTitleDetailBean.List1Bean found = list(c, "发现的", "1", 3, false, 3, "2024-05-01 10:00:08");
        found.sourceType = 1; // 从发现收藏的，未读
        found.dataSource = 1;
        found.readState = 1;
        save(c, found);
        NoteTitleDetailBean.List1Bean trip = save(c, list(c, "旅行", "1", 3, false, 3, "2024-05-01 10:00:07"), 0);
        MainActivity main = openMain(phone);
        RecyclerView list = listOf(noteTab(phone, main));

        // The list collected from discovery shows as "#发现的#" and opens the discovery detail page,
        // not the editor.
        phone.click(row(list, "#发现的#").findViewById(R.id.qdll));
        phone.waitFor(DiscoveryDetailActivity.class);
        phone.back();
        phone.waitFor(MainActivity.class);
        // Opening that list sets readState to 0 and hides its marker image.
        assertEquals(0, stored(c, found.titleId).readState);
        assertEquals(View.GONE, row(list, "#发现的#").findViewById(R.id.guoqi_img).getVisibility());
        phone.click(row(list, "杂事").findViewById(R.id.qdll));
        NoteEditActivity edit = phone.waitFor(NoteEditActivity.class);
        // A plain list opens NoteEditActivity, which gets its titleId as the "titleid" extra.
        assertEquals(chores.titleId, edit.getIntent().getStringExtra("titleid"));
        phone.back();
        phone.waitFor(MainActivity.class);

        // 侧滑出的“取消归档”
        swipeLeft(phone, row(list, "杂事").findViewById(R.id.swipeItemLayout));
        View unarchive = row(list, "杂事").findViewById(R.id.guid);
        assertEquals("取消归档", textsOf(unarchive).get(0));
        phone.click(unarchive);
        // Unarchiving sets filed to "0" and removes the row. The 其他 header drops from 3 to 2 and
        // the tab title to 归档清单(2).
        assertEquals("0", stored(c, chores.titleId).filed);
        assertFalse(rows(list).toString().contains("杂事"));
        assertEquals(List.of("其他(2)"), headers(list)); // 上方分类头的数量也跟着变
        assertTrue(textsOf(tab(main, R.id.second_f)).contains("归档清单(2)"));
        phone.click(main.findViewById(R.id.home));
        // The unarchived list now appears on the home tab with its item count.
        assertTrue(rows(listOf(tab(main, R.id.frist_f))).toString().contains("杂事(1)"));
        // The tab is found again after switching back, and the list is read from it afresh.
        list = listOf(noteTab(phone, main));

        // 行菜单：复制、改分类、删除
        phone.click(row(list, "旅行").findViewById(R.id.more));
        phone.click(dialog().findViewById(R.id.copy_title));
        // Copy adds a second row whose text starts with 旅行, so 其他 holds three lists at this point.
        assertEquals(2, rows(list).stream().filter(r -> r.startsWith("旅行")).count());
        phone.click(row(list, "旅行").findViewById(R.id.more));
        // The change-category entry shows the list's current category in quotes above its label.
        assertEquals("\"其他\"\n修改分类", textsOf(dialog().findViewById(R.id.shitinglings)).get(0));
        phone.click(dialog().findViewById(R.id.shitinglings));
        // remark1 holds the chosen category's localId, and 生活 is 2. The trace for the headers: 旅行
        // leaves 其他 (3 to 2), and 生活 appears with 1.
        pick(phone, dialog(), "生活");
        assertEquals("2", stored(c, trip.titleId).remark1);
        assertEquals(List.of("生活(1)", "其他(2)"), headers(list = listOf(tab(main, R.id.second_f))));
        phone.click(row(list, "旅行").findViewById(R.id.more));
        phone.click(dialog().findViewById(R.id.delete));
        // After delete, the stored state of the moved 旅行 is 3. Its 生活 header disappears, while 其他
        // keeps the copy and 发现的.
        assertEquals(3, DBUtil.getDBcApplication(c).getNoteTitleState(trip.titleId));
        assertEquals(List.of("其他(2)"), headers(list = listOf(tab(main, R.id.second_f))));
    }

    @Test
    public void unarchivingTheLastListOfACategoryTakesItsHeaderAway() {
        Phone phone = new Phone();
        // 甲 sits in category 0 (未分类) and 杂事 in 其他. Each has the only archived list of its
        // category.
        save(phone.app, list(phone.app, "甲", "1", 0, false, 3, "2024-05-01 10:00:09"), 0);
        save(phone.app, list(phone.app, "杂事", "1", 3, false, 3, "2024-05-01 10:00:08"), 0);
        MainActivity main = openMain(phone);
        RecyclerView list = listOf(noteTab(phone, main));
        swipeLeft(phone, row(list, "甲").findViewById(R.id.swipeItemLayout));
        phone.click(row(list, "甲").findViewById(R.id.guid));
        // Unarchiving 甲 removes the 未分类 header with it, leaving only 其他(1).
        assertEquals(List.of("其他(1)"), headers(list));
        swipeLeft(phone, row(list, "杂事").findViewById(R.id.swipeItemLayout));
        phone.click(row(list, "杂事").findViewById(R.id.guid));
        // rows() includes headers, so an empty result shows that the last header went with the
        // last list.
        assertEquals(List.of(), rows(list));
    }

    @Test
    public void menuDeletesAfterACopyDeleteTheListsTheyWereOpenedOn() {
        Phone phone = new Phone();
        Context c = phone.app;
        save(c, list(c, "甲", "1", 3, false, 3, "2024-05-01 10:00:09"));
        NoteTitleDetailBean.List1Bean b = save(c, list(c, "乙", "1", 3, false, 3, "2024-05-01 10:00:08"));
        NoteTitleDetailBean.List1Bean d = save(c, list(c, "丙", "1", 3, false, 3, "2024-05-01 10:00:07"));
        MainActivity main = openMain(phone);
        RecyclerView list = listOf(noteTab(phone, main));
        // The copy comes first so that the later menus are opened after the list has changed. Each
        // delete must still act on the row whose menu was opened, as the two state checks show.
        phone.click(row(list, "甲").findViewById(R.id.more));
        phone.click(dialog().findViewById(R.id.copy_title));
        for (String title : List.of("乙", "丙")) {
            phone.click(row(list, title).findViewById(R.id.more));
            phone.click(dialog().findViewById(R.id.delete));
        }
        assertEquals(3, DBUtil.getDBcApplication(c).getNoteTitleState(b.titleId));
        assertEquals(3, DBUtil.getDBcApplication(c).getNoteTitleState(d.titleId));
    }

    // ---------------------------------------------------------------- 9. 分类菜单：分类管理、上移/下移

    @Test
    public void categoryManagementDragSortsAndUploadsThenUpDownMoveTheShownNeighbours() {
        Phone phone = new Phone();
        Context c = phone.app;
        save(c, list(c, "甲", "1", 1, false, 3, "2024-05-01 10:00:09"));
        save(c, list(c, "乙", "1", 2, false, 3, "2024-05-01 10:00:08"));
        save(c, list(c, "丙", "1", 3, false, 3, "2024-05-01 10:00:07"));
        MainActivity main = openMain(phone);
        RecyclerView list = listOf(noteTab(phone, main));
        // Only categories 1, 2 and 3 have archived lists, so only their headers show.
        assertEquals(List.of("工作(1)", "生活(1)", "其他(1)"), headers(list));

        phone.click(headerMenu(phone, list, "其他").findViewById(R.id.set));
        NoteTypeSortActivity sort = phone.waitFor(NoteTypeSortActivity.class);
        RecyclerView types = (RecyclerView) sort.findViewById(R.id.recyclerview);
        // The management page lists six categories. 未分类 is not among them, though it is stored
        // first.
        assertEquals(List.of("工作", "生活", "其他", "分类A", "分类B", "分类C"), rows(types));
        // Dragging position 2 (其他) to position 0 gives 其他, 工作, 生活. Saving with right_l must carry
        // this order back to the tab.
        drag(phone, sort, types, 2, 0);
        phone.click(sort.findViewById(R.id.right_l));
        phone.waitFor(MainActivity.class);
        phone.run(1000);
        // getAllNoteTypeData(true) is polled for up to 10000 ms until it is empty.
        until(phone, () -> DBUtil.getDBcApplication(c).getAllNoteTypeData(true).isEmpty(), 10000); // 上传的回答
        assertEquals(0, DBUtil.getDBcApplication(c).getAllNoteTypeData(true).size()); // 都已上传
        list = listOf(tab(main, R.id.second_f));
        assertEquals(List.of("其他(1)", "工作(1)", "生活(1)"), headers(list));

        // "next" on 工作 swaps it with the next shown header, 生活, skipping categories that have no
        // header. This gives 其他, 生活, 工作.
        phone.click(headerMenu(phone, list, "工作").findViewById(R.id.next));
        list = listOf(tab(main, R.id.second_f));
        assertEquals(List.of("其他(1)", "生活(1)", "工作(1)"), headers(list));
        // "last" on 生活 moves it above 其他, giving 生活, 其他, 工作.
        phone.click(headerMenu(phone, list, "生活").findViewById(R.id.last));
        list = listOf(tab(main, R.id.second_f));
        assertEquals(List.of("生活(1)", "其他(1)", "工作(1)"), headers(list));
        // The first shown header cannot move up and the last cannot move down. The last can still
        // move up. Each check needs the previous menu dismissed first.
        assertFalse(headerMenu(phone, list, "生活").findViewById(R.id.last).isEnabled());
        dialog().dismiss();
        assertFalse(headerMenu(phone, list, "工作").findViewById(R.id.next).isEnabled());
        assertTrue(dialog().findViewById(R.id.last).isEnabled());
    }

    /** 分类管理保存时，改了名还没上传的分类按修改的（2）上传，不当新加的（1） */
    @Test
    public void categoryManagementUploadsAnUnuploadedRenameAsAChange() {
        Phone phone = new Phone();
        Context c = phone.app;
        openMain(phone);
        // Waits up to 10000 ms for phone.allAnswered before the rename is written straight into
        // the database.
        until(phone, phone::allAnswered, 10000);
        DBUtil.getDBcApplication(c).updateNoteTypeName("1", "工作日");
        // The sort page is started directly, not from a header menu, since no archived lists exist
        // in this test.
        NoteTypeSortActivity sort = phone.start(new Intent(c, NoteTypeSortActivity.class)).waitFor(NoteTypeSortActivity.class);
        sort.findViewById(R.id.right_l).performClick(); // 上传的内容此时已定
        assertEquals(2, DBUtil.getDBcApplication(c).getNoteTypestate(1));
    }

    // ---------------------------------------------------------------- 9. 重命名

    @Test
    public void renameSavesOnButtonDoneEnterAndOutsideTouchAndRefusesAnEmptyName() {
        Phone phone = new Phone();
        save(phone.app, list(phone.app, "甲", "1", 2, false, 3, "2024-05-01 10:00:09"));
        MainActivity main = openMain(phone);
        RecyclerView list = listOf(noteTab(phone, main));

        // 甲 is in category 2, so 生活 is the only header, and its rename dialog starts filled with
        // the current name.
        phone.click(headerMenu(phone, list, "生活").findViewById(R.id.name));
        Dialog edit = dialog();
        EditText name = (EditText) edit.findViewById(R.id.notetypename_et);
        assertEquals("生活", name.getText().toString());
        name.setText("");
        phone.click(edit.findViewById(R.id.save));
        // An empty name shows the toast and keeps the dialog open; only a non-empty name closes it
        // and updates the header.
        assertEquals("分类名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        name.setText("家务");
        phone.click(edit.findViewById(R.id.save));
        assertFalse(edit.isShowing());
        assertEquals(List.of("家务(1)"), headers(list));

        // The keyboard's Done action alone must save. phone.run(300) lets the header list redraw.
        rename(phone, list, "家务", "家居").onEditorAction(EditorInfo.IME_ACTION_DONE);
        phone.run(300);
        assertEquals(List.of("家居(1)"), headers(list));

        EditText enter = rename(phone, list, "家居", "家庭");
        // Both a key down and a key up for Enter are sent, as a real key press would be.
        enter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        enter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        phone.run(300);
        assertEquals(List.of("家庭(1)"), headers(list));

        rename(phone, list, "家庭", "日常");
        Dialog d = dialog();
        long t = android.os.SystemClock.uptimeMillis();
        // The touch at (-200, -300) falls outside the dialog's window. It counts as an outside
        // touch, which must save and close.
        d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, -200, -300, 0));
        phone.run(300);
        assertFalse(d.isShowing());
        assertEquals(List.of("日常(1)"), headers(list));
        // Index 2 of the stored categories is the slot that held 生活, so the new name is saved, not
        // only shown.
        assertEquals("日常", DBUtil.getDBcApplication(phone.app).getAllNoteTypeData(false).get(2).content);
    }

    @Test
    public void aRenamedUncategorisedKeepsItsNameOnTheNextStart() {
        Phone phone = new Phone();
        save(phone.app, list(phone.app, "甲", "1", 0, false, 3, "2024-05-01 10:00:09"));
        MainActivity main = openMain(phone);
        rename(phone, listOf(noteTab(phone, main)), "未分类", "收件箱").onEditorAction(EditorInfo.IME_ACTION_DONE);
        phone.run(300);
        // Opening the main screen again runs start-up once more. Index 0 is 未分类's slot, which must
        // keep the new name.
        openMain(phone);
        assertEquals("收件箱", DBUtil.getDBcApplication(phone.app).getAllNoteTypeData(false).get(0).content);
    }

    /**
     * Opens the header's rename dialog and types the new name without saving. Each caller picks
     * how the save is triggered.
     */
    private static EditText rename(Phone phone, RecyclerView list, String header, String to) {
        phone.click(headerMenu(phone, list, header).findViewById(R.id.name));
        EditText name = (EditText) dialog().findViewById(R.id.notetypename_et);
        name.setText(to);
        return name;
    }

    // ---------------------------------------------------------------- 9. 新建、粘贴、清单排序

    @Test
    public void categoryMenuAddsAListPastesTheClipboardIntoItAndSortsItsLists() {
        Phone phone = new Phone();
        Context c = phone.app;
        save(c, list(c, "甲", "1", 1, false, 3, "2024-05-01 10:00:09"));
        save(c, list(c, "乙", "1", 1, false, 3, "2024-05-01 10:00:08"));
        MainActivity main = openMain(phone);
        RecyclerView list = listOf(noteTab(phone, main));

        phone.click(headerMenu(phone, list, "工作").findViewById(R.id.add));
        NoteEditActivity edit = phone.waitFor(NoteEditActivity.class);
        // The new list gets the header's category as the "remark1" extra. 工作 is "1" because lists
        // saved with 1 show under 工作.
        assertEquals("1", edit.getIntent().getStringExtra("remark1"));
        assertEquals(1, DBUtil.getDBcApplication(c).getFiledNoteTitlesTypeData("0", "1").size()); // 新清单属于“工作”
        phone.back();
        phone.waitFor(MainActivity.class);

        // The pasted text yields a list titled 周末 with two items, placed first in 工作, which
        // becomes 工作(3).
        clip(phone, "**周末*牛奶\n鸡蛋");
        list = listOf(tab(main, R.id.second_f));
        phone.click(headerMenu(phone, list, "工作").findViewById(R.id.copy));
        list = listOf(tab(main, R.id.second_f));
        assertEquals(List.of("工作(3)", "周末(2)|", "甲|", "乙|"), brief(rows(list)));
        // The first stored list for these arguments is the pasted 周末, and the assertions read its
        // remark fields.
        NoteTitleDetailBean.List1Bean weekend = DBUtil.getDBcApplication(c).getFiledNoteTitlesTypeData("1", "1").get(0);
        assertEquals("周末", weekend.titles);
        assertEquals("1", weekend.remark2);
        assertEquals("1", weekend.remark4);

        ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        phone.click(headerMenu(phone, list, "工作").findViewById(R.id.copy));
        // With the clipboard cleared, pasting shows the empty-content message instead. The failure
        // message prints every text on the screen.
        assertTrue(phone.texts().toString(), phone.texts().contains("粘贴内容不能为空"));

        phone.click(headerMenu(phone, list, "工作").findViewById(R.id.sort));
        NoteTitleSortActivity sort = phone.waitFor(NoteTitleSortActivity.class);
        assertEquals("1", sort.getIntent().getStringExtra("localid"));
        RecyclerView titles = (RecyclerView) sort.findViewById(R.id.recyclerview);
        // The sort page shows the category's lists in the tab's order, without the time and button
        // texts.
        assertEquals(List.of("周末(2)", "甲", "乙"), rows(titles));
        // Dragging position 2 (乙) to position 0 gives 乙, 周末, 甲, and saving must carry this order
        // back to the tab.
        drag(phone, sort, titles, 2, 0);
        phone.click(sort.findViewById(R.id.right_l));
        phone.waitFor(MainActivity.class);
        assertEquals(List.of("工作(3)", "乙|", "周末(2)|", "甲|"), brief(rows(listOf(tab(main, R.id.second_f)))));
    }

    /** 行文字只留标题（去掉时间和“归档”） */
    private static List<String> brief(List<String> rows) {
        // A row such as "甲|05-01 10:00|取消归档" becomes "甲|", keeping the bar so list rows still
        // differ from headers. A header such as "工作(3)" has no bar and is kept whole.
        List<String> out = new ArrayList<>();
        for (String r : rows) {
            out.add(r.contains("|") ? r.substring(0, r.indexOf('|') + 1) : r);
        }
        return out;
    }

    // ---------------------------------------------------------------- 10. 选分类的对话框

    @Test
    public void categoryDialogsTickTheListsCategoryAndLinkToCategoryManagement() {
        Phone phone = new Phone();
        Context c = phone.app;
        MainActivity main = openMain(phone);
        // 另一台手机上加的分类，同步下来（localId 8，图标用 3）
        NoteTypeBean.List1Bean more = new NoteTypeBean.List1Bean();
        more.localId = 8;
        more.styleId = 3;
        more.orderId = 8;
        more.content = "分类D";
        more.changeTime = "2024-05-01 10:00:00";
        more.remark = more.remark1 = "";
        // The category with localId 8 sorts after 其他 and shows as 分类D(1) once 乙 is filed under it.
        DBUtil.getDBcApplication(c).saveNoteTypeData(more);
        save(c, list(c, "甲", "1", 3, false, 3, "2024-05-01 10:00:09"));
        save(c, list(c, "乙", "1", 8, false, 3, "2024-05-01 10:00:08"));
        c.sendBroadcast(new Intent("pullRecevier"));
        RecyclerView list = listOf(noteTab(phone, main));
        assertEquals(List.of("其他(1)", "分类D(1)"), headers(list));

        // The change-category dialog ticks only the list's own category. The dialog is dismissed
        // before the next row's menu is opened.
        assertEquals(List.of("其他"), ticked(phone, list, "甲"));
        dialog().dismiss();
        assertEquals(List.of("分类D"), ticked(phone, list, "乙"));
        // The category-management link in that dialog opens NoteTypeSortActivity.
        phone.click(dialog().findViewById(R.id.fenleiguanli));
        phone.waitFor(NoteTypeSortActivity.class);
        phone.back();

        // 发现详情页 更多 → 收藏到我的清单
        Intent intent = new Intent(c, DiscoveryDetailActivity.class);
        intent.putExtra("title", "公开的清单");
        intent.putExtra("titleId", "20240501777");
        intent.putExtra("path", "");
        intent.putExtra("time", "2024-05-01T10:00:00");
        intent.putExtra("name", "作者");
        intent.putExtra("redNum", "0");
        intent.putExtra("goodNum", "0");
        intent.putExtra("num", "N9");
        intent.putExtra("uid", "123");
        intent.putExtra("stylee", 0);
        phone.start(intent);
        DiscoveryDetailActivity detail = phone.waitFor(DiscoveryDetailActivity.class);
        // 详情页下载的回答（服务器上没有 N9）先到：晚到的“无数据”会盖掉下面要看的提示
        until(phone, () -> "无数据".equals(ShadowToast.getTextOfLatestToast()), 10000);
        phone.click(detail.findViewById(R.id.right_l));
        phone.click(dialog().findViewById(R.id.savemyqd));
        // The category dialog reached through collecting links to category management too, and
        // coming back returns to the detail page.
        phone.click(dialog().findViewById(R.id.fenleiguanli));
        phone.waitFor(NoteTypeSortActivity.class);
        phone.back();
        phone.waitFor(DiscoveryDetailActivity.class);
        phone.click(detail.findViewById(R.id.right_l));
        phone.click(dialog().findViewById(R.id.savemyqd));
        // Picking 工作 saves the list under this titleId. It is filed, remark1 is "1", sourceType is
        // 1 and nums is N9.
        pick(phone, dialog(), "工作");
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        NoteTitleDetailBean.List1Bean saved = stored(c, "20240501777");
        assertEquals("1", saved.filed);
        assertEquals("1", saved.remark1);
        assertEquals(1, saved.sourceType);
        assertEquals("N9", saved.nums);
    }

    @Test
    public void tappingTheBlankFooterBelowTheCategoriesFilesNothing() {
        Phone phone = new Phone();
        MainActivity main = openMain(phone);
        // The dialog is built directly with made-up list data, so only its own touch handling is
        // under test.
        Dialog d = new com.elsarex.dialog.NoteCollectionTypeDialog(main, R.style.dialog_translucent, main.getWindowManager(),
                "20240501778", 1, "123", "作者", "公开的清单", "", 0, "N9");
        d.show();
        phone.run(300);
        ListView lv = (ListView) d.findViewById(R.id.state_lv);
        // The footer is taken as the last laid-out child of the category list.
        View footer = lv.getChildAt(lv.getChildCount() - 1);
        long t = android.os.SystemClock.uptimeMillis();
        // x and y are the footer's centre in the ListView's coordinates. A down and an up there
        // make a tap, after which the dialog must still be showing.
        float x = footer.getWidth() / 2f, y = footer.getTop() + footer.getHeight() / 2f;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        phone.run(300);
        assertTrue(d.isShowing());
    }

    /** 行菜单 → 修改分类：对话框里打勾的分类 */
    private static List<String> ticked(Phone phone, RecyclerView list, String title) {
        // Opens the row's menu, then its change-category dialog, and leaves that dialog open for
        // the caller.
        phone.click(row(list, title).findViewById(R.id.more));
        phone.click(dialog().findViewById(R.id.shitinglings));
        ListView lv = (ListView) dialog().findViewById(R.id.state_lv);
        List<String> ticked = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            CheckBox cb = (CheckBox) lv.getChildAt(i).findViewById(R.id.state_item_cb);
            // Children without the checkbox, such as a footer, are skipped by the null check.
            if (cb != null && cb.isChecked()) {
                ticked.add(textsOf(lv.getChildAt(i)).get(0));
            }
        }
        return ticked;
    }

    // ---------------------------------------------------------------- 10. 编辑页子项菜单：复制到其他清单

    @Test
    public void itemMenuCopiesAnItemIntoAnotherListOrANewList() {
        Phone phone = new Phone();
        Context c = phone.app;
        // 源清单 is saved with true in the fifth argument and is the list whose item gets copied. 目标
        // is the unarchived target in the same category.
        NoteTitleDetailBean.List1Bean source = save(c, list(c, "源清单", "0", 0, true, 3, "2024-05-01 10:00:09"), 0);
        NoteTitleDetailBean.List1Bean target = save(c, list(c, "目标", "0", 0, false, 3, "2024-05-01 10:00:08"), 0);
        save(c, list(c, "工作的", "0", 1, false, 3, "2024-05-01 10:00:07"));
        save(c, list(c, "归档的", "1", 1, false, 3, "2024-05-01 10:00:06"));
        MainActivity main = openMain(phone);
        phone.click(row(listOf(tab(main, R.id.frist_f)), "源清单").findViewById(R.id.item_view));
        NoteEditActivity edit = phone.waitFor(NoteEditActivity.class);

        ExpandableListView groups = copyToOtherList(phone, edit);
        // The groups are the new-list entry, then each category that has unarchived lists, with
        // that category's lists under it. 未分类(1) counts only 目标, so the open list 源清单 is left out.
        // The archived 归档的 is left out as well.
        assertEquals(List.of("+ 新建清单", "未分类(1)", "目标(1)", "工作(1)", "工作的"), textsIn(groups));
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (textsOf(groups.getChildAt(i)).contains("目标(1)")) {
                // Only the 目标 row is clicked; the loop goes on but matches no other child.
                phone.click(groups.getChildAt(i).findViewById(R.id.ll));
            }
        }
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        List<NoteTitleDetailBean.Page1Bean.ItemsBean> items = DBUtil.getDBcApplication(c).getTitleNoteDetailData(target.titleId, false);
        assertEquals(2, items.size());
        // 目标 ends with two items. The copied "第0项" is last, with orderId 2.
        assertEquals("第0项", items.get(1).contents);
        assertEquals(2, items.get(1).orderId);

        copyToOtherList(phone, edit);
        // new_note makes a new list from the item, titled with the item's text.
        phone.click(dialog().findViewById(R.id.new_note));
        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());
        phone.back();
        phone.waitFor(MainActivity.class);
        List<String> rows = rows(listOf(tab(main, R.id.frist_f)));
        // The home tab shows the new list as 第0项(1), and 目标 with its two items.
        assertTrue(rows.toString(), rows.contains("归档|第0项(1)|删除"));
        assertTrue(rows.toString(), rows.contains("归档|目标(2)|删除"));
        // The source still holds its one item, so the item was copied, not moved.
        assertEquals(1, DBUtil.getDBcApplication(c).getTitleNoteDetailData(source.titleId, false).size());
    }

    @Test
    public void copyDialogKeepsARenamedUncategorizedAndLeavesOutTheReceivedCategory() {
        Phone phone = new Phone();
        Context c = phone.app;
        save(c, list(c, "源清单", "0", 0, true, 3, "2024-05-01 10:00:09"), 0);
        save(c, list(c, "目标", "0", 0, false, 3, "2024-05-01 10:00:08"), 0);
        save(c, list(c, "工作的", "0", 1, false, 3, "2024-05-01 10:00:07"));
        MainActivity main = openMain(phone);
        // The rename is written after start-up, so the copy dialog must read the name from the
        // database when it opens.
        DBUtil.getDBcApplication(c).updateNoteTypeName("0", "杂项"); // 重命名的“未分类”
        phone.click(row(listOf(tab(main, R.id.frist_f)), "源清单").findViewById(R.id.item_view));
        NoteEditActivity edit = phone.waitFor(NoteEditActivity.class);
        List<String> groups = List.of("+ 新建清单", "杂项(1)", "目标(1)", "工作(1)", "工作的");
        assertEquals(groups, textsIn(copyToOtherList(phone, edit)));
        dialog().dismiss();

        NoteTypeBean.List1Bean received = new NoteTypeBean.List1Bean(); // 同步下来的“收到的”分类（localId -1），没有清单
        received.localId = received.orderId = -1;
        received.content = "收到的";
        received.changeTime = "2024-05-01 10:00:00";
        received.remark = received.remark1 = "";
        DBUtil.getDBcApplication(c).saveNoteTypeData(received);
        // A localId -1 category with no lists adds no group, so the dialog shows the same texts as
        // before.
        assertEquals(groups, textsIn(copyToOtherList(phone, edit)));
    }

    private static ExpandableListView copyToOtherList(Phone phone, NoteEditActivity edit) {
        // tv_gd opens the item menu and copy_note opens the dialog. The returned list belongs to
        // that second dialog.
        phone.click(edit.findViewById(R.id.tv_gd));
        phone.click(dialog().findViewById(R.id.copy_note));
        return (ExpandableListView) dialog().findViewById(R.id.listview);
    }

    private static List<String> textsIn(ExpandableListView lv) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Each child's texts are added in order, so a group header and its lists appear as one
            // flat sequence.
            texts.addAll(textsOf(lv.getChildAt(i)));
        }
        return texts;
    }
}

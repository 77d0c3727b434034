package com.elsarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsarex.MainActivity;
import com.elsarex.Phone;
import com.elsarex.R;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.custom.EditTextC;
import com.elsarex.db.DBHelper;
import com.elsarex.db.DBUtil;
import com.elsarex.service.EveryDayService;
import com.elsarex.service.NoteService;
import com.elsarex.service.TouristUserService;
import com.elsarex.utils.DateUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The list editor (NoteEditActivity) as a user drives it: typing, Enter / Backspace in rows, ticks, the bottom bar,
 * the row menu and the right menu. The static helpers are shared with the other test classes of these screens.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    // ------------------------------------------------------------------ helpers

    /** A fresh phone. */
    static Phone phone() {
        return new Phone();
    }

    /** A fresh phone with a tourist account, made by the app's own TouristUserService. */
    static Phone tourist() {
        Phone phone = phone();
        touristAccount(phone);
        return phone;
    }

    /** Makes one more tourist account on the server as the app does and returns its userIdOne (written to prefs). */
    public static int touristAccount(Phone phone) {
        phone.app.getSharedPreferences("userFile", Context.MODE_PRIVATE).edit().putInt("userIdOne", 0).commit();
        phone.app.startService(new Intent(phone.app, TouristUserService.class).setAction("TouristUser"));
        until(phone, "a tourist account", () -> me(phone) != 0);
        return me(phone);
    }

    static int me(Phone phone) {
        return phone.app.getSharedPreferences("userFile", Context.MODE_PRIVATE).getInt("userIdOne", 0);
    }

    static DBUtil db(Phone phone) {
        return DBUtil.getDBcApplication(phone.app);
    }

    /** The main screen's "+" button. */
    static NoteEditActivity newList(Phone phone) {
        Intent add = new Intent(phone.app, NoteEditActivity.class);
        add.putExtra("remark1", "0");
        add.putExtra("sourceType", 1);
        phone.start(add);
        return phone.waitFor(NoteEditActivity.class);
    }

    /** A tap on one of the user's own lists on the home tab (FristFragment's intent for sourceType 0). */
    static NoteEditActivity openOwn(Phone phone, String titleId) {
        NoteTitleDetailBean.List1Bean t = db(phone).getOneNoteTitlesData(titleId, false);
        Intent intent = new Intent(phone.app, NoteEditActivity.class);
        intent.putExtra("qdlistenter", false);
        intent.putExtra("titleid", t.titleId + "");
        intent.putExtra("path", t.imgPath + "");
        intent.putExtra("id", t.id);
        intent.putExtra("title", t.titles);
        intent.putExtra("ltype", t.ltype + "");
        intent.putExtra("styles", t.styles);
        intent.putExtra("copys", t.copys);
        intent.putExtra("remark", t.remark);
        intent.putExtra("remark1", t.remark1);
        intent.putExtra("openState", t.openState);
        intent.putExtra("pasteParagraph", t.pasteParagraph);
        intent.putExtra("remark2", t.remark2);
        intent.putExtra("readState", t.readState);
        intent.putExtra("sourceType", t.sourceType);
        phone.start(intent);
        return phone.waitFor(NoteEditActivity.class);
    }

    /** Makes a list through the editor: one row per item (typed, Enter between), then leaves it. */
    static String makeList(Phone phone, String... items) {
        NoteEditActivity ne = newList(phone);
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                cursor(row(ne, i - 1), row(ne, i - 1).length());
                key(row(ne, i - 1), KeyEvent.KEYCODE_ENTER);
            }
            type(row(ne, i), items[i]);
        }
        String titleId = ne.maxTitleId;
        phone.back();
        return titleId;
    }

    static LinearLayout rows(NoteEditActivity ne) {
        return ne.findViewById(R.id.note_edit_list);
    }

    static EditTextC row(NoteEditActivity ne, int i) {
        return rows(ne).getChildAt(i).findViewById(R.id.et_edit_text);
    }

    static List<String> rowTexts(NoteEditActivity ne) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows(ne).getChildCount(); i++) {
            texts.add(row(ne, i).getText().toString());
        }
        return texts;
    }

    /** The items of a list in the database, in their order. */
    static List<String> items(Phone phone, String titleId) {
        List<String> texts = new ArrayList<>();
        for (NoteTitleDetailBean.Page1Bean.ItemsBean bean : db(phone).getTitleNoteDetailData(titleId, false)) {
            texts.add(bean.contents);
        }
        return texts;
    }

    static int state(Phone phone, String titleId, int itemIndex) {
        int id = db(phone).getTitleNoteDetailData(titleId, false).get(itemIndex).id;
        return db(phone).getOneNoteState(titleId, id).states;
    }

    /** The user puts the cursor into the field (at its end) and types. */
    static void type(EditTextC edit, String text) {
        edit.requestFocus();
        edit.getText().insert(edit.getSelectionStart(), text);
    }

    /** The user taps into the row and puts the cursor at this place. */
    static void cursor(EditTextC edit, int position) {
        edit.requestFocus();
        edit.setSelection(position);
    }

    static void key(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    static String title(NoteEditActivity ne) {
        return ne.customTopNa.getTitle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view with this id in the dialog on top. */
    static void tapInDialog(Phone phone, int id) {
        View view = dialog().findViewById(id);
        assertTrue("no view " + id + " in the dialog", view != null && view.isEnabled());
        phone.click(view);
    }

    /** Taps the row / button that shows a text starting with this prefix, under root. */
    static void tapText(Phone phone, View root, String prefix) {
        View view = findText(root, prefix);
        assertTrue("no \"" + prefix + "\" shown", view != null);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        phone.click(view);
    }

    static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog's texts (its whole window). */
    static String dialogText() {
        List<String> texts = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** One of the editor's bottom buttons: 0 粘贴, 1 排序, 2 分享, 3 样式. */
    static void tab(Phone phone, NoteEditActivity ne, int index) {
        phone.click(((ViewGroup) ne.findViewById(R.id.tab)).getChildAt(index));
    }

    /** The top bar's right button (the menu). */
    static void menu(Phone phone, Activity activity) {
        phone.click(activity.findViewById(R.id.right_l));
    }

    /** The swipe menu of a row: 更多 (tv_gd) or 删除 (tv_delete). */
    static void rowButton(Phone phone, NoteEditActivity ne, int row, int id) {
        phone.click(rows(ne).getChildAt(row).findViewById(id));
    }

    static String clipboard(Phone phone) {
        CharSequence text = ((ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE)).getText();
        return text == null ? null : text.toString();
    }

    static void setClipboard(Phone phone, String text) {
        ((ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
    }

    static int drawableRes(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }


    /** A finger pulls the view down from its top. */
    static void pullDown(Phone phone, View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, 10 + y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 910, 0));
        phone.run(100);
    }

    /** Waits (at most ten seconds) until the condition holds. */
    static void until(Phone phone, String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            phone.run(40);
            try {
                Thread.sleep(30); // the server's answers take real time
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what + " (screen: " + phone.texts() + ")", condition.getAsBoolean());
    }

    /** A picture in the phone's gallery. */
    static File picture(Phone phone, String name) throws Exception {
        File file = new File(phone.app.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Right menu 插入图片: the user allows storage, picks a picture in the gallery and crops it. */
    static void addHeaderImage(Phone phone, NoteEditActivity ne) throws Exception {
        menu(phone, ne);
        assertTrue(dialogText(), dialogText().contains("插入图片"));
        tapInDialog(phone, R.id.addimage);
        until(phone, "the gallery", () -> phone.outside != null && Intent.ACTION_PICK.equals(phone.outside.getAction()));
        File picked = picture(phone, "gallery.png");
        phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        UCropActivity crop = phone.waitFor(UCropActivity.class);
        Uri output = crop.getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(picked.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        crop.setResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        crop.finish();
        phone.waitFor(NoteEditActivity.class);
    }

    /** LoginActivity: the phone number, 获取验证码, then the code from the SMS; the app then shows the main screen. */
    static void login(Phone phone, String mobile) {
        LoginActivity login = phone.waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_number)).setText(mobile);
        phone.click(login.findViewById(R.id.get_code));
        until(phone, "the SMS code", () -> !login.yzm.isEmpty());
        ((EditText) login.findViewById(R.id.code)).setText(login.yzm);
        phone.waitFor(MainActivity.class);
        phone.run(500);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }


    /** The app's upload (NoteService loadType 1, as the editor's share entries start it), until the rows have server ids. */
    static void upload(Phone phone, String titleId) {
        phone.app.startService(new Intent(phone.app, NoteService.class).setAction("NoteService").putExtra("loadType", 1));
        until(phone, "the list uploaded", () -> {
            List<NoteTitleDetailBean.Page1Bean.ItemsBean> rows = db(phone).getTitleNoteDetailData(titleId, false);
            return !rows.isEmpty() && rows.stream().allMatch(r -> r.id > 0);
        });
        until(phone, "the tick states uploaded", phone::allAnswered);
    }

    /** The same phone handed to another user: an empty database and a new tourist account. Returns the new id. */
    static int otherUser(Phone phone) {
        ReflectionHelpers.setStaticField(DBUtil.class, "helper", null);
        phone.app.deleteDatabase(DBHelper.DB_NAME);
        return touristAccount(phone);
    }

    /** A request from another user's phone straight to the server (form fields as the app sends them). */
    static String post(String url, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Another user's phone uploads a public list (title and rows) of theirs. */
    static void publishAs(int uid, String titleId, String title, String... rows) {
        String now = DateUtil.nowTime();
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            data.append(i == 0 ? "" : ",").append("{\"id\":").append(-1 - i).append(",\"uid\":").append(uid)
                    .append(",\"titleId\":\"").append(titleId).append("\",\"contents\":\"").append(rows[i])
                    .append("\",\"orderId\":").append(i + 1).append(",\"localIds\":\"").append(titleId).append(i)
                    .append("\",\"updateState\":1}");
        }
        post("http://203.0.113.10:8088/sharedlist/shareDetail_synDetailUserList.do",
                "dataTitle", "{\"shareList\":[{\"id\":-1,\"uid\":" + uid + ",\"titleId\":\"" + titleId + "\",\"titles\":\"" + title
                        + "\",\"openState\":1,\"remark1\":\"0\",\"remark2\":\"0\",\"filed\":\"0\",\"nums\":\"\",\"styles\":0,\"createTime\":\""
                        + now + "\",\"changeTime\":\"" + now + "\",\"updateState\":1}]}",
                "data", "{\"shareList\":[" + data + "]}");
    }

    /** A message another user leaves on a list (row 0 = the whole list), as NoteDetailLMActivity sends it. */
    static void messageFrom(int author, String name, int owner, String titleId, int row, String mess) {
        String now = DateUtil.nowTime();
        post("http://203.0.113.10/timetable/userDetail_addTbUserDetailLy.do", "row1", "▶︎ @" + name + " 有新的留言",
                "row2", "##", "data", "{\"ly\":[{\"id\":-1,\"mess\":\"" + mess + "\",\"updateState\":1,\"uid\":\"" + owner
                        + "\",\"lyUid\":" + author + ",\"lyName\":\"" + name + "\",\"titleId\":\"" + titleId + "\",\"cId\":" + row
                        + ",\"localTimes\":\"" + now + "\",\"type\":0,\"reamrk1\":\"phone\",\"lyTitleImg\":\"\",\"reamrk\":\"\",\"changeTime\":\""
                        + now + "\"}]}");
    }

    // ------------------------------------------------------------------ jobs

    /** Job 1: a new list; Enter splits a row at the cursor, Backspace at the start merges, empties go on leaving. */
    @Test
    public void newListSplitsMergesAndDropsEmptyRows() {
        Phone phone = phone();
        NoteEditActivity ne = newList(phone);
        assertEquals("新建清单", title(ne));
        String titleId = ne.maxTitleId;

        type(row(ne, 0), "牛奶鸡蛋");
        cursor(row(ne, 0), 2);
        key(row(ne, 0), KeyEvent.KEYCODE_ENTER);
        assertEquals(List.of("牛奶", "鸡蛋"), rowTexts(ne));
        assertEquals(List.of("牛奶", "鸡蛋"), items(phone, titleId));

        cursor(row(ne, 1), 2);
        key(row(ne, 1), KeyEvent.KEYCODE_ENTER);
        type(row(ne, 2), "面包");
        cursor(row(ne, 2), 0);
        key(row(ne, 2), KeyEvent.KEYCODE_DEL);
        assertEquals(List.of("牛奶", "鸡蛋面包"), rowTexts(ne));
        assertEquals(List.of("牛奶", "鸡蛋面包"), items(phone, titleId));

        // Backspace at the start of the first row with text keeps it
        cursor(row(ne, 0), 0);
        key(row(ne, 0), KeyEvent.KEYCODE_DEL);
        assertEquals(List.of("牛奶", "鸡蛋面包"), rowTexts(ne));

        cursor(row(ne, 1), 4);
        key(row(ne, 1), KeyEvent.KEYCODE_ENTER); // an empty row, left behind
        phone.back();
        assertEquals(List.of("牛奶", "鸡蛋面包"), items(phone, titleId));

        // a list left empty is not kept
        String emptyId = newList(phone).maxTitleId;
        phone.back();
        assertNull(db(phone).getOneNoteTitlesData(emptyId, false).titleId);
        assertEquals(titleId, db(phone).getOneNoteTitlesData(titleId, false).titleId);
    }

    /** G3: a row made by Enter in the middle of the list takes what is typed and ticked in it, not another row. */
    @Test
    public void rowInsertedInTheMiddleKeepsItsOwnTextAndTick() {
        Phone phone = phone();
        String titleId = makeList(phone, "A", "B", "C");
        NoteEditActivity ne = openOwn(phone, titleId);
        cursor(row(ne, 0), 1);
        key(row(ne, 0), KeyEvent.KEYCODE_ENTER);
        type(row(ne, 1), "X");
        ((CheckBox) rows(ne).getChildAt(1).findViewById(R.id.ch)).performClick();
        phone.run(100);
        assertEquals(List.of("A", "X", "B", "C"), rowTexts(ne));
        assertEquals(List.of("A", "X", "B", "C"), items(phone, titleId));
        assertEquals(1, state(phone, titleId, 1));
        assertEquals(0, state(phone, titleId, 2));
        assertEquals("编辑(1/4)", title(ne));
    }

    /** Job 2: pull down to show the title, remove it from the right menu, set a row as title. */
    @Test
    public void titleByPullDownRightMenuAndRowMenu() {
        Phone phone = phone();
        String titleId = makeList(phone, "周末", "买菜");
        NoteEditActivity ne = openOwn(phone, titleId);
        EditTextC titleField = ne.findViewById(R.id.note_edit_view);
        assertEquals(View.GONE, titleField.getVisibility());
        assertTrue(phone.texts().contains("下拉添加标题"));

        pullDown(phone, ne.findViewById(R.id.scrollview));
        assertEquals(View.VISIBLE, titleField.getVisibility());
        type(titleField, "周末计划");
        assertEquals("周末计划", db(phone).getOneNoteTitlesData(titleId, false).titles);

        menu(phone, ne);
        assertTrue(dialogText(), dialogText().contains("取消标题"));
        tapInDialog(phone, R.id.addtitle);
        assertTrue(dialogText(), dialogText().contains("确定删除清单标题!"));
        tapInDialog(phone, R.id.delete_ok);
        assertEquals(View.GONE, titleField.getVisibility());
        assertEquals("1", db(phone).getOneNoteTitlesData(titleId, false).remark);

        rowButton(phone, ne, 1, R.id.tv_gd);
        tapInDialog(phone, R.id.settitle);
        assertEquals(View.VISIBLE, titleField.getVisibility());
        assertEquals("买菜", titleField.getText().toString());
        phone.back();
        NoteTitleDetailBean.List1Bean saved = db(phone).getOneNoteTitlesData(titleId, false);
        assertEquals("买菜", saved.titles);
        assertEquals("0", saved.remark);
    }

    /** Job 3: checkbox ticks and the three-state button, with the counts in the title bar. */
    @Test
    public void ticksAndThreeStatesCountInTitleBar() {
        Phone phone = phone();
        String titleId = makeList(phone, "A", "B", "C");
        NoteEditActivity ne = openOwn(phone, titleId);
        assertEquals("编辑(0/3)", title(ne));
        phone.click(rows(ne).getChildAt(0).findViewById(R.id.ch));
        assertEquals("编辑(1/3)", title(ne));
        assertEquals(1, state(phone, titleId, 0));

        tab(phone, ne, 3);
        tapInDialog(phone, R.id.st_l);
        assertEquals("编辑(1/0/3)", title(ne));
        View santai = rows(ne).getChildAt(1).findViewById(R.id.santai_button);
        assertEquals(R.mipmap.icon_santai1, drawableRes(santai));
        phone.click(santai);
        assertEquals(R.mipmap.icon_santai2, drawableRes(santai));
        assertEquals("编辑(2/0/3)", title(ne));
        phone.click(santai);
        assertEquals(R.mipmap.icon_santai3, drawableRes(santai));
        assertEquals("编辑(1/1/3)", title(ne));
        assertEquals(2, state(phone, titleId, 1));
        phone.click(rows(ne).getChildAt(1).findViewById(R.id.left_rl));
        assertEquals(R.mipmap.icon_santai1, drawableRes(santai));
        assertEquals("编辑(1/0/3)", title(ne));
    }

    /** Job 4: 粘贴 (per paragraph, to the top), 样式, 排序 (the new order comes back), 分享 (share sheet, contacts). */
    @Test
    public void bottomBarPastesStylesSortsAndShares() {
        Phone phone = tourist();
        String titleId = makeList(phone, "甲");
        NoteEditActivity ne = openOwn(phone, titleId);
        setClipboard(phone, "");
        tab(phone, ne, 0);
        assertTrue(phone.texts().toString(), phone.texts().contains("粘贴内容不能为空"));
        setClipboard(phone, "乙\n丙");
        tab(phone, ne, 0);
        assertEquals(List.of("丙", "乙", "甲"), rowTexts(ne));

        tab(phone, ne, 3);
        tapInDialog(phone, R.id.xl_l);
        assertEquals(2, db(phone).getOneNoteTitlesData(titleId, false).styles);
        assertTrue(phone.texts().containsAll(List.of("1. ", "2. ", "3. ")));

        tab(phone, ne, 1);
        NoteSortActivity sort = phone.waitFor(NoteSortActivity.class);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("1.", "2.", "3.")));
        sort.onMove(0, 1); // the user drags 丙 down to the end
        sort.onMove(1, 2);
        phone.click(sort.findViewById(R.id.right_l));
        phone.waitFor(NoteEditActivity.class);
        assertEquals(List.of("乙", "甲", "丙"), rowTexts(ne));
        assertEquals(List.of("乙", "甲", "丙"), items(phone, titleId));

        tab(phone, ne, 2);
        tapInDialog(phone, R.id.share_weixin);
        until(phone, "the share sheet", () -> phone.outside != null);
        Intent shared = phone.outside.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("titleId=" + titleId));

        tab(phone, ne, 2);
        tapInDialog(phone, R.id.share_other);
        ComusePersonActivity people = phone.waitFor(ComusePersonActivity.class);
        assertTrue(people.getIntent().getBooleanExtra("isSendNote", false));
        assertEquals(titleId, people.getIntent().getStringExtra("titleid"));
    }

    /** Job 5: swipe 删除; 更多: 下移 / 上移, copy, copy and paste as a row, set as title, copy to another list, delete. */
    @Test
    public void rowSwipeMenu() {
        Phone phone = phone();
        String other = makeList(phone, "别的清单");
        String titleId = makeList(phone, "A", "B", "C", "D");
        NoteEditActivity ne = openOwn(phone, titleId);
        rowButton(phone, ne, 3, R.id.tv_delete);
        assertEquals(List.of("A", "B", "C"), rowTexts(ne));

        rowButton(phone, ne, 0, R.id.tv_gd);
        assertFalse(dialog().findViewById(R.id.last).isEnabled());
        tapInDialog(phone, R.id.next);
        assertEquals(List.of("B", "A", "C"), rowTexts(ne));
        rowButton(phone, ne, 2, R.id.tv_gd);
        assertFalse(dialog().findViewById(R.id.next).isEnabled());
        tapInDialog(phone, R.id.last);
        assertEquals(List.of("B", "C", "A"), rowTexts(ne));
        assertEquals(List.of("B", "C", "A"), items(phone, titleId));

        rowButton(phone, ne, 0, R.id.tv_gd);
        tapInDialog(phone, R.id.copy_content);
        assertEquals("B", clipboard(phone));
        rowButton(phone, ne, 1, R.id.tv_gd);
        tapInDialog(phone, R.id.copy);
        assertEquals(List.of("C", "B", "C", "A"), rowTexts(ne));

        rowButton(phone, ne, 3, R.id.tv_gd);
        tapInDialog(phone, R.id.settitle);
        assertEquals("A", ((EditTextC) ne.findViewById(R.id.note_edit_view)).getText().toString());

        rowButton(phone, ne, 3, R.id.tv_gd);
        tapInDialog(phone, R.id.copy_note);
        tapText(phone, dialog().getWindow().getDecorView(), "别的清单");
        assertEquals("加入成功", toast());
        assertEquals(List.of("别的清单", "A"), items(phone, other));

        rowButton(phone, ne, 0, R.id.tv_gd);
        tapInDialog(phone, R.id.delete);
        phone.back();
        assertEquals(List.of("B", "C", "A"), items(phone, titleId));
        assertEquals("A", db(phone).getOneNoteTitlesData(titleId, false).titles);
    }

    /** Swipe 删除 of the row above the one being typed in, then of the one row left, which is emptied. */
    @Test
    public void swipeDeleteAboveTheTypedRowThenOfTheLastRow() {
        Phone phone = phone();
        String titleId = makeList(phone, "A", "B");
        NoteEditActivity ne = openOwn(phone, titleId);
        cursor(row(ne, 1), 1);
        rowButton(phone, ne, 0, R.id.tv_delete);
        rowButton(phone, ne, 0, R.id.tv_delete);
        assertEquals(List.of(""), rowTexts(ne));
        assertEquals(List.of(""), items(phone, titleId));
    }

    /**
     * Job 6: the right menu: header image (gallery, crop, upload, shown; removed; a later one is uploaded, not
     * reported as a deletion: G7), public, NoteSetActivity (pasted rows go to the bottom), copy all / with styles for
     * members only (a tourist is sent to login, a lapsed member told so).
     */
    @Test
    public void rightMenuImagePublicSettingsAndMembersCopy() throws Exception {
        Phone phone = tourist();
        String titleId = makeList(phone, "甲", "乙");
        NoteEditActivity ne = openOwn(phone, titleId);
        View header = ne.findViewById(R.id.header_image);
        addHeaderImage(phone, ne);
        until(phone, "image uploaded", () -> !db(phone).getOneNoteTitlesData(titleId, false).imgPath.isEmpty());
        assertEquals(View.VISIBLE, header.getVisibility());

        menu(phone, ne);
        assertTrue(dialogText(), dialogText().contains("取消图片"));
        tapInDialog(phone, R.id.addimage);
        until(phone, "image removed", () -> db(phone).getOneNoteTitlesData(titleId, false).imgPath.isEmpty());
        assertEquals(View.GONE, header.getVisibility());
        AlertDialog removing = ShadowAlertDialog.getLatestAlertDialog();
        addHeaderImage(phone, ne);
        until(phone, "image uploaded again", () -> !db(phone).getOneNoteTitlesData(titleId, false).imgPath.isEmpty());
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latest == removing || !String.valueOf(shadowOf(latest).getMessage()).contains("删除"));
        assertEquals(View.VISIBLE, header.getVisibility());

        menu(phone, ne);
        tapInDialog(phone, R.id.gongkai);
        assertEquals(1, db(phone).getOneNoteTitlesData(titleId, false).openState);
        menu(phone, ne);
        assertTrue(dialogText(), dialogText().contains("设为私密"));
        dialog().dismiss();

        menu(phone, ne);
        tapInDialog(phone, R.id.set);
        NoteSetActivity set = phone.waitFor(NoteSetActivity.class);
        assertTrue(phone.texts().contains("顶部"));
        phone.click(set.findViewById(R.id.wz_ll));
        assertTrue(phone.texts().contains("底部"));
        phone.back();
        setClipboard(phone, "丙");
        tab(phone, phone.waitFor(NoteEditActivity.class), 0);
        assertEquals(List.of("甲", "乙", "丙"), rowTexts(ne));

        menu(phone, ne);
        tapInDialog(phone, R.id.copyall);
        phone.click(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE)); // 升级
        login(phone, "13800138000");
        ne = openOwn(phone, titleId);
        menu(phone, ne);
        tapInDialog(phone, R.id.copyallstyle);
        assertEquals("会员已到期", toast());

        Phone.server.users.get(me(phone)).memberDate = "2099-12-31";
        phone.app.startService(new Intent(phone.app, EveryDayService.class).setAction("EveryDayService")); // next launch
        until(phone, "membership read", () -> phone.app.getSharedPreferences("userFile", Context.MODE_PRIVATE)
                .getString("tourisrt_mender_date", "").equals("2099-12-31"));
        menu(phone, ne);
        tapInDialog(phone, R.id.copyall);
        assertEquals("****\n\n甲\n\n乙\n\n丙", clipboard(phone));
        menu(phone, ne);
        tapInDialog(phone, R.id.copyallstyle);
        assertEquals("****\n\n□ 甲\n\n□ 乙\n\n□ 丙", clipboard(phone));
    }

    /** Job 7: 切换到预览 uploads the list and shows it as others see it; back to the editor reloads the rows. */
    @Test
    public void previewUploadsAndShowsTheList() {
        Phone phone = tourist();
        String titleId = makeList(phone, "甲", "乙", "丙");
        NoteEditActivity ne = openOwn(phone, titleId);
        phone.click(rows(ne).getChildAt(0).findViewById(R.id.ch));
        assertTrue(phone.texts().contains("切换到预览"));
        phone.click(ne.findViewById(R.id.edit_note));
        NoteDetailActivity nd = phone.waitFor(NoteDetailActivity.class);
        until(phone, "the preview", () -> phone.texts().containsAll(List.of("预览(1/3)", "甲", "乙", "丙")));
        phone.click(nd.findViewById(R.id.edit_note)); // 切换到编辑
        ne = phone.waitFor(NoteEditActivity.class);
        assertEquals(List.of("甲", "乙", "丙"), rowTexts(ne));
        assertTrue(ne.list.get(0).id > 0); // the rows now carry the server's ids
        assertEquals("编辑(1/3)", title(ne));
    }

    /** G1: a state another user changed on a public list (pending on the server) shows on its own row, right icon. */
    @Test
    public void othersStateChangeShowsOnItsRow() {
        Phone phone = tourist();
        String titleId = makeList(phone, "A", "B", "C");
        NoteEditActivity ne = openOwn(phone, titleId);
        tab(phone, ne, 3);
        tapInDialog(phone, R.id.st_l);
        menu(phone, ne);
        tapInDialog(phone, R.id.gongkai);
        phone.back();
        int rowB = db(phone).getTitleNoteDetailData(titleId, false).get(1).id;
        post("http://203.0.113.10/timetable/userDetail_addTbUserDetailLyStates.do", "titleId", titleId, "uId", me(phone) + "",
                "cuId", "777", "type", "1", "id", rowB + "", "row1", "▶︎ @小红 修改了清单状态", "row2", "#A#", "oldName", "小红");
        NoteEditActivity again = openOwn(phone, titleId);
        until(phone, "B changed", () -> drawableRes(rows(again).getChildAt(1).findViewById(R.id.santai_button)) == R.mipmap.icon_santai2);
        assertEquals(R.mipmap.icon_santai1, drawableRes(rows(again).getChildAt(0).findViewById(R.id.santai_button)));
        assertEquals(R.mipmap.icon_santai1, drawableRes(rows(again).getChildAt(2).findViewById(R.id.santai_button)));
    }

    /** G2: ticks downloaded from the server land on their own rows after the rows were moved, and on no other. */
    @Test
    public void serverTicksLandOnTheirOwnRows() {
        Phone phone = tourist();
        String titleId = makeList(phone, "A", "B", "C");
        upload(phone, titleId);
        NoteEditActivity ne = openOwn(phone, titleId);
        rowButton(phone, ne, 0, R.id.tv_gd);
        tapInDialog(phone, R.id.next);
        rowButton(phone, ne, 1, R.id.tv_gd);
        tapInDialog(phone, R.id.next);
        assertEquals(List.of("B", "C", "A"), rowTexts(ne));
        phone.back();
        NoteDetailActivity nd = DetailTest.openShared(phone, titleId, me(phone), 0, titleId); // A ticked on the server
        until(phone, "the list", () -> phone.texts().contains("A"));
        phone.click(DetailTest.itemRow(phone, nd, "A").findViewById(R.id.ll));
        until(phone, "A ticked", () -> DetailTest.marker(phone, nd, "A") == R.mipmap.btn_qd_finish_c);
        phone.back();
        NoteEditActivity again = openOwn(phone, titleId);
        until(phone, "A shown ticked", () -> ((CheckBox) rows(again).getChildAt(2).findViewById(R.id.ch)).isChecked());
        phone.run(500);
        assertFalse(((CheckBox) rows(again).getChildAt(0).findViewById(R.id.ch)).isChecked());
        assertEquals(0, state(phone, titleId, 0));
        assertEquals(1, state(phone, titleId, 2));
    }

    /** G4: leaving a numbered list (its numbers shown) still saves it and drops the empty row. */
    @Test
    public void leavingANumberedListDropsItsEmptyRow() {
        Phone phone = phone();
        String titleId = makeList(phone, "一", "二");
        NoteEditActivity ne = openOwn(phone, titleId);
        tab(phone, ne, 3);
        tapInDialog(phone, R.id.xl_l);
        cursor(row(ne, 1), 1);
        key(row(ne, 1), KeyEvent.KEYCODE_ENTER);
        assertEquals(List.of("1. ", "2. ", "3. "), List.of(((TextView) rows(ne).getChildAt(0).findViewById(R.id.xh)).getText().toString(),
                ((TextView) rows(ne).getChildAt(1).findViewById(R.id.xh)).getText().toString(),
                ((TextView) rows(ne).getChildAt(2).findViewById(R.id.xh)).getText().toString()));
        phone.run(300); // laid out
        phone.back();
        until(phone, "the empty row dropped", () -> items(phone, titleId).equals(List.of("一", "二")));
    }
}

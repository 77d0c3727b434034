/*
 * Starts NoteEditSaveLongImageActivity with a generated list and runs the main looper until the
 * save finishes. It then checks that a PNG exists under the public Pictures folder, that a toast
 * names its path, and that the image decodes at screen width. The test saves lists of 2 and 6
 * items and works out the height each extra row adds.
 */
package com.elsarex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.UiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存长图：图片存进相册目录 Pictures，能解码，子项越多图越高（每多一行高一行）
 */
@RunWith(RobolectricTestRunner.class)
public class SaveLongImageTest {
    /**
     * Set again before each test.
     */
    Application app;

    @Before
    public void setUp() {
        // Resets DBUtil's static helper to null, so a database helper made in an earlier test is
        // not reused.
        ReflectionHelpers.setStaticField(DBUtil.class, "helper", null);
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so the save runs without asking for a permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 像编辑页的 保存长图 一样启动（uid 是 int），预览页传的 uid 是 String
     */
    private Bitmap save(int items, Serializable uid) {
        // The titleId depends on the item count, e.g. "20242" for 2 items, so the two saves write
        // different files.
        String titleId = "2024" + items;
        List<NoteTitleDetailBean.Page1Bean.ItemsBean> list = new ArrayList<>();
        for (int i = 0; i < items; i++) {
            NoteTitleDetailBean.Page1Bean.ItemsBean bean = new NoteTitleDetailBean.Page1Bean.ItemsBean();
            // Gives each row a distinct negative id: -1, -2 and so on.
            bean.id = -1 - i;
            bean.titleId = titleId;
            bean.contents = "第" + i + "项";
            bean.orderId = i;
            list.add(bean);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        Intent intent = new Intent(app, NoteEditSaveLongImageActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("title", "周末清单");
        intent.putExtra("titleId", titleId);
        intent.putExtra("path", "");
        intent.putExtra("redNum", "0");
        intent.putExtra("goodNum", "0");
        intent.putExtra("name", "小明");
        intent.putExtra("time", "2024-05-01 10:20:30");
        intent.putExtra("num", "");
        // Put as a Serializable, so the same extra can carry an Integer, as the editor passes it,
        // or a String, as the preview passes it.
        intent.putExtra("uid", uid);
        intent.putExtra("stylee", 0);
        Robolectric.buildActivity(NoteEditSaveLongImageActivity.class, intent).setup();
        // Runs the work the activity posted to the main looper, including the save, before the
        // file is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The file name uses the uid 7 that both calls pass, e.g. ShareNote_7_20242.png.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ShareNote_7_" + titleId + ".png");
        assertTrue(file.getPath(), file.isFile());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(file.getPath()));
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(bitmap);
        assertEquals(UiUtils.getScreenWidths(app), bitmap.getWidth());
        return bitmap;
    }

    @Test
    public void savesLongImageAsTallAsItsRows() {
        int h2 = save(2, 7).getHeight();
        int h6 = save(6, "7").getHeight();
        // Six items minus two leaves four extra rows; a difference of 240 px, for example, gives
        // 60 px per row, and a zero remainder shows every row adds the same height.
        int row = (h6 - h2) / 4;
        assertEquals(0, (h6 - h2) % 4);
        // 一行至少是勾选框高 17dp 加行距 10dp
        assertTrue("row " + row, row >= UiUtils.dip2px(app, 17) + UiUtils.dip2px(app, 10));
        // The two-item image is taller than two rows alone, so it also holds content other than
        // the rows.
        assertTrue(h2 > 2 * row);
    }
}

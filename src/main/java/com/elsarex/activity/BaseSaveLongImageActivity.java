/*
 * Renders a checklist as one tall image, writes it as a PNG to the shared Pictures directory, and
 * shows it on screen. initView reads the intent extras and lets the subclass feed each row through
 * addRow, which fills texts and states in step. Once write permission is held, loadHeader finds
 * the header bitmap, either from a local cache file or from an asynchronous image request, and
 * then calls save. save calls draw, which measures every block, allocates a bitmap of exactly that
 * height, and paints the blocks in the same order.
 */
package com.elsarex.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.utils.UiUtils;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存长图的公共部分：把清单（头图、标题、"@name 时间"、每个子项带样式标记和勾选状态、底部计数）
 * 画成一张长图，存成 PNG 放到相册目录 Pictures，提示保存位置并显示出来。
 * 三个子类只负责把 intent 里的 list 逐行交给 addRow(文字, 勾选状态)。
 * extras: list, title, titleId, path, time, name, redNum, goodNum, num, uid (int 或 String), stylee (int)
 */
public abstract class BaseSaveLongImageActivity extends BaseActivity {
    CustomTopNavigation customTopNa;
    TextView path_tv;
    ImageView image;
    Context context;
    String title, titleId, path, time, name, redNum, goodNum, uid;
    int stylee;
    /**
     * texts and states are parallel lists that draw indexes together; addRow is the only writer
     * and adds to both, so their sizes stay equal.
     */
    List<String> texts = new ArrayList<>();
    List<Integer> states = new ArrayList<>();

    /**
     * 把 list 的每一行交给 addRow
     */
    protected abstract void addRows(Serializable list);

    protected void addRow(String text, int state) {
        // A null row text is stored as "" so that StaticLayout always gets a string.
        texts.add(text == null ? "" : text);
        states.add(state);
    }

    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_long_image);
        context = this;
        initView();
        initListener();
    }

    /**
     * A missing string extra becomes "", so later isEmpty and length checks never see null.
     */
    private String extra(String key) {
        String s = getIntent().getStringExtra(key);
        return s == null ? "" : s;
    }

    @Override
    protected void initView() {
        setLightStatusBar(true);
        customTopNa = (CustomTopNavigation) findViewById(R.id.customTopNa);
        path_tv = (TextView) findViewById(R.id.path_tv);
        image = (ImageView) findViewById(R.id.image);
        customTopNa.setTitleText("长图");
        customTopNa.setRightVisibility(View.GONE);
        title = extra("title");
        titleId = extra("titleId");
        path = extra("path");
        time = extra("time");
        name = extra("name");
        redNum = extra("redNum");
        goodNum = extra("goodNum");
        // get returns the boxed value whatever its type, and String.valueOf turns either an
        // Integer or a String into the text used in the file name.
        uid = String.valueOf(getIntent().getExtras().get("uid"));//编辑页传 int，预览页传 String
        stylee = getIntent().getIntExtra("stylee", 0);
        // addRows runs before the header is loaded, so all rows are in place before save calls
        // draw.
        Serializable list = getIntent().getSerializableExtra("list");
        if (list != null) {
            addRows(list);
        }
        // loadHeader, and with it the drawing and saving, runs here only if write permission is
        // already held. Otherwise it runs from onRequestPermissionsResult after the user answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadHeader();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void initListener() {
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                onBackPressed();
            }

            @Override
            public void RightOnClick() {

            }

            @Override
            public void TitleOnClick() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and requestCode is not compared. When permission
        // is denied, nothing is drawn or saved.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadHeader();
        } else {
            path_tv.setText("没有存储权限，无法保存长图");
        }
    }

    /**
     * 头图：先用编辑页缓存在 DCIM/ShareNoteImage 的文件，没有再从服务器取
     */
    private void loadHeader() {
        // An empty path means the list has no header image, so the image is drawn at once without
        // one.
        if (path.isEmpty()) {
            save(null);
            return;
        }
        // The cache file name is path with each '/' replaced by '0', so "dir/name.png" is looked
        // up as "dir0name.png". decodeFile gives null when the file is missing, which falls
        // through to the network request.
        Bitmap cached = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/DCIM/ShareNoteImage/" + path.replace('/', '0'));
        if (cached != null) {
            save(cached);
            return;
        }
        String url = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + path + "&imageType=15&imageSizeType=1";
        x.image().loadDrawable(url, ImageOptions.DEFAULT, new Callback.CommonCallback<Drawable>() {
            // Set only by onSuccess and only for a BitmapDrawable. It stays null after an error, a
            // cancel or another drawable type.
            Bitmap header;

            @Override
            public void onSuccess(Drawable drawable) {
                if (drawable instanceof BitmapDrawable) {
                    header = ((BitmapDrawable) drawable).getBitmap();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                save(header);
            }
        });
    }

    private TextPaint paint(int sp, String color, boolean bold) {
        TextPaint p = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // The size is multiplied by scaledDensity, so text in the image follows the user's
        // font-size setting the same way sp does in views.
        p.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        p.setColor(Color.parseColor(color));
        p.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return p;
    }

    private StaticLayout layout(String s, TextPaint p, int width) {
        // Line spacing is multiplier 1 with 0 extra and no font padding, so getHeight is just the
        // sum of the line heights used for measuring.
        return new StaticLayout(s, p, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    private void drawLayout(Canvas c, StaticLayout l, int x, int y) {
        // translate moves the layout's origin to (x, y) because StaticLayout always draws from (0,
        // 0). restore undoes the shift before the next block.
        c.save();
        c.translate(x, y);
        l.draw(c);
        c.restore();
    }

    /**
     * 画长图：宽为屏幕宽，高为各部分之和；每行高 = max(文字高, 标记高) + 间距
     */
    Bitmap draw(Bitmap header) {
        // Example: at 3x density on a 1080 px wide screen, pad is 45 and gap is 30, so the inner
        // width is 990 and mark is 51.
        int w = UiUtils.getScreenWidths(context), pad = UiUtils.dip2px(context, 15), gap = UiUtils.dip2px(context, 10);
        int inner = w - 2 * pad, mark = UiUtils.dip2px(context, 17);
        TextPaint textPaint = paint(16, "#333333", false), grayPaint = paint(13, "#999999", false);
        //样式 0 勾选框、4 三态 图标，1 圆点，2 序号，3 无标记
        int markW = stylee == 3 ? UiUtils.dip2px(context, 12) : stylee == 2 ? (int) textPaint.measureText(texts.size() + ".") + gap : mark + gap;
        // The header is drawn at inner width and 3/5 of that height; with inner 990 that is 594
        // px, plus gap below it.
        int headerH = header == null ? 0 : inner * 3 / 5 + gap;
        StaticLayout titleL = title.isEmpty() ? null : layout(title, paint(20, "#333333", true), inner);
        // A time longer than 8 characters is cut from index 5 to three before the end and 'T'
        // becomes a space, so "yyyy-MM-ddTHH:mm:ss" turns into "MM-dd HH:mm". Shorter times are
        // shown unchanged.
        StaticLayout nameL = layout("@" + name + " " + (time.length() > 8 ? time.substring(5, time.length() - 3).replace('T', ' ') : time), grayPaint, inner);
        List<StaticLayout> rows = new ArrayList<>();
        // h is the total height, built from the same increments that the drawing pass adds to y
        // below. If the two ever differ, the bottom of the image is cut off or left blank.
        int done = 0, half = 0, h = pad + headerH + (titleL == null ? 0 : titleL.getHeight() + gap) + nameL.getHeight() + gap;
        for (int i = 0; i < texts.size(); i++) {
            StaticLayout l = layout(texts.get(i), textPaint, inner - markW);
            rows.add(l);
            // A row is at least mark tall, so a short one-line row still holds its full icon.
            h += Math.max(l.getHeight(), mark) + gap;
            // State 1 counts as done and state 2 as half; any other value counts toward neither
            // total.
            if (states.get(i) == 1) done++;
            if (states.get(i) == 2) half++;
        }
        // Style 0 shows done/total, for example "2/3". Style 4 shows done/half/total, for example
        // "1/1/3". Other styles show only the row count.
        String count = stylee == 0 ? done + "/" + texts.size() : stylee == 4 ? done + "/" + half + "/" + texts.size() : texts.size() + "";
        StaticLayout footL = layout(count + "    预览" + redNum + "次    " + goodNum + "人", grayPaint, inner);
        h += footL.getHeight() + pad;

        // The bitmap uses w * h * 4 bytes, so memory grows with the length of the list.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.WHITE);
        int y = pad;
        if (header != null) {
            // The header is scaled into the fixed rectangle whatever its own aspect ratio.
            c.drawBitmap(header, null, new Rect(pad, y, pad + inner, y + inner * 3 / 5), null);
            y += headerH;
        }
        if (titleL != null) {
            drawLayout(c, titleL, pad, y);
            y += titleL.getHeight() + gap;
        }
        drawLayout(c, nameL, pad, y);
        y += nameL.getHeight() + gap;
        for (int i = 0; i < rows.size(); i++) {
            int state = states.get(i);
            if (stylee == 0 || stylee == 4) {
                // Style 0 shows the unfinished icon for state 0 and the finished icon for any
                // other state. Style 4 maps 0 and 1 to the first two icons and every other value
                // to the third.
                int id = stylee == 0 ? (state == 0 ? R.mipmap.btn_qd_unfinish_c : R.mipmap.btn_qd_finish_c)
                        : (state == 0 ? R.mipmap.icon_santai1 : state == 1 ? R.mipmap.icon_santai2 : R.mipmap.icon_santai3);
                Drawable d = getResources().getDrawable(id);
                d.setBounds(pad, y, pad + mark, y + mark);
                d.draw(c);
            } else if (stylee == 1) {
                // The dot has radius mark/5 and is centered in the mark square that a checkbox
                // icon would occupy.
                c.drawCircle(pad + mark / 2f, y + mark / 2f, mark / 5f, grayPaint);
            } else if (stylee == 2) {
                // The baseline is y minus ascent, so the top of the number lines up with the top
                // of the row text.
                c.drawText((i + 1) + ".", pad, y - textPaint.ascent(), textPaint);
            }
            drawLayout(c, rows.get(i), pad + markW, y);
            y += Math.max(rows.get(i).getHeight(), mark) + gap;
        }
        drawLayout(c, footL, pad, y);
        return bitmap;
    }

    /**
     * 存到 Pictures/ShareNote_uid_titleId.png（同一清单再存会覆盖），提示位置并显示
     */
    void save(Bitmap header) {
        Bitmap bitmap = draw(header);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The name depends only on uid and titleId, so saving the same list again overwrites the
        // earlier file.
        File file = new File(dir, "ShareNote_" + uid + "_" + titleId + ".png");
        try {
            FileOutputStream os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
            // The media scan adds the file to the gallery; without it the new image might not
            // appear there.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            path_tv.setText("长图已保存到 " + file.getPath());
            normal("长图已保存到 " + file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            path_tv.setText("保存失败");
        }
        // The bitmap is shown even when writing the file failed.
        image.setImageBitmap(bitmap);
    }
}

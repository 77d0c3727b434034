/*
 * Lets the user choose the schedule background: one picture for every day, or, with more_bg on,
 * one picture per weekday. Choices live in the "userFile" shared preferences. "localpath" holds
 * either a single-digit index into imageR or a file path, ISMOSTIMAGE and ISSJMOSTIMAGE flag the
 * two switches, and CUSTIOMMOSTIMAGE1..7 hold the weekday paths. initView and onResume load these
 * into fields and feed the grid adapter, while the switch and grid listeners write them back and
 * rebuild the adapter. A picture of the user's own goes from the gallery through UCrop to
 * onActivityResult, where islocal decides whether it becomes the main background or the slot for
 * week_image.
 */
package com.elsarex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.adapter.SetBackgroundGridAdapter;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.RxPhotoUtils;
import com.elsarex.utils.SharedPrefUtil;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 背景设置
 */
@ContentView(R.layout.activity_app_bg)
public class BackgroundSetActivity extends BaseActivity {
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    /**
     * Preview of the current background; tapping it lets a logged-in member with an unexpired date
     * pick a picture of their own.
     */
    @ViewInject(R.id.small_image)
    ImageView small_image;
    @ViewInject(R.id.scrollview)
    ScrollView scrollview;
    /**
     * Switch for multi-picture mode, stored as ISMOSTIMAGE ("1" when on, "" when off).
     */
    @ViewInject(R.id.more_bg)
    Switch more_bg;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * select_bg is shown in single-picture mode and sj_view in multi-picture mode; the code always
     * makes exactly one of them visible.
     */
    @ViewInject(R.id.select_bg)
    LinearLayout select_bg;
    @ViewInject(R.id.sj_view)
    LinearLayout sj_view;
    @ViewInject(R.id.sj_bg)
    Switch sj_bg;
    @ViewInject(R.id.hit_title)
    TextView hit_title;
    /**
     * Replaced by a new instance on every mode change or grid check, so each replacement needs
     * adapterClick() again.
     */
    SetBackgroundGridAdapter adapter;
    Context context;
    /**
     * Positions 0..8 match the single-mode grid cells and the digit saved in "localpath". With
     * nine entries the saved index is always one character, which the length() > 1 path test
     * relies on.
     */
    int[] imageR = {
            R.mipmap.defaultbg,
            R.mipmap.a1,
            R.mipmap.b1,
            R.mipmap.c1,
            R.mipmap.d1,
            R.mipmap.e1,
            R.mipmap.f1,
            R.mipmap.g1,
            R.mipmap.h1,
    };
    /**
     * Seven weekday slots, indexed by week_image - 1 and filled from CUSTIOMMOSTIMAGE1..7; a slot
     * holds "" when no picture was saved for it.
     */
    String localImages[] = {
            "1", "2", "3", "4", "5", "6", "7"
    };
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * "0" (the first imageR entry) until preferences are read; otherwise either an index string or
     * an absolute file path.
     */
    String localpath = "";
    String ismostimage = "";
    String issjmostimage = "";
    /**
     * Grid cell count handed to the adapter: 9 in single mode, one per imageR entry, or 7 in multi
     * mode, one per weekday.
     */
    int count = 9;
    /**
     * Weekday slot number 1..7 that the next cropped picture is saved to when islocal is false.
     */
    int week_image = 1;
    /**
     * Set to true only by the preview tap path, and tells onActivityResult to store the crop as
     * "localpath" rather than as a weekday slot.
     */
    boolean islocal = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields, so it has to run before initView and initListener touch
        // any view.
        x.view().inject(this);
        context = this;
        initView();
        initListener();
    }

    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    protected void initView() {
        setLightStatusBar(true);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        localpath = sharedPrefUtil.getString(context, "userFile", "localpath", "0");
        ismostimage = sharedPrefUtil.getString(context, "userFile", "ISMOSTIMAGE", "");
        issjmostimage = sharedPrefUtil.getString(context, "userFile", "ISSJMOSTIMAGE", "");
        // A path is told apart from an index by length. For example "3" falls through to imageR[3]
        // (R.mipmap.c1), while "/cache/x.png" is decoded as a file.
        if (localpath.length() > 1) {
            Bitmap bitmap = BitmapFactory.decodeFile(localpath);
            small_image.setImageBitmap(bitmap);
        } else {
            small_image.setBackground(getResources().getDrawable(imageR[Integer.valueOf(localpath)]));
        }
        // Any non-empty ISMOSTIMAGE value means multi-picture mode, which sets count to 7 and
        // shows the weekday section.
        if (ismostimage.equals("")) {
            count = 9;
            more_bg.setChecked(false);
            select_bg.setVisibility(View.VISIBLE);
            sj_view.setVisibility(View.GONE);
        } else {
            count = 7;
            more_bg.setChecked(true);
            select_bg.setVisibility(View.GONE);
            sj_view.setVisibility(View.VISIBLE);
        }
        // Keys CUSTIOMMOSTIMAGE1..7 map to localImages[0..6], replacing the placeholder digits
        // with saved paths or "".
        for (int i = 1; i < 8; i++) {
            String path = sharedPrefUtil.getString(context, "userFile", "CUSTIOMMOSTIMAGE" + i, "");
            localImages[i - 1] = path;
        }
        adapter = new SetBackgroundGridAdapter(this, count, localpath, localImages);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerview.setAdapter(adapter);
        // Must follow the adapter creation above, since the click listener is registered on that
        // adapter instance.
        adapterClick();
        // Posted so the scroll reset runs after the pending layout pass, once the grid's height is
        // known.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the background and the random flag so that values written while this screen was
        // not in front are shown on return.
        localpath = sharedPrefUtil.getString(context, "userFile", "localpath", "0");
        issjmostimage = sharedPrefUtil.getString(context, "userFile", "ISSJMOSTIMAGE", "");
        if (localpath.length() > 1) {
            Bitmap bitmap = BitmapFactory.decodeFile(localpath);
            small_image.setImageBitmap(bitmap);
        } else {
            small_image.setImageDrawable(null);
            small_image.setBackground(getResources().getDrawable(imageR[Integer.valueOf(localpath)]));
        }
        if (issjmostimage.equals("")) {
            sj_bg.setChecked(false);
            adapter.setIsShowWeek(false);
        } else {
            sj_bg.setChecked(true);
            adapter.setIsShowWeek(true);
        }
        for (int i = 1; i < 8; i++) {
            String path = sharedPrefUtil.getString(context, "userFile", "CUSTIOMMOSTIMAGE" + i, "");
            localImages[i - 1] = path;
        }
        // Reattaching the adapter makes the grid bind all its rows again with the refreshed flag
        // and localImages contents.
        recyclerview.setAdapter(adapter);
    }

    private void adapterClick() {
        adapter.setOnItemClickListener(new SetBackgroundGridAdapter.OnItemClickListener() {
            @Override
            public void onCheckClick(int position) {
                // The grid position is stored as a string index; tapping position 2 saves "2",
                // which is later read back as imageR[2].
                sharedPrefUtil.putString(context, "userFile", "localpath", "" + position);
                small_image.setImageDrawable(null);
                small_image.setBackground(getResources().getDrawable(imageR[position]));
                localpath = sharedPrefUtil.getString(context, "userFile", "localpath", "0");
                // A fresh adapter is built with the new localpath so the checked cell follows the
                // tap, and adapterClick() re-registers this listener on it.
                adapter = new SetBackgroundGridAdapter(BackgroundSetActivity.this, count, localpath, localImages);
                recyclerview.setAdapter(adapter);
                adapterClick();
            }

            @Override
            public void onItemClick(int position) {
                // Grid positions 0..6 become slot numbers 1..7; position 0 gives week_image 1, the
                // key CUSTIOMMOSTIMAGE1 and the label 星期一 in the dialog.
                week_image = position + 1;
                showWeekImageDialog(position);
            }
        });
    }

    @Override
    protected void initListener() {
        small_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: without a saved mobile number the user is sent to
                // login, and without a member date or with a past date only a toast is shown.
                String uMobile = sharedPre.getString(context, "userFile", "uMobile", "");
                String member_date = sharedPre.getString(context, "userFile", "tourisrt_mender_date", "");
                if (uMobile.isEmpty()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (member_date.isEmpty()) {
                        normal("会员已到期");
                    } else {
                        // Today is formatted and parsed again so both sides pass through the same
                        // DateUtil format, and a member date equal to today still counts as valid.
                        if (DateUtil.parseDate(member_date).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                            normal("会员已到期");
                        } else {
                            islocal = true;
                            if (AndPermission.hasPermission(context, Permission.STORAGE)) {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // Request code 5002 is caught in onActivityResult, which starts
                                // cropping the chosen picture.
                                startActivityForResult(intent, RxPhotoUtils.GET_IMAGE_FROM_PHONE);
                            } else {
                                // Request code 200 is the one the PermissionListener below checks
                                // for.
                                AndPermission.with(context)
                                        .permission(Permission.STORAGE)
                                        .requestCode(200)
                                        .callback(listener)
                                        .start();
                            }
                        }
                    }
                }
            }
        });
        // Sets the hint text and week display from the switch states restored by initView, before
        // any listener is attached.
        if (more_bg.isChecked()) {
            if (sj_bg.isChecked()) {
                hit_title.setText("开启后！每次从以下图片中随机选择一张作为背景");
                adapter.setIsShowWeek(false);
            } else {
                hit_title.setText("根据星期每天更换日程背景！点击图片可更换图片");
                adapter.setIsShowWeek(true);
            }
        } else {
            hit_title.setText("推荐背景");
        }
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                finish();
            }

            @Override
            public void RightOnClick() {

            }

            @Override
            public void TitleOnClick() {

            }
        });

        // Changing mode changes the cell count, so a new adapter is always built and attached, and
        // its click listener is registered again.
        more_bg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    count = 7;
                    sharedPrefUtil.putString(context, "userFile", "ISMOSTIMAGE", "1");
                    select_bg.setVisibility(View.GONE);
                    sj_view.setVisibility(View.VISIBLE);
                    // The adapter is created before setIsShowWeek is called so that the flag lands
                    // on the instance that gets attached.
                    adapter = new SetBackgroundGridAdapter(BackgroundSetActivity.this, count, localpath, localImages);
                    if (sj_bg.isChecked()) {
                        hit_title.setText("开启后！每次从以下图片中随机选择一张作为背景");
                        adapter.setIsShowWeek(true);
                    } else {
                        hit_title.setText("根据星期每天更换日程背景！点击图片可更换图片");
                        adapter.setIsShowWeek(false);
                    }
                } else {
                    // Writing "" rather than removing the key matches the equals("") test that
                    // initView uses to detect single mode.
                    sharedPrefUtil.putString(context, "userFile", "ISMOSTIMAGE", "");
                    count = 9;
                    hit_title.setText("推荐背景");
                    sj_view.setVisibility(View.GONE);
                    select_bg.setVisibility(View.VISIBLE);
                    adapter = new SetBackgroundGridAdapter(BackgroundSetActivity.this, count, localpath, localImages);
                }
                recyclerview.setAdapter(adapter);
                adapterClick();
            }
        });
        // Only stores the flag and the hint; the cell count stays the same, so the existing
        // adapter is kept and just reattached.
        sj_bg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sharedPrefUtil.putString(context, "userFile", "ISSJMOSTIMAGE", "1");
                    hit_title.setText("开启后！每次从以下图片中随机选择一张作为背景");
                    adapter.setIsShowWeek(true);
                } else {
                    sharedPrefUtil.putString(context, "userFile", "ISSJMOSTIMAGE", "");
                    hit_title.setText("根据星期每天更换日程背景！点击图片可更换图片");
                    adapter.setIsShowWeek(false);
                }
                recyclerview.setAdapter(adapter);
            }
        });
    }

    /**
     * Opens a full-width bottom sheet for one weekday slot, offering a gallery picture or a
     * built-in picture.
     */
    private void showWeekImageDialog(int week) {
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        View more_pop_menu = LayoutInflater.from(context).inflate(R.layout.dialog_xuanztup_xuanxiang, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(more_pop_menu);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The sheet is given the full display width; the height wraps its content.
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();

        TextView w = (TextView) more_pop_menu.findViewById(R.id.week);
        String wk = "星期";
        // week is the grid position 0..6, mapped to 星期一..星期天; any other value leaves the label as
        // just "星期".
        if (week == 0){
            wk +="一";
        }
        if (week == 1){
            wk +="二";
        }
        if (week == 2){
            wk +="三";
        }
        if (week == 3){
            wk +="四";
        }
        if (week == 4){
            wk +="五";
        }
        if (week == 5){
            wk +="六";
        }
        if (week == 6){
            wk +="天";
        }

        w.setText(wk);
        more_pop_menu.findViewById(R.id.xiancge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // false routes the crop result into the weekday slot chosen by week_image
                // instead of the main background.
                islocal = false;
                if (AndPermission.hasPermission(context, Permission.STORAGE)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, RxPhotoUtils.GET_IMAGE_FROM_PHONE);
                } else {
                    AndPermission.with(context)
                            .permission(Permission.STORAGE)
                            .requestCode(200)
                            .callback(listener)
                            .start();
                }
            }
        });
        more_pop_menu.findViewById(R.id.moren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // week_image (1..7) is passed on, and whatever the next screen saves is picked up
                // by onResume on return.
                Intent intent = new Intent(BackgroundSetActivity.this, BackgroundDefaultActivity.class);
                intent.putExtra("week_image", week_image);
                startActivity(intent);
            }
        });
    }

    /**
     * Both callbacks check the permission again, so the image picker opens only if storage access
     * is held at that moment.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            if (requestCode == 200) {
                if (AndPermission.hasPermission(context, Permission.STORAGE)) {
                    RxPhotoUtils.openLocalImage(BackgroundSetActivity.this);
                }
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == 200) {
                if (AndPermission.hasPermission(context, Permission.STORAGE)) {
                    RxPhotoUtils.openLocalImage(BackgroundSetActivity.this);
                }
            }
        }
    };

    /**
     * Runs in two stages: a gallery result (5002 or 5001) starts a UCrop session, and UCrop's own
     * result then saves the cropped file's path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example after the user backs out of the picker, skips both stages.
        if (data != null) {
            // The timestamp gives every crop a distinct file in the cache directory, so an earlier
            // crop is not overwritten.
            String fileName = "ShareNoteHeaderImage_" + String.valueOf(System.currentTimeMillis()) + ".png";
            if (requestCode == RxPhotoUtils.GET_IMAGE_FROM_PHONE || requestCode == 5001) {
                Uri selectImageUri = data.getData();
                if (null != selectImageUri) {
                    Uri mDestinationUri = Uri.fromFile(new File(getCacheDir(), fileName));
                    // The crop is capped at 1080x1920, and its result comes back with
                    // UCrop.REQUEST_CROP.
                    UCrop.of(selectImageUri, mDestinationUri).withMaxResultSize(1080, 1920).start(this);
                } else {
                    // With no URI but some extras, the pick counts as failed and a toast is shown.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        normal("选择图片失败");
                    }
                }
            }
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                String path = RxPhotoUtils.getRealFilePath(context, resultUri);
                if (path != null) {
                    // Reset to false after use, so a later weekday pick is not mistaken for a main
                    // background pick.
                    if (islocal) {
                        sharedPrefUtil.putString(context, "userFile", "localpath", path);
                        localpath = path;
                        recyclerview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        islocal = false;
                    } else {
                        // The path is both persisted and written into localImages[week_image - 1],
                        // so week_image 3 fills index 2.
                        sharedPrefUtil.putString(context, "userFile", "CUSTIOMMOSTIMAGE" + week_image, path);
                        localImages[week_image - 1] = path;
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                normal("图片裁剪失败!");
            }
        }
    }
}

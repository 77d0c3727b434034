/*
 * Hosts the main screen: a bottom bar of four tab areas (home, note, discovery, me) switches which
 * of four layout-declared fragments is shown, and an add button opens the note editor.
 * updateTabBottom is the one tab switch: it records index, hides every fragment but the chosen one
 * and restyles the bar. On the home tab it also paints a background chosen from the userFile
 * preferences, and onResume repaints it while home is active. Results from child screens become
 * broadcasts ("FristRecevier" after a note edit, "FourRecevier" with a cropped image path) or are
 * forwarded to the fourth fragment. After a fresh login it starts NoteService to download data and
 * keeps a progress dialog up until a "MainReceiver" broadcast arrives.
 */
package com.elsarex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeProgressDialog;
import com.elsarex.activity.NoteEditActivity;
import com.elsarex.db.DBUtil;
import com.elsarex.service.NoteService;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.RxPhotoUtils;
import com.yalantis.ucrop.UCrop;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import me.majiajie.pagerbottomtabstrip.internal.RoundMessageView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.home_icon)
    ImageView home_icon;
    @ViewInject(R.id.discovery_icon)
    ImageView discovery_icon;
    @ViewInject(R.id.me_icon)
    ImageView me_icon;
    @ViewInject(R.id.note_icon)
    ImageView note_icon;
    @ViewInject(R.id.home_title)
    TextView home_title;
    @ViewInject(R.id.discovery_title)
    TextView discovery_title;
    @ViewInject(R.id.note_title)
    TextView note_title;
    @ViewInject(R.id.me_title)
    TextView me_title;
    /**
     * The home and note badges are set from database counts by updateOneRed and updateTwoRed.
     */
    @ViewInject(R.id.home_messages)
    RoundMessageView home_messages;
    @ViewInject(R.id.discovery_messages)
    RoundMessageView discovery_messages;
    @ViewInject(R.id.note_messages)
    RoundMessageView note_messages;
    @ViewInject(R.id.discovery)
    RelativeLayout discovery;
    @ViewInject(R.id.home)
    RelativeLayout home;
    @ViewInject(R.id.note)
    RelativeLayout note;
    @ViewInject(R.id.me)
    RelativeLayout me;
    @ViewInject(R.id.add)
    RelativeLayout add;
    /**
     * Filled by setFragmentIndicator from the layout's four fragment ids. Slot 3 is the fragment
     * that photo results are forwarded to, and it is first filled when initView switches to the
     * home tab.
     */
    private Fragment[] mFragments = new Fragment[4];
    /**
     * Set in onCreate and used as the Context for preferences, intents and the database throughout
     * this class.
     */
    public static MainActivity instance;
    @ViewInject(R.id.bg)
    LinearLayout bg;
    /**
     * Seven weekday background slots read from preferences CUSTIOMMOSTIMAGE1..7. A value longer
     * than one character is a file path, a one-character value is a digit index into imageR, and
     * an empty value falls back to a built-in image.
     */
    String[] localImages = {"1", "2", "3", "4", "5", "6", "7"};
    /**
     * Built-in backgrounds. Index 0 is the default that a localpath of "0" selects; the weekday
     * fallback uses slot position plus one, so slots 0..6 map to entries 1..7.
     */
    int[] imageR = {R.mipmap.defaultbg, R.mipmap.a, R.mipmap.b, R.mipmap.c, R.mipmap.d, R.mipmap.e, R.mipmap.f,R.mipmap.g,R.mipmap.h};
    /**
     * Fixed background: a file path when longer than one character, otherwise a digit index into
     * imageR; "0" when nothing is stored.
     */
    String localpath = "0";
    /**
     * Empty means the fixed background in localpath is used; any other value switches to the
     * seven-slot rotation.
     */
    String ismostimage = "";
    /**
     * Within the rotation, empty picks the slot by weekday and any other value picks a random
     * slot.
     */
    String issjmostimage = "";
    @ViewInject(R.id.item_bg)
    LinearLayout item_bg;
    /**
     * Current tab, 0..3, set by updateTabBottom; onResume repaints the background only when it is
     * 0.
     */
    int index = 0;//当前主页下标

    @Override
    protected boolean enableSliding() {
        return false;
    }

    /**
     * Clears the exit flag 3000 ms after the first back press, closing the two-press window.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isClose = false;
        }
    };

    /**
     * A first press only arms isClose and shows a hint; a second press within 3 s runs the default
     * back handling. Example: presses at 0 s and 2 s close the screen, while presses at 0 s and 4
     * s only show the hint again.
     */
    @Override
    public void onBackPressed() {
        if (!isClose) {
            isClose = true;
            Toast.makeText(this, "再按一次返回键关闭程序", Toast.LENGTH_SHORT).show();
            Handler handler = new Handler();
            handler.postDelayed(runnable, 3000);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Exit flag shared by onBackPressed and runnable.
     */
    boolean isClose = false;

    /**
     * Order matters: instance must be set before inject, and injection must finish before
     * initView, which touches the injected views and uses instance as Context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        x.view().inject(instance);
        initView();
        initListener();
    }

    /**
     * Returns 0 to the base activity's status-bar colour hook; this class sets the colour per tab
     * through getWindow().setStatusBarColor in updateTabBottom and onResume.
     */
    @Override
    protected int statusBarColor() {
        return 0;
    }


    /**
     * Shows the home tab first, then registers MainReceiver before loadDialog can start the
     * download, so the broadcast that ends the progress dialog has a listener.
     */
    @Override
    protected void initView() {
        updateTabBottom(0);
        mainReceiver = new MainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MainReceiver");
        registerReceiver(mainReceiver, intentFilter);
        //如果刚登陆过 则下载数据
        int logintype = sharedPre.getInt(instance, "userFile", "logintype", 0);
        // logintype 1 marks a fresh login; it is reset to 0 right after the download starts, so
        // later launches skip it.
        if (logintype == 1) {
            loadDialog();
            saveUserInfo("logintype", 0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        if (mainReceiver != null) {
            unregisterReceiver(mainReceiver);
        }
    }

    AwesomeProgressDialog progressDialog;
    MainReceiver mainReceiver;

    /**
     * Shows a cancelable progress dialog and starts NoteService with action "NoteService" and
     * loadType 6; the dialog stays until MainReceiver gets a "MainReceiver" broadcast.
     */
    private void loadDialog() {
        progressUtil.ShowProgress(this, true, true, "数据下载中");
        Intent noteintent = new Intent(instance, NoteService.class);
        noteintent.setAction("NoteService");
        noteintent.putExtra("loadType", 6);
        startService(noteintent);
    }

    ProgressUtil progressUtil = new ProgressUtil();


    /**
     * Repaints the home background only while the home tab is showing, so choices saved in other
     * screens appear on return. Other tabs keep the plain colours set by updateTabBottom. The
     * logic matches the home branch of updateTabBottom.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (index != 0) {
            return;
        }
        //刷新背景数据
        for (int i = 1; i < 8; i++) {
            // Slot i-1 takes key CUSTIOMMOSTIMAGE + i, so slot 0 reads CUSTIOMMOSTIMAGE1 (Monday)
            // and slot 6 reads CUSTIOMMOSTIMAGE7 (Sunday).
            localImages[i - 1] = sharedPre.getString(instance, "userFile", "CUSTIOMMOSTIMAGE" + i, "");
        }

        localpath = sharedPre.getString(instance, "userFile", "localpath", "0");
        ismostimage = sharedPre.getString(instance, "userFile", "ISMOSTIMAGE", "");
        issjmostimage = sharedPre.getString(instance, "userFile", "ISSJMOSTIMAGE", "");

        // Fixed-background mode: the item bar and status bar become fully transparent (0) over the
        // image.
        if (ismostimage.equals("")) {
            //加载本地背景
            if (localpath.length() > 1) {
                // A value longer than one character is loaded as an image file.
                bg.setBackground(Drawable.createFromPath(localpath));
                item_bg.setBackgroundColor(0);
                getWindow().setStatusBarColor(0);
            } else if (localpath.equals("0")) {
                // "0" selects imageR[0], the default background.
                bg.setBackground(getResources().getDrawable(imageR[Integer.valueOf(localpath)]));
                item_bg.setBackgroundColor(0);
                getWindow().setStatusBarColor(0);
            } else {
                // Any other single digit indexes imageR directly, e.g. "5" selects imageR[5],
                // R.mipmap.e.
                bg.setBackground(getResources().getDrawable(imageR[Integer.valueOf(localpath)]));
                item_bg.setBackgroundColor(0);
                getWindow().setStatusBarColor(0);
            }
        } else {
            //加载背景
            if (issjmostimage.equals("")) {
                // Weekday rotation mode.
                Date nowDate = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(nowDate);
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7.
                int i = calendar.get(Calendar.DAY_OF_WEEK);//星期天是1,星期一是2

                // Sunday is moved to 8 so that, after subtracting 2, Monday..Sunday become slots
                // 0..6; e.g. Wednesday 4 becomes 2, and Sunday 1 becomes 8 and then 6.
                if (i == 1) {
                    i = 8;
                }
                i = i - 2;
                if (localImages[i].length() > 1) {
                    bg.setBackground(Drawable.createFromPath(localImages[i]));
                } else if (localImages[i].length() == 1) {
                    bg.setBackground(instance.getResources().getDrawable(imageR[Integer.valueOf(localImages[i])]));
                } else {
                    // An empty slot falls back to imageR[i + 1]; for Wednesday (slot 2) that is
                    // imageR[3], R.mipmap.c.
                    bg.setBackground(instance.getResources().getDrawable(imageR[i + 1]));
                }
            } else {
                Random random = new Random();
                // nextInt(7) yields 0..6, always a valid slot.
                int randomIndex = random.nextInt(7);
                if (localImages[randomIndex].length() > 1) {
                    bg.setBackground(Drawable.createFromPath(localImages[randomIndex]));
                } else if (localImages[randomIndex].length() == 1) {
                    bg.setBackground(instance.getResources().getDrawable(imageR[Integer.valueOf(localImages[randomIndex])]));
                } else {
                    // Same plus-one fallback as the weekday branch.
                    bg.setBackground(instance.getResources().getDrawable(imageR[randomIndex + 1]));
                }
            }

            // In rotation mode the item bar and status bar take color1 instead of transparent.
            item_bg.setBackgroundColor(color1);
            getWindow().setStatusBarColor(color1);
        }
    }

    /**
     * All tab areas and the add button share onClick, which dispatches on the view id.
     */
    @Override
    protected void initListener() {
        home.setOnClickListener(this);
        note.setOnClickListener(this);
        discovery.setOnClickListener(this);
        me.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    /**
     * Sets the home badge to the count DBUtil returns for "0"; updateTwoRed does the same for the
     * note badge with "1".
     */
    public void updateOneRed() {
        home_messages.setMessageNumber(DBUtil.getDBcApplication(instance).getNoteTitleNotReadAll("0"));
    }

    public void updateTwoRed() {
        note_messages.setMessageNumber(DBUtil.getDBcApplication(instance).getNoteTitleNotReadAll("1"));
    }

    public void updateThreeRed() {
    }

    public void updateFourRed() {
    }

    /**
     * 根据角标 展示指定的Fragment
     *
     * @param whichIsDefault 默认展示的角标
     */
    private void setFragmentIndicator(int whichIsDefault) {
        FragmentManager fm = getSupportFragmentManager();
        // Fragments are looked up from the layout on every call rather than created, so all four
        // must be declared in activity_main.
        mFragments[0] = fm.findFragmentById(R.id.frist_f);
        mFragments[1] = fm.findFragmentById(R.id.second_f);
        mFragments[2] = fm.findFragmentById(R.id.third_f);
        mFragments[3] = fm.findFragmentById(R.id.fourth_f);
        FragmentTransaction ft = fm.beginTransaction();
        // Hides all four and shows one in a single transaction; whichIsDefault must be 0..3.
        ft.hide(mFragments[0]).hide(mFragments[1])
                .hide(mFragments[2]).hide(mFragments[3])
                .show(mFragments[whichIsDefault]).commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 我的 tab 授权后从 activity 打开的相册（5002）交回 FourthFragment 去裁剪
        if ((requestCode == 5001 || requestCode == 5002) && mFragments[3] != null) mFragments[3].onActivityResult(requestCode, resultCode, data);

        // Sent whatever the result code, so the home list is told to refresh after any return from
        // the editor that the add button opened.
        if (requestCode == 100) {//从note编辑页返回
            Intent intent = new Intent();
            intent.setAction("FristRecevier");
            sendBroadcast(intent);
        }
        //裁剪回调
        if (data != null) {

            // Only a successful crop yields a path. RxPhotoUtils turns the output Uri into a file
            // path, which is broadcast as extra "path"; a null path sends nothing.
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);

                String path = RxPhotoUtils.getRealFilePath(MainActivity.this, resultUri);
                if (path != null) {
                    Intent intent = new Intent();
                    intent.setAction("FourRecevier");
                    intent.putExtra("path", path);
                    sendBroadcast(intent);
                }


            } else if (resultCode == UCrop.RESULT_ERROR) {
                //图片裁剪失败
                normal("图片裁剪失败!");
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home:
                updateTabBottom(0);
                break;
            // The add button also switches to the home tab before opening the editor with remark1
            // "0" and sourceType 1. Request code 100 routes its return to the refresh broadcast in
            // onActivityResult.
            case R.id.add:
                updateTabBottom(0);
                Intent add = new Intent(instance, NoteEditActivity.class);
                add.putExtra("remark1", "0");
                add.putExtra("sourceType", 1);
                startActivityForResult(add, 100);
                break;
            case R.id.note:
                updateTabBottom(1);
                break;
            case R.id.discovery:
                updateTabBottom(2);
                break;
            case R.id.me:
                updateTabBottom(3);
                break;
            default:
                break;
        }
    }

    /**
     * Stores index and shows the matching fragment before styling. Home gets a non-light status
     * bar, white icons and titles and the preference-chosen background. Tabs 1..3 get a white bar,
     * the bg_color background, a transparent status bar in light mode and plain icons, with only
     * the selected icon in black.
     */
    private void updateTabBottom(int index) {

        this.index = index;
        setFragmentIndicator(index);
        if (index == 0) {
            setLightStatusBar(false);
            home_icon.setBackgroundResource(R.mipmap.btn_home_full);
            me_icon.setBackgroundResource(R.mipmap.btn_me_white);
            discovery_icon.setBackgroundResource(R.mipmap.btn_find_white);
            note_icon.setBackgroundResource(R.mipmap.btn_list_white);
            home_title.setTextColor(Color.WHITE);
            me_title.setTextColor(Color.WHITE);
            discovery_title.setTextColor(Color.WHITE);
            note_title.setTextColor(Color.WHITE);
            //刷新背景数据
            for (int i = 1; i < 8; i++) {
                localImages[i - 1] = sharedPre.getString(instance, "userFile", "CUSTIOMMOSTIMAGE" + i, "");
            }

            localpath = sharedPre.getString(instance, "userFile", "localpath", "0");
            ismostimage = sharedPre.getString(instance, "userFile", "ISMOSTIMAGE", "");
            issjmostimage = sharedPre.getString(instance, "userFile", "ISSJMOSTIMAGE", "");

            // Same background selection as onResume; see there for the slot and index rules.
            if (ismostimage.equals("")) {
                //加载本地背景
                if (localpath.length() > 1) {
                    bg.setBackground(Drawable.createFromPath(localpath));
                    item_bg.setBackgroundColor(0);
                    getWindow().setStatusBarColor(0);
                } else if (localpath.equals("0")) {
                    bg.setBackground(getResources().getDrawable(imageR[Integer.valueOf(localpath)]));
                    item_bg.setBackgroundColor(0);
                    getWindow().setStatusBarColor(0);
                } else {
                    bg.setBackground(getResources().getDrawable(imageR[Integer.valueOf(localpath)]));
                    item_bg.setBackgroundColor(0);
                    getWindow().setStatusBarColor(0);
                }
            } else {
                if (issjmostimage.equals("")) {
                    Date nowDate = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(nowDate);
                    int i = calendar.get(Calendar.DAY_OF_WEEK);//星期天是1,星期一是2

                    if (i == 1) {
                        i = 8;
                    }
                    i = i - 2;
                    if (localImages[i].length() > 1) {
                        bg.setBackground(Drawable.createFromPath(localImages[i]));
                    } else if (localImages[i].length() == 1) {
                        bg.setBackground(instance.getResources().getDrawable(imageR[Integer.valueOf(localImages[i])]));
                    } else {
                        bg.setBackground(instance.getResources().getDrawable(imageR[i + 1]));
                    }
                } else {
                    Random random = new Random();
                    int randomIndex = random.nextInt(7);
                    if (localImages[randomIndex].length() > 1) {
                        bg.setBackground(Drawable.createFromPath(localImages[randomIndex]));
                    } else if (localImages[randomIndex].length() == 1) {
                        bg.setBackground(instance.getResources().getDrawable(imageR[Integer.valueOf(localImages[randomIndex])]));
                    } else {
                        bg.setBackground(instance.getResources().getDrawable(imageR[randomIndex + 1]));
                    }
                }

                item_bg.setBackgroundColor(color1);
                getWindow().setStatusBarColor(color1);
            }
        } else {


            // Non-home tabs share one plain style.
            item_bg.setBackgroundColor(Color.WHITE);
            bg.setBackgroundColor(getResources().getColor(R.color.bg_color));
            getWindow().setStatusBarColor(0);
            setLightStatusBar(true);
            home_icon.setBackground(getResources().getDrawable(R.mipmap.btn_home));
            me_icon.setBackground(getResources().getDrawable(R.mipmap.btn_me));
            discovery_icon.setBackground(getResources().getDrawable(R.mipmap.btn_find));
            note_icon.setBackground(getResources().getDrawable(R.mipmap.btn_list));

            home_title.setTextColor(getResources().getColor(R.color.gongkai_txt));
            me_title.setTextColor(getResources().getColor(R.color.gongkai_txt));
            discovery_title.setTextColor(getResources().getColor(R.color.gongkai_txt));
            note_title.setTextColor(getResources().getColor(R.color.gongkai_txt));

            // Only the chosen tab's icon is swapped to black; the others keep the plain icons set
            // above.
            if (index == 1) {
                note_icon.setBackgroundResource(R.mipmap.btn_list_black);

            }
            if (index == 2) {
                discovery_icon.setBackgroundResource(R.mipmap.btn_find_black);

            }
            if (index == 3) {
                me_icon.setBackgroundResource(R.mipmap.btn_me_black);

            }
        }
    }


    /**
     * Dismisses the progress dialog started by loadDialog on any "MainReceiver" broadcast.
     */
    class MainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressUtil != null) {
                progressUtil.dismiss();
            }
        }
    }

}

/*
 * Drives the user's profile page: a header with background image, round portrait, nickname and
 * signature, all read from the "userFile" shared preferences, plus settings rows whose clicks open
 * activities or dialogs or start background services. initView registers three broadcast receivers
 * on the host activity's context, and onDestroy unregisters them; they carry results back to the
 * page for the tourist-account refresh, the profile or cropped-image result, and note upload or
 * download progress. Changing the background runs as a chain: member check, storage permission,
 * gallery pick with request code 5002, a square UCrop into a cache file named by fileName, and
 * then a broadcast whose path must resolve to that file before the upload starts. Pull-to-refresh
 * either restarts the tourist services or fetches the profile from the server, which rewrites the
 * preferences and redraws the header.
 */
package com.elsarex.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeProgressDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elsarex.ActivityManager;
import com.elsarex.BaseFragment;
import com.elsarex.R;
import com.elsarex.activity.AboutUsActivity;
import com.elsarex.activity.BackgroundSetActivity;
import com.elsarex.activity.ComusePersonActivity;
import com.elsarex.activity.LoginActivity;
import com.elsarex.activity.NoteWTDetailActivity;
import com.elsarex.activity.PersonActivity;
import com.elsarex.bean.BackgroundBean;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.bean.PersonBean;
import com.elsarex.bean.newFriendBean;
import com.elsarex.custom.CircleImageView;
import com.elsarex.custom.CustomLinearMap;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.custom.ObservableScrollView;
import com.elsarex.db.DBUtil;
import com.elsarex.service.EveryDayService;
import com.elsarex.service.NoteService;
import com.elsarex.service.TouristUserService;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.NetUtil;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.RxPhotoUtils;
import com.elsarex.utils.UiUtils;
import com.elsarex.utils.XUtilsImageUtils;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人模块
 */

public class FourthFragment extends BaseFragment implements View.OnClickListener {


    //背景图
    ImageView person_bg_image;
    //小图像
    ImageView small_image;
    /**
     * Round portrait. onHiddenChanged sizes it to 70dp and places it over the bottom edge of the
     * background; a click opens PersonActivity.
     */
    CircleImageView header_image;
    //状态栏
    View statusView;
    //昵称
    TextView username;
    //个性签名
    TextView remark;
    //升级
    RelativeLayout upgrad;
    //背景设置
    com.elsarex.custom.CustomLinearMap bg_set;
    //数据仓库修复
    com.elsarex.custom.CustomLinearMap datarepair;
    //关于
    com.elsarex.custom.CustomLinearMap about;
    //退出应用
    com.elsarex.custom.CustomLinearMap exit_app;
    //游客用户
    com.elsarex.custom.CustomLinearMap tourist;

    /**
     * Shown only in tourist mode, when the stored uMobile is empty, and hidden for members, by
     * both onResume and TouristRecevier.
     */
    TextView user_bottom;

    /**
     * Row that opens ComusePersonActivity with a fixed "titleid" extra of "00".
     */
    CustomLinearMap common_person;

    /**
     * Row that opens a fixed feedback thread in NoteWTDetailActivity.
     */
    CustomLinearMap fankui;

    //刷新
    SmartRefreshLayout refreshLayout;

    /**
     * Top bar that receives the same portrait name and nickname as the header, in onResume and in
     * updataPerson.
     */
    CustomTopNavigation customTopNa;

    /**
     * Shared by uploadDialog, loadDialog and downDialog. Each call replaces the previous instance,
     * and DataRecevier reacts only while it is non-null and hides the current one.
     */
    AwesomeProgressDialog progressDialog;

    /**
     * Top bar container whose alpha the scroll listener drives from 0 to 1.
     */
    LinearLayout top_ll;
    /**
     * Scroll view whose offset listener sets the top_ll fade.
     */
    ObservableScrollView scrollview;

    //默认背景图
    int[] imageR = {R.mipmap.defaultbg, R.mipmap.a1, R.mipmap.b1, R.mipmap.c1, R.mipmap.d1, R.mipmap.e1, R.mipmap.f1, R.mipmap.g1, R.mipmap.h1};

    /**
     * Receives the "DataRecevier" action and reports upload, download and sync outcomes by the
     * intent's "type" extra.
     */
    DataRecevier dataRecevier;
    /**
     * Receives the "TouristRecevier" action, ends the pull-to-refresh and redraws the membership
     * row.
     */
    TouristRecevier touristRecevier;
    /**
     * Receives the "FourRecevier" action, either to redraw the profile or to upload a cropped
     * background.
     */
    FourRecevier fourRecevier;
    /**
     * Host activity captured in initView. All three receivers are registered and unregistered on
     * this same Context, which unregisterReceiver requires.
     */
    Context context;

    String ismostimage = "";

    int olo_height = 0;

    /**
     * Supplies the layout resource for this fragment's view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fourth_frament;
    }

    float pH = 0;

    /**
     * Registers the three receivers before anything else, binds views, routes all row clicks to
     * onClick, and installs the scroll fade and pull-to-refresh listeners.
     */
    @Override
    protected void initView(View view) {
        context = getActivity();
        // Each action string must match the action on the broadcasts sent to this page, or the
        // receiver never fires.
        fourRecevier = new FourRecevier();
        IntentFilter fIntentFilter = new IntentFilter();
        fIntentFilter.addAction("FourRecevier");
        context.registerReceiver(fourRecevier, fIntentFilter);
        touristRecevier = new TouristRecevier();
        IntentFilter tintentFilter = new IntentFilter();
        tintentFilter.addAction("TouristRecevier");
        context.registerReceiver(touristRecevier, tintentFilter);
        dataRecevier = new DataRecevier();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DataRecevier");
        context.registerReceiver(dataRecevier, intentFilter);


        olo_height = UiUtils.dip2px(context, 68);
        top_ll = (LinearLayout) view.findViewById(R.id.top_ll);


        statusView = view.findViewById(R.id.statusView);
        String MODEL = android.os.Build.MODEL;
        // Models of four characters or fewer skip both branches, so the status strip keeps the
        // colour set in the layout.
        if (MODEL.length() > 4) {
            //OPPO、VIVO、魅族手机进行单独处理

            if (MODEL.substring(0, 4).equals("OPPO") || MODEL.substring(0, 4).equals("VIVO") || android.os.Build.BRAND.equals("Meizu")) {

                // Devices matched by model prefix or by brand get a black strip behind the status
                // bar. All others get white.
                statusView.setBackgroundColor(Color.BLACK);
            } else {
                statusView.setBackgroundColor(Color.WHITE);
            }
        }

        customTopNa= (CustomTopNavigation) view.findViewById(R.id.customTopNa);
        header_image = (CircleImageView) view.findViewById(R.id.header_image);
        username = (TextView) view.findViewById(R.id.username);
        remark = (TextView) view.findViewById(R.id.reamrk);
        small_image = (ImageView) view.findViewById(R.id.small_image);
        person_bg_image = (ImageView) view.findViewById(R.id.person_bg_image);
        upgrad = (RelativeLayout) view.findViewById(R.id.upgrad);
        tourist = (CustomLinearMap) view.findViewById(R.id.tourist);
        user_bottom = (TextView) view.findViewById(R.id.user_bottom);
        bg_set = (CustomLinearMap) view.findViewById(R.id.bg_set);
        datarepair = (CustomLinearMap) view.findViewById(R.id.datarepair);
        about = (CustomLinearMap) view.findViewById(R.id.about);
        exit_app = (CustomLinearMap) view.findViewById(R.id.exit_app);

        common_person = (CustomLinearMap) view.findViewById(R.id.common_person);
        fankui = (CustomLinearMap) view.findViewById(R.id.fankui);

        scrollview = (ObservableScrollView) view.findViewById(R.id.scrollview);


        // Every row uses this fragment as its listener, so onClick's switch on view id is the
        // single dispatch point.
        upgrad.setOnClickListener(this);
        bg_set.setOnClickListener(this);
        about.setOnClickListener(this);
        exit_app.setOnClickListener(this);
        datarepair.setOnClickListener(this);
        header_image.setOnClickListener(this);
        person_bg_image.setOnClickListener(this);
        tourist.setOnClickListener(this);
        fankui.setOnClickListener(this);
        common_person.setOnClickListener(this);


        // userIdOne of 0, the default when the key is missing, is what the refresh listener treats
        // as a tourist account.
        userIdOne = sharedPre.getInt(context, "userFile", "userIdOne", 0);
        uId = sharedPre.getInt(context, "userFile", "uId", 0);
        // The fade threshold is the screen width plus 300 px. At offset 0 the bar is transparent,
        // and at or past the threshold alpha is 0.001 per pixel beyond it, capped at 1. Offsets
        // between 1 and the threshold leave alpha at whatever it last was.
        scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                //屏幕宽度加300
                int screenWidht = UiUtils.getScreenWidths(getActivity()) + 300;
                //y是条移动的像素，
                int newHeight = y;
                float colorF = 0.001f;

                if (newHeight == 0) {
                    top_ll.setAlpha(0f);
                } else if (newHeight >= screenWidht) {
                        //颜色渐变
                    float alpha = (newHeight - screenWidht) * colorF;
                    // Example: on a 1080 px wide screen the threshold is 1380. At y = 1880 the
                    // alpha is (1880 - 1380) * 0.001 = 0.5, and from y = 2380 it stays at 1.
                    if (alpha <= 1) {
                        top_ll.setAlpha(alpha);
                    } else {
                        top_ll.setAlpha(1f);
                    }
                }
            }
        });

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        refreshLayout.setRefreshHeader(header1);
        // The ids are read again on each pull, because login or the services may have rewritten
        // them since initView.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                userIdOne = sharedPre.getInt(context, "userFile", "userIdOne", 0);
                uId = sharedPre.getInt(context, "userFile", "uId", 0);
                // Tourist path: the two services are started, and the spinner is stopped later by
                // a receiver calling finishRefresh rather than here.
                if (userIdOne == 0) {
                    Intent tintent = new Intent(context, TouristUserService.class);
                    tintent.setAction("TouristUser");
                    context.startService(tintent);

                    Intent eintent = new Intent(context, EveryDayService.class);
                    eintent.setAction("EveryDayService");
                    context.startService(eintent);
                } else {
                    // Member path: updataMyData stops the spinner in its own onFinished callback.
                    updataMyData();
                }
            }
        });
    }

    /**
     * Tourist marker. Zero selects the service-based refresh instead of the server profile fetch.
     */
    int userIdOne = 0;

    /**
     * Account id sent as "uid" to the profile endpoint by updataMyData.
     */
    int uId = 0;

    /**
     * Unregisters on the same context that registered them. The null checks cover a fragment
     * destroyed before initView created the receivers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (fourRecevier != null) {
            context.unregisterReceiver(fourRecevier);
        }
        if (touristRecevier != null) {
            context.unregisterReceiver(touristRecevier);
        }
        if (dataRecevier != null) {
            context.unregisterReceiver(dataRecevier);
        }
    }

    /**
     * Runs when the fragment is shown or hidden through a transaction, and reapplies the header
     * geometry only when it becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The background is a square whose side is the screen width, and the texts below are
            // placed relative to that edge.
            layoutParams.width = UiUtils.getScreenWidths(context);
            layoutParams.height = UiUtils.getScreenWidths(context);

            person_bg_image.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams headView = new RelativeLayout.LayoutParams(UiUtils.dip2px(context, 70), UiUtils
                    .dip2px(context, 70));
            // With a 1080 px width at density 3, the portrait top is 1080 - 150 = 930 px. Being
            // 210 px tall, it overlaps the background by 150 px and hangs 60 px below it.
            headView.setMargins(UiUtils.dip2px(context, 10), UiUtils.getScreenWidths(context) - UiUtils.dip2px
                    (context, 50), 0, 0);
            header_image.setLayoutParams(headView);

            RelativeLayout.LayoutParams name = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Nickname sits 90dp from the left, clear of the 10dp + 70dp portrait, with its top
            // 25dp above the background's bottom edge, which is 1005 px in the example above.
            name.setMargins(UiUtils.dip2px(context, 90), UiUtils.getScreenWidths(context) - UiUtils.dip2px(context, 25)
                    , 0, 0);
            username.setLayoutParams(name);

            RelativeLayout.LayoutParams reamrk = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Signature starts 5dp below the background's bottom edge, 1095 px in the same
            // example.
            reamrk.setMargins(UiUtils.dip2px(context, 90), UiUtils.getScreenWidths(context) + UiUtils.dip2px(context, 5)
                    , 0, 0);
            remark.setLayoutParams(reamrk);


            //刷新背景
            String bg_url = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + sharedPre.getString(context,
                    "userFile", "uBackgroundImage", "") + "&imageType=9&imageSizeType=1";
            // Reloads from the stored image name, so a background saved by uploadBackgroundImage
            // or updataMyData shows up here.
            XUtilsImageUtils.display(person_bg_image, bg_url, 0);

            // The default of 2 means a missing key hides the exit row, and only the value 1 shows
            // it. onResume also sets this row by uMobile, so whichever runs last decides.
            if (sharedPre.getInt(context, "userFile", "uIsActive", 2) == 1) {
                exit_app.setVisibility(View.VISIBLE);
            } else {
                exit_app.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty means tourist mode. It gates the background change and picks login or about as the
     * target of the upgrade and membership rows.
     */
    String uMobile = "";
    /**
     * Membership expiry string as parsed by DateUtil.parseDate. Empty skips the date comparison.
     */
    String member_date = "";

    /**
     * Redraws the whole header and the membership row from preferences every time the fragment
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        ismostimage = sharedPre.getString(context, "userFile", "ISMOSTIMAGE", "");

        String localpath = sharedPre.getString(context, "userFile", "localpath", "0");
        // The default "0" and any one-character value are taken as an index into imageR, and
        // anything longer as a file path. For example, "3" shows imageR[3], so a single character
        // must be a digit from 0 to 8.
        if (localpath.length() > 1) {
            Bitmap bitmap = BitmapFactory.decodeFile(localpath);
            small_image.setImageBitmap(bitmap);
        } else {
            small_image.setBackground(getResources().getDrawable(imageR[Integer.valueOf(localpath)]));
        }

        //个性签名
        String ream = sharedPre.getString(getActivity(), "userFile", "uPersontag", "");
        // An empty signature is replaced with a placeholder text.
        remark.setText(ream.isEmpty() ? "暂无信息!" : ream);
        //刷新昵称
        String uNickName = sharedPre.getString(context, "userFile", "uNickName", "昵称");
        username.setText(uNickName);
        //刷新大头像
        String imageUrl = sharedPre.getString(context, "userFile", "uPortrait", "");
        // The top bar gets the raw image name, and the header gets a full display URL built from
        // the same name.
        customTopNa.setUserImage(imageUrl,uNickName);
        String url = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + imageUrl + "&imageType=2&imageSizeType=3";
        XUtilsImageUtils.displaycir(header_image, url, true);

        uMobile = sharedPre.getString(context, "userFile", "uMobile", "");

        member_date = sharedPre.getString(context, "userFile", "tourisrt_mender_date", "");



        //游客模式
        if (uMobile.isEmpty()) {
            tourist.setTitleText("升级会员或登录", 0);
            tourist.setTitleColor(getResources().getColor(R.color.Saturdaybackcolor));
            user_bottom.setVisibility(View.VISIBLE);
            exit_app.setVisibility(View.GONE);
        } else {
            exit_app.setVisibility(View.VISIBLE);

            user_bottom.setVisibility(View.GONE);
            tourist.setTitleColor(getResources().getColor(R.color.newschcontentcolor));
            // An empty expiry is shown in the red colour with nothing after the label.
            if (member_date.isEmpty()) {
                tourist.setTitleText("正式会员(有效期至: " + member_date + ")", getResources().getColor(R.color.bg_red));
            } else {
                // Today is formatted and parsed again, so both sides carry the same precision.
                // before() is strict, so an expiry equal to today keeps the normal colour and only
                // earlier dates turn red.
                if (DateUtil.parseDate(member_date).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                    tourist.setTitleText("正式会员(有效期至: " + member_date + ")", getResources().getColor(R.color.bg_red));
                } else {
                    tourist.setTitleText("正式会员(有效期至: " + member_date + ")", getResources().getColor(R.color
                            .gongkai_txt3));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.bg_set:
                Intent(BackgroundSetActivity.class);
                break;
            case R.id.datarepair://数据修复
                xiufudatadialog();
                break;
            case R.id.common_person://转发
            {

                // Fixed "titleid" of "00" passed to the person list screen.
                Intent intent = new Intent(context, ComusePersonActivity.class);
                intent.putExtra("titleid", "00");
                startActivity(intent);
            }
            break;
            case R.id.fankui: //共享清单意见反馈
            {
                // Opens a fixed discussion thread. The id, poster name, counts and "stylee" are
                // constants, and only "time" is computed at click time.
                Intent intentf = new Intent(context, NoteWTDetailActivity.class);
                intentf.putExtra("title", "共享清单的意见反馈");
                intentf.putExtra("titleId", "20170929105701445668");
                intentf.putExtra("path", "");
                intentf.putExtra("goodNum", "0");
                intentf.putExtra("redNum", "1");
                intentf.putExtra("name", "Android意见箱");
                intentf.putExtra("time", DateUtil.nowTime());
                intentf.putExtra("num", "20170929105701445668");
                intentf.putExtra("uid", "5001");
                intentf.putExtra("stylee", 2);
                startActivity(intentf);
            }
            break;
            case R.id.about://关于我们
                Intent(AboutUsActivity.class);
                break;
            case R.id.exit_app://退出应用
            {
                // These four lookups with the flag true are what this page counts as unsynced
                // local data. The same check is repeated in the repair dialog.
                List<NoteTitleDetailBean.List1Bean> tDelListBeanArrayList = DBUtil.getDBcApplication(context)
                        .getAllNoteTitlesData(true);
                List<NoteTitleDetailBean.Page1Bean.ItemsBean> listBeanList = DBUtil.getDBcApplication(context)
                        .getAllNoteDetailData
                                (true);
                List<newFriendBean.PageBean.ItemsBean> itemsBeanList = DBUtil.getDBcApplication(context).getAllNewFriendData(true);

                List<NoteTypeBean.List1Bean> typelist = DBUtil.getDBcApplication(context).getAllNoteTypeData(true);
                // A non-empty list of any kind triggers the warning. Only when all four are empty
                // does it go straight to login.
                if (tDelListBeanArrayList.size() != 0 || listBeanList.size() != 0 || itemsBeanList.size() != 0 ||
                        typelist.size() != 0) {


                    new AwesomeInfoDialog(context).setTitle("提示")
                            .setMessage("本地有数据未同步,切换账号会清除本地全部数据!")
                            .setCancelable(true)
                            .setPositiveButtonText("立即同步")
                            .setNegativeButtonText("切换账号")
                            .setNegativeButtonTextColor(R.color.white)
                            .setNegativeButtonbackgroundColor(R.color.Saturdaybackcolor)
                            .setPositiveButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                    // Sync is refused offline. Otherwise uploadDialog shows a
                                    // blocking progress dialog, and DataRecevier's type 2 branch
                                    // offers the account switch afterwards.
                                    if (NetUtil.getConnectState(context) == NetUtil.NetWorkState.NONE) {
                                        normal("网络异常,无法同步数据");
                                    } else {
                                        uploadDialog();
                                    }
                                }
                            })
                            .setNegativeButtonClick(new Closure() {
                                @Override
                                public void exec() {

                                    //结束所有界面
                                    ActivityManager.getInstance().doAllActivityFinish();
                                    // Switching without syncing first calls ActivityManager's
                                    // finish-all and then opens login with "type" 0.
                                    startActivity(new Intent(context, LoginActivity.class).putExtra("type", 0));
                                }
                            }).show();
                }else {
                    Intent lintent = new Intent(context, LoginActivity.class);
                    lintent.putExtra("type",0);
                    startActivity(lintent);

                }
            }
            break;
            case R.id.person_bg_image://背景
                // Tourists get an upgrade prompt. Its "忽略" button is a no-op and its "升级" button
                // opens login.
                if (uMobile.isEmpty()) {
                    new AwesomeInfoDialog(context)
                            .setMessage("该功能是会员服务\n请升级会员")
                            .setCancelable(true)
                            .setPositiveButtonText("忽略")
                            .setNegativeButtonText("升级")
                            .setNegativeButtonTextColor(R.color.white)
                            .setNegativeButtonbackgroundColor(R.color.Saturdaybackcolor)
                            .setPositiveButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                }
                            })
                            .setNegativeButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            })
                            .show();
                } else {

                    // An empty expiry is treated the same as a past one, and both stop with the
                    // expiry message.
                    if (member_date.isEmpty()) {
                        normal("会员已到期");
                    } else {
                        // Same strict comparison as in onResume: an expiry of today still allows
                        // the change.
                        if (DateUtil.parseDate(member_date).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                            normal("会员已到期");
                        } else {
                            // With storage access already granted, the gallery is opened directly.
                            // Otherwise the AndPermission request goes through listener.
                            if (AndPermission.hasPermission(context, Permission.STORAGE)) {
                                Intent ii = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images
                                        .Media.EXTERNAL_CONTENT_URI);
                                ii.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                // 5002 must match the check in onActivityResult, or the picked
                                // image is never cropped.
                                startActivityForResult(ii, 5002);
                            } else {
                                // Request code 200 must match the checks in both listener
                                // callbacks.
                                AndPermission.with(context)
                                        .permission(Permission.STORAGE)
                                        .requestCode(200)
                                        .callback(listener)
                                        .start();
                            }

                        }
                    }

                }

                break;

            case R.id.upgrad://升级
                // Tourists go to login. Members go to the about screen.
                if (uMobile.isEmpty()) {
                    Intent(LoginActivity.class);
                } else {
                    Intent(AboutUsActivity.class);
                }
                break;
            case R.id.tourist:
                // Same destinations as the upgrade row.
                if (uMobile.isEmpty()) {
                    Intent(LoginActivity.class);
                } else {
                    Intent(AboutUsActivity.class);
                }
                break;
            case R.id.header_image:
                Intent(PersonActivity.class);
                break;
        }
    }

    /**
     * 上传背景图片
     */
    private void uploadBackgroundImage(String paths, String backgroundname) {
        // Posts the cropped file as a multipart upload with the user id and chosen file name.
        // Success needs a JSON body whose state is "0"; an empty body, a parse error, another
        // state or a transport error each show "修改失败". The progress indicator is dismissed on
        // success and error callbacks only.
        final ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true, true, "修改背景图片");
        // 创建RequestParams对象，封装请求的参数
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/ImageTest_uploadImage.htm");

        // The "doc" part is the cropped file on disk, and "docFilename" is the name generated in
        // onActivityResult.
        params.addBodyParameter("doc", new File(paths));
        // Reads "uId" afresh from preferences rather than the cached field.
        params.addBodyParameter("id", "" + sharedPre.getInt(getActivity(), "userFile", "uId", 0));
        params.addBodyParameter("docFilename", backgroundname);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                // An empty body skips parsing and counts as a failure.
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    try {
                        BackgroundBean bean = gson.fromJson(s, BackgroundBean.class);
                        if (bean.state.equals("0")) {
                            // Storing the returned path makes onHiddenChanged and updataPerson
                            // load the new background later.
                            saveUserInfo("uBackgroundImage", bean.path);
                            String bg_url = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + bean.path
                                    + "&imageType=9&imageSizeType=1";
                            XUtilsImageUtils.display(person_bg_image, bg_url, 0);

                        } else {
                            normal("修改失败");
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        normal("修改失败");
                    }
                } else {
                    normal("修改失败");
                }
                progressUtil.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressUtil.dismiss();
                normal("修改失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Crop destination name, regenerated on every result with non-null data from the current
     * millisecond, such as "ShareNoteBackGoundImage_" followed by the epoch millis and ".png".
     * isCroppedImage compares incoming paths against the cache file of this name.
     */
    String fileName;

    /**
     * Turns a gallery result into a square crop. With 5002 or 5001 and a content URI, UCrop writes
     * to the cache file named by fileName at most 480 by 480.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Set before the request code check, so any result carrying data replaces the name,
            // including results that start no crop.
            fileName = "ShareNoteBackGoundImage_" + String.valueOf(System.currentTimeMillis()) + ".png";
            if (requestCode == 5002 || requestCode == 5001) {
                Uri selectImageUri = data.getData();
                if (selectImageUri != null) {
                    Uri mDestinationUri = Uri.fromFile(new File(context.getCacheDir(), fileName));
                    // UCrop is started from the host activity, so its result goes to that
                    // activity's onActivityResult and not to this fragment.
                    UCrop.of(selectImageUri, mDestinationUri)
                            .withMaxResultSize(480, 480)
                            .withAspectRatio(1, 1)
                            .start(getActivity());

                } else {
                    // Without a URI, the failure message appears only when the result carries
                    // extras. With neither, the pick is silently dropped.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        normal("选择图片失败");
                    }
                }
            }
        }
    }

    /**
     * Redraws the background, signature, nickname and portrait from preferences. Unlike onResume,
     * it leaves the small image and the membership row alone.
     */
    private void updataPerson() {
        //刷新背景
        String bg_url = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + sharedPre.getString(context,
                "userFile", "uBackgroundImage", "") + "&imageType=9&imageSizeType=1";
        XUtilsImageUtils.display(person_bg_image, bg_url, 0);

        //个性签名
        String ream = sharedPre.getString(getActivity(), "userFile", "uPersontag", "");
        remark.setText(ream.isEmpty() ? "暂无信息!" : ream);
        //刷新昵称
        String uNickName = sharedPre.getString(context, "userFile", "uNickName", "昵称");
        username.setText(uNickName);
        //刷新大头像
        String imageUrl = sharedPre.getString(context, "userFile", "uPortrait", "");
        customTopNa.setUserImage(imageUrl,uNickName);
        String url = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + imageUrl +
                "&imageType=2&imageSizeType=3";
        XUtilsImageUtils.displaycir(header_image, url, true);
    }

    private void uploadDialog() {

        // Blocking, non-cancelable dialog. Only DataRecevier hides it, after the service reports
        // back.
        progressDialog = new AwesomeProgressDialog(context);
        progressDialog.setMessage("正在上传本地数据");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Intent noteintent = new Intent(context, NoteService.class);
        noteintent.setAction("NoteService");
        // loadType 3 is the upload used before switching accounts and by the "继续同步" retry.
        noteintent.putExtra("loadType", 3);
        context.startService(noteintent);
    }

    /**
     * Same blocking dialog as uploadDialog, but it starts NoteService with loadType 5. It is used
     * by the repair dialog's local option.
     */
    private void loadDialog() {
        progressDialog = new AwesomeProgressDialog(context);
        progressDialog.setMessage("正在上传本地数据");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Intent noteintent = new Intent(context, NoteService.class);
        noteintent.setAction("NoteService");
        noteintent.putExtra("loadType", 5);
        context.startService(noteintent);
    }

    //下载网络数据
    private void downDialog() {
        // Blocking download dialog that starts NoteService with loadType 4, from the repair
        // dialog's network option.
        progressDialog = new AwesomeProgressDialog(context);
        progressDialog.setMessage("正在下载网络数据");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Intent noteintent = new Intent(context, NoteService.class);
        noteintent.setAction("NoteService");
        noteintent.putExtra("loadType", 4);
        context.startService(noteintent);
    }

    //数据修复弹框
    private void xiufudatadialog() {
        // Bottom sheet with three choices: repair by uploading local data, repair by downloading
        // server data, or cancel. Each choice dismisses the sheet before acting.
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //获得window窗口的属性
        WindowManager.LayoutParams params = window.getAttributes();
        //设置窗口宽度为充满全屏
        //设置窗口高度为包裹内容
        //设置窗口显示位置为底部居中
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        //将属性设置给窗体
        window.setAttributes(params);

        // Inflated with no parent, so the sheet's size comes from the window attributes set around
        // it.
        View more_pop_menu = LayoutInflater.from(context).inflate(R.layout.dialog_appset_shujuxiufu, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(more_pop_menu);

        // Width is set to the full display width and height to wrap content on the same attributes
        // object taken from the window.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        dialog.show();

        more_pop_menu.findViewById(R.id.local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DB lookups run inside a try, so any exception is printed and the click ends
                // with no message.
                dialog.dismiss();
                try {
                    List<NoteTitleDetailBean.List1Bean> tDelListBeanArrayList = DBUtil.getDBcApplication(context)
                            .getAllNoteTitlesData(true);
                    List<NoteTitleDetailBean.Page1Bean.ItemsBean> listBeanList = DBUtil.getDBcApplication(context)
                            .getAllNoteDetailData
                                    (true);
                    List<newFriendBean.PageBean.ItemsBean> itemsBeanList = DBUtil.getDBcApplication(context).getAllNewFriendData(true);

                    List<NoteTypeBean.List1Bean> typelist = DBUtil.getDBcApplication(context).getAllNoteTypeData(true);
                    // Nothing to upload when all four unsynced lists are empty. Otherwise a
                    // network check comes before loadDialog.
                    if (tDelListBeanArrayList.size() == 0 && listBeanList.size() == 0 && itemsBeanList.size() == 0 &&
                            typelist.size() == 0) {
                        normal("没有数据可以修复");
                    } else {

                        if (NetUtil.getConnectState(context) == NetUtil.NetWorkState.NONE) {
                            normal("网络异常,无法上传数据");
                        } else {
                            loadDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        more_pop_menu.findViewById(R.id.network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The download needs a connection but no local data check, unlike the local
                // option.
                if (NetUtil.getConnectState(context) == NetUtil.NetWorkState.NONE) {
                    normal("网络异常,无法下载数据");
                } else {
                    downDialog();
                }
            }
        });

        more_pop_menu.findViewById(R.id.canel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Fetches the current profile by uId. On status 0 it copies the first list entry into
     * preferences and redraws the header, and onFinished stops the pull-to-refresh in every
     * outcome.
     */
    private void updataMyData() {
        // 创建RequestParams对象，封装请求的参数
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/user_getUserMes.do");
        params.addBodyParameter("uid", "" + uId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // The body is parsed without a guard, unlike the background upload.
                PersonBean personBean = gson.fromJson(s, PersonBean.class);
                if (personBean.status == 0) {
                    List<PersonBean.ListBean> beanList = personBean.list;
                    // An empty list keeps the existing preferences, but updataPerson still redraws
                    // from them.
                    if (beanList.size() > 0) {
                        PersonBean.ListBean bean = beanList.get(0);
                        saveUserInfo("uId", bean.uId);
                        saveUserInfo("uNickName", bean.uNickName);
                        saveUserInfo("uEmail", bean.uEmail);
                        saveUserInfo("uMobile", bean.uMobile);
                        saveUserInfo("uPwd", bean.uPwd);
                        saveUserInfo("uPortrait", bean.uPortrait);
                        saveUserInfo("uPersontag", bean.uPersontag);
                        saveUserInfo("uIsActive", bean.uIsActive);
                        saveUserInfo("userIdTwo", bean.userIdTwo);
                        saveUserInfo("userIdOne", bean.userIdOne);
                        // Passes the server's userIdOne to the note table update straight after
                        // storing it, before the remaining fields are saved.
                        DBUtil.getDBcApplication(context).updateNoteSate(bean.userIdOne);
                        saveUserInfo("uBackgroundImage", bean.uBackgroundImage);
                        saveUserInfo("oldUid", bean.oldUid);
                    }
                    // Runs for any status 0 reply, with or without a list entry.
                    updataPerson();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                // onFinished also calls finishRefresh, so on error the spinner is told to stop
                // twice.
                refreshLayout.finishRefresh();

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Reports the result of a NoteService run started by one of the three dialog methods. It does
     * nothing unless one of those has created progressDialog.
     */
    private class DataRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (progressDialog != null) {
                progressDialog.hide();
                // "type" 1 is a download result, 2 a sync result offering an account switch, and 0
                // a plain upload result. Any other type just hides the dialog.
                if (intent.getExtras().getInt("type") == 1) {
                    normal(intent.getExtras().getBoolean("state", false) ? "下载成功" : "下载失败");
                } else if (intent.getExtras().getInt("type") == 2) {
                    // The "state" extra defaults to false, so a missing flag is reported as
                    // failure. On success the only button opens login with "type" 0.
                    if (intent.getExtras().getBoolean("state", false)) {
                        new AwesomeSuccessDialog(context)
                                .setMessage("同步成功")
                                .setPositiveButtonText("切换账号")
                                .setCancelable(true)
                                .setPositiveButtonClick(new Closure() {
                                    @Override
                                    public void exec() {
                                        Intent lintent = new Intent(context, LoginActivity.class);
                                        lintent.putExtra("title", "登录");
                                        lintent.putExtra("type", 0);
                                        startActivity(lintent);
                                    }
                                })
                                .show();
                    } else {
                        new AwesomeInfoDialog(context)
                                .setMessage("同步失败")
                                .setCancelable(true)
                                .setPositiveButtonText("继续同步")
                                .setNegativeButtonText("切换账号")
                                .setNegativeButtonTextColor(R.color.white)
                                .setNegativeButtonbackgroundColor(R.color.Saturdaybackcolor)
                                .setPositiveButtonClick(new Closure() {
                                    @Override
                                    public void exec() {
                                        // Retrying reopens the blocking dialog and starts
                                        // NoteService with loadType 3 again.
                                        uploadDialog();
                                    }
                                })
                                .setNegativeButtonClick(new Closure() {
                                    @Override
                                    public void exec() {
                                        Intent lintent = new Intent(context, LoginActivity.class);
                                        lintent.putExtra("title", "登录");
                                        lintent.putExtra("type", 0);
                                        startActivity(lintent);
                                    }
                                })
                                .show();
                    }
                } else if (intent.getExtras().getInt("type") == 0) {
                    // Upload result, shown as a short message only.
                    if (intent.getExtras().getBoolean("state", false)) {
                        //成功
                        normal("上传成功");
                    } else {
                        normal("上传失败");
                    }
                }
            }
        }
    }

    /**
     * Sent after the tourist services run. It stops the spinner and repeats onResume's membership
     * labelling from freshly read preferences, so the two blocks must stay alike.
     */
    private class TouristRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.finishRefresh();
            // The parameter context shadows the field here. Both refer to a Context, and
            // preferences are read through it.
            uMobile = sharedPre.getString(context, "userFile", "uMobile", "");
            member_date = sharedPre.getString(context, "userFile", "tourisrt_mender_date", "");
            //游客模式
            if (uMobile.isEmpty()) {
                tourist.setTitleText("升级会员或登录", 0);
                tourist.setTitleColor(getResources().getColor(R.color.Saturdaybackcolor));
                user_bottom.setVisibility(View.VISIBLE);
                exit_app.setVisibility(View.GONE);
            } else {
                exit_app.setVisibility(View.VISIBLE);
                user_bottom.setVisibility(View.GONE);
                tourist.setTitleColor(getResources().getColor(R.color.newschcontentcolor));
                if (member_date.isEmpty()) {
                    tourist.setTitleText("正式会员(有效期至: " + member_date + ")", getResources().getColor(R.color.bg_red));
                } else {
                    // Same strict date rule as in onResume: an expiry before today is shown red.
                    if (DateUtil.parseDate(member_date).before(DateUtil.parseDate(DateUtil.formatDate(new Date())))) {
                        tourist.setTitleText("正式会员(有效期至: " + member_date + ")", getResources().getColor(R.color.bg_red));
                    } else {
                        tourist.setTitleText("正式会员(有效期至: " + member_date + ")", getResources().getColor(R.color
                                .gongkai_txt3));
                    }
                }
            }
        }
    }

    /**
     * "type" 1, with a default of 0, redraws the profile. Any other type treats the "path" extra
     * as a finished crop.
     */
    private class FourRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLayout.finishRefresh();
            if (intent.getExtras().getInt("type", 0) == 1) {
                updataPerson();
            } else {
                String path = intent.getExtras().getString("path");
                // Uploads only when the path resolves to the current crop destination, so a stale
                // or foreign path is ignored.
                if (isCroppedImage(path)) {
                    uploadBackgroundImage(path, fileName);
                }
            }
        }
    }

    /**
     * Compares canonical files, so two spellings of the same path match. For example, a path
     * through a ".." segment into the cache directory equals the direct one. A null path, no crop
     * started yet, or an IOException while resolving all give false.
     */
    private boolean isCroppedImage(String path) {
        if (path == null || fileName == null) {
            return false;
        }
        try {
            File expected = new File(context.getCacheDir(), fileName).getCanonicalFile();
            return expected.equals(new File(path).getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Empty: this page loads everything in initView and onResume instead.
     */
    @Override
    protected void lazyFetchData() {

    }

    /**
     * Callback for the request with code 200. Both outcomes check the permission again and open
     * the local image picker only if storage access is actually held.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {

            if (requestCode == 200) {
                if (AndPermission.hasPermission(context, Permission.STORAGE)) {
                    RxPhotoUtils.openLocalImage(FourthFragment.this.getActivity());
                }
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            if (requestCode == 200) {
                // A failed request still opens the picker when the permission turns out to be
                // held, and otherwise nothing happens.
                if (AndPermission.hasPermission(context, Permission.STORAGE)) {
                    RxPhotoUtils.openLocalImage(FourthFragment.this.getActivity());
                }
            }
        }
    };

}

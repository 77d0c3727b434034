/*
 * Edits one checklist note, keyed by maxTitleId: an optional title field, an optional header image
 * and a vertical list of item rows, each row backed by the bean at the same index in list. Most
 * edits are written straight to the local database through DBUtil as they happen, so list, the
 * child views of mEditTextList and the stored orderIds must stay index-aligned; after every
 * insert, delete or move, a loop resets each row's index-holding widgets and stores orderId i+1.
 * stylee picks which marker a row shows (checkbox, bullet image, number, nothing or a three-state
 * button), and initTitleTick turns the stored item states into the counter in the top bar. Network
 * calls made with xUtils upload or remove the header image, publish the note and pull item states
 * from the server into the database and the visible rows. Leaving through back runs check(), which
 * saves the title-visibility flag and starts CheckDataTask to sync row text, drop empty items and
 * broadcast a refresh.
 */
package com.elsarex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.bean.NoteStateBean;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.bean.UploadImageBean;
import com.elsarex.bottomcustom.SpecialTabText;
import com.elsarex.custom.CButton;
import com.elsarex.custom.CheckBoxC;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.custom.EditTextC;
import com.elsarex.custom.SwipeLinearLayout;
import com.elsarex.custom.TextViewC;
import com.elsarex.custom.refreshScrollView.ILoadingLayout;
import com.elsarex.custom.refreshScrollView.PullToRefreshBase;
import com.elsarex.custom.refreshScrollView.PullToRefreshScrollView;
import com.elsarex.db.DBUtil;
import com.elsarex.dialog.CalenderNoteDialog;
import com.elsarex.dialog.NoteEditChildMenuDialog;
import com.elsarex.dialog.NoteEditRightMenuDialog;
import com.elsarex.service.DownImageService;
import com.elsarex.service.NoteService;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.NetUtil;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.RxPhotoUtils;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.UiUtils;
import com.elsarex.utils.Utils;
import com.elsarex.utils.XUtilsImageUtils;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新建编辑清单
 **/
@ContentView(R.layout.note_edit_activity)
public class NoteEditActivity extends BaseActivity implements EditTextC.EdittextCoutomListener {

    /**
     * Set to this activity in onCreate; used as the Context for DBUtil, preferences, dialogs and
     * intents.
     */
    Context context;

    /**
     * Filled in initView; getListItem uses its own local InputMethodManager instead of this field.
     */
    InputMethodManager imm;

    /**
     * Top bar: its title shows the counter from initTitleTick, its right button opens
     * NoteEditRightMenuDialog and its centre title opens the preview when sourceType is 0.
     */
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;


    /**
     * Bottom bar with four tabs; the layout listener in getListItem hides it while the soft
     * keyboard is judged to be open.
     */
    @ViewInject(R.id.tab)
    PageBottomTabLayout tab;

    /**
     * Built in initView; tab positions 0 to 3 are matched by index in the selection listener, so
     * their order must stay paste, sort, share, style.
     */
    NavigationController navigationController;

    /**
     * Its EdittextCoutomListener is this activity, the same listener every item row uses, so
     * enter() and delete() can be called from the title as well as from rows.
     */
    @ViewInject(R.id.note_edit_view)
    private EditTextC editTextC; //标题

    /**
     * Divider under the title; shown when the title is visible and no header image is set.
     */
    @ViewInject(R.id.image_line)
    private View image_line;

    /**
     * Hint shown only while the title is hidden (remark "1"), when pulling the scroll view down
     * brings the title back.
     */
    @ViewInject(R.id.xiala_tishi_tv)
    private TextView xiala_tishi_tv;


    @ViewInject(R.id.header_image)
    private ImageView header_image;

    /**
     * Holds one inflated note_edit_list_item per bean; child i must correspond to list.get(i) for
     * the index-based handlers to hit the right item.
     */
    @ViewInject(R.id.note_edit_list)
    private LinearLayout mEditTextList;


    /**
     * Pull-to-refresh is enabled only while the title is hidden; the refresh callback is used to
     * reveal the title, not to load data.
     */
    @ViewInject(R.id.scrollview)
    private PullToRefreshScrollView scrollview;


    private String mDemoPath;
    private String mOutputPath;

    /**
     * "1" means the title is hidden and "0" that it is shown; titleEd reads it, updateNoteIsTitle
     * stores it and check() recomputes it from whether Title is empty.
     */
    String remark="1";
    /**
     * Taken from the intent and copied into the new title record as remark1.
     */
    String remark1 = "0";
    /**
     * Mirrored into preference "addliuyan" on open and reloaded from it after NoteSetActivity
     * returns.
     */
    String remark2 = "0";
    /**
     * Paste and new-item placement flag mirrored in preference "addqdcopy": "1" makes copyItem
     * append at the bottom and enter() give the new bean orderId 1; any other value pastes at the
     * top and uses child count plus one.
     */
    String addcopy = "1";
    /**
     * Must hold an integer string because insertData and enter() parse it with Integer.valueOf
     * into each new item's ltype.
     */
    String addicon = "0";
    /**
     * copyItem splits clipboard text on line breaks into separate items only when this is 0; any
     * other value pastes the whole text as one item.
     */
    int pasteParagraph = 1;
    /**
     * For a new list this is set to one less than DBUtil.getTiMinId(); upimage sends it as the
     * titleId parameter.
     */
    int id = 0;  //当前清单ID
    /**
     * 1 when the note is public; at open it makes initView call downNoteState, and the right
     * menu's gongkai callback rewrites it.
     */
    int openState = 0;
    /**
     * Read from preference "userIdOne" (default 0) and used as the owner uid on new records and as
     * uId in every request.
     */
    int userIdOne = 0; //用户ID
    /**
     * Read from preference "allTime" with default "08:58"; no shown method reads it afterwards.
     */
    String time; //时间
    SharedPrefUtil sharedPrefUtil = null; //存储文件对象
    /**
     * Item beans in display order; px rebuilds the rows from it, and the list object itself is
     * replaced when loaded from the database in initView and on result 602.
     */
    List<NoteTitleDetailBean.Page1Bean.ItemsBean> list = new ArrayList<>();
    /**
     * Kept in step with the title field by its TextWatcher; titleEd clears it when the title is
     * hidden, and check() and deleteEmpty treat an empty value as no title.
     */
    private String Title = ""; //标题
    /**
     * From intent extra "qdlistenter", true when absent; passed as the last flag to most DBUtil
     * writes and decides between creating and loading the title record.
     */
    boolean isNewList = true; //是否是新建清单
   String ringcode;
    String ringdesc;
    /**
     * Marker per style, as used by getListItem and showStyle: 0 checkbox ch, 1 image yd, 2 number
     * text xh, 4 three-state santai_button, 3 hides left_rl and shows the em spacer; 0 and 4 also
     * show counts in the top bar.
     */
    int stylee = 0; //清单样式
    /**
     * 0 when opened from the calendar page; then initView and check() store nums() through
     * saveCalenderNoteData.
     */
    int type=-1; //判断是否日历页面用到
    /**
     * Read from the intent for existing lists only; no shown method reads it afterwards.
     */
    int readState=0; //是否标记已读、未读
    /**
     * Key of the note in every DBUtil call and request; a new list gets DateUtil.nowTime1(), an
     * existing one the "titleid" extra.
     */
    String maxTitleId = "0"; //清单记录号

    /**
     * Server-side name of the header image; null or empty means no image, and showTitleImage
     * derives both the download URL and the cache file name from it.
     */
    String path = "";

    /**
     * Nickname from preference "uNickName", passed on when forwarding the note to
     * ComusePersonActivity.
     */
    String name = "";//昵称
    String paths;

    /**
     * 0 shows the preview entry in the top bar and lets TitleOnClick open NoteDetailActivity; 1
     * hides that entry and TitleOnClick then does nothing.
     */
    int sourceType = 0;

    /**
     * Main-thread handler; message 1 refreshes the top-bar counter, and posting through
     * sendHandler lets the refresh run after the current click or text callback has finished its
     * list and database changes.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initTitleTick();
                    break;
            }
        }

    };

    /**
     * Together with title1, set by getListItem to the first non-empty item text met while building
     * rows; istitle1 stops later rows from overwriting it.
     */
    boolean istitle1 = false;
    String title1 = "";
    /**
     * Reset to 0 at the end of every enter(); while it is 1 enter() skips recolouring the row
     * above the insertion point.
     */
    int copyi = 0; //0为非粘贴项，1为粘贴追加在第一项，2为粘贴追加到最后
    /**
     * True only inside enter(), so NewTextWatcher ignores the text a new row receives while it is
     * being built.
     */
    boolean isEnter = false; //判断完成按钮是否操作
    /**
     * True while the title has focus or after it was typed into; enter() then inserts the new item
     * at position 0 and clears the flag, and delete() does nothing while it is set.
     */
    boolean isTitleOnfouns = false; //判断标题是否获取焦点
    /**
     * True only during copyItem, so a row gaining focus from the paste hides the keyboard instead
     * of showing it.
     */
    boolean isCopyBottomMenu = false;
    /**
     * Every SwipeLinearLayout created by getListItem, so a swipe on one row can call scrollAuto(1)
     * on the others.
     */
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();
    /**
     * Index of the row whose text field last gained focus; NewTextWatcher and the single-row
     * delete path write into list.get(onFouns), so it must be lowered when a row above it is
     * removed.
     */
    int onFouns = 0;
    /**
     * Cleared while px rebuilds rows so the setText in getListItem does not reach the database
     * through NewTextWatcher.
     */
    boolean isChildEdit = true; //判断子类是否可编辑


    /**
     * True while a header image is shown; it hides the divider and makes the right menu's image
     * action remove the picture instead of picking one.
     */
    boolean header_image_flag = false;

    /**
     * Text of the row whose more button was tapped last, captured before NoteEditChildMenuDialog
     * opens so its callbacks can copy it or use it as the title.
     */
    String copymessage = "";

    /**
     * Index of that row; the child-menu callbacks and the 605 result use it to find the item to
     * move or remove.
     */
    int moreindex = 0;

    /**
     * Makes upimage show the removal progress and failure texts; its onFinished callback always
     * resets it to false.
     */
    boolean isDeleteImage = false;

    Bitmap bitmap = null;

    /**
     * Set whenever items, title, style, states or image change; check() stores preference
     * "isnotetb" as "0" when it is true and "1" when it is false.
     */
    boolean isNOTETB = false;

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils injection fills the @ViewInject fields and applies the @ContentView layout, so it
        // must run before initView touches any of those views.
        x.view().inject(this);
        context = this;
        initView();
        initListener();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int statusBarColor() {
        return 0;
    }


    @Override
    protected void initView() {
        setLightStatusBar(true);
        // Tabs are added in this order and the listener below matches them only by position.
        navigationController = tab.custom()
                .addItem(newItem("粘贴"))
                .addItem(newItem("排序"))
                .addItem(newItem("分享"))
                .addItem(newItem("样式"))
                .build();

        // onRepeat repeats onSelected so tapping the tab that is already selected still runs its
        // action.
        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                if (index == 2) {
                    altershareDialog();
                }
                if (index == 0) {
                    copyItem();
                }
                if (index == 1) {

                    // updateList first writes the text currently in the rows into list and the
                    // database so the sort screen receives up-to-date contents; the sorted result
                    // returns under request code 603.
                    updateList();
                    Intent intent = new Intent(context, NoteSortActivity.class);
                    Bundle bun = new Bundle();
                    // The list travels as a Serializable extra, which works as long as its
                    // concrete type, such as ArrayList, is serializable.
                    bun.putSerializable("list", (Serializable) list);
                    intent.putExtras(bun);
                    intent.putExtra("stylee", stylee);
                    startActivityForResult(intent, 603);
                }

                if (index == 3) {
                    alterstyleDialog();
                }
            }

            @Override
            public void onRepeat(int index) {

                if (index == 2) {
                    altershareDialog();
                }// 菜单
                if (index == 0) {
                    copyItem();
                }
                if (index == 1) {
                    updateList();
                    Intent intent = new Intent(context, NoteSortActivity.class);
                    Bundle bun = new Bundle();
                    bun.putSerializable("list", (Serializable) list);
                    intent.putExtras(bun);
                    intent.putExtra("stylee", stylee);
                    startActivityForResult(intent, 603);
                }

                if (index == 3) {
                    alterstyleDialog();
                }
            }
        });

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // User id, default time and nickname all come from the "userFile" preference file.
        userIdOne = sharedPrefUtil.getInt(context, "userFile", "userIdOne", 0);
        time = sharedPrefUtil.getString(context, "userFile", "allTime", "08:58");
        name = sharedPrefUtil.getString(context, "userFile", "uNickName", "");
        isNewList = getIntent().getBooleanExtra("qdlistenter", true);
        remark1 = getIntent().getStringExtra("remark1");
        sourceType = getIntent().getIntExtra("sourceType", 0);

        if (sourceType==0){
            customTopNa.setNoteEditTitle("切换到预览");
        }else if (sourceType==1){
            customTopNa.setNoteEditTitleVisibility(View.GONE);
        }

        type = getIntent().getIntExtra("type",-1);

        // Existing list: fields come from the intent, and the paste and comment settings are
        // mirrored into preferences so NoteSetActivity starts from this note's values.
        if (!isNewList) {
            readState=getIntent().getIntExtra("readState",0);
            maxTitleId = getIntent().getStringExtra("titleid");
            id = getIntent().getIntExtra("id", 0); //获取该清单ID
            Title = getIntent().getStringExtra("title");//列表标题
            path = getIntent().getStringExtra("path");

            addcopy = getIntent().getStringExtra("copys");
            sharedPrefUtil.putString(context, "userFile", "addqdcopy", addcopy);
            remark2 = getIntent().getStringExtra("remark2");
            sharedPrefUtil.putString(context, "userFile", "addliuyan", remark2);
            pasteParagraph = getIntent().getIntExtra("pasteParagraph", 0);
            sharedPrefUtil.putInt(context, "userFile", "addfenduan", pasteParagraph);
            stylee=getIntent().getIntExtra("styles",0);
            addicon=getIntent().getStringExtra("ltype");
            remark=getIntent().getStringExtra("remark");
            openState=getIntent().getIntExtra("openState",0);
            list.clear();
            // Replaces the list object with the items stored for maxTitleId.
            list=DBUtil.getDBcApplication(context).getTitleNoteDetailData(maxTitleId,false);
            showTitleImage(path);
            // Guarantees at least one row; insertData also adds a view, but loadData later calls
            // px, which removes all views and rebuilds one row per bean, so no duplicate row
            // remains.
            if (list.size()==0){
                insertData();
            }
            // For a public note, item states changed remotely are pulled and applied to the rows.
            if (openState==1){
                downNoteState();
            }
            sharedPrefUtil.putString(context,"userFile","addqdcopy",addcopy);
            sharedPrefUtil.putString(context,"userFile","addqdicon",addicon);

        } else {
            // A new list is keyed by the current time string; the else branch below assigns it
            // again the same way.
            maxTitleId = DateUtil.nowTime1();
        }


       //处理列表标题
        if (!isNewList) {
            // An empty title gets the normal text style and a grey hint; a non-empty one is set
            // into the field in bold.
            if (Title.isEmpty()) {
                editTextC.setTextSize(18);
                editTextC.setTextAppearance(context, R.style.text_style_normal);
                editTextC.setHintTextColor(getResources().getColor(R.color.gongkai_txt3));
            } else {
                editTextC.setText(Title);
                editTextC.setTextSize(20);
                editTextC.setTextAppearance(context, R.style.text_style_bold);
            }
            // Only the Title field is cut to 30 characters, after setText, so the cursor index
            // stays inside the text: a 40-character title is shown in full while Title keeps its
            // first 30 and the cursor lands after character 30.
            if (Title.length() > 30) {
                Title = Title.substring(0, 30);
            }
            editTextC.setSelection(Title.length());
            if (list.size() > 0) {
                sharedPrefUtil.putString(context, "userFile", "addqdcopy", addcopy);
                sharedPrefUtil.putString(context, "userFile", "addqdicon", "" + addicon);
            }
        } else {
            maxTitleId = DateUtil.nowTime1();
            // The new title record gets an id one less than DBUtil.getTiMinId().
            id = DBUtil.getDBcApplication(context).getTiMinId() - 1;
            // New title record with defaults: style 0, remark "1" so the title starts hidden, and
            // owner uid and nickname in remark5 and remark6.
            NoteTitleDetailBean.List1Bean bean = new NoteTitleDetailBean.List1Bean();
            bean.titleId = maxTitleId;
            bean.uid = userIdOne;
            bean.id = id;
            bean.styles = 0;
            bean.changeTime = DateUtil.nowTime();
            bean.createTime = DateUtil.nowTime();
            bean.localTimes = DateUtil.nowTime();
            bean.ltype = 0;
            bean.orderId = 1;
            bean.copys = "0";
            bean.filed = "0";
            bean.titles = Title;
            bean.imgPath = path;
            bean.imgUrl = "";
            bean.nums = "";
            bean.shareUrl = "";

            bean.remark = "1";
            bean.remark1 = remark1;
            bean.remark2 = "0";
            bean.remark3 = "";
            bean.pname="";
            bean.puid=0;
            bean.states=0;
            bean.sends=0;
            bean.openState=0;
            bean.pasteParagraph=0;
            // New lists start with paragraph splitting switched on in preferences (value 0).
            sharedPrefUtil.putInt(context,"userFile","addfenduan",0);
            bean.readState=0;
            bean.dataSource=0;
            bean.readType=3;
            bean.sdesc="";
            bean.isShare=0;
            bean.sourceType=0;
            bean.remark4 = "1";
            bean.remark5 = userIdOne + "";
            bean.remark6 = sharedPrefUtil.getString(context, "userFile", "uNickName", "");

            remark = "1";
            // The record is saved first, then its state flag is set to 1 for the same titleId.
            DBUtil.getDBcApplication(context).saveNoteTitleData(bean);
            DBUtil.getDBcApplication(context).updateNoteTitleState(bean.titleId,1,false);
        }
        // Runs after the title record exists so the counter reflects the loaded items.
        initTitleTick();

        // All pull texts are emptied so only the indicator drawable shows while pulling.
        ILoadingLayout loadingLayout = scrollview.getLoadingLayoutProxy();
        loadingLayout.setPullLabel("");
        loadingLayout.setRefreshingLabel("");
        loadingLayout.setReleaseLabel("");
        loadingLayout.setDrawableVisiable(true);
        // Pulling down from the top reveals the title: remark becomes "0", is stored, and titleEd
        // switches the scroll view's pull mode off.
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                remark="0";
                DBUtil.getDBcApplication(context).updateNoteIsTitle(maxTitleId,remark);
                titleEd();
                scrollview.onRefreshComplete();

            }
        });
        // titleEd must run after remark is final; loadData then either creates the first row or
        // rebuilds rows from list.
        titleEd();
        loadData();


        if (type==0){
            DBUtil.getDBcApplication(context).saveCalenderNoteData(maxTitleId,nums());
        }


                // Runs on every open, new or existing, without a network check; failures are
                // ignored in its callbacks.
                downNoteDetailState();

    }

    /**
     * Applies the remark flag: "1" hides the title, stores an empty title for the record and all
     * beans and enables pull-to-reveal; "0" shows it, disables pulling and attaches the listeners
     * that keep Title and the database in sync with typing.
     */
    private void titleEd() {
        if (remark.equals("1")) {
            editTextC.setVisibility(View.GONE);


            isNOTETB=false;

            isTitleOnfouns = false;
            // Hiding the title erases it: the field, Title, the database record and every bean's
            // titles are all set to empty.
            Title = "";
            editTextC.setText(Title);
            setListTitle(Title);
            scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            image_line.setVisibility(View.GONE);
            editTextC.setTextSize(22);
            editTextC.setTextAppearance(context, R.style.text_style_normal);
            editTextC.setHintTextColor(getResources().getColor(R.color.gongkai_txt3));
            xiala_tishi_tv.setVisibility(View.VISIBLE);
        } else {
            image_line.setVisibility(View.VISIBLE);
            // The divider is hidden again when a header image is already separating the title from
            // the rows.
            if (header_image_flag) {
                image_line.setVisibility(View.GONE);
            }
            xiala_tishi_tv.setVisibility(View.GONE);
            scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
            editTextC.setVisibility(View.VISIBLE);
            // Wires the title to the same enter/delete callbacks as the rows, so Enter in the
            // title adds a first item.
            editTextC.setEdittextCoutomListener(this);
            editTextC.setFocusable(true);
            editTextC.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    // Any title edit counts as a change and marks the title as focused, which
                    // makes the next enter() insert at the top.
                    isNOTETB=true;
                    isTitleOnfouns = true;
                    Title = s.toString();
                    // The warning fires only when the length is exactly 30; this watcher does not
                    // cut the text.
                    if (s.length()==30){
                        normal("标题内容请保持在30个字以内!");
                    }
                    if (s.length() > 0) {
                        editTextC.setTextSize(22);
                        editTextC.setTextAppearance(context, R.style.text_style_bold);
                    } else {
                        editTextC.setTextSize(22);
                        editTextC.setTextAppearance(context, R.style.text_style_normal);
                        editTextC.setHintTextColor(getResources().getColor(R.color.gongkai_txt3));
                    }
                    // Every keystroke writes the trimmed title to the database and into every
                    // bean.
                    setListTitle(Title.trim());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            editTextC.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    isTitleOnfouns = hasFocus;
                }
            });

        }
    }

    /**
     * Counts item states read from the database for every bean: style 0 gives "done/total", style
     * 4 gives "state1/state2/total", other styles the item count, and an empty list gives "0" for
     * styles 0 and 4; for example style 4 with five items, two in state 1 and one in state 2
     * yields "2/1/5".
     */
    public String nums(){
        String title = "";
        int tick1=0;
        int tick2=0;
            for (NoteTitleDetailBean.Page1Bean.ItemsBean listBean : list){
              // The state comes from the database per item id, not from the bean's endstate field.
              int states=  DBUtil.getDBcApplication(context).getOneNoteState(maxTitleId,listBean.id).states;
                if (states==1){
                    tick1+=1;
                }
                if (states==2){
                    tick2+=1;
                }

            }

        if (stylee == 0) {
            if (list.size()==0) {
                title = 0 + "";
            } else {
                title = tick1 + "/" + list.size();
            }
        } else if (stylee == 4) {
            if (list.size()==0) {
                title = 0 + "";
            } else {
                title = tick1 + "/" + tick2 + "/" + list.size();
            }
        } else {
            title = list.size() + "";
        }
        return title;
    }


    /**
     * The title is written to the database first, then copied into every bean so later writes and
     * sharing carry it.
     */
    private void setListTitle(String title) {
        DBUtil.getDBcApplication(context).updateNoteTitle(maxTitleId, title,isNewList);
        for (NoteTitleDetailBean.Page1Bean.ItemsBean bean : list) {
            bean.titles=title;
        }
    }

    /**
     * Applies the new stylee to every bean and the database, marks a change, queues a counter
     * refresh and switches row markers in place without rebuilding rows.
     */
    public void setstyle() {
        for (NoteTitleDetailBean.Page1Bean.ItemsBean bean : list) {
            bean.style=stylee;
        }
        DBUtil.getDBcApplication(context).setNoteStyle(maxTitleId, stylee,isNewList);

        isNOTETB = true;

        sendHandler(1);
        showStyle();
    }

    /**
     * A fresh Message is posted so the counter refresh runs after the caller returns.
     */
    private void sendHandler(int what) {
        Message message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * New lists get a single blank row; existing ones rebuild all rows from list, and the change
     * flag is cleared because rebuilding is not a user edit.
     */
    private void loadData() {
        if (isNewList) {
            insertData();
        } else {
            px();
            isNOTETB=false;

        }
    }


    /**
     * Creates, stores and shows one blank item at the first position; callers reach it only while
     * list is empty, which is why the row is built with index 0.
     */
    private void insertData() {
        NoteTitleDetailBean.Page1Bean.ItemsBean listBean=new NoteTitleDetailBean.Page1Bean.ItemsBean();
        listBean.titleId=maxTitleId;
        listBean.uid=userIdOne;
        // The new item id is one less than DBUtil.getMinId().
        listBean.id = DBUtil.getDBcApplication(context).getMinId() - 1;
        listBean.style=0;
        listBean.changeTime=DateUtil.nowTime();
        listBean.createTime=DateUtil.nowTime();
        // Throws NumberFormatException unless addicon is an integer string.
        listBean.ltype=Integer.valueOf(addicon);
        listBean.orderId=1;
        listBean.endstate=0;
        listBean.remark="";
        listBean.contents="";
        listBean.titles=Title;
        listBean.imgPath=path;
        listBean.imgUrl="";
        listBean.cpath="";
        listBean.curl="";
        listBean.nums="";
        listBean.shareUrl="";
        listBean.remark1="";
        listBean.remark2="";
        listBean.remark3="";
        listBean.remark4="";
        listBean.localIds=DateUtil.nowTime1();
        listBean.sdesc="";
        DBUtil.getDBcApplication(context).saveNoteDetailData(listBean);
        // Always passes false as the new-list flag here, unlike enter(), which passes isNewList.
        DBUtil.getDBcApplication(context).updateNoteTitleDetailState(maxTitleId,listBean.id,1,false);
        list.add(listBean);
        mEditTextList.addView(getListItem(0, listBean,true));
        initTitleTick();
    }



    /**
     * A new list always shows the new-list caption; an existing one shows "(done/total)" for style
     * 0, the nums() string for style 4 and the item count otherwise, for example three of seven
     * items in state 1 with style 0 gives "(3/7)".
     */
    private void initTitleTick() {
        if (!isNewList) {
            if (stylee == 0) {
                int endstate=0;
                for (NoteTitleDetailBean.Page1Bean.ItemsBean bean:list){
                   // Only state 1 counts as done here, so items in state 2 are not included.
                   if ( DBUtil.getDBcApplication(context).getOneNoteState(maxTitleId,bean.id).states==1){
                       endstate=endstate+1;
                   }
                }
                customTopNa.setTitleText("编辑(" + endstate + "/" + list.size()+")");
            } else if (stylee == 4) {
                customTopNa.setTitleText("编辑(" + nums() + ")");
            }  else {
                customTopNa.setTitleText("编辑(" + list.size() + ")");
            }
        } else {
            customTopNa.setTitleText("新建清单");
        }
    }




    /**
     * Runs on CheckDataTask's background thread: deletes stored items with empty contents, then,
     * if Title is empty, either keeps the title record (when getNoteTitleImage reports true) by
     * rewriting its title or deletes the record when no items remain.
     */
    private void deleteEmpty() {
        isNOTETB=true;

        // This local list shadows the field and is read fresh from the database, so it sees what
        // updateList wrote just before.
        List<NoteTitleDetailBean.Page1Bean.ItemsBean> list = DBUtil.getDBcApplication(context).getTitleNoteDetailData(maxTitleId, false);
        if (list != null) {
            for (NoteTitleDetailBean.Page1Bean.ItemsBean bean : list) {
                if (bean.contents.isEmpty()) {
                    // Items with a negative id are deleted with the flag true regardless of
                    // isNewList.
                    if (bean.id<0){
                        DBUtil.getDBcApplication(context).deleteNoteTitledetailData(bean.id,true);
                    }else {
                        DBUtil.getDBcApplication(context).deleteNoteTitledetailData(bean.id, isNewList);
                    }

                }
            }
            List<NoteTitleDetailBean.Page1Bean.ItemsBean> list1 = DBUtil.getDBcApplication(context).getTitleNoteDetailData(maxTitleId, false);
            if (Title.isEmpty()) {
                // An untitled note with no items survives only when getNoteTitleImage reports
                // true; with items left it is kept either way and only its title is rewritten in
                // that case.
                if (list1.size() == 0) {
                    if ( DBUtil.getDBcApplication(context).getNoteTitleImage(maxTitleId)){
                        DBUtil.getDBcApplication(context).updateNoteTitle(maxTitleId, Title.trim(),isNewList);
                    }else {
                        DBUtil.getDBcApplication(context).deleteNoteTitle(maxTitleId, isNewList);
                    }
                } else  {
                    if ( DBUtil.getDBcApplication(context).getNoteTitleImage(maxTitleId)){
                        DBUtil.getDBcApplication(context).updateNoteTitle(maxTitleId, Title.trim(),isNewList);
                    }
                }
            }
        }
    }

    /**
     * Bottom-anchored share sheet; altershareDialogOnClick registers itself on the sheet's views,
     * so the object needs no reference kept.
     */
    private void altershareDialog() {
        Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        View more_pop_menu = LayoutInflater.from(context).inflate(
                R.layout.addqdlist_share_dialog, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(more_pop_menu);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        dialog.show();
        new altershareDialogOnClick(dialog, more_pop_menu);
    }

    /**
     * Bottom-anchored style picker built the same way as the share sheet.
     */
    private void alterstyleDialog() {
        Dialog dialog = new Dialog(context, R.style.dialog_translucent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(params);
        View more_pop_menu = LayoutInflater.from(context).inflate(
                R.layout.addqdlist_style_dialog, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(more_pop_menu);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        dialog.show();
        new alterstyleDialogOnClick(dialog, more_pop_menu);
    }

    /**
     * Click handler for the share sheet; the constructor finds the option views and registers
     * itself on each.
     */
    class altershareDialogOnClick implements View.OnClickListener {
        private Dialog dialog;
        private View view;

        private TextView canel_tv,share_weixin,share_other,share_faxian;
        @SuppressLint("NewApi")
        public altershareDialogOnClick(Dialog dialog, View view) {
            super();
            this.dialog = dialog;
            this.view = view;
            initview();
        }
        private void initview() {

            share_weixin= (TextView) view.findViewById(R.id.share_weixin);
            share_weixin.setOnClickListener(this);
            share_other= (TextView) view.findViewById(R.id.share_other);
            share_faxian = (TextView) view.findViewById(R.id.share_faxian);
            share_other.setOnClickListener(this);
            share_faxian.setOnClickListener(this);
            canel_tv= (TextView) view.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.canel_tv:
                    dialog.dismiss();
                    break;
                case R.id.share_weixin:

                    // CheckDataTask runs updateList synchronously in onPreExecute, so current row
                    // text is stored before NoteService is started and the note is shared; the
                    // empty-item cleanup continues in the background.
                    new CheckDataTask().execute("start");
                    Intent noteintent = new Intent(context, NoteService.class);
                    noteintent.setAction("NoteService");
                    noteintent.putExtra("loadType", 1);
                    startService(noteintent);
                    // The first item's text is sent as the description when there are items,
                    // otherwise the title.
                    Utils.shareWechat(1,""+ userIdOne, maxTitleId, Title, list.size()>0?list.get(0).contents:Title, list.get(0).nums,
                            sharedPrefUtil.getString(context,"userFile","uNickName",""),
                            sharedPrefUtil.getString(context,"userFile","uPortrait",""));
                    dialog.dismiss();
                    break;
                case R.id.share_other:
                    // Forwards the note to ComusePersonActivity, taking the share number from the
                    // stored title record.
                    Intent zhuanfa = new Intent(context, ComusePersonActivity.class);
                    zhuanfa.putExtra("titleid", maxTitleId);
                    zhuanfa.putExtra("title", Title.trim());
                    zhuanfa.putExtra("isSendNote", true);
                    zhuanfa.putExtra("type", 1);
                    zhuanfa.putExtra("title_userid", userIdOne + "");
                    zhuanfa.putExtra("titleimg", path);
                    zhuanfa.putExtra("noteusername", name);
                    zhuanfa.putExtra("num", DBUtil.getDBcApplication(context).getOneNoteTitlesData(maxTitleId, false).nums);
                    startActivity(zhuanfa);
                    dialog.dismiss();
                    break;

                    case R.id.share_faxian:
                        sharetofaxian();
                    dialog.dismiss();

                    break;
            }
        }
    }

    /**
     * Style picker: the current style's label is greyed, and each option sets stylee and applies
     * it through setstyle: hd_l 0, yd_l 1, xl_l 2, wu_l 3, st_l 4.
     */
    class  alterstyleDialogOnClick implements View.OnClickListener {
        private Dialog dialog;
        private View view;
        private LinearLayout hd_l,xl_l,st_l,wu_l,yd_l;
        private TextView hd_tv, xl_tv,st_tv, wu_tv,yd_tv;
        private TextView canel_tv;

        @SuppressLint("NewApi")
        public alterstyleDialogOnClick(Dialog dialog, View view) {
            super();
            this.dialog = dialog;
            this.view = view;
            initview();
        }
        private void initview() {

            canel_tv= (TextView) view.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);

            hd_tv = (TextView) view.findViewById(R.id.hd_tv);
            xl_tv = (TextView) view.findViewById(R.id.xl_tv);
            yd_tv = (TextView) view.findViewById(R.id.yd_tv);
            st_tv = (TextView) view.findViewById(R.id.st_tv);
            wu_tv = (TextView) view.findViewById(R.id.wu_tv);
            wu_l = (LinearLayout) view.findViewById(R.id.wu_l);
            st_l = (LinearLayout) view.findViewById(R.id.st_l);
            hd_l = (LinearLayout) view.findViewById(R.id.hd_l);
            xl_l = (LinearLayout) view.findViewById(R.id.xl_l);
            yd_l = (LinearLayout) view.findViewById(R.id.yd_l);
            hd_l.setOnClickListener(this);
            xl_l.setOnClickListener(this);
            yd_l.setOnClickListener(this);
            wu_l.setOnClickListener(this);
            st_l.setOnClickListener(this);
            if (stylee == 0) {
                hd_tv.setTextColor(Color.parseColor("#aaaaaa"));
            } else if (stylee == 1) {
                yd_tv.setTextColor(Color.parseColor("#aaaaaa"));
            } else if (stylee == 2) {
                xl_tv.setTextColor(Color.parseColor("#aaaaaa"));
            } else if (stylee == 4) {
                st_tv.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                wu_tv.setTextColor(Color.parseColor("#aaaaaa"));
            }


        }
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.canel_tv:
                    dialog.dismiss();
                    break;

                case R.id.hd_l:
                    stylee = 0;
                    setstyle();
                    dialog.dismiss();
                    break;
                case R.id.st_l:
                    stylee = 4;
                    setstyle();
                    dialog.dismiss();
                    break;
                case R.id.yd_l:
                    stylee = 1;
                    setstyle();
                    dialog.dismiss();
                    break;
                case R.id.xl_l:
                    stylee = 2;
                    setstyle();
                    dialog.dismiss();
                    break;
                case R.id.wu_l:
                    stylee =3;
                    setstyle();
                    dialog.dismiss();
                    break;
            }
        }
    }




    /**
     * Called by EditTextC when Enter is pressed in the title or a row: a new item holding text is
     * stored, inserted at index (or at 0 when the title is focused), shown and focused, and all
     * rows and stored orderIds are renumbered.
     */
    @Override
    public void enter(int index, String text) {
        isNOTETB=true;

        // Stays true until the end of this method so the row built below does not trigger
        // NewTextWatcher writes.
        isEnter = true;



        NoteTitleDetailBean.Page1Bean.ItemsBean bean = new NoteTitleDetailBean.Page1Bean.ItemsBean();
        bean.titleId=maxTitleId;
        bean.uid=userIdOne;
        bean.id =  DBUtil.getDBcApplication(context).getMinId() - 1;
        bean.style=stylee;
        bean.changeTime=DateUtil.nowTime();
        bean.createTime=DateUtil.nowTime();
        bean.ltype=Integer.valueOf(addicon);
        // addcopy "1" gives orderId 1, otherwise child count plus one, so with four rows and
        // addcopy "0" the bean gets 5; the renumber loop below still stores position-based
        // orderIds in the database.
        bean.orderId=addcopy.equals("1")?1:mEditTextList.getChildCount()+1;
        bean.endstate=0;
        bean.remark="";
        bean.contents=text;
        bean.titles=Title;
        bean.imgPath=path;
        bean.imgUrl="";
        bean.cpath="";
        bean.curl="";
        bean.nums="";
        bean.shareUrl="";
        bean.remark1="";
        bean.remark2="";
        bean.remark3="";
        bean.remark4="";
        bean.localIds=DateUtil.nowTime1();
        bean.sdesc="";
        // Clamps the list position: index 7 with five items appends at position 5; when the title
        // is focused the item goes first.
        list.add(isTitleOnfouns ? 0 : Math.min(index, list.size()), bean);
        DBUtil.getDBcApplication(context).saveNoteDetailData(bean);
        DBUtil.getDBcApplication(context).updateNoteTitleDetailState(maxTitleId,bean.id,1,isNewList);
            // Only logs when index is past the last row; execution continues.
            if (index > mEditTextList.getChildCount()) {
            Log.e("TAG", "Error mEditTextList.getChildCount()");
        }
        View view;
        if (isTitleOnfouns) {
            isTitleOnfouns = false;
            view = getListItem(0, bean,true);
            mEditTextList.addView(view, 0);
        } else {
            // Unless pasting at the top, the row above the insertion point is recoloured from its
            // own text through setcolor.
            if (copyi != 1) {
                if (index > 0) {
                    EditTextC lastEdit = (EditTextC) mEditTextList.getChildAt(index - 1).findViewById(
                            R.id.et_edit_text);
                    setcolor(lastEdit.getText().toString(), lastEdit);
                }
            }

            view = getListItem(index, bean,true);
            mEditTextList.addView(view, index);
        }
        //聚集 移动光标
        EditTextC edit = (EditTextC) view.findViewById(R.id.et_edit_text);
        // The new row takes focus with the cursor at its start.
        edit.requestFocus();
        edit.setSelection(0);
        // Renumber loop: each row's index-holding widgets, its number label and its stored orderId
        // are reset from its position, and list.get(i) assumes list and rows have the same length.
        for (int i = 0; i < mEditTextList.getChildCount(); i++) {
            ((EditTextC) (mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))).setIndex(i);
            ((TextView) (mEditTextList.getChildAt(i).findViewById(R.id.xh))).setText(i + 1 + ". ");
            ((CheckBoxC) (mEditTextList.getChildAt(i).findViewById(R.id.ch))).setIndex(i);
            ((TextViewC) (mEditTextList.getChildAt(i).findViewById(R.id.tv_gd))).setIndex(i);
            ((TextViewC) (mEditTextList.getChildAt(i).findViewById(R.id.tv_delete))).setIndex(i);
            ((CButton) (mEditTextList.getChildAt(i).findViewById(R.id.santai_button))).setIndex(i);
            DBUtil.getDBcApplication(context).updateNoteDetailOrderId(i+1,list.get(i).id,maxTitleId,isNewList);
        }

        // Clears the paste mode so a later manual Enter recolours again.
        copyi = 0;

        sendHandler(1);
        isEnter = false;
    }

    /**
     * Called by EditTextC with a row index and text: unless the title is focused or only one row
     * exists, the item is removed from the database, list and view, rows are renumbered and text
     * is moved to the neighbouring row, for example index 2 with "abc" appends "abc" to row 1,
     * focuses it at its end and sets onFouns to 1.
     */
    @Override
    public void delete(int index, String text) {
        isNOTETB=true;

        if (!isTitleOnfouns) {
            if (mEditTextList.getChildCount() > 1) {
                DBUtil.getDBcApplication(context).deleteNoteDetail(list.get(index).id,maxTitleId,isNewList);
                list.remove(index);
                mEditTextList.removeViewAt(index);
                for (int i = 0; i < mEditTextList.getChildCount(); i++) {

                    ((EditTextC) (mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))).setIndex(i);
                    ((TextView) (mEditTextList.getChildAt(i).findViewById(R.id.xh))).setText(i + 1 + ". ");
                    ((CheckBoxC) (mEditTextList.getChildAt(i).findViewById(R.id.ch))).setIndex(i);
                    ((TextViewC) (mEditTextList.getChildAt(i).findViewById(R.id.tv_gd))).setIndex(i);
                    ((TextViewC) (mEditTextList.getChildAt(i).findViewById(R.id.tv_delete))).setIndex(i);
                    ((CButton) (mEditTextList.getChildAt(i).findViewById(R.id.santai_button))).setIndex(i);
                    DBUtil.getDBcApplication(context).updateNoteDetailOrderId(i+1,list.get(i).id,maxTitleId,isNewList);
                }

                // Removing the first row moves focus to the new first row.
                if (index == 0) {
                    if (mEditTextList.getChildCount() > 0) {
                        onFouns = 0;
                        EditTextC edit = (EditTextC) mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                        edit.append(text, 0, 0);
                        //聚集 移动光标
                        edit.requestFocus();
                        edit.setSelection(edit.length());
                    } else {
                        if (!maxTitleId.equals("0")) {
                            editTextC.requestFocus();
                            editTextC.setSelection(editTextC.getText().length());
                        }
                    }
                } else {
                    // Otherwise the row above receives the text and the focus.
                    onFouns = index - 1;
                    EditTextC edit = (EditTextC) mEditTextList.getChildAt(index - 1).findViewById(
                            R.id.et_edit_text);
                    edit.append(text);
                    //聚集 移动光标
                    edit.requestFocus();
                    edit.setSelection(edit.length());
                }

            }

        }
        // The counter is refreshed even when nothing was removed.
        sendHandler(1);
    }

    /**
     * Ignores both arguments: the placeholder hint is shown only when a single row exists and
     * removed from all rows otherwise.
     */
    @Override
    public void textchange(int index, boolean hastext) {
        if (mEditTextList.getChildCount() > 0) {
            for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                if (mEditTextList.getChildCount() == 1) {
                    ((EditTextC) (mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))).setHint("请输入内容");
                } else {
                    ((EditTextC) (mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))).setHint("");
                }
            }
        }
    }

    /**
     * Rebuilds every row from list in order, storing orderId i+1 for each; isChildEdit is false
     * meanwhile so getListItem's setText does not write back through NewTextWatcher.
     */
    private void px() {
        isChildEdit = false;
        if (list.size() > 0) {
            mEditTextList.removeAllViews();
            for(int i=0;i<list.size();i++){
                DBUtil.getDBcApplication(context).updateNoteDetailOrderId(i+1,list.get(i).id,maxTitleId,isNewList);
                View view = getListItem(i, list.get(i),false);
                mEditTextList.addView(view,i);
            }

        }
        editTextC.clearFocus();
        isChildEdit = true;

        // Posted so the scroll to the top runs after the rebuilt rows are laid out.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });

    }

    /**
     * Pastes clipboard text as items: with pasteParagraph 0 each non-empty line becomes an item,
     * otherwise the whole text is one item; a single empty row is filled instead of adding one,
     * and enter() does the inserting at the bottom or top.
     */
    private void copyItem() {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager.getText() != null && !clipboardManager.getText().toString().isEmpty()) {
            isNOTETB = true;

            isCopyBottomMenu = true;
            if (pasteParagraph == 0) {
                // Blank lines are skipped: "a\n\nb" gives two items.
                String[] items = clipboardManager.getText().toString().split("\n");
                for (String item : items) {
                    if (!item.isEmpty()) {
                        // Bottom mode appends each line in order; with one empty row, "a" fills it
                        // and "b" is added after it.
                        if (addcopy.equals("1")) {  //插入底部
                            copyi = 2;
                            if (mEditTextList.getChildCount() == 1) {
                                EditTextC editTextC = (EditTextC)mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                                String s = editTextC.getText().toString();
                                if(s.isEmpty()){
                                    editTextC.setText(item);
                                    editTextC.setSelection(item.length());
                                }else {
                                    enter(mEditTextList.getChildCount(), item);
                                }
                            } else {
                                enter(mEditTextList.getChildCount(), item);
                            }
                        } else {    //插入顶部
                            // Top mode calls enter(0, ...) for each line, so lines end up above
                            // the existing rows in reverse order: "a" then "b" shows b above a.
                            copyi = 1;
                            if (mEditTextList.getChildCount() == 1) {
                                EditTextC editTextC = (EditTextC)mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                                String s = editTextC.getText().toString();
                                if(s.isEmpty()){
                                    editTextC.setText(item);
                                    editTextC.setSelection(item.length());
                                }else {
                                    enter(0, item);
                                }
                            } else {
                                enter(0, item);
                            }
                        }
                    }
                }
            } else {  //不分段
                if (addcopy.equals("1")) {  //顺序插入底部
                    copyi = 2;
                    if (mEditTextList.getChildCount() == 1) {
                        EditTextC editTextC = (EditTextC)mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                        String s = editTextC.getText().toString();
                        if(s.isEmpty()){
                            editTextC.setText(clipboardManager.getText().toString());
                            editTextC.setSelection(clipboardManager.getText().toString().length());
                        }else {
                            enter(mEditTextList.getChildCount(), clipboardManager.getText().toString());
                        }
                    } else {
                        enter(mEditTextList.getChildCount(), clipboardManager.getText().toString());
                    }
                } else {    //逆序插入顶部
                    copyi = 1;
                    if (mEditTextList.getChildCount() == 1) {
                        EditTextC editTextC = (EditTextC)mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text);
                        String s = editTextC.getText().toString();
                        if(s.isEmpty()){
                            editTextC.setText(clipboardManager.getText().toString());
                            editTextC.setSelection(clipboardManager.getText().toString().length());
                        }else {
                            enter(0, clipboardManager.getText().toString());
                        }
                    } else {
                        enter(0, clipboardManager.getText().toString());
                    }

                }
            }
        } else {
            // An empty or missing clipboard only shows a warning.
            showSneakerWarning("粘贴内容不能为空");
        }

        // Cleared so focus changes after pasting show the keyboard again.
        isCopyBottomMenu = false;
    }

    /**
     * 生成一条清单子项视图
     * **/
    private View getListItem(int index, NoteTitleDetailBean.Page1Bean.ItemsBean bean, boolean isEdit) {
        // Builds one row for bean at position index: swipe handling, more and delete buttons, the
        // style marker, the state widgets, text syncing and focus tracking, then stores orderId
        // index+1 and loads the bean's text.
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = LayoutInflater.from(this).inflate(R.layout.note_edit_list_item, null);
        EditTextC edit = (EditTextC) view.findViewById(R.id.et_edit_text);
        CButton santai_button = view.findViewById(R.id.santai_button);
        SwipeLinearLayout swipeLayout = (SwipeLinearLayout) view.findViewById(R.id.swipelayout);
        // Registered so swipes on other rows can act on this one.
        swipeLinearLayouts.add(swipeLayout);

        swipeLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
            @Override
            public void onDirectionJudged(SwipeLinearLayout thisSll, boolean isHorizontal) {
                // A vertical gesture calls scrollAuto(1) on every row; a horizontal one on every
                // row except the one being dragged.
                if (!isHorizontal) {
                    for (SwipeLinearLayout sll : swipeLinearLayouts) {
                        if (sll != null) {
                            sll.scrollAuto(1);
                        }
                    }
                } else {
                    for (SwipeLinearLayout sll : swipeLinearLayouts) {
                        if (sll != null && !sll.equals(thisSll)) {
                            sll.scrollAuto(1);
                        }
                    }
                }
            }
        });
        final TextViewC more = (TextViewC) view.findViewById(R.id.tv_gd);
        more.setIndex(index);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.scrollAuto(1);
                // Reads the row's current index from the widget, which renumber loops keep up to
                // date, rather than the index the row was built with.
                moreindex = more.getIndex();
                copymessage =  ((EditTextC) mEditTextList.getChildAt(more.getIndex()).findViewById(R.id.et_edit_text)).getText().toString();
                // Positions are written into the in-memory orderIds so the dialog receives the
                // current order.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).orderId = i + 1;
                }
                NoteEditChildMenuDialog noteEditChildMenuDialog = new NoteEditChildMenuDialog(context, R.style.dialog_translucent, getWindowManager(),list,list.get(moreindex).orderId);
                noteEditChildMenuDialog.show();
                noteEditChildMenuDialog.setCallBack(new NoteEditChildMenuDialog.CallBack() {
                    @Override
                    public void copycontent() {

                        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(copymessage);
                        normal("已复制");
                    }

                    // Puts the row text on the clipboard and pastes it at once, so the item is
                    // duplicated according to the paste settings.
                    @Override
                    public void copy() {
                        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(copymessage);
                        copyItem();
                    }

                    @Override
                    public void settitle() {
                        // Shows the title and puts the row text into it; the title watcher
                        // attached by titleEd then stores it.
                        remark="0";
                        DBUtil.getDBcApplication(context).updateNoteIsTitle(maxTitleId,remark);
                        titleEd();
                        editTextC.setText(copymessage);
                    }

                    @Override
                    public void last() {
                        // updateList keeps typed text before the move; the item moves one place
                        // up, for example from index 3 to 2, and px rebuilds all rows.
                        updateList();
                        list.add(moreindex - 1, list.remove(moreindex));
                        px();
                        isNOTETB = true;
                    }

                    @Override
                    public void next() {
                        // Same as above but moves the item one place down.
                        updateList();
                        list.add(moreindex + 1, list.remove(moreindex));
                        px();
                        isNOTETB = true;
                    }

                    @Override
                    public void copytoothernote() {
                        // Only non-blank text can be copied into another note.
                        if (!"".equals(copymessage.trim())){
                            CalenderNoteDialog calenderNoteDialog = new CalenderNoteDialog(context, R.style.dialog_translucent, getWindowManager(),copymessage,maxTitleId);
                            calenderNoteDialog.show();
                        }else {
                            normal("内容不能为空");
                        }
                    }

                    @Override
                    public void adddaiban() {

                    }

                    @Override
                    public void add_calender() {

                    }

                    @Override
                    public void delete() {
                        // Same removal as the swipe delete button, using moreindex; the last
                        // remaining row is emptied instead of removed.
                        if (mEditTextList.getChildCount() > 1) {
                            DBUtil.getDBcApplication(context).deleteNoteDetail(list.get(moreindex).id,maxTitleId,isNewList);
                            list.remove(moreindex);
                            mEditTextList.removeViewAt(moreindex);
                            final int childcount = mEditTextList.getChildCount();
                            if (childcount > 0) {
                                for (int i = 0; i < mEditTextList.getChildCount(); i++) {

                                    ((EditTextC) (mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))).setIndex(i);
                                    ((TextView) (mEditTextList.getChildAt(i).findViewById(R.id.xh))).setText(i + 1 + ". ");
                                    ((CheckBoxC) (mEditTextList.getChildAt(i).findViewById(R.id.ch))).setIndex(i);

                                    ((TextViewC) (mEditTextList.getChildAt(i).findViewById(R.id.tv_gd))).setIndex(i);
                                    ((TextViewC) (mEditTextList.getChildAt(i).findViewById(R.id.tv_delete))).setIndex(i);
                                    ((CButton) (mEditTextList.getChildAt(i).findViewById(R.id.santai_button))).setIndex(i);
                                    DBUtil.getDBcApplication(context).updateNoteDetailOrderId(i+1,list.get(i).id,maxTitleId,isNewList);
                                }



                            }
                            // Keeps onFouns on the same item: focus on row 4 with row 2 removed
                            // becomes 3.
                            if (onFouns >= moreindex && onFouns > 0) onFouns--; //焦点行随删除前移
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                        }else {
                            ((EditTextC) (mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text))).setText("");
                            // With one row left, only its text and the bean at onFouns are cleared
                            // and stored.
                            list.get(onFouns).contents="";
                            list.get(onFouns).changeTime= DateUtil.nowTime();
                            DBUtil.getDBcApplication(context).updateNoteDetail(list.get(onFouns).id,maxTitleId,"",list.get(onFouns).changeTime,isNewList);
                        }
                    }
                });
            }
        });

        final TextViewC delete = (TextViewC) view.findViewById(R.id.tv_delete);
        delete.setIndex(index);
        // Swipe delete: removes the item at this row's current index, renumbers the rest and
        // adjusts onFouns; with a single row the text is cleared instead.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.scrollAuto(1);
                if (mEditTextList.getChildCount() > 1) {
                    DBUtil.getDBcApplication(context).deleteNoteDetail(list.get(delete.getIndex()).id,maxTitleId,isNewList);
                    list.remove(delete.getIndex());
                    mEditTextList.removeViewAt(delete.getIndex());
                    final int childcount = mEditTextList.getChildCount();
                    if (childcount > 0) {
                        for (int i = 0; i < mEditTextList.getChildCount(); i++) {

                            ((EditTextC) (mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))).setIndex(i);
                            ((TextView) (mEditTextList.getChildAt(i).findViewById(R.id.xh))).setText(i + 1 + ". ");
                            ((CheckBoxC) (mEditTextList.getChildAt(i).findViewById(R.id.ch))).setIndex(i);

                            ((TextViewC) (mEditTextList.getChildAt(i).findViewById(R.id.tv_gd))).setIndex(i);
                            ((TextViewC) (mEditTextList.getChildAt(i).findViewById(R.id.tv_delete))).setIndex(i);
                            ((CButton) (mEditTextList.getChildAt(i).findViewById(R.id.santai_button))).setIndex(i);
                            DBUtil.getDBcApplication(context).updateNoteDetailOrderId(i+1,list.get(i).id,maxTitleId,isNewList);
                        }



                    }
                    if (onFouns >= delete.getIndex() && onFouns > 0) onFouns--; //焦点行随删除前移
                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                }else {
                    ((EditTextC) (mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text))).setText("");
                    list.get(onFouns).contents="";
                    list.get(onFouns).changeTime= DateUtil.nowTime();
                    DBUtil.getDBcApplication(context).updateNoteDetail(list.get(onFouns).id,maxTitleId,"",list.get(onFouns).changeTime,isNewList);
                }
            }
        });
        // Enter, delete and text-change callbacks from this row go to this activity.
        edit.setEdittextCoutomListener(this);

        final CheckBoxC cb = (CheckBoxC) view.findViewById(R.id.ch);
        final TextView xh = (TextView) view.findViewById(R.id.xh);
        ImageView yd = (ImageView) view.findViewById(R.id.yd);
        RelativeLayout left_rl = view.findViewById(R.id.left_rl);
        View line = view.findViewById(R.id.edit_line);
        View em = view.findViewById(R.id.em);

        left_rl.setVisibility(View.VISIBLE);
        em.setVisibility(View.GONE);

        // Shows the marker for the current style; style 3 swaps the whole left area for the
        // spacer.
        if (stylee == 0) {
          cb.setVisibility(View.VISIBLE);
          xh.setVisibility(View.GONE);
          yd.setVisibility(View.GONE);
          santai_button.setVisibility(View.GONE);
        } else if (stylee == 1) {
          cb.setVisibility(View.GONE);
          xh.setVisibility(View.GONE);
           yd.setVisibility(View.VISIBLE);
          santai_button.setVisibility(View.GONE);
        } else if (stylee == 2) {
           cb.setVisibility(View.GONE);
          xh.setVisibility(View.VISIBLE);
          yd.setVisibility(View.GONE);
           santai_button.setVisibility(View.GONE);
        } else if (stylee == 4) {
            cb.setVisibility(View.GONE);
            xh.setVisibility(View.GONE);
            yd.setVisibility(View.GONE);
            santai_button.setVisibility(View.VISIBLE);
        }  else if (stylee == 3) {
            em.setVisibility(View.VISIBLE);
            left_rl.setVisibility(View.GONE);
        }
        // The three-state image reflects the stored state: 0, 1, or any other value.
        if (DBUtil.getDBcApplication(context).getOneNoteState(maxTitleId,bean.id).states == 0) {
            santai_button.setBackground(getResources().getDrawable(R.mipmap.icon_santai1));
        } else if(DBUtil.getDBcApplication(context).getOneNoteState(maxTitleId,bean.id).states == 1) {
            santai_button.setBackground(getResources().getDrawable(R.mipmap.icon_santai2));
        } else {
            santai_button.setBackground(getResources().getDrawable(R.mipmap.icon_santai3));
        }
        santai_button.setIndex(index);
        // Each tap cycles the stored state 0 to 1 to 2 and back to 0, reading the current state
        // from the database by the bean id captured when the row was built.
        santai_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DBUtil.getDBcApplication(context).getOneNoteState(maxTitleId,bean.id).states == 0) {
                    //普通状态
                    santai_button.setBackground(getResources().getDrawable(R.mipmap.icon_santai2));
                    setTick(santai_button.getIndex(), 1);
                } else if (DBUtil.getDBcApplication(context).getOneNoteState(maxTitleId,bean.id).states == 1) {
                    santai_button.setBackground(getResources().getDrawable(R.mipmap.icon_santai3));
                    setTick(santai_button.getIndex(), 2);
                } else {
                    santai_button.setBackground(getResources().getDrawable(R.mipmap.icon_santai1));
                    setTick(santai_button.getIndex(), 0);
                }
            }
        });
        // Tapping the left area records the checkbox state when the checkbox is visible, otherwise
        // cycles the three-state value, including for styles 1 and 2 where the button itself is
        // hidden.
        left_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb.getVisibility() == View.VISIBLE) {
                    setTick(cb.getIndex(), cb.isChecked() ? 1 : 0);
                } else {
                    if (DBUtil.getDBcApplication(context).getOneNoteState(maxTitleId,bean.id).states == 0) {
                        santai_button.setBackground(getResources().getDrawable(R.mipmap.icon_santai2));
                        
                        setTick(santai_button.getIndex(), 1);
                    } else if (DBUtil.getDBcApplication(context).getOneNoteState(maxTitleId,bean.id).states == 1) {
                        santai_button.setBackground(getResources().getDrawable(R.mipmap.icon_santai3));
                        setTick(santai_button.getIndex(), 2);
                    } else {
                        santai_button.setBackground(getResources().getDrawable(R.mipmap.icon_santai1));
                        setTick(santai_button.getIndex(), 0);
                    }
                }
            }
        });

        cb.setIndex(index);
        // The initial check state is set before the listener is attached, so loading a row does
        // not call setTick.
        cb.setChecked(DBUtil.getDBcApplication(context).getOneNoteState(maxTitleId,bean.id).states != 0);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTick(cb.getIndex(), isChecked ? 1 : 0);
            }
        });
        xh.setText(index + 1 + ". ");
        // The watcher is attached before setText below, so loading the text reaches it and is
        // filtered only by isEnter and isChildEdit.
        edit.addTextChangedListener(new NewTextWatcher());
        edit.setIndex(index);
        // Focus shows the keyboard unless a paste is running, leaves title mode and records this
        // row as the target for NewTextWatcher.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!isCopyBottomMenu) {
                    imm.showSoftInput(edit, 0);
                } else {
                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                }
                isTitleOnfouns = false;
                onFouns = edit.getIndex();
            }
        });
        // Each built row stores its position as orderId.
        DBUtil.getDBcApplication(context).updateNoteDetailOrderId(index+1,bean.id,maxTitleId,isNewList);
        edit.setText(bean.contents);
        if (!istitle1) {
            title1 = bean.contents;
            if (!title1.isEmpty()) {
                istitle1 = true;
            }
        }

        setcolor(bean.contents, edit);
        edit.setSelection(edit.length());
        // Rows built for display only drop the focus that setSelection may have given them.
        if (!isEdit){
            edit.clearFocus();
        }

        // 监听键盘显示与隐藏
        edit.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int screenHeight = getWindow().getDecorView()
                                .getRootView().getHeight();
                        int heightDifference = screenHeight - (r.bottom);

                        boolean visible = heightDifference > 144;
                        if (visible) {
                            tab.setVisibility(View.GONE);
                        } else {
                            tab.setVisibility(View.VISIBLE);
                        }
                    }
                });

        return view;
    }


    /**
     * Switches markers on the existing rows for the current stylee without touching the database
     * or rebuilding rows.
     */
    private void showStyle() {
        if (mEditTextList.getChildCount() > 0) {
            for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                mEditTextList.getChildAt(i).findViewById(R.id.em).setVisibility(View.GONE);
                mEditTextList.getChildAt(i).findViewById(R.id.left_rl).setVisibility(View.VISIBLE);
                if (stylee == 1) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.ch).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.xh).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 0) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.ch).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.xh).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                } else if (stylee == 2) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.ch).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.xh).setVisibility(View.VISIBLE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.GONE);
                }  else if (stylee == 4) {
                    mEditTextList.getChildAt(i).findViewById(R.id.yd).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.ch).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.xh).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.santai_button).setVisibility(View.VISIBLE);
                }else if (stylee == 3) {
                    mEditTextList.getChildAt(i).findViewById(R.id.left_rl).setVisibility(View.GONE);
                    mEditTextList.getChildAt(i).findViewById(R.id.em).setVisibility(View.VISIBLE);
                }

            }
        }

        editTextC.clearFocus();
    }


    /**
     * Writes row text into list.get(onFouns) and the database, so it depends on onFouns naming the
     * focused row; both callbacks perform the same write.
     */
    class NewTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (!isEnter&&isChildEdit){

                isNOTETB=true;
                list.get(onFouns).contents=s.toString();
                list.get(onFouns).changeTime=DateUtil.nowTime();
                DBUtil.getDBcApplication(context).updateNoteDetail(list.get(onFouns).id,maxTitleId,s.toString(),list.get(onFouns).changeTime,isNewList);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (!isEnter&&isChildEdit){

                isNOTETB=true;
                list.get(onFouns).contents=s.toString();
                list.get(onFouns).changeTime=DateUtil.nowTime();
                DBUtil.getDBcApplication(context).updateNoteDetail(list.get(onFouns).id,maxTitleId,s.toString(),list.get(onFouns).changeTime,isNewList);
            }

        }


    }

    /**
     * Stores state tick for the item at position in the bean and the database; the counter is
     * refreshed only for styles 0 and 4, which show counts.
     */
    private void setTick(int position, int tick) {
        isNOTETB=true;

        list.get(position).endstate=tick;
        DBUtil.getDBcApplication(context).updataNoteState(maxTitleId,list.get(position).id,tick);

        if (stylee ==0||stylee==4){
            sendHandler(1);
        }
    }

    /**
     * Opens the gallery picker when storage permission is held; otherwise requests it with code
     * 200 and lets listener open the picker.
     */
    public void setHeaderImage() {

        if (AndPermission.hasPermission(context, Permission.STORAGE)) {
            Intent intent_Album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent_Album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent_Album, RxPhotoUtils.GET_IMAGE_FROM_PHONE);
        } else {
            //申请读写权限
            AndPermission.with(context).permission(Permission.STORAGE).requestCode(200).callback(listener).start();
        }

    }


    /**
     * Both callbacks re-check the permission, so the picker opens only if storage access was
     * actually granted.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            if (requestCode == 200 && AndPermission.hasPermission(context, Permission.STORAGE)) {
                RxPhotoUtils.openLocalImage(NoteEditActivity.this);
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (requestCode == 200 && AndPermission.hasPermission(context, Permission.STORAGE)) {
                RxPhotoUtils.openLocalImage(NoteEditActivity.this);
            }
        }
    };

    /**
     * Only chooses whether upimage shows the upload progress text.
     */
    boolean isNewListUpdate = false;

    /**
     * 上传或删除标题图片
     */
    private void upimage(String imagePath, final String imageName) {

        final ProgressUtil progressUtil = new ProgressUtil();
        // Without a network connection nothing is sent and only a message is shown.
        if (NetUtil.getConnectState(NoteEditActivity.this) == NetUtil.NetWorkState.NONE) {
            normal("网络异常");
        } else {

            if (isDeleteImage) {
                progressUtil.ShowProgress(context, true, true, "图片删除中");
            }else if (isNewListUpdate){
                progressUtil.ShowProgress(context, true, true, "图片上传中");
            }


            RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_upDetaileImg.do");
            // The empty-path case sends an empty uploadImage value, which the remove-image menu
            // action relies on.
            if (imagePath.equals("")) {
                params.addBodyParameter("uploadImage", "");
            } else {
                params.addBodyParameter("uploadImage", new File(imagePath));
            }
            params.addBodyParameter("uId", userIdOne + "");
            params.addBodyParameter("uploadImageFileName", imageName);
            params.addBodyParameter("oldName", "");
            params.addBodyParameter("type", "2");
            // The local int id is sent as titleId, not maxTitleId.
            params.addBodyParameter("titleId", id + "");
            params.addBodyParameter("title", Title);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    progressUtil.dismiss();
                    if (!TextUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        UploadImageBean bean = gson.fromJson(s, UploadImageBean.class);
                        // status 0 means success; the new image path is taken from the first list
                        // entry.
                        if (bean.status == 0) {

                            UploadImageBean.ListBean listBean = bean.list.get(0);
                            path = listBean.path;
                            DBUtil.getDBcApplication(context).updateNoteTitleImage(maxTitleId,listBean.path,isNewList);
                            setHeaderImage(listBean.path);
                        } else {
                            normal("上传失败!");
                        }

                    } else {
                        if (isDeleteImage) {
                            normal("删除失败!");
                        } else {
                            normal("上传失败!");
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    progressUtil.dismiss();
                    if (isDeleteImage) {
                        normal("删除失败!");
                    } else {
                        normal("上传失败!");
                    }
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, so the next upload starts in upload
                    // mode.
                    isDeleteImage = false;
                }
            });
        }
    }

    /**
     * 设置标题背景图片
     *
     * @param path
     */
    public void setHeaderImage(String path) {
        // Updates every bean, stores the path for the record and redraws the header.
        for (NoteTitleDetailBean.Page1Bean.ItemsBean bean:list){
            bean.imgPath=path;
        }
        isNOTETB=true;
        // 更新数据库
        DBUtil.getDBcApplication(context).updateNoteTitleImage(maxTitleId,path,isNewList);

        showTitleImage(path);
    }




    /**
     * Null or empty path hides the header and shows the divider when a title exists; otherwise the
     * image box is sized to width × 3 / 5 (1080 pixels wide gives 648 high) and filled from the
     * local cache file or the server.
     */
    private void showTitleImage(String path) {
        if (path != null) {
            if (!path.equals("")){
                header_image_flag = true;
                int ScreenWidths = UiUtils.getScreenWidths(context);
                // The 5:3 box matches the 5:3 crop ratio requested from UCrop in onActivityResult.
                int imageHeight = ScreenWidths * 3 / 5;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
                params.setMargins(0, UiUtils.dip2px(context, 10), 0, UiUtils.dip2px(context, 10));
                header_image.setLayoutParams(params);

                String dicr = Environment.getExternalStorageDirectory() + "/DCIM/";
                File outfile = new File(dicr,"ShareNoteImage");
                // Creates the cache folder under DCIM when missing; a failure is only printed, and
                // decodeFile then returns null.
                if (!outfile.isDirectory()) {//如果不存在文件夹
                    try {
                        outfile.mkdir();// 创建文件夹
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                // Cache file name is the path with each '/' replaced by '0', for example "a/b.png"
                // becomes "a0b.png".
                Bitmap  bitmap = BitmapFactory.decodeFile(outfile+"/"+path.replace('/', '0'));
                if (bitmap == null) {
                    final  String imageUrl = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName="
                            + path
                            + "&imageType=15&imageSizeType=1";

                    XUtilsImageUtils.display(header_image, imageUrl, R.mipmap.image_load);
                    // Issues the same display call again 1500 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            XUtilsImageUtils.display(header_image, imageUrl, R.mipmap.image_load);
                        }
                    }, 1500);
                    // DownImageService receives the same URL and the same derived file name, so a
                    // later open can find the cached file.
                    Intent intent = new Intent(context, DownImageService.class);
                    intent.setAction("downimage");
                    intent.putExtra("url", imageUrl);
                    intent.putExtra("name",path.replace('/', '0'));
                    startService(intent);
                } else {
                    header_image.setImageBitmap(bitmap);
                }
                header_image.setVisibility(View.VISIBLE);
                image_line.setVisibility(View.GONE);
            }else {
                header_image_flag = false;
                header_image.setVisibility(View.GONE);
                if (!Title.isEmpty()) {
                    image_line.setVisibility(View.VISIBLE);
                }
            }
        }else {
            header_image_flag = false;
            if (!Title.isEmpty()) {
                image_line.setVisibility(View.VISIBLE);
            }
            header_image.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {

        // Tapping the header image picks a new one.
        header_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHeaderImage();
            }
        });

        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                // Back in the top bar goes through onBackPressed so check() runs.
                onBackPressed();
            }

            @Override
            public void RightOnClick() {

                // The menu is told whether the title is shown, whether an image exists and whether
                // the note is public.
                NoteEditRightMenuDialog noteEditRightMenuDialog = new NoteEditRightMenuDialog(context, R.style.dialog_translucent, getWindowManager(), !remark.equals("1"),header_image_flag,openState==1);
                noteEditRightMenuDialog.show();
                noteEditRightMenuDialog.setCallBack(new NoteEditRightMenuDialog.CallBack() {
                    @Override
                    public void title(boolean istitle) {
                        // Removing the title asks for confirmation first; showing it needs none.
                        if (istitle){
                            AlertDialog builder = new AlertDialog.Builder(context).create();
                            builder.show();
                            Window window = builder.getWindow();
                            WindowManager.LayoutParams params = window.getAttributes();

                            params.alpha = (float) 0.92;
                            window.setAttributes(params);
                            window.setContentView(R.layout.dialog_alter);

                            TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
                            delete_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // remark "1" hides the title and titleEd also clears its
                                    // stored text.
                                    remark="1";
                                    DBUtil.getDBcApplication(context).updateNoteIsTitle(maxTitleId,remark);
                                    titleEd();
                                    builder.dismiss();
                                }
                            });
                            window.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder.dismiss();
                                }
                            });
                            ((TextView) window.findViewById(R.id.delete_tv)).setText("确定删除清单标题!");


                        }else {
                            remark="0";
                            DBUtil.getDBcApplication(context).updateNoteIsTitle(maxTitleId,remark);
                            titleEd();
                        }
                    }

                    @Override
                    public void image(boolean isimage) {
                        // With an image shown, this removes it through upimage with empty
                        // arguments; otherwise the picker opens.
                        if (header_image_flag){
                            isDeleteImage = true;
                            upimage("","");

                        }else {
                            setHeaderImage();
                        }
                    }

                    @Override
                    public void shareweixin() {
                        // check() saves state and starts cleanup before sharing, as in the share
                        // sheet.
                        check();
                        Intent noteintent = new Intent(context, NoteService.class);
                        noteintent.setAction("NoteService");
                        noteintent.putExtra("loadType", 1);
                        startService(noteintent);
                        Utils.shareWechat(1,""+ userIdOne, maxTitleId, Title, list.size()>0?list.get(0).contents:Title, list.get(0).nums,
                                sharedPrefUtil.getString(context,"userFile","uNickName",""),
                                sharedPrefUtil.getString(context,"userFile","uPortrait",""));
                    }

                    @Override
                    public void shareapp() {
                        Intent zhuanfa = new Intent(context, ComusePersonActivity.class);
                        zhuanfa.putExtra("titleid", maxTitleId);
                        zhuanfa.putExtra("title", Title.trim());
                        zhuanfa.putExtra("isSendNote", true);
                        zhuanfa.putExtra("type", 1);
                        zhuanfa.putExtra("title_userid", userIdOne + "");
                        zhuanfa.putExtra("titleimg", path);
                        zhuanfa.putExtra("noteusername", name);
                        zhuanfa.putExtra("num", DBUtil.getDBcApplication(context).getOneNoteTitlesData(maxTitleId, false).nums);
                        startActivity(zhuanfa);
                    }

                    @Override
                    public void sharefaxian() {
                        sharetofaxian();
                    }

                    @Override
                    public void set() {
                        // Note settings return under 601, after which paste and icon preferences
                        // are re-read.
                        Intent intent = new Intent(context, NoteSetActivity.class);
                        intent.putExtra("titleid",maxTitleId);
                        intent.putExtra("isnew",isNewList);
                        startActivityForResult(intent,601);
                    }

                    @Override
                    public void saveimage() {
                        // The long-image screen receives the current list, title, image, creation
                        // time, share number and style.
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(context, NoteEditSaveLongImageActivity.class);
                        bundle.putSerializable("list",(Serializable) list);
                        intent.putExtras(bundle);
                        intent.putExtra("title",Title.trim());
                        intent.putExtra("titleId",maxTitleId);
                        intent.putExtra("path",path);
                        intent.putExtra("redNum","0");
                        intent.putExtra("goodNum","0");
                        intent.putExtra("name",sharedPrefUtil.getString(context,"userFile","uNickName",""));
                        intent.putExtra("time",DBUtil.getDBcApplication(context).getOneNoteTitlesData(maxTitleId, false).createTime);
                        String nums = DBUtil.getDBcApplication(context).getOneNoteTitlesData(maxTitleId, false).nums;
                        intent.putExtra("num", nums==null?"":nums);
                        intent.putExtra("uid",userIdOne);
                        intent.putExtra("stylee", stylee);
                        startActivity(intent);
                    }

                    @Override
                    public void copyall() {
                        // Plain copy: the title wrapped in ** followed by each item after a blank
                        // line; title "T" with items "a" and "b" gives "**T**\n\na\n\nb".
                        String copallcontent = "**"+editTextC.getText().toString()+"**";
                        for (NoteTitleDetailBean.Page1Bean.ItemsBean listBean :list){
                            copallcontent = copallcontent + "\n\n" + listBean.contents;
                        }
                        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(copallcontent);
                        normal("已复制");
                    }

                    @Override
                    public void copyllstyle() {
                        // Styled copy prefixes each item by style; style 2 writes orderId, a dot
                        // and the text, for example "3.milk", and an unknown style adds no line
                        // for the item.
                        String copallcontent = "**"+editTextC.getText().toString().trim()+"**";
                        for (NoteTitleDetailBean.Page1Bean.ItemsBean listBean :list){
                            if (stylee == 0) {
                                copallcontent = copallcontent + "\n\n" + "□ " + listBean.contents;
                            } else if (stylee == 1) {
                                copallcontent = copallcontent + "\n\n" + "• " + listBean.contents;
                            } else if (stylee == 2) {
                                copallcontent = copallcontent + "\n\n" + listBean.orderId + "." + listBean.contents;
                            } else if (stylee == 3) {
                                copallcontent = copallcontent + "\n\n" + listBean.contents;
                            } else if (stylee == 4) {
                                copallcontent = copallcontent + "\n\n" + "○" + listBean.contents;
                            }
                        }
                        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(copallcontent);
                        normal("已复制");
                    }

                    @Override
                    public void add_daiban() {
                        // Only shows a message.
                        normal("添加成功");
                    }

                    @Override
                    public void gongkai(boolean isGongkai) {
                        // Public flag from the menu is kept in the field and stored for the
                        // record.
                        openState=isGongkai?1:0;
                        DBUtil.getDBcApplication(context).updateNoteTitleOpenState(maxTitleId,openState);
                        }

                    @Override
                    public void sendnote_url() {
                        // NoteService is started before forwarding the note as a link.
                        Intent noteintent = new Intent(context, NoteService.class);
                        noteintent.setAction("NoteService");
                        noteintent.putExtra("loadType", 1);
                        startService(noteintent);

                        Intent zhuanfa = new Intent(context, ComusePersonActivity.class);
                        zhuanfa.putExtra("isSendNote", true);
                        zhuanfa.putExtra("type", 2);
                        zhuanfa.putExtra("titleid", maxTitleId);
                        // Without a title, the first non-empty row text is sent as title; if every
                        // row is empty no title extra is added.
                        if (Title.isEmpty()) {
                            if (mEditTextList.getChildCount() > 0) {
                                for (int i = 0; i < mEditTextList.getChildCount(); i++) {

                                    if (!((EditTextC) (mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))).getText().toString().isEmpty()) {
                                        zhuanfa.putExtra("title", ((EditTextC) (mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))).getText().toString());
                                        break;
                                    }
                                }
                            }
                        } else {
                            zhuanfa.putExtra("title", Title.trim());
                        }
                        zhuanfa.putExtra("title_userid", userIdOne + "");
                        zhuanfa.putExtra("num", DBUtil.getDBcApplication(context).getOneNoteTitlesData(maxTitleId, false).nums);
                        zhuanfa.putExtra("noteusername", sharedPrefUtil.getString(context,"userFile","uNickName",""));
                        zhuanfa.putExtra("titleimg", path);
                        startActivity(zhuanfa);
                    }
                });
            }

            @Override
            public void TitleOnClick() {
                // Preview is available only when sourceType is 0; returning under 602 reloads
                // items from the database.
                if (sourceType==0) {
                    Intent noteintent = new Intent(context, NoteService.class);
                    noteintent.setAction("NoteService");
                    noteintent.putExtra("loadType", 1);
                    noteintent.putExtra("detail", true);
                    startService(noteintent);

                    Intent intentyl = new Intent(NoteEditActivity.this, NoteDetailActivity.class);
                    intentyl.putExtra("isEdit",true);
                    intentyl.putExtra("title", Title);
                    intentyl.putExtra("titleId", maxTitleId);
                    intentyl.putExtra("path", path);
                    intentyl.putExtra("goodNum", "0");
                    intentyl.putExtra("redNum", "1");
                    intentyl.putExtra("stylee", stylee);
                    intentyl.putExtra("name", sharedPrefUtil.getString(context, "userFile", "uNickName", ""));
                    intentyl.putExtra("time", DBUtil.getDBcApplication(context).getOneNoteTitlesData(maxTitleId, false).createTime);
                    intentyl.putExtra("num", DBUtil.getDBcApplication(context).getOneNoteTitlesData(maxTitleId, false).nums);
                    intentyl.putExtra("uid", userIdOne + "");
                    startActivityForResult(intentyl,602);
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        // check() must run before the activity finishes so the title flag, cleanup task and change
        // flag are in place for the screens behind it.
        check();
        super.onBackPressed();
        finish();
    }

    /**
     * Saves the title-visibility flag from whether Title is empty, starts CheckDataTask, records
     * the change flag in preferences and, for the calendar page, stores nums().
     */
    private void check(){
        if (Title.isEmpty()){
            remark="1";
        }else {
            remark="0";
        }
        DBUtil.getDBcApplication(context).updateNoteIsTitle(maxTitleId,remark);
        new CheckDataTask().execute("start");
        // Preference "isnotetb" gets "0" when something changed in this session and "1" when
        // nothing did.
        if (isNOTETB) {
            sharedPrefUtil.putString(context, "userFile", "isnotetb",  "0");
        } else {
            sharedPrefUtil.putString(context, "userFile", "isnotetb",  "1");
        }
        if (type==0){
            DBUtil.getDBcApplication(context).saveCalenderNoteData(maxTitleId,nums());
        }
    }


    /**
     * onPreExecute runs on the calling thread inside execute(), so row text is stored before it
     * returns; deleteEmpty runs off the UI thread and two broadcasts follow.
     */
    private class CheckDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            updateList();
        }

        @Override
        protected String doInBackground(String... params) {
            deleteEmpty();
            return null;
        }


        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Broadcast actions "FristRecevier" and "pullRecevier" tell receivers the note data
            // changed.
            Intent pull = new Intent();
            pull.setAction("FristRecevier");
            sendBroadcast(pull);
            Intent pull1 = new Intent();
            pull1.setAction("pullRecevier");
            sendBroadcast(pull1);
        }
    }

    /**
     * When rows and list have the same length, every row's index widgets and orderId are reset and
     * its current text is stored with a new changeTime and copied into its bean; on any length
     * mismatch nothing is done.
     */
    private void updateList(){
        int count=mEditTextList.getChildCount();
        if (count>0){
            if (count==list.size()){
                for (int i=0;i<mEditTextList.getChildCount();i++){
                    ((EditTextC) (mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))).setIndex(i);
                    ((TextView) (mEditTextList.getChildAt(i).findViewById(R.id.xh))).setText(i + 1 + ". ");
                    ((CheckBoxC) (mEditTextList.getChildAt(i).findViewById(R.id.ch))).setIndex(i);
                    ((TextViewC) (mEditTextList.getChildAt(i).findViewById(R.id.tv_gd))).setIndex(i);
                    ((TextViewC) (mEditTextList.getChildAt(i).findViewById(R.id.tv_delete))).setIndex(i);
                    ((CButton) (mEditTextList.getChildAt(i).findViewById(R.id.santai_button))).setIndex(i);
                    DBUtil.getDBcApplication(context).updateNoteDetailOrderId(i+1,list.get(i).id,maxTitleId,isNewList);
                    String  s=((EditTextC) (mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))).getText().toString();
                    DBUtil.getDBcApplication(context).updateNoteDetail(list.get(i).id,maxTitleId,s,DateUtil.nowTime(),isNewList);
                    list.get(i).contents=s;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A new timestamped file name is made on every call, so the crop result uploads under
            // a different name than the crop destination file.
            String fileName = "ShareNoteHeaderImage_" + String.valueOf(System.currentTimeMillis()) + ".png";
            // Picker results from either request code are cropped at 5:3 into the cache directory.
            if (requestCode == RxPhotoUtils.GET_IMAGE_FROM_PHONE || requestCode == 5001) {
                Uri selectImageUri = data.getData();
                if (selectImageUri != null) {
                    Uri mDestinationUri = Uri.fromFile(new File(getCacheDir(), fileName));
                    //开启裁剪图片
                    UCrop.of(selectImageUri, mDestinationUri)
                            .withAspectRatio(5f, 3f)
                            .start(this);
                } else {
                    // A result without a Uri reports failure only when it carries extras.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        normal("选择图片失败");
                    }
                }
            }

            // 获取图片裁剪后保存的Uri
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                // The crop output Uri is turned into a file path for the multipart upload.
                String fileurl = RxPhotoUtils.getRealFilePath(context,resultUri);
                if (resultUri != null) {
                    upimage(fileurl,fileName);
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                normal("图片裁剪失败!");
            }
        }

        if (requestCode == 601) {
            // Settings may have changed these preferences, so the fields are reloaded from them.
            addcopy = sharedPrefUtil.getString(context, "userFile", "addqdcopy", "1");
            addicon = sharedPrefUtil.getString(context, "userFile", "addqdicon", "0");
            remark2 = sharedPrefUtil.getString(context, "userFile", "addliuyan", "0");
            pasteParagraph=sharedPrefUtil.getInt(context,"userFile","addfenduan",0);
            isNOTETB = true;


        }

        if (requestCode == 602) {
            list.clear();
            // Preview may change item states or contents, so items are reloaded from the database
            // and rows rebuilt.
            list=DBUtil.getDBcApplication(context).getTitleNoteDetailData(maxTitleId,false);
            px();
            isNOTETB=false;

        }
        if (requestCode == 603 && resultCode == RESULT_OK) {
            List<NoteTitleDetailBean.Page1Bean.ItemsBean> sortedList = (List<NoteTitleDetailBean.Page1Bean.ItemsBean>) data.getExtras().getSerializable("pxlist");

            // The sorted beans replace the contents of the same list object, and px stores their
            // new positions as orderIds.
            list.clear();
            list.addAll(sortedList);
            if (!isNewList){
                DBUtil.getDBcApplication(context).updateNoteDetailOrderId(maxTitleId);
            }

            px();
            isNOTETB=true;
        }

        if (requestCode==604&&resultCode==1){
            isNOTETB=true;
            normal("复制成功");
        }
        // The item at moreindex is removed as in the row delete, with the same renumbering and
        // focus adjustment.
        if (requestCode==605&&resultCode==1){
            isNOTETB=true;
            if (mEditTextList.getChildCount() > 1) {
                DBUtil.getDBcApplication(context).deleteNoteDetail(list.get(moreindex).id,maxTitleId,isNewList);
                list.remove(moreindex);
                mEditTextList.removeViewAt(moreindex);
                final int childcount = mEditTextList.getChildCount();
                if (childcount > 0) {
                    for (int i = 0; i < mEditTextList.getChildCount(); i++) {

                        ((EditTextC) (mEditTextList.getChildAt(i).findViewById(R.id.et_edit_text))).setIndex(i);
                        ((TextView) (mEditTextList.getChildAt(i).findViewById(R.id.xh))).setText(i + 1 + ". ");
                        ((CheckBoxC) (mEditTextList.getChildAt(i).findViewById(R.id.ch))).setIndex(i);
                        ((TextViewC) (mEditTextList.getChildAt(i).findViewById(R.id.tv_gd))).setIndex(i);
                        ((TextViewC) (mEditTextList.getChildAt(i).findViewById(R.id.tv_delete))).setIndex(i);
                        ((CButton) (mEditTextList.getChildAt(i).findViewById(R.id.santai_button))).setIndex(i);
                        DBUtil.getDBcApplication(context).updateNoteDetailOrderId(i+1,list.get(i).id,maxTitleId,isNewList);
                    }
                }
                if (onFouns >= moreindex && onFouns > 0) onFouns--; //焦点行随删除前移
            }else {
                ((EditTextC) (mEditTextList.getChildAt(0).findViewById(R.id.et_edit_text))).setText("");
                list.get(onFouns).contents="";
                list.get(onFouns).changeTime= DateUtil.nowTime();
                DBUtil.getDBcApplication(context).updateNoteDetail(list.get(onFouns).id,maxTitleId,"",list.get(onFouns).changeTime,isNewList);
            }
            normal("移动成功");

        }




    }




    /**
     * Publishes the stored items, skipping empty ones, as a JSON array under "class1" together
     * with a share title; on status 0 the returned number is stored on the title record.
     */
    private void sharetofaxian(){
        if (NetUtil.getConnectState(NoteEditActivity.this) == NetUtil.NetWorkState.NONE) {
            normal("网络异常，请检查网络");
        } else {
            try {
                List<NoteTitleDetailBean.Page1Bean.ItemsBean> listBeanList = DBUtil.getDBcApplication(context).getTitleNoteDetailData(maxTitleId,false);
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                if (listBeanList.size()>0) {

                    String title_share;
                    // Share title is Title, else the first item's stored title, else the first
                    // item's text cut to 15 characters: a 20-character text gives its first 15.
                    if (Title.isEmpty()) {
                        title_share = listBeanList.get(0).titles;
                    } else {
                        title_share = Title;
                    }
                    if (title_share.isEmpty()) {
                        String con = listBeanList.get(0).contents;
                        if (con.length() > 15) {
                            title_share = con.substring(0, 15);
                        } else {
                            title_share = con;
                        }
                    }
                    for (NoteTitleDetailBean.Page1Bean.ItemsBean bean:listBeanList) {
                        if (!bean.contents.isEmpty()) {
                            JSONObject js = new JSONObject();
                            js.put("id", bean.id);
                            js.put("titleId", bean.titleId);
                            js.put("uid", bean.uid);
                            js.put("titles", title_share.trim());
                            js.put("imgPath", bean.imgPath);
                            js.put("imgUrl", bean.imgUrl);
                            js.put("shareUrl", bean.shareUrl);
                            js.put("contents", bean.contents);
                            js.put("nums", bean.nums);
                            js.put("style", bean.style);
                            // The state sent is read from the database, not the bean's endstate.
                            js.put("endstate", DBUtil.getDBcApplication(context).getOneNoteState(maxTitleId,bean.id).states);
                            js.put("lType", bean.ltype);
                            js.put("orderId", bean.orderId);
                            js.put("createTime", bean.createTime);
                            js.put("changeTime", bean.changeTime);
                            js.put("cpath", bean.cpath);
                            js.put("curl", bean.curl);
                            js.put("remark", bean.remark);
                            js.put("remark1", bean.remark1);
                            js.put("remark2", bean.remark2);
                            jsonArray.put(js);
                        }
                    }
                    if (listBeanList.size()>0){
                        jsonObject.put("class1",jsonArray);
                    }else {
                        jsonObject = null;
                    }




                    RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_addDetailPulic.do");
                    params.addBodyParameter("oldName", sharedPrefUtil.getString(context,"userFile","uNickName",""));
                    params.addBodyParameter("data", jsonObject == null ? "" : jsonObject.toString());
                   x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (!TextUtils.isEmpty(s)) {

                                Gson gson = new Gson();
                                ShareBean shareBean = gson.fromJson(s, ShareBean.class);
                                if (shareBean.status == 0){
                                    // The returned number is stored only when the response list
                                    // has entries, but success is shown for any status 0.
                                    if (shareBean.list.size()>0) {
                                        DBUtil.getDBcApplication(context).updateNoteTitleNums(maxTitleId,shareBean.list.get(0).num);
                                    }
                                normal("分享成功");

                                }else {
                                    normal("分享失败");
                                }



                            }else {
                                normal("分享失败");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            normal("分享失败");
                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }else {
                    // Nothing is sent when the note has no stored items.
                    showSneakerWarning("请输入写清单内容再来分享吧");
                }
            } catch (Exception e) {
                e.printStackTrace();
         }


        }
    }

 /**
  * Gson target for the publish response; status and the first list entry's num are the only fields
  * read.
  */
 class ShareBean {

        public Object delList;
        public String downTime;
        public String message;
        public int status;
        public Object tDelList;
        public List<ListBean> list;

        public Object getDelList() {
            return delList;
        }

        public void setDelList(Object delList) {
            this.delList = delList;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getTDelList() {
            return tDelList;
        }

        public void setTDelList(Object tDelList) {
            this.tDelList = tDelList;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One response entry; num is written to the title record by sharetofaxian.
         */
        public class ListBean {

            public int state;
            public String num;

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }
    }


 /**
  * Centred alert with the given message whose OK button cancels it.
  */
 private void alertFailDialog(String message){
     AlertDialog builder = new AlertDialog.Builder(context).create();
     builder.show();
     Window window = builder.getWindow();
     WindowManager.LayoutParams params = window.getAttributes();
     params.alpha = (float) 0.92;
     params.gravity = Gravity.CENTER;
     window.setAttributes(params);
     window.setGravity(Gravity.CENTER);
     window.setContentView(R.layout.dialog_alert_ok);
     TextView delete_ok = (TextView) window.findViewById(R.id.delete_ok);
     TextView delete_tv = (TextView) window.findViewById(R.id.delete_tv);
     delete_tv.setText(message);
     delete_ok.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             builder.cancel();
         }
     });

 }


    /**
     * For a public note with a network connection, fetches the remote item states (type 1),
     * applies them to the database and rows, then sends a removal request for the same title and
     * user, whose response is ignored.
     */
    private  void downNoteState(){
        if (NetUtil.getConnectState(getApplication()) != NetUtil.NetWorkState.NONE) {
            RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_findTbUserDetailLyStates.do");
            params.addBodyParameter("titleId", maxTitleId);
            params.addBodyParameter("uId", userIdOne + "");
            params.addBodyParameter("type", "1");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        NoteService.downNoteState bean = gson.fromJson(s, NoteService.downNoteState.class);
                        if (bean.status == 0) {
                            List<NoteService.downNoteState.ListBean> list1 = bean.list;
                            if (list1!=null){
                                updateState(list1);
                            }

                                // Sent on any status 0 response, even when the state list is null.
                                RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_delTbUserDetailLyStates.do");
                                params.addBodyParameter("titleId", maxTitleId);
                                params.addBodyParameter("uId", userIdOne + "");
                                params.addBodyParameter("type", "1");
                                x.http().post(params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String s) {

                                    }

                                    @Override
                                    public void onError(Throwable throwable, boolean b) {

                                    }

                                    @Override
                                    public void onCancelled(CancelledException e) {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });

                        }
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

                }
            });
        }
    }

    /**
     * For each remote state, stores it in the database and updates the matching row's checkbox
     * (style 0) or three-state image (style 4), matching by item id and only while rows and list
     * have the same length.
     */
    private void updateState(List<NoteService.downNoteState.ListBean> states){
        for (NoteService.downNoteState.ListBean listBean : states){
            DBUtil.getDBcApplication(context).updateNoteChildState(listBean.titleId,listBean.ccId,listBean.states);
            if (mEditTextList.getChildCount()>0) {

                for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                   CheckBoxC ch= (CheckBoxC) (mEditTextList.getChildAt(i).findViewById(R.id.ch));
                    CButton santai= (CButton) (mEditTextList.getChildAt(i).findViewById(R.id.santai_button));
                    if (mEditTextList.getChildCount() == list.size() ) {
                        if (list.get(i).id == listBean.ccId) {
                            if (stylee==0) {
                                if (listBean.states.equals("1")) {
                                    // setChecked fires the row's checked listener, which also
                                    // calls setTick with 1 or 0.
                                    ch.setChecked(true);
                                }else {
                                    ch.setChecked(false);
                                }
                            }else if (stylee==4){
                                if (listBean.states.equals("0")){
                                    santai.setBackground(getResources().getDrawable(R.mipmap.icon_santai1));
                                }else if (listBean.states.equals("1")){
                                    santai.setBackground(getResources().getDrawable(R.mipmap.icon_santai2));
                                }else {
                                    santai.setBackground(getResources().getDrawable(R.mipmap.icon_santai3));
                                }
                            }

                        }
                    }
                }
            }


        }
    }

    /**
     * Same row update as updateState for NoteStateBean items with int states; it does not write to
     * the database because its caller already saved them.
     */
    private void updateStates(List<NoteStateBean.Page1Bean.ItemsBean> states){
        for (NoteStateBean.Page1Bean.ItemsBean listBean : states){
            if (mEditTextList.getChildCount()>0) {

                for (int i = 0; i < mEditTextList.getChildCount(); i++) {
                    CheckBoxC ch= (CheckBoxC) (mEditTextList.getChildAt(i).findViewById(R.id.ch));
                    CButton santai= (CButton) (mEditTextList.getChildAt(i).findViewById(R.id.santai_button));
                    if (mEditTextList.getChildCount() == list.size() ) {
                        if (list.get(i).id == listBean.ccId) {
                            if (stylee==0) {
                                if (listBean.states == 1) {
                                    ch.setChecked(true);
                                }else {
                                    ch.setChecked(false);
                                }
                            }else if (stylee==4){
                                if (listBean.states == 0){
                                    santai.setBackground(getResources().getDrawable(R.mipmap.icon_santai1));
                                }else if (listBean.states == 1){
                                    santai.setBackground(getResources().getDrawable(R.mipmap.icon_santai2));
                                }else {
                                    santai.setBackground(getResources().getDrawable(R.mipmap.icon_santai3));
                                }
                            }

                        }
                    }
                }
            }


        }
    }

    /**
     * Downloads all item states for this title from the shared-list server with empty changeTime
     * and paging, saves each with saveNoteState(item, 0) and updates the visible rows; the
     * response's downTime is stored as "changeTime" with its T separator replaced by a space.
     */
    private void downNoteDetailState(){
        RequestParams params2 = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_downDUserDetailListStates.do");
        params2.addBodyParameter("changeTime", "");
        params2.addBodyParameter("uId", userIdOne + "");
        params2.addBodyParameter("type", "0");
        params2.addBodyParameter("titleId", maxTitleId);
        params2.addBodyParameter("nowPage", "");
        params2.addBodyParameter("numPage", "");

        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    NoteStateBean bean = gson.fromJson(s, NoteStateBean.class);
                    if (bean.status == 0) {
                        // This local list shadows the field and holds the server items.
                        List<NoteStateBean.Page1Bean.ItemsBean> list = bean.page1.items;
                        for (NoteStateBean.Page1Bean.ItemsBean itemsBean:list){
                            DBUtil.getDBcApplication(getApplicationContext()).saveNoteState(itemsBean,0);
                        }
                        updateStates(list);
                    }
                    sharedPrefUtil.putString(getApplicationContext(), "userFile", "changeTime", bean.downTime.replace('T', ' '));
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

            }
        });
    }

    /**
     * Wraps a tab label in a SpecialTabText for the bottom bar.
     */
    private BaseTabItem newItem(String text) {
        SpecialTabText mainTab = new SpecialTabText(this);
        mainTab.initialize(text);
        return mainTab;
    }






}

/*
 * Shows one note entry with its comment thread, keeping the comments in the local database and
 * syncing them with a server. initView reads the launch extras, clears the new flag on stored
 * comments and draws the cached thread with lyadapter; load then fetches comments newer than the
 * stored download time, inserts them and redraws. Sending goes through ly, which builds the
 * request JSON with lyJsonStrinf and stores each returned id through insertLy; delete removes a
 * comment on the server and then locally. localTime and changeTime are written by lyJsonStrinf and
 * read by insertLy, so the JSON must be built before the local insert. The adapter and the dialog
 * both index into itemsBeanList by position, so the list must not change between drawing a row and
 * acting on it.
 */
package com.elsarex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.bean.NoteLYBean;
import com.elsarex.bean.NoteLYBean.PageBean.ItemsBean;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.custom.CircleImageView;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.custom.FullyLinearLayoutManager;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.StringUtils;
import com.elsarex.utils.XUtilsImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Screen for one note and its comments; xUtils injects the layout and the annotated views, so
 * those fields are null until x.view().inject runs in onCreate.
 */
@ContentView(R.layout.note_detail_lm)
public class NoteDetailLMActivity extends BaseActivity {
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    @ViewInject(R.id.title)
    TextView title_tv;
    Context context;
    /**
     * Replaced by a new adapter on every lyadapter call.
     */
    LMAdapter lmAdapter;
    /**
     * Read only in load's success callback, which ends the refresh and clears the flag when it is
     * true.
     */
    boolean isOnRefresh = false;
    /**
     * Note body from the launch extras, shown in the title view and handed to the top-bar dialog
     * for copying.
     */
    String content;
    @ViewInject(R.id.smartre)
    SmartRefreshLayout smartre;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerView;
    @ViewInject(R.id.edit_ll)
    LinearLayout edit_ll;
    @ViewInject(R.id.edit_tv)
    EditText edit_tv;
    @ViewInject(R.id.send)
    TextView send;
    /**
     * Shown under the title only when id is 0.
     */
    String nametime;
    @ViewInject(R.id.username)
    TextView username;
    /**
     * Publisher id as a string; it is sent to the server, compared with userIdOne to show the
     * owner-only dialog actions, and parsed to an int in insertLy.
     */
    String uid;
    @ViewInject(R.id.scrollview)
    ScrollView scrollView;
    @ViewInject(R.id.window)
    LinearLayout window;
    /**
     * When 1, the caller supplies the SQL filter in the "where" extra; any other value makes
     * lyadapter build the filter from id.
     */
    int wheretype = 0;
    String where = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before initView touches any of them.
        x.view().inject(this);
        context = this;
        initView();
        initListener();

    }

    /**
     * Rebuilt from the database on every lyadapter call and sorted newest first; adapter rows and
     * dialog actions use positions in this list.
     */
    List<NoteLYBean.PageBean.ItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * Publication id from the extras, 0 by default; 0 gives the bold title with the author line,
     * and the value is the cId filter for comments.
     */
    int id = 0;
    int style = 0;
    /**
     * Current user's id from shared preferences, 0 when none is stored.
     */
    int userIdOne = 0;

    @Override
    protected int statusBarColor() {
        return 0;
    }

    /**
     * Both set by lyJsonStrinf and copied into the local record by insertLy, so the stored comment
     * carries the same times that were sent.
     */
    String localTime = "";
    String changeTime = "";
    String titleId;
    String title;
    String time;
    @Override
    protected void initView() {
        userIdOne = sharedPre.getInt(context, "userFile", "userIdOne", 0);
        content = getIntent().getStringExtra("content");
        titleId = getIntent().getStringExtra("titleid");
        title = getIntent().getStringExtra("title");
        id = getIntent().getIntExtra("id", 0);
        style = getIntent().getIntExtra("style", 0);
        nametime = getIntent().getStringExtra("nametime");
        uid = getIntent().getStringExtra("uid");
        wheretype = getIntent().getIntExtra("wheretype", 0);
        // The extra is read only in this case; otherwise where stays empty until lyadapter fills
        // it.
        if (wheretype == 1) {
            where = getIntent().getStringExtra("where");
        }

        setLightStatusBar(true);
        smartre.setRefreshHeader(header);
        // setcolor runs only for non-empty content; an empty body leaves the title view as laid
        // out.
        if (!content.isEmpty()){
            setcolor(content, title_tv);
        }
        if (id==0){
            title_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//粗体
            username.setVisibility(View.VISIBLE);
            username.setText(nametime);
        }
        // Clears the new flag (value 0) on stored comments for this title and id before they are
        // first drawn.
        DBUtil.getDBcApplication(context).updateAllNoteLYDataIsNew(titleId,id,0);//更新留言数据为旧的信息
        // The cached thread is drawn at once so the screen is filled while load's request runs;
        // load redraws after inserting newer comments.
        lyadapter();
        load();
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
                alterImportantDialog(NoteDetailLMActivity.this.context,content,0,0);
            }

            @Override
            public void TitleOnClick() {

            }
        });
        smartre.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull only closes the header after 2000 ms; it sends no request.
                smartre.finishRefresh(2000);
            }
        });
        // 监听edittext变化
        edit_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 计算高度
                int oneheight = 66;
                // The input area grows with the text up to four lines, at 66 px per line plus 125;
                // three lines give 3*66+125 = 323, four give 389, and beyond four the last height
                // is kept.
                if (edit_tv.getLineCount() <= 4) {
                    ViewGroup.LayoutParams llp = edit_ll.getLayoutParams();
                    llp.height = (edit_tv.getLineCount() * oneheight) + 125;
                    edit_ll.requestLayout();

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check is on the raw text, so only a fully empty box is refused; the warning
                // is shown and nothing is sent.
                if (edit_tv.getText().toString().isEmpty()) {
                    showSneakerWarning("留言内容不能为空");
                    return;
                }
                // Type 0 marks a plain comment; the text stays in the box until the server accepts
                // it.
                ly(edit_tv.getText().toString(), 0);

            }
        });

    }

    //获取信息
    private void load() {
        RequestParams params0 = new RequestParams("http://203.0.113.10/timetable/userDetail_findTbUserDetailLy.do");
        params0.addBodyParameter("titleId", titleId);
        params0.addBodyParameter("type", 5 + "");
        params0.addBodyParameter("uId", uid);//发布者的ID
        // Page 1 with a page size of 2000 asks for the thread in a single request.
        params0.addBodyParameter("nowPage", "1");
        params0.addBodyParameter("pageNum", "2000");
        params0.addBodyParameter("id", id + "");//发布Id
        // Sends the download time stored for this title with "T" replaced by a space, or an empty
        // value when nothing is stored yet.
        params0.addBodyParameter("changeTime",
                DBUtil.getDBcApplication(context).getOneNoteLYDataDownTime(titleId).isEmpty() ? "": DBUtil.getDBcApplication(context). getOneNoteLYDataDownTime(titleId).replace("T", " "));
        x.http().post(params0, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    NoteLYBean noteLYBean = gson.fromJson(result, NoteLYBean.class);
                    // Only status 0 is used; each item is stored together with the response's
                    // downTime, and the list is redrawn only when items is present.
                    if (noteLYBean.status == 0) {
                        List<NoteLYBean.PageBean.ItemsBean> list = noteLYBean.page.items;
                        if (list != null) {
                            for (NoteLYBean.PageBean.ItemsBean listBean : list) {
                                DBUtil.getDBcApplication(context).insertNoteLYData(listBean, noteLYBean.downTime.replace("T", " "));
                            }
                            lyadapter();
                        }
                    }
                }
                // The refresh header is closed here even if the response was empty or failed to
                // parse as success.
                if (isOnRefresh) {
                    smartre.finishRefresh();
                    isOnRefresh = false;
                }
            }

            // Network errors are ignored, so the cached comments already drawn stay on screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    // 显示留言内容
    private void lyadapter() {

        // Builds the SQL filter: wheretype 0 with id 7 gives " cId = 7", and wheretype 1 with an
        // empty where gives " cId = 0 ".
        if (wheretype == 1) {
            if (where.isEmpty()) {
                where = " cId = 0 ";
            }
        } else {
            where = " cId = " + id;
        }

        itemsBeanList = DBUtil.getDBcApplication(context).getAllNoteLYData(titleId, where);
        // Comparing rhs to lhs sorts by changeTime in descending order, so a 10:00 comment comes
        // before a 09:00 one; each changeTime must parse after "T" is replaced by a space.
        Collections.sort(itemsBeanList, new Comparator<NoteLYBean.PageBean.ItemsBean>() {
            @Override
            public int compare(NoteLYBean.PageBean.ItemsBean lhs, NoteLYBean.PageBean.ItemsBean rhs) {
                //判断时间前后
                return DateUtil.parseDateTimeSs(rhs.changeTime.replace("T", " ")).compareTo(DateUtil.parseDateTimeSs(lhs.changeTime.replace("T", " ")));
            }
        });
        lmAdapter = new LMAdapter();
        // A fresh layout manager and adapter are set on each call, so every redraw rebinds all
        // rows from itemsBeanList.
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
        recyclerView.setAdapter(lmAdapter);
        // Posted so the scroll runs after the list has been laid out, leaving the top of the page
        // and the newest comment in view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Opens the bottom action sheet; type 0 is for the note body from the top bar, type 1 for a
     * comment together with its list position.
     */
    private void alterImportantDialog(Context context, String message, int type, int position) {
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent_adjustPan);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The sheet is drawn at 92 percent opacity and anchored to the bottom centre.
        params.alpha = (float) 0.92;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 设置位置
        window.setAttributes(params);
        View more_pop_menu = LayoutInflater.from(context)
                .inflate(R.layout.add_reply_dialogs, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(more_pop_menu);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.show();
        // The listener registers itself on the sheet's views in its constructor, so the instance
        // need not be kept.
        new alterImportantDialogOnClick(context, dialog,
                more_pop_menu, message, type, position);
    }

    /**
     * Handles the action sheet: copy and cancel through onClick, delete and add-to-notes through
     * their own listeners, all of which dismiss the dialog.
     */
    class alterImportantDialogOnClick implements View.OnClickListener {
        private TextView copy_tv;
        private TextView canel_tv;
        private TextView addnote_tv;
        private Dialog dialog;
        private View view;
        private String message;
        private Context context;
        int type;
        int position;

        @SuppressLint("NewApi")
        public alterImportantDialogOnClick(Context context, Dialog dialog, View view,
                                           String message, int type, int position) {
            this.dialog = dialog;
            this.view = view;
            this.message = message;
            this.context = context;
            this.type = type;
            this.position = position;
            initview();
        }

        private void initview() {
            copy_tv = (TextView) view.findViewById(R.id.copy_tv);
            copy_tv.setOnClickListener(this);
            // For comments the copy entry is relabelled to copy the comment text; for type 0 the
            // layout's label is kept.
            if (type == 1) {
                copy_tv.setText("复制留言内容");
            }

            canel_tv = (TextView) view.findViewById(R.id.canel_tv);
            canel_tv.setOnClickListener(this);
            addnote_tv = (TextView) view.findViewById(R.id.addnote_tv);
            TextView delete_tv = (TextView) view.findViewById(R.id.delete_tv);
            // 判断是否为删除留言
            if (uid.equals(userIdOne + "") && type == 1) {
                delete_tv.setVisibility(View.VISIBLE);
                addnote_tv.setVisibility(View.VISIBLE);
            } else {
                delete_tv.setVisibility(View.GONE);
                addnote_tv.setVisibility(View.GONE);
            }
            delete_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // position was captured when the sheet opened and must still match
                    // itemsBeanList when delete is tapped.
                    ItemsBean itemsBean = itemsBeanList.get(position);
                    // Type 2 is sent as the delete type together with the comment's id.
                    delete(2, itemsBean.id);
                }
            });
            addnote_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts the existing detail items of this title so the new one gets orderId
                    // count+1 and lands after them.
                    int num = DBUtil.getDBcApplication(context).getTitleNoteDetailData(titleId, false).size();
                    NoteTitleDetailBean.Page1Bean.ItemsBean listBean = new NoteTitleDetailBean.Page1Bean.ItemsBean();
                    listBean.titleId = titleId;
                    listBean.uid = userIdOne;
                    // The new local item takes an id one below the smallest id getMinId reports,
                    // so it is lower than any id it found.
                    listBean.id = DBUtil.getDBcApplication(context).getMinId() - 1;
                    listBean.style = style;
                    // Both times come from separate DateUtil.nowTime calls; localIds uses
                    // nowTime1.
                    listBean.changeTime = DateUtil.nowTime();
                    listBean.createTime = DateUtil.nowTime();
                    listBean.ltype = 0;
                    listBean.orderId = (num+1);
                    listBean.endstate = 0;
                    listBean.remark = "";
                    listBean.contents = message;
                    listBean.titles = title;
                    listBean.imgPath = "";
                    listBean.imgUrl = "";
                    listBean.cpath = "";
                    listBean.curl = "";
                    listBean.nums = "";
                    listBean.shareUrl = "";
                    listBean.remark1 = "";
                    listBean.remark2 = "";
                    listBean.remark3 = "";
                    listBean.remark4 = "";
                    listBean.localIds = DateUtil.nowTime1();
                    DBUtil.getDBcApplication(context).saveNoteDetailData(listBean);
                    // Saves the item and then sets its state to 1 for this title and id.
                    DBUtil.getDBcApplication(context).updateNoteTitleDetailState(listBean.titleId, listBean.id, 1, false);
                    normal("加入成功");
                    dialog.dismiss();

                }
            });
        }

        @Override
        public void onClick(View v) {
            // Only copy and cancel are routed here; other ids fall through to default and do
            // nothing.
            switch (v.getId()) {
                case R.id.copy_tv:
                    ClipboardManager cm = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the text the sheet was opened with: the note body or the chosen
                    // comment.
                    cm.setText(message);
                    normal("已复制");
                    dialog.dismiss();
                    break;
                case R.id.canel_tv:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the server to delete a comment by id for this title, removing it locally and redrawing
     * once a response arrives.
     */
    private void delete(int type, int id) {
        final ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true, true, "正在删除...");
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_delTbUserDetailLy.do");
        params.addBodyParameter("uId", userIdOne + "");//用户共同Id
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("id", id + "");//留言Id
        params.addBodyParameter("titleId", titleId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    DelLYBean delLYBean = gson.fromJson(result, DelLYBean.class);
                    // The local row is removed only on status 0; any non-empty or empty response
                    // still ends in a redraw and hides the progress.
                    if (delLYBean.status == 0) {
                        //从数据库删除留言信息
                        DBUtil.getDBcApplication(context).deleteLY(id);
                    } else {
                        normal("删除失败");
                    }

                }
                lyadapter();
                progressUtil.dismiss();
            }

            // On a network error nothing is removed and the list is not redrawn.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                normal("网络异常");
                progressUtil.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

  //留言
    private void ly(String mess,int type) {
        // Must run first because it sets localTime and changeTime, which insertLy later copies.
        String data = lyJsonStrinf(mess,type);
        final ProgressUtil progressUtil = new ProgressUtil();
        progressUtil.ShowProgress(context, true, true, "正在留言...");
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_addTbUserDetailLy.do");
        // row1 and row2 carry the text of a new-comment message built from the user's nickname and
        // the note title.
        params.addBodyParameter("row1", "▶︎" + " @" + sharedPre.getString(context, "userFile", "uNickName", "") + " 有新的留言");
        params.addBodyParameter("row2", "#" + title + "#");
        params.addBodyParameter("data", data);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    LYBreakBean lyBreakBean = gson.fromJson(result, LYBreakBean.class);
                    // For status 0 each returned newId is stored as a local comment with the sent
                    // text, using the response's downTime with "T" replaced.
                    if (lyBreakBean.status == 0) {
                        List<LYBreakBean.ListBean> list = lyBreakBean.list;
                        if (list != null) {
                            for (LYBreakBean.ListBean listBean : list) {
                                insertLy(listBean.newId, mess,type,lyBreakBean.downTime.replace("T", " "));
                            }
                        }
                        // The input is cleared only on status 0, so refused text stays in the box
                        // for another try.
                        edit_tv.setText("");
                    }else {
                        normal("留言失败");
                    }
                }
                lyadapter();
                progressUtil.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error nothing is stored and the list is not redrawn.
                normal("网络异常");
                progressUtil.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Stores a sent comment locally with the server-issued id so it shows without a new load.
     */
    private void insertLy(int newid ,String mess,int type,String downTime) {
        ItemsBean itemsBean = new ItemsBean();
        itemsBean.id = newid;
        itemsBean.mess = mess;
        // uid must hold a decimal integer, since Integer.valueOf throws on anything else.
        itemsBean.uid = StringUtils.getIsIntEqulesNull(Integer.valueOf(uid));
        itemsBean.lyUid = userIdOne;
        itemsBean.lyName = sharedPre.getString(context, "userFile", "uNickName", "");
        itemsBean.titleId = titleId;
        // cId is this screen's id, which lyadapter filters on when wheretype is not 1.
        itemsBean.cId = id;
        itemsBean.localTimes = localTime;
        itemsBean.changeTime = changeTime;
        itemsBean.type = type;
        // Device model with spaces removed; the JSON sent by lyJsonStrinf also appends the OS
        // release, but the local copy does not.
        itemsBean.reamrk1 = Build.MODEL.replace(" ", "");//设备
        itemsBean.lyTitleImg = sharedPre.getString(context, "userFile", "uPortrait", "");//存放头像
        itemsBean.reamrk = title;//存放标题
        itemsBean.reamrk2 = "";
        DBUtil.getDBcApplication(context).insertNoteLYData(itemsBean, downTime);
    }

    /**
     * Builds {"ly":[comment]} with one comment object holding the text, author, thread ids and
     * timestamps.
     */
    private String lyJsonStrinf(String mess,int type) {
        // 留言的Json

        JSONObject ly = new JSONObject();
        // Stored in fields, not locals, so insertLy can reuse exactly these timestamps.
        localTime = DateUtil.formatDateTimeSs(new Date());
        changeTime = DateUtil.formatDateTimeSs(new Date());
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", -1);
            jsonObject.put("mess", mess);
            jsonObject.put("updateState", 1);
            jsonObject.put("uid", uid);//发布者
            jsonObject.put("lyUid", userIdOne);
            jsonObject.put("lyName", sharedPre.getString(context, "userFile", "uNickName", ""));
            jsonObject.put("titleId", titleId);
            jsonObject.put("cId", id);
            jsonObject.put("localTimes", localTime);
            jsonObject.put("type", type);
            jsonObject.put("reamrk1", Build.MODEL.replace(" ", "") +" "+ Build.VERSION.RELEASE);//设备 手机型号+版本号
            jsonObject.put("lyTitleImg", sharedPre.getString(context, "userFile", "uPortrait", ""));//存放头像名字
            jsonObject.put("reamrk", title);//存放标题
            jsonObject.put("changeTime", changeTime);
            jsonArray.put(jsonObject);
            ly.put("ly", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ly.toString();
    }

    /**
     * Binds itemsBeanList rows to avatar, time with device, name and text; tapping a row opens the
     * comment action sheet.
     */
    class LMAdapter extends RecyclerView.Adapter<LMAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.new_my_ly_item, parent, false);
            NoteDetailLMActivity.LMAdapter.ViewHolder holder = new NoteDetailLMActivity.LMAdapter.ViewHolder(
                    view);
            // Injects the holder's annotated views from the inflated row.
            x.view().inject(holder, view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The avatar address is built from the stored lyTitleImg name with fixed image type
            // and size parameters.
            String imageurl = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + itemsBeanList.get(position).lyTitleImg + "&imageType=2&imageSizeType=3";
            XUtilsImageUtils.displaycir(holder.lys_icon, imageurl, true);
            // changeTime is shown with "T" replaced by a space and followed by the stored device
            // text.
            holder.lys_time.setText(itemsBeanList.get(position).changeTime.replace("T", " ") + " " + itemsBeanList.get(position).reamrk1);
            holder.lys_name.setText(itemsBeanList.get(position).lyName);
            holder.lys_message.setText(itemsBeanList.get(position).mess);
            holder.ly_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the sheet as type 1 with the bound position, which later indexes
                    // itemsBeanList for delete.
                    alterImportantDialog(context, itemsBeanList.get(position).mess,1,position);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the field at call time, so the count follows whatever list lyadapter last
            // assigned.
            return itemsBeanList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.lys_time)
            TextView lys_time;
            @ViewInject(R.id.lys_icon)
            CircleImageView lys_icon;
            @ViewInject(R.id.lys_name)
            TextView lys_name;
            @ViewInject(R.id.lys_message)
            TextView lys_message;
            @ViewInject(R.id.ly_item_ll)
            LinearLayout ly_item_ll;

            public ViewHolder(View itemView) {
                super(itemView);
            }

        }
    }
}

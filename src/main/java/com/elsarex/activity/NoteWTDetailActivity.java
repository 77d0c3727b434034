/*
 * Shows one shared note as a scrolling list: a header with title, author, time and optional image,
 * one row per note entry fetched from the server, and a footer with preview and like counts plus
 * the latest message. initView registers a broadcast receiver and reads the intent extras. In edit
 * mode it then waits behind a progress dialog until that broadcast arrives; otherwise it calls
 * loaddata at once. loaddata fires several independent HTTP posts whose callbacks fill
 * listBean1List, the local message table and the counters, each ending in an adapter refresh. The
 * inner adapter reads the activity's fields directly, so every rebind shows the latest shared
 * state.
 */
package com.elsarex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.bean.NoteLYBean;
import com.elsarex.bean.NoteStateBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.StringUtils;
import com.elsarex.utils.UiUtils;
import com.elsarex.utils.XUtilsImageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is bound through the xUtils ContentView annotation, and onCreate injects the
 * ViewInject fields before initView touches them.
 */
@ContentView(R.layout.note_detail)
public class NoteWTDetailActivity extends BaseActivity {

    Context context;
    /**
     * Built in initView and read again on every footer bind to check the stored list of liked
     * title ids.
     */
    SharedPrefUtil sharedPrefUtil = null;
    //标题
    String title = "";
    /**
     * Fallback text for the footer's message link when title is empty; filled once from the first
     * non-empty entry content during row binding.
     */
    String title1 = "";
    /**
     * Expected as a timestamp like yyyy-MM-ddTHH:mm:ss; substring(5, length - 3) keeps
     * MM-ddTHH:mm, and the T is then replaced by a space for display.
     */
    String time;
    String name;
    /**
     * Author id taken from the intent and sent as uId to the content, message and counter
     * requests; userIdOne is used instead for the like calls.
     */
    String uid = "";
    /**
     * Sent as num by queryISGood to ask whether the signed-in user already liked this note.
     */
    String num;
    String titleId;
    /**
     * Header image name from the intent; onBindViewHolder calls path.isEmpty(), so it must not be
     * null when the header binds.
     */
    String path;
    /**
     * Like and preview counts are kept as strings and changed through Integer.valueOf, so they
     * must always hold plain integers.
     */
    String goodnum = "0";
    String rednum = "0";
    String title2;
    /**
     * Once true it is never reset here; the footer's like button checks it and does not call
     * good() again.
     */
    boolean isGood = false;
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    @ViewInject(R.id.smartre)
    SmartRefreshLayout smartre;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerView;
    boolean isEdit = true;
    /**
     * Selects the row marker style (0 to 4) and the format that nums() returns.
     */
    int stylee = 0;
    /**
     * Signed-in user's id read from the "userFile" preferences, 0 when none is stored.
     */
    int userIdOne;
    /**
     * Shown by initView in edit mode and dismissed by OnReceiver; loaddata shows and dismisses its
     * own local instance instead.
     */
    ProgressUtil progressUtil = new ProgressUtil();
    DiscoveryDetailAdapter discoveryDetailAdapter;
    /**
     * Entries of the note; row positions 1 to size map to indexes 0 to size - 1, because position
     * 0 is the header.
     */
    List<WTBean.ListBean> listBean1List = new ArrayList<>();
    /**
     * Entry states matched to entries by ccId: state 1 counts as finished and 2 as given up.
     */
    List<NoteStateBean.Page1Bean.ItemsBean> itemsBeanList = new ArrayList<>();
    boolean istitle1 = false;
    /**
     * SQL condition rebuilt on every footer bind and passed on by intentLM, so it holds the value
     * from the most recent footer bind.
     */
    String where = "";
    boolean isZan = false;


    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered in initView on every create, so it is unregistered here to
        // match.
        super.onDestroy();
        if (onReceiver != null) {
            unregisterReceiver(onReceiver); // 动态注册的Receiver一定要解注册
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which uses customTopNa, smartre and recyclerView.
        x.view().inject(this);
        context = this;
        initView();
        initListener();

    }


    @Override
    protected void initView() {
        setLightStatusBar(true);
        //注册广播
        onReceiver = new OnReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OnReceiver");
        registerReceiver(onReceiver, intentFilter);

        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userIdOne = sharedPrefUtil.getInt(context, "userFile", "userIdOne", 0);
        // Defaults to false, so a plain launch loads data immediately.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        customTopNa.setRightVisibility(View.GONE);
        title = getIntent().getStringExtra("title");
        titleId = getIntent().getStringExtra("titleId");
        this.path = getIntent().getStringExtra("path");
        this.time = getIntent().getStringExtra("time");
        this.name = getIntent().getStringExtra("name");
        this.num = getIntent().getStringExtra("num");
        this.uid = getIntent().getStringExtra("uid");
        stylee = getIntent().getIntExtra("stylee", 0);
        // Starts from "0", so the footer shows 1 preview for this visit until the counter request
        // replaces it with the server value.
        rednum = (Integer.valueOf(rednum) + 1) + "";
        // The adapter must exist before queryISGood runs, because that callback calls
        // notifyDataSetChanged on it.
        discoveryDetailAdapter = new DiscoveryDetailAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(discoveryDetailAdapter);
        smartre.setRefreshHeader(classicsHeader);
        queryISGood();
        // Edit mode only shows the dialog here; OnReceiver dismisses it and calls loaddata(true)
        // when the broadcast arrives.
        if (isEdit) {
            progressUtil.ShowProgress(context, true, true, "下载中...");
        } else {
            loaddata(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on return makes the footer and rows read the local message table and the
        // stored like list again.
        discoveryDetailAdapter.notifyDataSetChanged();
    }

    //加载网络数据
    private void loaddata(final boolean first) {
        // Local instance shadows the field, so this dialog is separate from the one shown in edit
        // mode; first decides whether it is shown at all.
        final ProgressUtil progressUtil = new ProgressUtil();
        if (first) {
            progressUtil.ShowProgress(context, true, true, "下载中...");
        }
        //1、下载内容
        RequestParams params0 = new RequestParams("http://203.0.113.10/timetable/userDetail_findTbUserDetailListTitleOpenMess.do");
        params0.addBodyParameter("uId", uid);
        params0.addBodyParameter("titleId", titleId);
        // Entry content request; the four posts in this method run independently, so their
        // callbacks can finish in any order.
        x.http().post(params0, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    WTBean bean = gson.fromJson(s, WTBean.class);
                    // Status 0 replaces the whole entry list; an empty body or any other status
                    // leaves the old list and shows the no-data message.
                    if (bean.status == 0) {
                        listBean1List.clear();
                        listBean1List.addAll(bean.list);
                        discoveryDetailAdapter.notifyDataSetChanged();
                    } else {
                        normal("无数据");
                    }
                } else {
                    normal("无数据");
                }
                // The refresh header is stopped on every outcome, so pull-to-refresh never stays
                // spinning.
                smartre.finishRefresh();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (first) {
                    progressUtil.dismiss();
                }
                smartre.finishRefresh();
            }

            @Override
            public void onCancelled(CancelledException e) {
                smartre.finishRefresh();
            }

            @Override
            public void onFinished() {
                // onFinished runs after success or failure, so the first-load dialog is always
                // dismissed here.
                if (first) {
                    progressUtil.dismiss();
                }
                smartre.finishRefresh();
            }
        });

        // Entry states of this title (as NoteDetailActivity loads them), matched to entries by ccId.
        RequestParams params2 = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_downDUserDetailListStates.do");
        params2.addBodyParameter("changeTime", "");
        params2.addBodyParameter("uId", uid);
        params2.addBodyParameter("type", "0");
        params2.addBodyParameter("titleId", titleId);
        params2.addBodyParameter("nowPage", "");
        params2.addBodyParameter("numPage", "");
        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    NoteStateBean bean = new Gson().fromJson(s, NoteStateBean.class);
                    if (bean.status == 0) {
                        itemsBeanList.clear();
                        itemsBeanList.addAll(bean.page1.items);
                        discoveryDetailAdapter.notifyDataSetChanged();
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

        // Message request for this title with type 5, asking for page 1 with 2000 items so all
        // messages arrive in one page.
        RequestParams params4 = new RequestParams("http://203.0.113.10/timetable/userDetail_findTbUserDetailLy.do");
        params4.addBodyParameter("titleId", titleId);
        params4.addBodyParameter("type", "5");
        params4.addBodyParameter("uId", uid);
        params4.addBodyParameter("nowPage", "1");
        params4.addBodyParameter("pageNum", "2000");
        params4.addBodyParameter("id", "");
        params4.addBodyParameter("changeTime", DBUtil.getDBcApplication(context).getOneNoteLYDataDownTime(titleId).isEmpty() ? "" : DBUtil.getDBcApplication(context).getOneNoteLYDataDownTime(titleId).replace("T", " "));
        x.http().post(params4, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    NoteLYBean noteLYBean = gson.fromJson(s, NoteLYBean.class);
                    if (noteLYBean.status == 0) {
                        // A null items list skips both the database writes and the refresh.
                        List<NoteLYBean.PageBean.ItemsBean> items = noteLYBean.page.items;
                        if (items != null) {
                            for (NoteLYBean.PageBean.ItemsBean itemsBean : items) {
                                // The stored changeTime is read before insertNoteLYData overwrites
                                // the row; reversing these two steps would compare the item with
                                // itself.
                                String changeTime = DBUtil.getDBcApplication(context).getOneNoteLYData(titleId, itemsBean.cId).changeTime;
                                DBUtil.getDBcApplication(context).insertNoteLYData(itemsBean, noteLYBean.downTime.replace("T", " "));
                                Date downDate = DateUtil.parseDateTime(itemsBean.changeTime.replace("T", " "));
                                // When no time is stored yet, the current time is used, so an item
                                // is flagged new only if its own change time is later than now.
                                changeTime = changeTime == null ? DateUtil.formatDateTimeSs(new Date()) : changeTime;
                                Date loadDate = DateUtil.parseDateTime(changeTime.replace("T", " "));
                                // Date.compareTo returns 1 only when the server time is strictly
                                // later than the stored one; equal or earlier leaves the isNew
                                // flag alone.
                                if (downDate.compareTo(loadDate) == 1) {
                                    DBUtil.getDBcApplication(context).updateNoteLYDataIsNew(titleId, itemsBean.id, 1);
                                }
                            }
                            discoveryDetailAdapter.notifyDataSetChanged();
                        }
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

        // Same endpoint as good(), but with type 1 and the author's uid; its response is ignored.
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_updateTbUserDetailAdsGoodnum.do");
        params.addBodyParameter("titleId", titleId);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("uId", uid);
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

        //下载点赞数和预览数
        RequestParams params1 = new RequestParams("http://203.0.113.10/timetable/userDetail_downTbUserDetailAdsGoodnum.do");
        // Counter download: the first list element supplies goodNum and redNum, replacing the
        // locally incremented values.
        params1.addBodyParameter("titleId", titleId);
        params1.addBodyParameter("uId", uid);
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    GONGGAODOWNBEAN bean = gson.fromJson(s, GONGGAODOWNBEAN.class);
                    if (bean.status == 0) {
                        lis.clear();
                        lis = bean.list;
                        // An empty list leaves goodnum and rednum as they were.
                        if (lis.size() > 0) {
                            goodnum = lis.get(0).goodNum + "";
                            rednum = lis.get(0).redNum + "";
                            discoveryDetailAdapter.notifyDataSetChanged();
                        }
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

    //初始化监听
    @Override
    protected void initListener() {
        // Left button goes back; the title only closes the screen in edit mode; the right button
        // is hidden in initView.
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
                if (isEdit) {
                    finish();
                }
            }
        });
        smartre.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads everything without the progress dialog.
                loaddata(false);
            }
        });

    }

    //查询是否已点过赞
    private void queryISGood() {
        // Asks the server whether the signed-in user already liked this note; status 0 sets isGood
        // and redraws so the footer shows the liked state, and any other status leaves isGood as
        // it is.
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_findTbDetailPublicGoodNumIsExists.do");
        params.addBodyParameter("num", num);
        params.addBodyParameter("uId", userIdOne + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    updateQDFXBean bean = gson.fromJson(s, updateQDFXBean.class);
                    if (bean.status == 0) {
                        isGood = true;
                        //刷新
                        discoveryDetailAdapter.notifyDataSetChanged();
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

    /**
     * finish() after super keeps the screen closing even if the base class handles back
     * differently.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Opens the message screen for this note; the footer passes id 0 with wheretype 1 for the note
     * as a whole, and a row passes its entry id with wheretype 0. nametime uses the same substring
     * trimming as the header.
     */
    private void intentLM(String content, int id, int wheretype) {

        Intent intent = new Intent(context, NoteDetailLMActivity.class);
        intent.putExtra("where", where);
        intent.putExtra("wheretype", wheretype);
        intent.putExtra("content", content);
        intent.putExtra("id", id);
        intent.putExtra("uid", uid);
        intent.putExtra("titleid", titleId);
        intent.putExtra("style", stylee);
        intent.putExtra("title", title);
        intent.putExtra("nametime", "@" + name + " " + (time != null ? time.substring(5, time.length() - 3).replace('T', ' ') : ""));
        startActivity(intent);
    }

    //点赞
    private void good() {
        // Posts a like with type 0 for the signed-in user; only the footer is redrawn afterwards,
        // because nothing else shows like state.
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_updateTbUserDetailAdsGoodnum.do");
        params.addBodyParameter("titleId", titleId);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("uId", userIdOne + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    updateQDFXBean bean = gson.fromJson(s, updateQDFXBean.class);
                    // On status 0 the count goes up by one locally, e.g. "3" becomes "4", without
                    // waiting for a new counter download.
                    if (bean.status == 0) {
                        goodnum = (Integer.valueOf(goodnum) + 1) + "";
                        isGood = true;
                        isZan = true;
                        // The stored string grows as ",12,34"; the footer splits it on commas and
                        // looks for this titleId to keep the button greyed after restarts.
                        String liked = sharedPrefUtil.getString(context, "userFile", "changjiandianzan", "");
                        sharedPrefUtil.putString(context, "userFile", "changjiandianzan", liked + "," + titleId);
                        // With n entries the footer sits at position n + 1, e.g. 3 entries gives
                        // position 4.
                        discoveryDetailAdapter.notifyItemChanged(listBean1List.size() + 1);
                    }
                    // Status 4 means the server already has a like; the count is left unchanged
                    // and the button is disabled through isGood.
                    if (bean.status == 4) {
                        UiUtils.normal(context, "已点过赞");
                        isGood = true;
                        //禁止按钮
                        discoveryDetailAdapter.notifyItemChanged(listBean1List.size() + 1);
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

    //标题完成数量
    public String nums() {
        // Counts states across the whole itemsBeanList without matching entries. stylee 0 gives
        // "finished/total", stylee 4 gives "finished/givenUp/total", any other style just the
        // total, and an empty entry list gives "0". Example: 5 entries, two states 1 and one state
        // 2 with stylee 4 give "2/1/5".
        int finishNums = 0;
        int giveupNums = 0;
        for (NoteStateBean.Page1Bean.ItemsBean itemsBean : itemsBeanList) {
            if (itemsBean.states == 1) {
                finishNums = finishNums + 1;
            }
            if (itemsBean.states == 2) {
                giveupNums = giveupNums + 1;
            }
        }
        String title_new;
        if (stylee == 0) {
            if (listBean1List.size() == 0) {
                title_new = "0";
            } else {
                title_new = finishNums + "/" + listBean1List.size();
            }
        } else if (stylee == 4) {
            if (listBean1List.size() == 0) {
                title_new = "0";
            } else {
                title_new = finishNums + "/" + giveupNums + "/" + listBean1List.size();
            }
        } else {
            title_new = listBean1List.size() + "";
        }
        return title_new;
    }

    /**
     * Created and registered in initView and unregistered in onDestroy.
     */
    OnReceiver onReceiver;

    /**
     * Ends the edit-mode wait: dismisses the field dialog and runs the first load, which shows its
     * own dialog.
     */
    private class OnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 更新 UI
            progressUtil.dismiss();
            loaddata(true);
        }
    }

    /**
     * Position 0 is the header, positions 1 to n are entries and n + 1 is the footer, so header
     * and footer are shown even when there are no entries.
     */
    class DiscoveryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        static final int TYPE_HEADER = 0;
        static final int TYPE_ITEM = 1;
        static final int TYPE_FOOLTER = 2;
        Context context;
        /**
         * When null the header image is hidden, but the path check that follows always sets the
         * final visibility.
         */
        Bitmap headerBitmap;

        public DiscoveryDetailAdapter(Context context) {
            this.context = context;
        }

        //标题完成数量
        public String nums() {
            // Unlike the outer nums(), each entry takes the state of its first item whose ccId
            // matches the entry id, and entries with no match count as state 0. Example: 4 entries
            // where two match state 1 and the rest match nothing, with stylee 0, gives "2/4".
            int finishNums = 0;
            int giveupNums = 0;
            for (WTBean.ListBean listBean : listBean1List) {
                int state = 0;
                for (NoteStateBean.Page1Bean.ItemsBean itemsBean : itemsBeanList) {
                    if (itemsBean.ccId == listBean.id) {
                        state = itemsBean.states;
                        break;
                    }
                }
                if (state == 1) {
                    finishNums = finishNums + 1;
                }
                if (state == 2) {
                    giveupNums = giveupNums + 1;
                }
            }
            String title_new;
            if (stylee == 0) {
                if (listBean1List.size() == 0) {
                    title_new = "0";
                } else {
                    title_new = finishNums + "/" + listBean1List.size();
                }
            } else if (stylee == 4) {
                if (listBean1List.size() == 0) {
                    title_new = "0";
                } else {
                    title_new = finishNums + "/" + giveupNums + "/" + listBean1List.size();
                }
            } else {
                title_new = listBean1List.size() + "";
            }
            return title_new;
        }

        /**
         * Each holder is injected by xUtils right after inflation, because binding reads its
         * ViewInject fields.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(context).inflate(R.layout.note_detail_header, parent, false);
                HeaderHolder headerHolder = new HeaderHolder(view);
                x.view().inject(headerHolder, view);
                holder = headerHolder;
            } else if (viewType == TYPE_FOOLTER) {
                View view = LayoutInflater.from(context).inflate(R.layout.note_detail_foolter, parent, false);
                FoolterHolder foolterHolder = new FoolterHolder(view);
                x.view().inject(foolterHolder, view);
                holder = foolterHolder;
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.note_detail_item, parent, false);
                ItemHolder itemHolder = new ItemHolder(view);
                x.view().inject(itemHolder, view);
                holder = itemHolder;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == TYPE_HEADER) {
                final HeaderHolder headerHolder = (HeaderHolder) holder;
                // title must not be null here; an empty title hides the title view.
                if (title.isEmpty()) {
                    headerHolder.title.setVisibility(View.GONE);
                } else {
                    headerHolder.title.setText(title);
                }
                // A null time shows only the author name; otherwise the year and seconds are
                // trimmed as in the time field.
                headerHolder.username.setText("@" + name + " " + (time != null ? time.substring(5, time.length() - 3).replace('T', ' ') : ""));
                final int ScreenWidths = UiUtils.getScreenWidths(context);
                // The image is 3/5 of the screen width tall, e.g. 1080 px wide gives 648 px, with
                // 10 dp above and below.
                final int imageHeight = ScreenWidths * 3 / 5;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
                layoutParams.setMargins(0, UiUtils.dip2px(context, 10), 0, UiUtils.dip2px(context, 10));
                headerHolder.header_image.setLayoutParams(layoutParams);

                if (headerBitmap != null) {
                    headerHolder.header_image.setVisibility(View.VISIBLE);
                    headerHolder.header_image.setImageBitmap(headerBitmap);
                } else {
                    headerHolder.header_image.setVisibility(View.GONE);
                }
                // A non-empty path shows the server image with a loading placeholder; an empty
                // path hides the image.
                if (!path.isEmpty()) {
                    headerHolder.header_image.setVisibility(View.VISIBLE);
                    String url = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + path + "&imageType=15&imageSizeType=1";
                    XUtilsImageUtils.display(headerHolder.header_image, url, R.mipmap.image_load);
                } else {
                    headerHolder.header_image.setVisibility(View.GONE);
                }

                // Tapping the author opens their list, passing the name and the author id as puid.
                headerHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NoteOtherListActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("puid", uid);
                        startActivity(intent);
                    }
                });


            } else if (getItemViewType(position) == TYPE_FOOLTER) {
                FoolterHolder foolterholder = (FoolterHolder) holder;
                //foot
                foolterholder.number.setText("预览" + StringUtils.getIsStringEqulesNull(rednum) + "次");
                foolterholder.zan_num.setText(StringUtils.getIsStringEqulesNull(goodnum) + "人");
                // The click only posts a like while isGood is false, so repeated taps send nothing
                // once liked.
                foolterholder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isGood) {
                            good();
                        }
                    }
                });
                // Splits the stored liked list on commas; finding this titleId greys the button
                // and sets isGood, so a later tap does not post again.
                String liked = sharedPrefUtil.getString(context, "userFile", "changjiandianzan", "");
                String[] likedIds = liked.split(",");
                if (likedIds.length > 0) {
                    for (String item : likedIds) {
                        if (item.equals(titleId)) {
                            foolterholder.zan.setTextColor(getResources().getColor(R.color.gongkai_txt));
                            foolterholder.zan.setBackground(getResources().getDrawable(R.drawable.zan_y_gray));
                            isGood = true;
                            break;
                        }
                    }
                }
                // isGood can also come from queryISGood or good(), so the grey style is applied
                // again here.
                if (isGood) {
                    foolterholder.zan.setTextColor(getResources().getColor(R.color.gongkai_txt));
                    foolterholder.zan.setBackground(getResources().getDrawable(R.drawable.zan_y_gray));
                }

                where = "";
                // Joins all entry ids, e.g. 7 and 9 give " cId not in (7,9) ", and no entries give
                // " cId = 0 ".
                for (WTBean.ListBean listBean : listBean1List) {
                    where = where + listBean.id + ",";
                }
                if (where.isEmpty()) {
                    where = " cId = 0 ";
                } else {
                    where = " cId not in (" + where.substring(0, where.length() - 1) + ") ";
                }
                // With that condition the footer shows a stored message whose cId is not one of
                // the listed entries; when there is none the previous text stays.
                NoteLYBean.PageBean.ItemsBean data = DBUtil.getDBcApplication(context).getOneNoteLYData(titleId, where);
                if (data != null) {
                    foolterholder.lttext.setText("@" + data.lyName + ": " + data.mess);
                }

                foolterholder.newly_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Falls back to title1 when the note has no title.
                        String content = title.isEmpty() ? title1 : title;
                        intentLM(content, 0, 1);
                    }
                });

            } else {
                ItemHolder itemHolder = (ItemHolder) holder;
                // position - 1 maps the adapter position to the list index, because the header
                // takes position 0.
                itemHolder.cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intentLM(listBean1List.get(position - 1).contents, listBean1List.get(position - 1).id, 0);
                    }
                });

                // Protects the position - 1 lookups below when the list is empty.
                if (listBean1List.size() > 0) {
                    // State 0 is used when no item's ccId matches this entry.
                    int state = 0;
                    for (NoteStateBean.Page1Bean.ItemsBean itemsBean : itemsBeanList) {
                        if (itemsBean.ccId == listBean1List.get(position - 1).id) {
                            state = itemsBean.states;
                            break;
                        }
                    }
                    // The message line shows only when a stored message exists for this entry id,
                    // has both name and text, and its cId equals the entry id; otherwise it is
                    // hidden.
                    NoteLYBean.PageBean.ItemsBean data = DBUtil.getDBcApplication(context).getOneNoteLYData(titleId, listBean1List.get(position - 1).id);
                    if (data != null) {
                        if (data.mess != null && data.lyName != null) {
                            if (data.cId == listBean1List.get(position - 1).id) {
                                itemHolder.ly_tv.setVisibility(View.VISIBLE);
                                itemHolder.ly_tv.setText("@" + data.lyName + ": " + data.mess);
                            } else {
                                itemHolder.ly_tv.setVisibility(View.GONE);
                            }
                        } else {
                            itemHolder.ly_tv.setVisibility(View.GONE);
                        }
                    }


                    // title1 is set once, from the first non-empty entry that gets bound, and is
                    // then kept by istitle1.
                    if (!istitle1 && !listBean1List.get(position - 1).contents.isEmpty()) {
                        title1 = listBean1List.get(position - 1).contents;
                        istitle1 = true;
                    }
                    // stylee 0 is a 17 dp two-state check icon: state 0 shows unfinished, and any
                    // other state shows finished.
                    if (stylee == 0) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtils.dip2px(context, 17), UiUtils.dip2px(context, 17));
                        layoutParams.setMargins(0, UiUtils.dip2px(context, 2), UiUtils.dip2px(context, 5), 0);
                        itemHolder.left_tv.setLayoutParams(layoutParams);

                        if (state == 0) {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
                        } else {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_finish_c));
                        }
                    } else if (stylee == 1) {
                        // stylee 1 shows a 7 dp grey dot.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtils.dip2px(context, 7), UiUtils.dip2px(context, 7));
                        layoutParams.setMargins(0, UiUtils.dip2px(context, 7), UiUtils.dip2px(context, 10), 0);
                        itemHolder.left_tv.setLayoutParams(layoutParams);
                        itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.drawable.gray_small_round));
                    } else if (stylee == 2) {
                        // stylee 2 numbers the rows; the adapter position is already 1-based
                        // because of the header.
                        itemHolder.left_tv.setText(position + ".");
                        itemHolder.left_tv.setBackground(null);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 0, 0);
                        itemHolder.left_tv.setLayoutParams(layoutParams);
                    } else if (stylee == 3) {
                        // stylee 3 resizes the ll container to 12 by 30 dp and clears the marker
                        // background.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dip2px(context, 12), UiUtils.dip2px(context, 30));
                        itemHolder.ll.setLayoutParams(layoutParams);
                        itemHolder.left_tv.setBackground(null);
                    } else if (stylee == 4) {
                        // stylee 4 is a three-state icon: state 0, state 1, and any other state
                        // each get their own image.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtils.dip2px(context, 17), UiUtils.dip2px(context, 17));
                        layoutParams.setMargins(0, UiUtils.dip2px(context, 2), UiUtils.dip2px(context, 5), 0);
                        itemHolder.left_tv.setLayoutParams(layoutParams);

                        if (state == 0) {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai1));
                        } else if (state == 1) {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai2));
                        } else {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai3));
                        }

                    }
                    setcolor(listBean1List.get(position - 1).contents, itemHolder.content_tv);
                }
            }
        }

        /**
         * Two extra positions hold the header and the footer.
         */
        @Override
        public int getItemCount() {
            return listBean1List.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 3 entries: 0 is the header, 1 to 3 are items and 4 is the footer.
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == listBean1List.size() + 1) {
                return TYPE_FOOLTER;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * Fields are filled by x.view().inject in onCreateViewHolder, not by findViewById.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.title)
            TextView title;
            @ViewInject(R.id.header_image)
            ImageView header_image;
            @ViewInject(R.id.number)
            TextView number;
            @ViewInject(R.id.username)
            TextView username;

            public HeaderHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * The footer holds the counters, the like button and the latest-message link.
         */
        class FoolterHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.guoqi_img)
            ImageView guoqi_img;
            @ViewInject(R.id.number)
            TextView number;
            @ViewInject(R.id.zan_num)
            TextView zan_num;
            @ViewInject(R.id.zan)
            TextView zan;
            @ViewInject(R.id.newly_ll)
            LinearLayout newly_ll;
            @ViewInject(R.id.lttext)
            TextView lttext;
            @ViewInject(R.id.checkAlltext)
            TextView checkAlltext;

            public FoolterHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * ll is resized only in style 3, and ly_tv shows the latest message for the row's entry.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.left_tv)
            TextView left_tv;
            @ViewInject(R.id.content_tv)
            TextView content_tv;
            @ViewInject(R.id.ll)
            RelativeLayout ll;
            @ViewInject(R.id.guoqi_img)
            ImageView guoqi_img;
            @ViewInject(R.id.cl)
            LinearLayout cl;
            @ViewInject(R.id.line)
            View line;
            @ViewInject(R.id.ly_tv)
            TextView ly_tv;


            public ItemHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Gson target for the entry content response; only status and list are read in this activity.
     */
    class WTBean {

        /**
         * 0 means success; any other value makes loaddata show the no-data message.
         */
        public int status;
        public Object tDelList;
        public String downTime;
        public String message;
        public Object page;
        public Object delList;
        /**
         * Replaces listBean1List wholesale when status is 0.
         */
        public List<ListBean> list;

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

        public Object getPage() {
            return page;
        }

        public void setPage(Object page) {
            this.page = page;
        }

        public Object getDelList() {
            return delList;
        }

        public void setDelList(Object delList) {
            this.delList = delList;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One note entry; id is matched against ccId for state and against cId for messages, and
         * contents is shown and passed on to the message screen.
         */
        public class ListBean {

            public int id;
            public Object lType;
            public int uid;
            public String nums;
            public int endstate;
            public Object imgUrl;
            public String titleId;
            public Object titles;
            public String changetime;
            public String createTime;
            public String curl;
            public Object imgPath;
            public int orderId;
            public Object remark;
            public Object remark1;
            public String cpath;
            public Object remark2;
            public Object shareUrl;
            public String contents;
            public Object remark3;
            public Object remark4;
            public Object style;

            public Object getStyle() {
                return style;
            }

            public void setStyle(Object style) {
                this.style = style;
            }

            public Object getRemark1() {
                return remark1;
            }

            public void setRemark1(Object remark1) {
                this.remark1 = remark1;
            }

            public String getCpath() {
                return cpath;
            }

            public void setCpath(String cpath) {
                this.cpath = cpath;
            }

            public Object getRemark2() {
                return remark2;
            }

            public void setRemark2(Object remark2) {
                this.remark2 = remark2;
            }

            public Object getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(Object shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getContents() {
                return contents;
            }

            public void setContents(String contents) {
                this.contents = contents;
            }

            public Object getRemark3() {
                return remark3;
            }

            public void setRemark3(Object remark3) {
                this.remark3 = remark3;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public Object getLType() {
                return lType;
            }

            public void setLType(Object lType) {
                this.lType = lType;
            }

            public Object getRemark4() {
                return remark4;
            }

            public void setRemark4(Object remark4) {
                this.remark4 = remark4;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }

            public int getEndstate() {
                return endstate;
            }

            public void setEndstate(int endstate) {
                this.endstate = endstate;
            }

            public Object getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(Object imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public Object getTitles() {
                return titles;
            }

            public void setTitles(Object titles) {
                this.titles = titles;
            }

            public String getChangetime() {
                return changetime;
            }

            public void setChangetime(String changetime) {
                this.changetime = changetime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCurl() {
                return curl;
            }

            public void setCurl(String curl) {
                this.curl = curl;
            }

            public Object getImgPath() {
                return imgPath;
            }

            public void setImgPath(Object imgPath) {
                this.imgPath = imgPath;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }
        }
    }
}

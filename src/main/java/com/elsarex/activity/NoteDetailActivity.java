/*
 * Shows one shared note as a scrolling list: a header with title, author, time and cover image,
 * one row per note item, and a footer with view and like counts and the latest note-wide message.
 * The viewer can mark items done, like the note, leave messages, copy, forward, share or download
 * it. initView reads the note identity from the launching Intent and then loads at once, or in
 * edit mode waits for the "OnReceiver" broadcast before calling loaddata. loaddata fires several
 * independent HTTP posts whose callbacks fill the shared lists itemsBeanList, listBean1List and
 * listBean2List and the counters, then refresh the adapter. Item clicks go through clickEndstate,
 * which updates itemsBeanList, syncs the state to the server and posts an activity message through
 * ly, after which the progress summary is recomputed and stored per note.
 */
package com.elsarex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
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
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.bean.NoteTitleYLDetailBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.db.DBUtil;
import com.elsarex.dialog.NoteCollectionTypeDialog;
import com.elsarex.dialog.NoteOtherRightMenuDialog;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.StringUtils;
import com.elsarex.utils.UiUtils;
import com.elsarex.utils.Utils;
import com.elsarex.utils.XUtilsImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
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
 * 便签内容详情界面
 */
@ContentView(R.layout.note_detail)
public class NoteDetailActivity extends BaseActivity {

    /**
     * These fields are filled by x.view().inject(this) in onCreate, so they stay null until that
     * call returns and must not be touched before it.
     */
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    @ViewInject(R.id.smartre)
    SmartRefreshLayout smartre;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Holds the activity itself so the anonymous callbacks and the inner adapter can reach a
     * Context without qualifying this.
     */
    Context context;
    /**
     * Opened on the "userFile" preferences in initView. It supplies the viewer id, nickname and
     * portrait, and keeps the comma-separated list of liked note ids read by the footer and
     * extended by good().
     */
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Note identity and display values, copied from the launching Intent in initView. rednum and
     * goodnum hold decimal integers as strings because they are shown as text and incremented
     * through Integer.valueOf. title1 is the fallback title, taken from the first non-empty item
     * content during binding.
     */
    String title = "", title1 = "", rednum = "0", goodnum = "0", uid = "", titleId, path, time, name;
    String title2;
    /**
     * Sent as the "num" parameter of the like-status query, and passed on when forwarding,
     * sharing, copying or saving the note to a collection.
     */
    String num;
    /**
     * True once the viewer is known to have liked the note. It is set by queryISGood, by the
     * footer's check of the stored liked ids, or by good(). The footer's like button sends a
     * request only while it is false.
     */
    boolean isGood = false;
    /**
     * Registered in initView before any loading starts and unregistered in onDestroy, so its
     * lifetime matches the activity's.
     */
    OnReceiver onReceiver;
    /**
     * In edit mode the activity acts as a preview. The top bar shows the preview title with
     * progress counts, loading waits for the broadcast, and clicking the title closes the screen.
     * The initializer value is replaced in initView by the Intent extra, which defaults to false.
     */
    boolean isEdit = true;
    DiscoveryDetailAdapter discoveryDetailAdapter;
    /**
     * List style taken from the Intent. The branches treat 0 as checklist, 1 as bullet points, 2
     * as numbered, 3 as plain text and 4 as three-state. Only styles 0 and 4 let the viewer change
     * item states.
     */
    int stylee = 0;
    /**
     * Shown in initView only in edit mode, and dismissed by OnReceiver when the broadcast arrives.
     */
    ProgressUtil progressUtil = new ProgressUtil();
    /**
     * Title-level rows from the detail request. downnote saves them locally. When the list is
     * non-empty, the first row's remark2 must equal "0" before a message screen can be opened.
     */
    List<NoteTitleYLDetailBean.List2Bean> listBean2List = new ArrayList<>();
    /**
     * Note items, one per list row. Adapter position p shows index p - 1 because the header
     * occupies position 0.
     */
    List<NoteTitleYLDetailBean.List1Bean> listBean1List = new ArrayList<>();
    /**
     * Per-item state records, matched to items by ccId == item id. An item with no record counts
     * as state 0. clickEndstate appends local records here before the server replies.
     */
    List<NoteStateBean.Page1Bean.ItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * The viewer's own user id, or 0 when the preference is absent. It is compared with uid to
     * tell the viewer's own notes from others.
     */
    int userIdOne;
    /**
     * Guards title1 so that only the first non-empty item content met during binding becomes the
     * fallback title.
     */
    boolean istitle1 = false;
    /**
     * Filter text rebuilt each time the footer binds and passed to the message screen by intentLM,
     * so it reflects whichever footer bind ran last.
     */
    String where = "";
    boolean isZan = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // View injection has to run before initView, because initView configures the injected
        // navigation bar, refresh layout and RecyclerView.
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context = this;
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        setLightStatusBar(true);
        // The receiver is registered before any loading begins, so the broadcast that ends the
        // edit-mode wait cannot arrive unheard.
        onReceiver = new OnReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OnReceiver");
        registerReceiver(onReceiver, intentFilter);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // Viewer id read from preferences. A missing key yields 0, which matches no real author id
        // in the isMy check.
        userIdOne = sharedPrefUtil.getInt(context, "userFile", "userIdOne", 0);
        // A missing extra gives false, so the screen opens in plain view mode unless the caller
        // asks for a preview.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            customTopNa.setTitleText2("预览");
            customTopNa.setNoteEditTitle("切换到编辑");
        }
        // Later code calls isEmpty or equals on title, path and uid, so callers must supply these
        // extras. A missing one is null here.
        title = getIntent().getStringExtra("title");
        titleId = getIntent().getStringExtra("titleId");
        path = getIntent().getStringExtra("path");
        time = getIntent().getStringExtra("time");
        name = getIntent().getStringExtra("name");
        num = getIntent().getStringExtra("num");
        uid = getIntent().getStringExtra("uid");
        stylee = getIntent().getIntExtra("stylee", 0);
        // rednum starts at "0", so this line sets it to "1". The counters request in loaddata
        // later overwrites it with the server's value when a row comes back.
        rednum = (Integer.valueOf(rednum) + 1) + "";
        // The adapter reads the activity's lists and counters directly instead of holding copies.
        // Any change to those fields needs a notify call to become visible.
        discoveryDetailAdapter = new DiscoveryDetailAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(discoveryDetailAdapter);
        smartre.setRefreshHeader(classicsHeader);
        // The like-status query runs in both modes and does not depend on loaddata. Its callback
        // only flips isGood and rebinds.
        queryISGood();//查询状态
        // In edit mode only the progress dialog appears here. The load starts when OnReceiver
        // fires, which also dismisses this dialog. In view mode loaddata(true) starts right away
        // and shows its own dialog.
        if (isEdit) {
            progressUtil.ShowProgress(context, true, true, "下载中...");
        } else {
            loaddata(true);
        }
    }

    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    protected void initListener() {
        if (!isEdit) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        // The navigation bar reports its three click areas through this one listener: back, title
        // and the right-hand menu.
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {

            @Override
            public void LeftOnClick() {
                onBackPressed();
            }

            @Override
            public void TitleOnClick() {
                // Clicking the title does something only in edit mode, where it closes the
                // preview.
                if (isEdit) {
                    finish();
                }
            }

            @Override
            public void RightOnClick() {
                // The note belongs to the viewer when the author id string equals the viewer id
                // rendered in decimal, for example uid "42" with userIdOne 42. The menu dialog
                // receives this flag.
                boolean isMy = uid.equals(userIdOne + "");
                NoteOtherRightMenuDialog menuDialog = new NoteOtherRightMenuDialog(context, R.style.dialog_translucent, getWindowManager(), isMy, true);
                menuDialog.show();
                menuDialog.setCallBack(new NoteOtherRightMenuDialog.CallBack() {
                    @Override
                    public void addmain() {
                        //加入我的便签
                        NoteTitleDetailBean.List1Bean tDelListBean = new NoteTitleDetailBean.List1Bean();
                        // Copies this note into the viewer's own notes as a new local title row.
                        // The owner becomes the viewer, the original author is kept in puid,
                        // remark5 and remark6, and all three timestamps are set to the current
                        // time.
                        tDelListBean.titleId = titleId;
                        tDelListBean.uid = userIdOne;
                        // The new id is one below the smallest stored title id, which keeps it
                        // below every existing id. For example, a smallest id of -3 gives -4.
                        tDelListBean.id = DBUtil.getDBcApplication(context).getTiMinId() - 1;
                        tDelListBean.styles = stylee;
                        tDelListBean.changeTime = DateUtil.formatDateTimeSs(new Date());
                        tDelListBean.createTime = DateUtil.formatDateTimeSs(new Date());
                        tDelListBean.localTimes = DateUtil.formatDateTimeSs(new Date());
                        tDelListBean.ltype = 0;
                        tDelListBean.orderId = 0;
                        tDelListBean.copys = "0";
                        tDelListBean.filed = "0";
                        tDelListBean.titles = title;
                        tDelListBean.imgPath = path;
                        tDelListBean.imgUrl = "";
                        tDelListBean.nums = num;
                        tDelListBean.shareUrl = "";
                        tDelListBean.remark = "0";
                        tDelListBean.remark1 = "0";
                        tDelListBean.remark2 = "0";
                        tDelListBean.remark3 = "";
                        tDelListBean.remark4 = "1";
                        tDelListBean.pname = name;
                        // uid must hold a decimal integer string, or Integer.valueOf throws
                        // NumberFormatException and the copy is not saved.
                        tDelListBean.puid = Integer.valueOf(uid);
                        tDelListBean.states = 0;
                        tDelListBean.sends = 0;
                        tDelListBean.openState = 0;
                        tDelListBean.pasteParagraph = 1;
                        tDelListBean.readState = 0;
                        tDelListBean.dataSource = 1;
                        tDelListBean.sdesc = "";
                        tDelListBean.sourceType = 1;
                        tDelListBean.readType = 0;
                        tDelListBean.isShare = 0;
                        tDelListBean.remark5 = uid;
                        tDelListBean.remark6 = name;
                        // The row is saved first, and only then is its state flag set to 1 by
                        // titleId. The update looks the row up by titleId, so it has to exist by
                        // then. The broadcast afterwards tells the listening screen to reload.
                        DBUtil.getDBcApplication(context).saveNoteTitleData(tDelListBean);
                        DBUtil.getDBcApplication(context).updateNoteTitleState(tDelListBean.titleId, 1, false);//置为可视 0不可视
                        Intent pull = new Intent();
                        pull.setAction("FristRecevier");
                        sendBroadcast(pull);
                        showSneakerSuccess("已加入!");
                    }

                    @Override
                    public void sendnote() {
                        //转发
                        Intent zhuanfa = new Intent(context, ComusePersonActivity.class);
                        // Forwarding passes the note identity to the contact picker. The title
                        // falls back to title1 when the note has no title of its own.
                        zhuanfa.putExtra("isSendNote", true);
                        zhuanfa.putExtra("type", 1);
                        zhuanfa.putExtra("titleid", titleId);
                        zhuanfa.putExtra("title_userid", uid);
                        zhuanfa.putExtra("title", title.isEmpty() ? title1 : title);
                        zhuanfa.putExtra("titleimg", path);
                        zhuanfa.putExtra("noteusername", name);
                        zhuanfa.putExtra("num", num);
                        startActivity(zhuanfa);
                    }

                    @Override
                    public void wexin() {
                        // The WeChat share uses the first item's contents as its text, or title1
                        // when no items are loaded, together with the viewer's stored nickname and
                        // portrait.
                        Utils.shareWechat(1, uid, titleId, title, listBean1List.size() > 0 ? listBean1List.get(0).contents : title1, num,
                                sharedPrefUtil.getString(context, "userFile", "uNickName", ""), sharedPrefUtil.getString(context, "userFile", "uPortrait", ""));
                    }

                    @Override
                    public void savemyqd() {
                        // The collection dialog receives every identity field of the note, plus
                        // the viewer id and the list style.
                        NoteCollectionTypeDialog collectionTypeDialog = new NoteCollectionTypeDialog(context, R.style.dialog_translucent, getWindowManager(), titleId, userIdOne, uid, name, title, path, stylee, num);
                        collectionTypeDialog.show();
                    }

                    @Override
                    public void longimage() {
                        //生成长图
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(context, NoteDetailSaveLongImageActivity.class);
                        // The lists are ArrayList instances, so the cast to Serializable holds,
                        // and the bundle carries whatever items and states are loaded at this
                        // moment. The long-image screen also gets the current rednum and goodnum
                        // strings.
                        bundle.putSerializable("list", (Serializable) listBean1List);
                        bundle.putSerializable("itemlist", (Serializable) itemsBeanList);
                        intent.putExtras(bundle);
                        intent.putExtra("title", title);
                        intent.putExtra("titleId", titleId);
                        intent.putExtra("path", path);
                        intent.putExtra("time", time);
                        intent.putExtra("name", name);
                        intent.putExtra("redNum", rednum);
                        intent.putExtra("goodNum", goodnum);
                        intent.putExtra("num", num);
                        intent.putExtra("uid", uid);
                        intent.putExtra("stylee", stylee);
                        startActivity(intent);
                    }

                    @Override
                    public void downnote() {
                        //下载到本地
                        if (listBean2List != null) {
                            for (NoteTitleYLDetailBean.List2Bean tDelListBean : listBean2List) {
                                DBUtil.getDBcApplication(getApplicationContext()).saveNoteTitleData(tDelListBean);
                            }
                        }
                        if (listBean1List != null) {
                            for (NoteTitleYLDetailBean.List1Bean tDelListBean : listBean1List) {
                                if (tDelListBean.contents.isEmpty() == false) {
                                    DBUtil.getDBcApplication(getApplicationContext()).saveNoteDetailData(tDelListBean);
                                }
                            }
                        }
                        sendUpdate();
                        showSneakerSuccess("已下载到本地");
                    }
                });
            }
        });
        // Pull-to-refresh reloads without a progress dialog. The refresh indicator is closed by
        // the callbacks of the detail request inside loaddata.
        smartre.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loaddata(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check matches registration in initView, so unregistering happens only for a
        // receiver that was created.
        if (onReceiver != null) {
            unregisterReceiver(onReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on resume makes rows read their messages and read flags from the local
        // database again, since other screens may change them while this one is paused.
        discoveryDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Starts five independent POSTs: item states, note detail, messages, a counter update and a
     * counter fetch. Their callbacks can finish in any order, so each one writes only its own
     * fields and refreshes the adapter. When one is true a progress dialog is shown, and only the
     * detail request's callbacks dismiss it.
     */
    private void loaddata(boolean one) {
        ProgressUtil petitionProgress = new ProgressUtil();
        if (one) {
            petitionProgress.ShowProgress(context, true, true, "下载中...");
        }
        // Requests the state records for this note's items, with empty changeTime and paging
        // values and type "0".
        RequestParams parms2 = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_downDUserDetailListStates.do");
        parms2.addBodyParameter("changeTime", "");
        parms2.addBodyParameter("uId", uid);
        parms2.addBodyParameter("type", "0");
        parms2.addBodyParameter("titleId", titleId);
        parms2.addBodyParameter("nowPage", "");
        parms2.addBodyParameter("numPage", "");

        x.http().post(parms2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s) == false) {
                    Gson gson = new Gson();
                    NoteStateBean bean = gson.fromJson(s, NoteStateBean.class);
                    // The state list is replaced only on status 0. Any other status keeps the
                    // records already held.
                    if (bean.status == 0) {
                        itemsBeanList.clear();
                        itemsBeanList.addAll(bean.page1.items);
                        discoveryDetailAdapter.notifyDataSetChanged();
                    }

                    // The checklist summary is computed here and again in the detail callback,
                    // because either request may finish first. This copy uses listBean1List as it
                    // stands at that moment. With 5 items, 2 of them in state 1, the stored
                    // summary is "2/5".
                    if (stylee == 0) {
                        //清单
                        int num = 0;
                        for (NoteStateBean.Page1Bean.ItemsBean bb : itemsBeanList) {
                            if (bb.states == 1) {
                                num++;
                            }
                        }
                        if (isEdit) {
                            customTopNa.setTitleText2("预览(" + num + "/" + listBean1List.size() + ")");
                        }
                        DBUtil.getDBcApplication(context).saveCalenderNoteData(titleId, num + "/" + listBean1List.size());
                    } else if (stylee == 4) {
                        //三态
                        if (isEdit) {
                            // The three-state summary comes from the activity's nums(). For
                            // example, records in states 1, 2, 2 with 4 items give "1/2/4".
                            customTopNa.setTitleText2("预览(" + nums() + ")");
                        }
                        DBUtil.getDBcApplication(context).saveCalenderNoteData(titleId, nums());
                    }
                    sendUpdate();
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
        // Fetches the note detail: list1 holds the items and list2 the title rows. An empty body
        // or a non-zero status shows a no-data message, but the summary below is still
        // recalculated from the lists already held.
        RequestParams parms0 = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_findDetaileListClassMess.do");
        parms0.addBodyParameter("uId", uid);
        parms0.addBodyParameter("titleId", titleId);
        x.http().post(parms0, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s) == false) {
                    Gson gson = new Gson();
                    NoteTitleYLDetailBean bean = gson.fromJson(s, NoteTitleYLDetailBean.class);
                    if (bean.status == 0) {
                        listBean1List.clear();
                        listBean1List.addAll(bean.list1);
                        listBean2List.clear();
                        listBean2List.addAll(bean.list2);
                        discoveryDetailAdapter.notifyDataSetChanged();
                    } else {
                        normal("无数据");
                    }
                } else {
                    normal("无数据");
                }

                // The summary is recomputed once the items are known. Styles other than 0 and 4
                // store just the item count, for example "5".
                if (stylee == 0) {
                    //清单
                    int num = 0;
                    for (NoteStateBean.Page1Bean.ItemsBean bb : itemsBeanList) {
                        if (bb.states == 1) {
                            num++;
                        }
                    }
                    if (isEdit) {
                        customTopNa.setTitleText2("预览(" + num + "/" + listBean1List.size() + ")");
                    }
                    DBUtil.getDBcApplication(context).saveCalenderNoteData(titleId, num + "/" + listBean1List.size());
                } else if (stylee == 4) {
                    //三态
                    if (isEdit) {
                        customTopNa.setTitleText2("预览(" + nums() + ")");
                    }
                    DBUtil.getDBcApplication(context).saveCalenderNoteData(titleId, nums());
                } else {
                    if (isEdit) {
                        customTopNa.setTitleText2("预览(" + listBean1List.size() + ")");
                    }
                    DBUtil.getDBcApplication(context).saveCalenderNoteData(titleId, listBean1List.size() + "");
                }
                sendUpdate();
                // The pull-to-refresh indicator is closed in every callback of this request,
                // whether it succeeds, fails or is cancelled.
                smartre.finishRefresh();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The dialog exists only when one is true, so dismissal is guarded the same way.
                if (one)
                    petitionProgress.dismiss();
                smartre.finishRefresh();
            }

            @Override
            public void onCancelled(CancelledException e) {
                smartre.finishRefresh();
            }

            @Override
            public void onFinished() {
                if (one)
                    petitionProgress.dismiss();
                smartre.finishRefresh();
            }
        });
        // Fetches up to 2000 messages of type "5" for this note on page 1. changeTime is the
        // stored last download time for this note with 'T' replaced by a space, or empty when none
        // is stored.
        RequestParams params4 = new RequestParams("http://203.0.113.10/timetable/userDetail_findTbUserDetailLy.do");
        params4.addBodyParameter("titleId", titleId);
        params4.addBodyParameter("type", "5");
        params4.addBodyParameter("uId", uid);
        params4.addBodyParameter("nowPage", "1");
        params4.addBodyParameter("pageNum", "2000");
        params4.addBodyParameter("id", "");
        // The stored download time is read twice: once to test for empty, and once to send.
        params4.addBodyParameter("changeTime", DBUtil.getDBcApplication(context).getOneNoteLYDataDownTime(titleId).isEmpty() ? "" : DBUtil.getDBcApplication(context).getOneNoteLYDataDownTime(titleId).replace("T", " "));
        x.http().post(params4, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s) == false) {
                    Gson gson = new Gson();
                    NoteLYBean noteLYBean = gson.fromJson(s, NoteLYBean.class);
                    if (noteLYBean.status == 0) {
                        List<NoteLYBean.PageBean.ItemsBean> list = noteLYBean.page.items;
                        //保存
                        if (list != null) {
                            for (NoteLYBean.PageBean.ItemsBean tDelListBean : list) {
                                // The local changeTime is read before the insert, so it holds the
                                // previously stored copy of this message rather than the one just
                                // received.
                                String loadTime = DBUtil.getDBcApplication(context).getOneNoteLYData(titleId, tDelListBean.cId).changeTime;
                                // Each message is stored together with the response's downTime.
                                // That time later feeds the changeTime parameter of the next load.
                                DBUtil.getDBcApplication(context).insertNoteLYData(tDelListBean, noteLYBean.downTime.replace("T", " "));
                                Date DownDate = DateUtil.parseDateTime(tDelListBean.changeTime.replace("T", " "));
                                // When there is no earlier local time, the current time is used
                                // instead. A message is then flagged only if its server change
                                // time lies after this moment.
                                if (loadTime == null) {
                                    loadTime = DateUtil.formatDateTimeSs(new Date());
                                }
                                Date LoadDate = DateUtil.parseDateTime(loadTime.replace("T", " "));
                                //服务器时间晚于本地时间时标记为新留言
                                if (DownDate.compareTo(LoadDate) == 1) {
                                    // Date.compareTo returns 1 only when DownDate is strictly
                                    // later, so equal times leave the message unflagged.
                                    DBUtil.getDBcApplication(context).updateNoteLYDataIsNew(titleId, tDelListBean.id, 1);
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
        // Posts type "1" with the author's uid to the like-count endpoint on every load. The
        // response is ignored. good() uses the same endpoint with type "0" and the viewer's id.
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
        // Fetches the counters. On status 0 with at least one row, the first row's goodNum and
        // redNum replace the footer's like and view counts.
        RequestParams params1 = new RequestParams("http://203.0.113.10/timetable/userDetail_downTbUserDetailAdsGoodnum.do");
        params1.addBodyParameter("titleId", titleId);
        params1.addBodyParameter("uId", uid);
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s) == false) {
                    Gson gson = new Gson();
                    GONGGAODOWNBEAN bean = gson.fromJson(s, GONGGAODOWNBEAN.class);

                    if (bean.status == 0) {
                        lis.clear();
                        lis = bean.list;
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

    /**
     * Adapter that lays out the header at position 0, one item row per element of listBean1List,
     * and the footer last. Every row binds straight from the activity's fields and the local
     * message database, so rebinding shows the latest state.
     */
    class DiscoveryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder.
         */
        static final int TYPE_HEADER = 0;  //头部
        static final int TYPE_ITEM = 1;    //条目
        static final int TYPE_FOOLTER = 2;    //底部
        /**
         * Shown in the header when non-null. The path check that runs afterwards in binding
         * decides the image's final visibility.
         */
        Bitmap headerBitmap;

        public DiscoveryDetailAdapter(Context context) {
            this.context = context;
        }

        /**
         * For each item, takes the state of the first record whose ccId equals the item id, or 0
         * if none, and counts states 1 and 2. The result is "tick1/size" for checklists,
         * "tick1/tick2/size" for three-state and the plain size otherwise, with "0" for an empty
         * list. Items 7, 8, 9 with records 7→1 and 9→2 give "1/1/3" in style 4.
         */
        public String nums() {
            int tick1 = 0, tick2 = 0;
            for (NoteTitleYLDetailBean.List1Bean bb : listBean1List) {
                int states = 0;
                for (NoteStateBean.Page1Bean.ItemsBean b : itemsBeanList) {
                    if (b.ccId == bb.id) {
                        states = b.states;
                        break;
                    }
                }
                if (states == 1) {
                    tick1++;
                }
                if (states == 2) {
                    tick2++;
                }
            }
            String msg = "";
            if (stylee == 0) {
                if (listBean1List.size() == 0) {
                    msg = "0";
                } else {
                    msg = tick1 + "/" + listBean1List.size();
                }
            } else if (stylee == 4) {
                if (listBean1List.size() == 0) {
                    msg = "0";
                } else {
                    msg = tick1 + "/" + tick2 + "/" + listBean1List.size();
                }
            } else {
                msg = listBean1List.size() + "";
            }
            return msg;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(context).inflate(R.layout.note_detail_header, parent, false);
                holder = new HeaderHolder(view);
                x.view().inject(holder, view);
            } else if (viewType == TYPE_FOOLTER) {
                View view = LayoutInflater.from(context).inflate(R.layout.note_detail_foolter, parent, false);
                holder = new FoolterHolder(view);
                x.view().inject(holder, view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.note_detail_item, parent, false);
                holder = new ItemHolder(view);
                x.view().inject(holder, view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == TYPE_HEADER) {
                final HeaderHolder headerHolder = (HeaderHolder) holder;
                // title must be non-null here. An empty title hides the header's title view.
                if (title.isEmpty()) {
                    headerHolder.title.setVisibility(View.GONE);
                } else {
                    headerHolder.title.setText(title);
                }
                // For a time of the form yyyy-MM-ddTHH:mm:ss, substring(5, length - 3) keeps
                // MM-ddTHH:mm and the 'T' becomes a space, giving "@name MM-dd HH:mm". A time
                // shorter than 8 characters would throw.
                headerHolder.username.setText("@" + name + " " + (time != null ? time.substring(5, time.length() - 3).replace('T', ' ') : ""));
                int ScreenWidths = UiUtils.getScreenWidths(context);
                // The cover is as tall as three fifths of the screen width: a 1080 px wide screen
                // gives 648 px, with 10 dp of margin above and below.
                int imageHeight = ScreenWidths * 3 / 5;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                layoutParams.setMargins(0, UiUtils.dip2px(context, 10), 0, UiUtils.dip2px(context, 10));
                headerHolder.header_image.setLayoutParams(layoutParams);
                if (headerBitmap != null) {
                    headerHolder.header_image.setVisibility(View.VISIBLE);
                    headerHolder.header_image.setImageBitmap(headerBitmap);
                } else {
                    headerHolder.header_image.setVisibility(View.GONE);
                }

                // An empty path hides the image. Otherwise the image is loaded by name from the
                // image endpoint with a placeholder, overriding the headerBitmap decision above.
                if (path.isEmpty()) {
                    headerHolder.header_image.setVisibility(View.GONE);
                } else {
                    headerHolder.header_image.setVisibility(View.VISIBLE);
                    String imgFullUrl = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + path + "&imageType=15&imageSizeType=1";
                    XUtilsImageUtils.display(headerHolder.header_image, imgFullUrl, R.mipmap.image_load);
                }
                headerHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } else if (getItemViewType(position) == TYPE_FOOLTER) {
                FoolterHolder foolterholder = (FoolterHolder) holder;
                foolterholder.number.setText("预览" + StringUtils.getIsStringEqulesNull(rednum) + "次");
                foolterholder.zan_num.setText(StringUtils.getIsStringEqulesNull(goodnum) + "人");
                // Tapping like sends a request only while isGood is false. A server reply of
                // status 4 also sets isGood, which stops repeat requests.
                foolterholder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isGood == false) {
                            good();
                        }
                    }
                });
                // Liked ids are stored as one comma-separated preference. Because good() appends
                // "," + titleId, the first element is empty; for example ",12,30" splits into "",
                // "12" and "30". A match greys out the like button and sets isGood.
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
                // This also covers a like known from queryISGood or good() but not yet present in
                // the stored list.
                if (isGood) {
                    foolterholder.zan.setTextColor(getResources().getColor(R.color.gongkai_txt));
                    foolterholder.zan.setBackground(getResources().getDrawable(R.drawable.zan_y_gray));
                }

                //显示留言
                where = "";
                // Builds a filter that excludes every current item id. Items 5 and 8 give " cId
                // not in (5,8) ", and no items give " cId = 0 ".
                for (NoteTitleYLDetailBean.List1Bean bb : listBean1List) {
                    where += bb.id + ",";
                }
                if (where.isEmpty()) {
                    where = " cId = 0 ";
                } else {
                    where = " cId not in (" + where.substring(0, where.length() - 1) + ") ";
                }
                // The latest message that belongs to no current item is shown in the footer as the
                // note-wide message.
                NoteLYBean.PageBean.ItemsBean titleData = DBUtil.getDBcApplication(context).getOneNoteLYData(titleId, where);
                if (titleData != null) {
                    foolterholder.lttext.setText("@" + titleData.lyName + ": " + titleData.mess);
                    // A read flag of 1 shows the marker and also updates the note title's flag
                    // through updateNoteTitleother1.
                    if (DBUtil.getDBcApplication(context).getOneNoteLYDataIsRead(titleId, titleData.cId) == 1) {
                        DBUtil.getDBcApplication(context).updateNoteTitleother1(titleId);
                        foolterholder.guoqi_img.setVisibility(View.VISIBLE);
                    } else {
                        foolterholder.guoqi_img.setVisibility(View.GONE);
                    }
                }
                // Opens the message screen for the whole note, with id 0 and wheretype 1. It is
                // blocked only when list2 has rows and the first one's remark2 is not "0".
                foolterholder.newly_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listBean2List.size() > 0) {
                            if (listBean2List.get(0).remark2.equals("0")) {
                                intentLM(title.isEmpty() ? title1 : title, 0, 1);
                            }
                        } else {
                            intentLM(title.isEmpty() ? title1 : title, 0, 1);
                        }
                    }
                });
            } else {
                // Item rows map adapter position to list index position - 1.
                final ItemHolder itemHolder = (ItemHolder) holder;
                // Tapping the content opens the message screen for this item, with its contents,
                // its id and wheretype 0, under the same remark2 gate as the footer.
                itemHolder.cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listBean2List.size() > 0) {
                            if (listBean2List.get(0).remark2.equals("0")) {
                                intentLM(listBean1List.get(position - 1).contents, listBean1List.get(position - 1).id, 0);
                            }
                        } else {
                            intentLM(listBean1List.get(position - 1).contents, listBean1List.get(position - 1).id, 0);
                        }

                    }
                });
                // Tapping the badge sets the next state. Checklists toggle between 0 and 1, with
                // any non-zero state going to 0. Three-state lists cycle 0 → 1 → 2 → 0. Other
                // styles do nothing.
                itemHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int states = 0;
                        for (NoteStateBean.Page1Bean.ItemsBean b : itemsBeanList) {
                            if (b.ccId == listBean1List.get(position - 1).id) {
                                states = b.states;
                                break;
                            }
                        }
                        if (stylee == 0) {
                            int newState;
                            if (states == 0) {
                                newState = 1;
                            } else {
                                newState = 0;
                            }
                            //清单 可以改状态
                            clickEndstate(position - 1, newState, listBean1List.get(position - 1).id, 0, itemHolder.left_tv, 0);

                        } else if (stylee == 4) {
                            //三态
                            if (states == 0) {
                                clickEndstate(position - 1, 1, listBean1List.get(position - 1).id, 1, itemHolder.left_tv, 0);
                            } else if (states == 1) {
                                clickEndstate(position - 1, 2, listBean1List.get(position - 1).id, 1, itemHolder.left_tv, 0);
                            } else if (states == 2) {
                                clickEndstate(position - 1, 0, listBean1List.get(position - 1).id, 1, itemHolder.left_tv, 0);
                            }
                        }
                    }
                });
                // Guards the index lookups below, which need at least one item.
                if (listBean1List.size() > 0) {
                    int states = 0;
                    for (NoteStateBean.Page1Bean.ItemsBean b : itemsBeanList) {
                        if (b.ccId == listBean1List.get(position - 1).id) {
                            states = b.states;
                            break;
                        }
                    }

                    //留言
                    NoteLYBean.PageBean.ItemsBean titleData = DBUtil.getDBcApplication(context).getOneNoteLYData(titleId, listBean1List.get(position - 1).id);
                    // The item's message is shown only when it has both text and a sender name and
                    // its cId matches this item's id.
                    if (titleData != null) {
                        if (titleData.mess != null && titleData.lyName != null && titleData.cId == listBean1List.get(position - 1).id) {
                            itemHolder.ly_tv.setVisibility(View.VISIBLE);
                            itemHolder.ly_tv.setText("@" + titleData.lyName + ": " + titleData.mess);
                        } else {
                            itemHolder.ly_tv.setVisibility(View.GONE);
                        }
                        if (DBUtil.getDBcApplication(context).getOneNoteLYDataIsRead(titleId, listBean1List.get(position - 1).id) == 1) {
                            DBUtil.getDBcApplication(context).updateNoteTitleother1(titleId);
                            itemHolder.guoqi_img.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.guoqi_img.setVisibility(View.GONE);
                        }
                    }
                    // The first non-empty item content bound becomes title1, which is used
                    // wherever the note has no title of its own.
                    if (!istitle1) {
                        //当前还没有值
                        if (listBean1List.get(position - 1).contents.isEmpty() == false) {
                            title1 = listBean1List.get(position - 1).contents;
                            istitle1 = true;
                        }
                    }
                    // The badge's size and image depend on the style. Checklists use a 17 dp icon
                    // that shows finished for any non-zero state.
                    if (stylee == 0) {
                        //清单
                        //已完成的 如果点击 变未完成
                        //未完成 的 如果点击 变完成
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtils.dip2px(context, 17), UiUtils.dip2px(context, 17));
                        layoutParams.setMargins(0, UiUtils.dip2px(context, 2), UiUtils.dip2px(context, 5), 0);
                        itemHolder.left_tv.setLayoutParams(layoutParams);
                        if (states == 0) {
                            //未完成
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
                        } else {
                            //已完成
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_finish_c));
                        }
                    } else if (stylee == 1) {
                        //要点
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtils.dip2px(context, 7), UiUtils.dip2px(context, 7));
                        layoutParams.setMargins(0, UiUtils.dip2px(context, 7), UiUtils.dip2px(context, 10), 0);
                        itemHolder.left_tv.setLayoutParams(layoutParams);
                        itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.drawable.gray_small_round));
                    } else if (stylee == 2) {
                        //序号
                        itemHolder.left_tv.setText(position + ".");
                        // The numbered style sets the badge text from position, which equals index
                        // + 1 because of the header, so the first item reads "1.". The background
                        // is then cleared and the badge sized to its text.
                        itemHolder.left_tv.setBackground(null);
                        RelativeLayout.LayoutParams linear_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        linear_params.setMargins(0, 0, 0, 0);
                        itemHolder.left_tv.setLayoutParams(linear_params);
                    } else if (stylee == 3) {
                        //文字
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dip2px(context, 12), UiUtils.dip2px(context, 30));
                        // The plain-text style resizes the ll container to 12 by 30 dp instead of
                        // sizing the badge.
                        itemHolder.ll.setLayoutParams(layoutParams);
                        itemHolder.left_tv.setBackground(null);
                    } else if (stylee == 4) {
                        //三态
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UiUtils.dip2px(context, 17), UiUtils.dip2px(context, 17));
                        layoutParams.setMargins(0, UiUtils.dip2px(context, 2), UiUtils.dip2px(context, 5), 0);
                        itemHolder.left_tv.setLayoutParams(layoutParams);
                        // Three-state icons: 0 and 1 have their own icons, and any other state
                        // shows the third icon.
                        if (states == 0) {
                            //未开始
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai1));
                        } else if (states == 1) {
                            //待完成
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai2));
                        } else {
                            //已完成
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai3));
                        }
                    }
                    setcolor(listBean1List.get(position - 1).contents, itemHolder.content_tv);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Adds two rows for the header and footer. For 3 items that means 5 rows: header 0,
            // items 1–3, footer 4.
            return listBean1List.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer's position is computed from the current list size, so it moves whenever
            // the items change.
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == listBean1List.size() + 1) {
                return TYPE_FOOLTER;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * Views of the header row, filled by x.view().inject in onCreateViewHolder.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.title)
            TextView title;
            @ViewInject(R.id.username)
            TextView username;
            @ViewInject(R.id.number)
            TextView number;
            @ViewInject(R.id.header_image)
            ImageView header_image;

            public HeaderHolder(View itemView) {
                super(itemView);

            }
        }

        /**
         * Views of the footer row: view and like counts, the like button, the note-wide message
         * line and its unread marker.
         */
        class FoolterHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.checkAlltext)
            TextView checkAlltext;
            @ViewInject(R.id.lttext)
            TextView lttext;
            @ViewInject(R.id.guoqi_img)
            ImageView guoqi_img;
            @ViewInject(R.id.number)
            TextView number;
            @ViewInject(R.id.newly_ll)
            LinearLayout newly_ll;
            @ViewInject(R.id.zan)
            TextView zan;
            @ViewInject(R.id.zan_num)
            TextView zan_num;

            public FoolterHolder(View itemView) {
                super(itemView);

            }
        }

        /**
         * Views of an item row: the state badge, its container ll, the content, the item's message
         * line and its unread marker.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.left_tv)
            TextView left_tv;
            @ViewInject(R.id.ll)
            RelativeLayout ll;
            @ViewInject(R.id.content_tv)
            TextView content_tv;
            @ViewInject(R.id.ly_tv)
            TextView ly_tv;
            @ViewInject(R.id.line)
            View line;
            @ViewInject(R.id.cl)
            LinearLayout cl;
            @ViewInject(R.id.guoqi_img)
            ImageView guoqi_img;

            public ItemHolder(View itemView) {
                super(itemView);

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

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

    /**
     * Likes the note as the viewer. It posts type "0" with the viewer's id to the same endpoint
     * that loaddata calls with type "1".
     */
    private void good() {
        //点赞
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_updateTbUserDetailAdsGoodnum.do");
        params.addBodyParameter("titleId", titleId);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("uId", userIdOne + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s) == false) {
                    Gson gson = new Gson();
                    updateQDFXBean bean = gson.fromJson(s, updateQDFXBean.class);
                    if (bean.status == 0) {
                        // On status 0 the count goes up by one, for example "3" to "4". The id is
                        // appended to the stored liked list, and only the footer at position size
                        // + 1 is rebound.
                        goodnum = (Integer.valueOf(goodnum) + 1) + "";
                        isGood = true;
                        isZan = true;
                        String liked = sharedPrefUtil.getString(context, "userFile", "changjiandianzan", "");
                        sharedPrefUtil.putString(context, "userFile", "changjiandianzan", liked + "," + titleId);
                        discoveryDetailAdapter.notifyItemChanged(listBean1List.size() + 1);
                    }
                    // Status 4 is treated as already liked. It shows a notice and marks isGood so
                    // the button stops sending requests.
                    if (bean.status == 4) {
                        //已赞
                        normal("已点过赞");
                        isGood = true;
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

    /**
     * Asks whether the viewer has already liked the note identified by num. Status 0 means yes,
     * which sets isGood and rebinds every row.
     */
    private void queryISGood() {
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_findTbDetailPublicGoodNumIsExists.do");
        params.addBodyParameter("num", num);
        params.addBodyParameter("uId", userIdOne + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s) == false) {
                    Gson gson = new Gson();
                    updateQDFXBean bean = gson.fromJson(s, updateQDFXBean.class);
                    if (bean.status == 0) {
                        isGood = true;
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
     * position is the list index, not the adapter position; type is the new state; id is the item
     * id; and endtype picks icons and messages, with 0 for checklist and 1 for three-state.
     * textview is the badge repainted on success.
     */
    private void clickEndstate(final int position, final int type, final int id, final int endtype, final TextView textview, final int listType) {
        final ProgressUtil petitionProgress = new ProgressUtil();
        petitionProgress.ShowProgress(context, true, true, "正在修改");
        RequestParams params = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_synDUserDetailListStates.do");
        JSONObject listjsonObject = new JSONObject();
        JSONArray listjsonArray = new JSONArray();
        try {
            JSONObject js = new JSONObject();
            NoteStateBean.Page1Bean.ItemsBean b = null;
            NoteTitleYLDetailBean.List1Bean bb = listBean1List.get(position);
            int updateState = 0;//1 表示添加，2 表示修改
            // Looks for an existing record for this item, which gives updateState 2. There is no
            // break, so when several records match, the last one is used.
            if (itemsBeanList.size() > 0) {
                for (NoteStateBean.Page1Bean.ItemsBean b2 : itemsBeanList) {
                    if (b2.ccId == bb.id) {
                        b = b2;
                        updateState = 2;
                    }
                }
                // With no matching record, a new one is created with an id below the smallest
                // stored state id. It is appended to itemsBeanList before the request is sent.
                if (updateState != 2) {
                    b = new NoteStateBean.Page1Bean.ItemsBean();
                    b.id = DBUtil.getDBcApplication(context).getNoteStateMinId() - 1;
                    b.titleId = titleId;
                    b.uid = bb.uid;
                    b.ccId = bb.id;
                    b.changeTime = DateUtil.nowTime();
                    b.puid = userIdOne + "";
                    b.pname = sharedPre.getString(context, "userFile", "uNickName", "");
                    b.localIds = bb.localIds;
                    b.states = type;
                    b.remark = "";
                    b.remark1 = "";
                    b.remark2 = "";
                    b.remark3 = "";
                    b.remark4 = "";
                    b.remark5 = "";
                    updateState = 1;
                    itemsBeanList.add(b);
                }
            } else {
                b = new NoteStateBean.Page1Bean.ItemsBean();
                b.id = DBUtil.getDBcApplication(context).getNoteStateMinId() - 1;
                b.titleId = titleId;
                b.uid = bb.uid;
                b.ccId = bb.id;
                b.changeTime = DateUtil.nowTime();
                b.puid = userIdOne + "";
                b.pname = sharedPre.getString(context, "userFile", "uNickName", "");
                b.localIds = bb.localIds;
                b.states = type;
                b.remark = "";
                b.remark1 = "";
                b.remark2 = "";
                b.remark3 = "";
                b.remark4 = "";
                b.remark5 = "";
                updateState = 1;
                itemsBeanList.add(b);
            }

            js.put("id", b.id);
            js.put("titleId", b.titleId);
            js.put("uid", b.uid);
            js.put("changeTime", b.changeTime);
            js.put("puid", b.puid);
            js.put("pname", b.pname);
            // The sent state is always the requested type, even for an existing record whose own
            // states field is updated only after a successful reply.
            js.put("states", type);
            js.put("ccId", b.ccId);
            js.put("remark", b.remark);
            js.put("remark1", b.remark1);
            js.put("remark2", b.remark2);
            js.put("remark3", b.remark3);
            js.put("remark4", b.remark4);
            js.put("remark5", b.remark5);
            js.put("localIds", b.localIds);
            js.put("updateState", updateState);
            // The payload has the form {"shareList":[ one record ]} and is sent as the "data" form
            // field.
            listjsonArray.put(js);

            if (null != listjsonArray) {
                listjsonObject.put("shareList", listjsonArray);
            } else {
                listjsonObject = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            petitionProgress.dismiss();
        }
        params.addBodyParameter("data", listjsonObject.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s) == false) {
                    Gson gson = new Gson();
                    AddTbUserDetailLyStatesBean bean = gson.fromJson(s, AddTbUserDetailLyStatesBean.class);
                    if (bean.status == 0) {
                        List<AddTbUserDetailLyStatesBean.ListBean> listbean = bean.list;
                        if (listbean != null) {
                            // For each returned entry with state 0, the badge is repainted and an
                            // activity message describing the change is posted through ly.
                            for (AddTbUserDetailLyStatesBean.ListBean b : listbean) {
                                if (b.state == 0) {
                                    if (endtype == 0) {
                                        //清单
                                        if (type == 0) {
                                            textview.setBackground(getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
                                            ly("取消结束了清单子项", id);
                                        } else {
                                            textview.setBackground(getResources().getDrawable(R.mipmap.btn_qd_finish_c));
                                            ly("结束了清单子项", id);
                                        }

                                    } else if (endtype == 1) {
                                        //三态
                                        if (type == 0) {
                                            textview.setBackground(getResources().getDrawable(R.mipmap.icon_santai1));
                                            ly("将清单子项设为未结束", id);
                                        } else if (type == 1) {
                                            textview.setBackground(getResources().getDrawable(R.mipmap.icon_santai2));
                                            ly("将清单子项设为待结束状态", id);
                                        } else {
                                            textview.setBackground(getResources().getDrawable(R.mipmap.icon_santai3));
                                            ly("将清单子项设为已结束", id);
                                        }
                                    }
                                }
                            }
                        }
                        // Every record for this item takes the new state, so counts and rebinding
                        // agree with what was sent.
                        for (NoteStateBean.Page1Bean.ItemsBean b : itemsBeanList) {
                            if (b.ccId == listBean1List.get(position).id) {
                                b.states = type;
                            }
                        }

                        // The summary is recomputed and stored the same way as in loaddata, using
                        // the updated records.
                        if (stylee == 0) {
                            //清单
                            int num = 0;
                            for (NoteStateBean.Page1Bean.ItemsBean bb : itemsBeanList) {
                                if (bb.states == 1) {
                                    num++;
                                }
                            }
                            if (isEdit) {
                                customTopNa.setTitleText2("预览(" + num + "/" + listBean1List.size() + ")");
                            }
                            DBUtil.getDBcApplication(context).saveCalenderNoteData(titleId, num + "/" + listBean1List.size());
                        } else if (stylee == 4) {
                            //三态
                            if (isEdit) {
                                customTopNa.setTitleText2("预览(" + nums() + ")");
                            }
                            DBUtil.getDBcApplication(context).saveCalenderNoteData(titleId, nums());
                        }
                        sendUpdate();
                        // Adapter position is the list index plus one because of the header.
                        discoveryDetailAdapter.notifyItemChanged(position + 1);
                    }
                }
                // The dialog is dismissed in every callback, so it closes whatever the outcome.
                petitionProgress.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                petitionProgress.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                petitionProgress.dismiss();
            }

            @Override
            public void onFinished() {
                petitionProgress.dismiss();
            }
        });
    }

    /**
     * Counts every record in itemsBeanList with state 1 or 2, including records whose ccId matches
     * no current item. For a three-state list with records in states 1, 1, 2 and 4 items, the
     * result is "2/1/4". The other styles format the result the same way as the adapter's version.
     */
    public String nums() {
        int tick1 = 0, tick2 = 0;
        for (NoteStateBean.Page1Bean.ItemsBean b : itemsBeanList) {
            if (b.states == 1) {
                tick1++;
            }
            if (b.states == 2) {
                tick2++;
            }
        }
        String msg;
        if (stylee == 0) {
            if (listBean1List.size() == 0) {
                msg = "0";
            } else {
                msg = tick1 + "/" + listBean1List.size();
            }
        } else if (stylee == 4) {
            if (listBean1List.size() == 0) {
                msg = "0";
            } else {
                msg = tick1 + "/" + tick2 + "/" + listBean1List.size();
            }
        } else {
            msg = listBean1List.size() + "";
        }
        return msg;
    }

    private void ly(String mess, final int id) {
        //留言
        String data = lyJsonStrinf(mess, 1, id);
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_addTbUserDetailLy.do");
        params.addBodyParameter("row1", "\u25b6\ufe0e @" + sharedPrefUtil.getString(getApplicationContext(), "userFile", "uNickName", "") + " " + mess);
        params.addBodyParameter("row2", "#" + (title.isEmpty() ? title1 : title) + "#");
        params.addBodyParameter("data", data);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                discoveryDetailAdapter.notifyDataSetChanged();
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
     * Builds {"ly":[one message]}. id -1 and updateState 1 mark a new entry, cId is the item id,
     * and type is the message level, which ly passes as 1. The device model with spaces removed
     * and the Android release go into "reamrk1", and both times are the current time. If a put
     * fails, the exception is printed and whatever was built so far is returned.
     */
    private String lyJsonStrinf(String mess, int type, int id) {
        JSONObject ly = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", -1);
            jsonObject.put("mess", mess);
            jsonObject.put("updateState", 1);
            jsonObject.put("uid", uid);
            jsonObject.put("lyUid", userIdOne + "");
            jsonObject.put("lyName", sharedPrefUtil.getString(context, "userFile", "uNickName", ""));
            jsonObject.put("titleId", titleId);
            jsonObject.put("cId", id);//属于第几个
            jsonObject.put("localTimes", DateUtil.formatDateTimeSs(new Date()));
            jsonObject.put("type", type);//几级留言
            jsonObject.put("reamrk1", Build.MODEL.replace(" ", "") + " " + Build.VERSION.RELEASE);
            jsonObject.put("lyTitleImg", sharedPrefUtil.getString(context, "userFile", "uPortrait", ""));
            jsonObject.put("reamrk", title);
            jsonObject.put("changeTime", DateUtil.formatDateTimeSs(new Date()));
            jsonArray.put(jsonObject);
            ly.put("ly", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ly.toString();
    }

    /**
     * Each broadcast dismisses the edit-mode progress dialog and runs a full loaddata(true), which
     * shows its own dialog while the detail request runs.
     */
    private class OnReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressUtil.dismiss();
            loaddata(true);
        }
    }

}

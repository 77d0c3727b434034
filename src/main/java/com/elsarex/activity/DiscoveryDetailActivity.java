/*
 * Shows the detail screen of a published list as one RecyclerView: a header with title, author,
 * time and optional cover image, one row per list entry, and a footer with view and like counts.
 * initView copies the launching Intent extras into fields, then queryISGood and loaddata(true)
 * send asynchronous POSTs whose callbacks overwrite the shared fields (listBeanList, goodnum,
 * rednum, isGood) and notify the adapter, which reads those outer fields directly at bind time.
 * Pull-to-refresh calls loaddata(false), which reloads without the opening-only request. The
 * top-right menu can copy the list into the local database, forward it, open a long-image screen,
 * or open a collection dialog.
 */
package com.elsarex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.bean.NoteLYBean;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.db.DBUtil;
import com.elsarex.dialog.NoteCollectionTypeDialog;
import com.elsarex.dialog.NoteOtherFaXianRightMenuDialog;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.StringUtils;
import com.elsarex.utils.UiUtils;
import com.elsarex.utils.XUtilsImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Activity whose layout and view fields are bound by xUtils annotations; the inner adapter and
 * every callback read and write the fields below, so changing a field's meaning affects header,
 * rows and footer at once.
 */
@ContentView(R.layout.note_detail)
public class DiscoveryDetailActivity extends BaseActivity {
    /**
     * Holds this activity; set in onCreate before initView, because the adapter, dialogs,
     * preferences and database helpers are all built from it.
     */
    Context context;
    @ViewInject(R.id.smartre)
    SmartRefreshLayout smartre;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerView;
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;

    /**
     * Created in initView before any request is sent, so every network callback can notify it.
     */
    DiscoveryDetailAdapter discoveryDetailAdapter;
    /**
     * Created in initView; the footer binding and good() use it to read and append the
     * comma-joined string of liked titleIds stored under "changjiandianzan".
     */
    SharedPrefUtil sharedPrefUtil = null;

    /**
     * title gets a placeholder in initView when the extra is empty; title1 is filled once from the
     * first row bound with non-empty contents and is the forwarding title when title is empty.
     */
    String title = "", title1 = "";//标题
    String titleId;
    String path;//路径
    /**
     * Kept as a string for display; good() parses it with Integer.valueOf, so it must hold digits,
     * and the counts callback in loaddata replaces it with the server value.
     */
    String goodnum = "0";//赞数量
    /**
     * View count; initView adds one locally for the current visit, e.g. "41" becomes "42", until
     * the counts callback in loaddata overwrites it.
     */
    String rednum;
    String name;//名称
    /**
     * Sent as "num" together with a user id to fetch the entries and to query the like state.
     */
    String num;
    String time;//时间
    /**
     * Id of the list's owner, taken from the Intent; distinct from userIdOne, the id of the person
     * viewing.
     */
    String uid;//用户id
    /**
     * Read from the "userFile" preferences with default 0; sent as uId by queryISGood and good().
     */
    int userIdOne = 0;//个人id
    /**
     * Once true, the footer like button is drawn gray and its click does nothing; set by
     * queryISGood, by good(), or while binding the footer when titleId is found in the saved liked
     * string.
     */
    boolean isGood = false;
    /**
     * Chooses the row marker drawn in onBindViewHolder (0 to 4) and the counting format in nums().
     */
    int stylee = 0;//清单样式

    /**
     * Replaced as a whole by the entries callback in loaddata; the adapter maps row position p to
     * index p - 1.
     */
    List<QDBean1.ListBean> listBeanList = new ArrayList<>();//内容
    /**
     * Guards title1 so that only the first qualifying row sets it.
     */
    boolean istitle1 = false;
    /**
     * Set only by a successful like in good().
     */
    boolean isZan = false;//是否赞

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before initView, which uses smartre, recyclerView and customTopNa.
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
        userIdOne = sharedPrefUtil.getInt(context, "userFile", "userIdOne", 0);
        title = getIntent().getStringExtra("title");
        // getStringExtra returns null when the extra is absent, so the caller must always pass
        // "title" or isEmpty throws.
        title = title.isEmpty() ? "无标题" : title;
        titleId = getIntent().getStringExtra("titleId");
        path = getIntent().getStringExtra("path");
        time = getIntent().getStringExtra("time");
        name = getIntent().getStringExtra("name");
        rednum = getIntent().getStringExtra("redNum");
        goodnum = getIntent().getStringExtra("goodNum");
        num = getIntent().getStringExtra("num");
        uid = getIntent().getStringExtra("uid");
        stylee = getIntent().getIntExtra("stylee", 0);
        // The "redNum" extra must be a decimal integer string or Integer.valueOf throws
        // NumberFormatException; one is added here to count this visit, e.g. "9" gives "10".
        rednum = (Integer.valueOf(rednum) + 1) + "";
        discoveryDetailAdapter = new DiscoveryDetailAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is attached before the requests start, so an early callback can already
        // notify it.
        recyclerView.setAdapter(discoveryDetailAdapter);
        smartre.setRefreshHeader(classicsHeader);
        // Both calls only start asynchronous requests; which callback arrives first is not fixed,
        // and each one notifies the adapter on its own.
        queryISGood();
        loaddata(true);
    }

    /**
     * Sends up to three independent POSTs: the entries, a counter update only when first is true,
     * and the current counts. first also decides whether a blocking progress dialog is shown.
     */
    private void loaddata(final boolean first) {
        final ProgressUtil progressUtil = new ProgressUtil();
        if (first)
            progressUtil.ShowProgress(context, true, true, "下载中...");
        RequestParams params0 = new RequestParams("http://203.0.113.10/timetable/userDetail_redDetailPubicMess.do");
        params0.addBodyParameter("uId", uid);//用户id
        params0.addBodyParameter("num", num);
        // On status 0 the list field is replaced by the parsed list, or left cleared when the
        // response carries no list; any other status or an empty body calls normal("无数据") and
        // leaves the list as it was.
        x.http().post(params0, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    QDBean1 qdBean = gson.fromJson(result, QDBean1.class);
                    if (qdBean.status == 0) {
                        // Clearing first means a null list in the response leaves an empty list
                        // rather than the previous entries.
                        listBeanList.clear();
                        if (qdBean.list != null)
                            listBeanList = qdBean.list;
                        discoveryDetailAdapter.notifyDataSetChanged();
                    } else {
                        normal("无数据");
                    }
                } else {
                    normal("无数据");
                }
                smartre.finishRefresh();
            }

            // The dialog is dismissed here and again in onFinished, and finishRefresh is called in
            // several callbacks, so whichever callback runs, the spinner and refresh header end.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (first) {
                    progressUtil.dismiss();
                }
                smartre.finishRefresh();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                smartre.finishRefresh();
            }

            @Override
            public void onFinished() {
                if (first) {
                    progressUtil.dismiss();
                }
                smartre.finishRefresh();

            }
        });

        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_updateTbUserDetailAdsGoodnum.do");
        params.addBodyParameter("titleId", titleId);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("uId", uid);
        // Without braces the if controls only the post below; the params are built on every call.
        if (first) // 浏览数只在打开时加一, 下拉刷新不加
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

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

        // Asks for the current counts on open and on every refresh; the first element of the
        // returned list overwrites goodnum and rednum, which replaces the local +1 from initView.
        // An empty list leaves both values unchanged.
        RequestParams params1 = new RequestParams("http://203.0.113.10/timetable/userDetail_downTbUserDetailAdsGoodnum.do");
        params1.addBodyParameter("titleId", titleId);
        params1.addBodyParameter("uId", uid);
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    GONGGAODOWNBEAN notedown = gson.fromJson(result, GONGGAODOWNBEAN.class);
                    if (notedown.status == 0) {
                        lis.clear();
                        lis = notedown.list;
                        if (lis.size() > 0) {
                            goodnum = lis.get(0).goodNum + "";
                            rednum = lis.get(0).redNum + "";
                            discoveryDetailAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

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

    @Override
    protected void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Handlers for the custom top bar's left button, right button and title.
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
               onBackPressed();
            }

            @Override
            public void RightOnClick() {
                // A new menu dialog is built on each click; its callback is set right after show.
                NoteOtherFaXianRightMenuDialog otherRightMenuDialog = new NoteOtherFaXianRightMenuDialog(context, R.style.dialog_translucent, getWindowManager());
                otherRightMenuDialog.show();
                otherRightMenuDialog.setCallBack(new NoteOtherFaXianRightMenuDialog.CallBack() {
                    // Builds a local copy of this list's title record from the fields received in
                    // initView, saves it, marks it with state 1, and broadcasts "FristRecevier" so
                    // receivers registered for that action can react.
                    @Override
                    public void addmain() {
                        NoteTitleDetailBean.List1Bean tDelListBean = new NoteTitleDetailBean.List1Bean();
                        tDelListBean.titleId = titleId;
                        tDelListBean.uid = userIdOne;
                        // The new id is one less than the value getTiMinId returns, e.g. 5 gives
                        // 4.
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
                        // uid must be a decimal integer string here, or Integer.valueOf throws.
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
                        DBUtil.getDBcApplication(context).saveNoteTitleData(tDelListBean);
                        // Runs after the save so the state update acts on the row just written.
                        DBUtil.getDBcApplication(context).updateNoteTitleState(tDelListBean.titleId, 1, false);

                        Intent pull = new Intent();
                        pull.setAction("FristRecevier");
                        sendBroadcast(pull);

                        showSneakerSuccess("已加入!");
                    }

                    @Override
                    public void sendnote() {
                        Intent zhuanfa = new Intent(context, ComusePersonActivity.class);
                        zhuanfa.putExtra("type", 2);
                        zhuanfa.putExtra("titleid", titleId);
                        zhuanfa.putExtra("title_userid", uid);
                        zhuanfa.putExtra("title", title.isEmpty() ? title1 : title);
                        zhuanfa.putExtra("titleimg", path);
                        zhuanfa.putExtra("noteusername", name);
                        zhuanfa.putExtra("num", num);
                        zhuanfa.putExtra("isSendNote", true);
                        startActivity(zhuanfa);
                    }

                    @Override
                    public void longimage() {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(context, DiscoveryDetailSaveLongImageActivity.class);
                        bundle.putSerializable("list", (Serializable) listBeanList);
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
                    public void savemyqd() {
                        NoteCollectionTypeDialog noteCollectionTypeDialog = new NoteCollectionTypeDialog(context, R.style.dialog_translucent, getWindowManager(), titleId, userIdOne, uid, name, title, path, stylee, num);
                        noteCollectionTypeDialog.show();
                    }
                });
            }

            @Override
            public void TitleOnClick() {

            }
        });

        // Refresh reloads entries and counts without the progress dialog and without the request
        // sent only on open.
        smartre.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loaddata(false);
            }
        });

    }

    /**
     * Asks whether the viewer, identified by userIdOne, has liked the list identified by num. Only
     * status 0 changes anything: it sets isGood and rebinds every row; other statuses and failures
     * leave isGood as it was.
     */
    private void queryISGood() {
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_findTbDetailPublicGoodNumIsExists.do");
        params.addBodyParameter("num", num);
        params.addBodyParameter("uId", userIdOne + "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    updateQDFXBean updateQD = gson.fromJson(result, updateQDFXBean.class);
                    if (updateQD.status == 0) {
                        isGood = true;
                        discoveryDetailAdapter.notifyDataSetChanged();
                    }
                }
            }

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

    /**
     * Calls finish() after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Inner adapter that reads the outer fields directly. Position 0 is the header, positions 1 to
     * size are entries, and size + 1 is the footer; e.g. three entries give five positions with
     * the footer at 4.
     */
    class DiscoveryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        static final int TYPE_HEADER = 0;//说明是带有Header的
        static final int TYPE_ITEM = 1;//说明是不带有header和footer的
        static final int TYPE_FOOLTER = 2;//说明是带有Footer的
        Context context;
        Bitmap headerBitmap;

        public DiscoveryDetailAdapter(Context context) {
            this.context = context;
        }

        /**
         * Counts entries with endstate 1 (tick1) and 2 (tick2) to build a summary. With stylee 0
         * and endstates [1,0,1] the result is "2/3"; with stylee 4 and [1,2,0,1] it is "2/1/4";
         * with either style and no entries it is "0"; any other style gives just the entry count.
         */
        public String nums() {
            String title_new = "";
            int tick1 = 0;
            int tick2 = 0;
            for (QDBean1.ListBean listBean : listBeanList) {
                if (listBean.endstate == 1)
                    tick1++;
                if (listBean.endstate == 2)
                    tick2++;
            }
            if (stylee == 0) {
                if (listBeanList.size() == 0)
                    title_new = "0";
                else
                    title_new = tick1 + "/" + listBeanList.size();
            } else if (stylee == 4) {
                if (listBeanList.size() == 0)
                    title_new = "0";
                else
                    title_new = tick1 + "/" + tick2 + "/" + listBeanList.size();
            } else
                title_new = listBeanList.size() + "";
            return title_new;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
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
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_HEADER) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                if (title.isEmpty())
                    headerHolder.title.setVisibility(View.GONE);
                else
                    headerHolder.title.setText(title);
                // The author is prefixed with "@"; the time drops its first five and last three
                // characters and turns 'T' into a space, so a yyyy-MM-ddTHH:mm:ss value shows as
                // MM-dd HH:mm. time must be at least eight characters long or substring throws.
                headerHolder.username.setText("@" + name + " " + (time != null ? time.substring(5, time.length() - 3).replace('T', ' ') : ""));
                int ScreenWidths = UiUtils.getScreenWidths(context);
                // The cover is three fifths of the screen width, e.g. 1080 px gives 648 px, with
                // 10 dp above and below.
                int imageHeight = ScreenWidths * 3 / 5;
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                params.setMargins(0, UiUtils.dip2px(context, 10), 0, UiUtils.dip2px(context, 10));
                headerHolder.header_image.setLayoutParams(params);
                if (headerBitmap != null) {
                    headerHolder.header_image.setVisibility(View.VISIBLE);
                    headerHolder.header_image.setImageBitmap(headerBitmap);
                } else
                    headerHolder.header_image.setVisibility(View.GONE);
                // This check runs after the bitmap check and overrides its visibility; path must
                // not be null. A non-empty path loads the cover image from the server by name,
                // with a placeholder while it loads.
                if (path.isEmpty())
                    headerHolder.header_image.setVisibility(View.GONE);
                else {
                    headerHolder.header_image.setVisibility(View.VISIBLE);
                    String imageUrl = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + path + "&imageType=15&imageSizeType=1";
                    XUtilsImageUtils.display(headerHolder.header_image, imageUrl, R.mipmap.image_load);
                }
                headerHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (getItemViewType(position) == TYPE_FOOLTER) {
                FoolterHolder foolterholder = (FoolterHolder) holder;
                foolterholder.checkAlltext.setText("");

                // Shows the view count and like count from the outer string fields.
                foolterholder.number.setText("浏览" + StringUtils.getIsStringEqulesNull(rednum) + "次");
                foolterholder.zan_num.setText(StringUtils.getIsStringEqulesNull(goodnum) + "人");

                // Sends a like only while isGood is false.
                foolterholder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isGood)
                            good();
                    }
                });
                // good() appends ",titleId" to this string, so it looks like ",12,34" and splits
                // into "", "12", "34"; any part equal to titleId marks the list liked and grays
                // the button.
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
                // Applies the gray style when isGood was set by any source, including queryISGood
                // or good().
                if (isGood) {
                    foolterholder.zan.setTextColor(getResources().getColor(R.color.gongkai_txt));
                    foolterholder.zan.setBackground(getResources().getDrawable(R.drawable.zan_y_gray));
                }

            } else {
                ItemHolder itemHolder = (ItemHolder) holder;
                // Entry rows exist only when the list is non-empty, because getItemCount is size +
                // 2.
                if (listBeanList.size() > 0) {

                    // position - 1 turns the row position into the list index. The local database
                    // lookup shows "@name: message" only when the stored message and name are
                    // non-null and the stored cId equals this entry's id.
                    NoteLYBean.PageBean.ItemsBean itemsBean = DBUtil.getDBcApplication(context).getOneNoteLYData(titleId, listBeanList.get(position - 1).id);
                    if (itemsBean != null) {
                        if (itemsBean.mess != null && itemsBean.lyName != null && itemsBean.cId == listBeanList.get(position - 1).id) {
                            itemHolder.ly_tv.setVisibility(View.VISIBLE);
                            itemHolder.ly_tv.setText("@" + itemsBean.lyName + ": " + itemsBean.mess);
                        } else
                            itemHolder.ly_tv.setVisibility(View.GONE);
                        int isread = DBUtil.getDBcApplication(context).getOneNoteLYDataIsRead(titleId, listBeanList.get(position - 1).id);
                        // A stored read value of 1 shows guoqi_img for this row; any other value
                        // hides it.
                        if (isread == 1) {
                            itemHolder.guoqi_img.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.guoqi_img.setVisibility(View.GONE);
                        }
                    }
                    // title1 comes from the first row bound with non-empty contents, which depends
                    // on scroll order rather than always being index 0.
                    if (!istitle1 && !listBeanList.get(position - 1).contents.isEmpty()) {
                        title1 = listBeanList.get(position - 1).contents;
                        istitle1 = true;
                    }
                    // Each style sets the marker's size and look: 0 shows a done/not-done mark
                    // from endstate, 1 a small gray dot, 2 a number, 3 resizes ll and clears the
                    // marker, and 4 one of three marks for endstate 0, 1 or anything else.
                    if (stylee == 0) {
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(UiUtils.dip2px(context, 17), UiUtils.dip2px(context, 17));
                        params.setMargins(0, UiUtils.dip2px(context, 2), UiUtils.dip2px(context, 5), 0);
                        itemHolder.left_tv.setLayoutParams(params);

                        if (listBeanList.get(position - 1).endstate == 0) {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
                        } else {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_finish_c));
                        }
                    } else if (stylee == 1) {
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(UiUtils.dip2px(context, 7), UiUtils.dip2px(context, 7));
                        params.setMargins(0, UiUtils.dip2px(context, 7), UiUtils.dip2px(context, 10), 0);
                        itemHolder.left_tv.setLayoutParams(params);
                        itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.drawable.gray_small_round));
                    } else if (stylee == 2) {
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, 0);
                        itemHolder.left_tv.setLayoutParams(params);
                        // The row position equals list index + 1, so the first entry shows "1.".
                        itemHolder.left_tv.setText(position + ".");
                        itemHolder.left_tv.setBackground(null);
                    } else if (stylee == 3) {
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(UiUtils.dip2px(context, 12), UiUtils.dip2px(context, 30));
                        itemHolder.ll.setLayoutParams(params);
                        itemHolder.left_tv.setBackground(null);
                    } else if (stylee == 4) {
                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(UiUtils.dip2px(context, 17), UiUtils.dip2px(context, 17));
                        params.setMargins(0, UiUtils.dip2px(context, 2), UiUtils.dip2px(context, 5), 0);
                        itemHolder.left_tv.setLayoutParams(params);

                        if (listBeanList.get(position - 1).endstate == 0) {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai1));
                        } else if (listBeanList.get(position - 1).endstate == 1) {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai2));
                        } else {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai3));
                        }
                    }

                    setcolor(listBeanList.get(position - 1).contents, itemHolder.content_tv);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Two extra positions hold the header and the footer.
            return listBeanList.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits just after the last entry, e.g. at 1 when the list is empty.
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == listBeanList.size() + 1) {
                return TYPE_FOOLTER;
            }
            return TYPE_ITEM;
        }

        /**
         * Header views, filled by the injection in onCreateViewHolder.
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
         * Entry row views; content_tv holds the entry text, and left_tv and ll are resized per
         * list style.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.ll)
            RelativeLayout ll;
            @ViewInject(R.id.left_tv)
            TextView left_tv;
            @ViewInject(R.id.ly_tv)
            TextView ly_tv;
            @ViewInject(R.id.content_tv)
            TextView content_tv;
            @ViewInject(R.id.line)
            View line;
            @ViewInject(R.id.guoqi_img)
            ImageView guoqi_img;
            @ViewInject(R.id.cl)
            LinearLayout cl;

            public ItemHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Footer views; only checkAlltext, number, zan and zan_num are written in
         * onBindViewHolder.
         */
        class FoolterHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.checkAlltext)
            TextView checkAlltext;
            @ViewInject(R.id.number)
            TextView number;
            @ViewInject(R.id.zan)
            TextView zan;
            @ViewInject(R.id.zan_num)
            TextView zan_num;
            @ViewInject(R.id.lttext)
            TextView lttext;
            @ViewInject(R.id.guoqi_img)
            ImageView guoqi_img;
            @ViewInject(R.id.newly_ll)
            LinearLayout newly_ll;

            public FoolterHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Sends a like with type "0" for the viewer's id. On status 0 the local count goes up by one,
     * e.g. "7" becomes "8", and titleId is appended to the saved liked string. On status 4 a toast
     * says it was already liked and isGood is set without changing the count. Both cases rebind
     * only the footer at size + 1.
     */
    private void good() {
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_updateTbUserDetailAdsGoodnum.do");
        params.addBodyParameter("titleId", titleId);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("uId", userIdOne + "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    updateQDFXBean updateQD = gson.fromJson(result, updateQDFXBean.class);
                    if (updateQD.status == 0) {
                        goodnum = (Integer.valueOf(goodnum) + 1) + "";
                        isGood = true;
                        isZan = true;
                        String liked = sharedPrefUtil.getString(context, "userFile", "changjiandianzan", "");
                        sharedPrefUtil.putString(context, "userFile", "changjiandianzan", liked + "," + titleId);
                        discoveryDetailAdapter.notifyItemChanged(listBeanList.size() + 1);
                    }
                    if (updateQD.status == 4) {
                        Toast.makeText(context, "已点过赞", Toast.LENGTH_SHORT).show();
                        isGood = true;
                        discoveryDetailAdapter.notifyItemChanged(listBeanList.size() + 1);
                    }
                }
            }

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

    /**
     * Opens the ShareSDK one-key share panel with the given title and text, a web link carrying
     * the user id, titleId, URL-encoded title and username and the entry count, and a preview
     * image fetched by usericon.
     */
    public static void shareWechat(Context context, int userid, String titleid, String title, String contents, String nums, String username, String usericon) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(contents);
        String url = "http://www.sharelist.example/qingdan/qdlist-share1.html?uId=" + userid + "&titleId=" + titleid + "&title=" + Uri.encode(title) + "&name=" + Uri.encode(username) + "&number=" + nums + "&from=singlemessage&isappinstalled=1&type=1";
        oks.setUrl(url);
        oks.setImageUrl("http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + usericon + "&imageType=2&imageSizeType=3");
        oks.show(context);
    }
}

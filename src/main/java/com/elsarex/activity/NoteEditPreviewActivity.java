/*
 * Shows a read-only preview of one checklist note, with its items read from the local database and
 * framed by a header row (title, author and time, cover image) and a footer row (view count, like
 * count, latest message). onCreate injects the views and then initView reads the launch extras,
 * loads the items, attaches NoteEditPreviewAdapter and starts queryISGood and loaddata. The
 * adapter reads the activity's fields (title, rednum, goodnum, isGood, stylee, where,
 * locallistBeanList) directly, so each async callback changes a field and then calls notify on the
 * adapter. Tapping an item marker goes through clickEndstate, which posts the new state and then
 * records a message through ly. The footer like button goes through good.
 */
package com.elsarex.activity;

import android.content.Context;
import android.content.Intent;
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
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.db.DBUtil;
import com.elsarex.dialog.NoteOtherRightMenuDialog;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.note_detail)
public class NoteEditPreviewActivity extends BaseActivity {

    /**
     * This pull-to-refresh container wraps the list, and each pull calls loaddata again.
     */
    @ViewInject(R.id.smartre)
    SmartRefreshLayout smartre;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * The adapter is created in initView and keeps no copy of the data. It reads locallistBeanList
     * and the other activity fields at bind time.
     */
    NoteEditPreviewAdapter noteEditPreviewAdapter;
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    /**
     * The author name is shown after an "@" in the header and is passed to the forward and
     * long-image screens.
     */
    String name;
    //    title 标题名字  path  标题图片  time  时间
    String title = "", path, time, rednum, goodnum = "0", titleId, num, uid;
    /**
     * This is set to the activity in onCreate before initView runs, because initView and the
     * adapter need it.
     */
    Context context;
    /**
     * Holds the note's items as loaded from the local database. Adapter row p (from 1 to size)
     * shows index p-1. clickEndstate changes an item's endstate here only after the server accepts
     * the change.
     */
    List<NoteTitleDetailBean.Page1Bean.ItemsBean> locallistBeanList = new ArrayList<>();
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Fallback title, taken from the content of the first bound item that has non-empty content.
     * It is used in place of title wherever title is empty.
     */
    String title1 = "";
    /**
     * The current user's id from the "userFile" preferences, or 0 when none is stored. It is sent
     * as the user in the like, state-change and message requests.
     */
    int userIdOne = 0;
    /**
     * Once this is true, the footer draws the like button as liked and its clicks do nothing. It
     * is set by queryISGood, by good, or when the footer finds titleId in the stored liked list.
     * The shown code never sets it back to false.
     */
    boolean isGood = false;
    boolean isOnRefresh = false;
    /**
     * Only styles 0 and 4 react to a tap on an item marker. The other styles only change how the
     * marker is drawn.
     */
    int stylee = 0; //  0 --方框  1--点  2---数字  3---线条 4--三态
    int isRead = 0;

    /**
     * Guards title1, so that it is taken once, from the first item with content, and is not
     * overwritten by later bindings.
     */
    boolean istitle1 = false;

    /**
     * A filter string that is rebuilt each time the footer binds and is passed to the message
     * screen. Until the footer has bound once, it is still the empty string.
     */
    String where = "";

    /**
     * Set to true only when the server accepts a new like in good.
     */
    boolean isZan = false;

    /**
     * The view injection has to come before initView, because initView calls methods on the
     * injected views. initListener runs last, so the listeners are attached to views that already
     * hold data.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context = this;
        initView();
        initListener();
    }

    @Override
    protected int statusBarColor() {
        return 0;
    }

    /**
     * Reads everything from the launching Intent. The adapter calls isEmpty on title and path, so
     * callers must supply both of these extras.
     */
    @Override
    protected void initView() {
        setLightStatusBar(true);
        // Preferences are read from the "userFile" store. The same store also holds the nickname,
        // the portrait, the liked-title list and the "isnewyouke" flag.
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userIdOne = sharedPrefUtil.getInt(context, "userFile", "userIdOne", 0);
        title = getIntent().getStringExtra("title");
        titleId = getIntent().getStringExtra("titleId");
        path = getIntent().getStringExtra("path");
        time = getIntent().getStringExtra("time");
        name = getIntent().getStringExtra("name");
        rednum = getIntent().getStringExtra("redNum");
        goodnum = getIntent().getStringExtra("goodNum");
        num = getIntent().getStringExtra("num");
        uid = getIntent().getStringExtra("uid");
        // If the caller passes no style, the default is style 0.
        stylee = getIntent().getIntExtra("stylee", 0);
        // The local view count is raised by one so that the footer already counts this visit, for
        // example "12" becomes "13". The extra must be a decimal integer string, because
        // Integer.valueOf throws on null or non-numeric text. The count fetched in loaddata later
        // replaces this value.
        rednum = (Integer.valueOf(rednum) + 1) + "";
        // Loads the note's items for titleId from the local database. The adapter reads this field
        // at bind time, so it picks up the new list.
        locallistBeanList = DBUtil.getDBcApplication(context).getTitleNoteDetailData(titleId, false);
        noteEditPreviewAdapter = new NoteEditPreviewAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(noteEditPreviewAdapter);
        // Sets the header that the refresh layout draws while the user pulls down.
        smartre.setRefreshHeader(classicsHeader);
        // Both calls are async, and their results can arrive in either order. Each result triggers
        // its own rebind, so neither depends on the other.
        queryISGood();
        loaddata();
    }

    @Override
    protected void initListener() {
        // The left button goes back. The right button opens the note menu. Title clicks do
        // nothing.
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                onBackPressed();
            }

            @Override
            public void RightOnClick() {

                // In this menu only the forward and long-image actions do anything. The other
                // callbacks are left empty.
                NoteOtherRightMenuDialog otherRightMenuDialog = new NoteOtherRightMenuDialog(context, R.style.dialog_translucent, getWindowManager(), true, false);
                otherRightMenuDialog.show();
                otherRightMenuDialog.setCallBack(new NoteOtherRightMenuDialog.CallBack() {
                    @Override
                    public void addmain() {

                    }

                    @Override
                    public void wexin() {

                    }

                    @Override
                    public void sendnote() {
                        // Forwards the note by opening ComusePersonActivity in send-note mode,
                        // with type 2 and the note's id, owner, title, image and author. If no
                        // item with content has been bound yet, title1 may still be empty.
                        Intent zhuanfa = new Intent(context, ComusePersonActivity.class);
                        zhuanfa.putExtra("isSendNote", true);
                        zhuanfa.putExtra("type", 2);
                        zhuanfa.putExtra("titleid", titleId);
                        zhuanfa.putExtra("title_userid", uid);
                        zhuanfa.putExtra("title", title.isEmpty() ? title1 : title);
                        zhuanfa.putExtra("titleimg", path);
                        zhuanfa.putExtra("noteusername", name);

                        startActivity(zhuanfa);
                    }

                    @Override
                    public void longimage() {
                        // Opens the long-image screen with the item list in a Bundle, plus the
                        // same extras this screen received. By then rednum and goodnum may already
                        // hold the server values.
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(context, NoteEditSaveLongImageActivity.class);
                        bundle.putSerializable("list", (Serializable) locallistBeanList);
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

                    }

                    @Override
                    public void downnote() {

                    }
                });
            }

            @Override
            public void TitleOnClick() {

            }
        });

        // Each pull re-runs all three requests in loaddata, so each pull also posts the type 1
        // request to the count endpoint again.
        smartre.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loaddata();

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Posts three requests that do not wait for one another. The first syncs changed messages into
     * the local database. The second posts type 1 to the count endpoint that good uses with type
     * 0, and ignores the reply. The third fetches the current counts.
     */
    private void loaddata() {
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_findTbUserDetailLy.do");
        params.addBodyParameter("titleId", titleId);
        params.addBodyParameter("type", "5");
        params.addBodyParameter("uId", uid);//头部uid
        params.addBodyParameter("nowPage", "1");
        // Asks for page 1 with a page size of 2000, so at most 2000 changed messages arrive in one
        // call and no further pages are requested.
        params.addBodyParameter("pageNum", "2000");
        params.addBodyParameter("id", "");
        // Sends the last download time stored for this title, with its 'T' separator replaced by a
        // space, or an empty string when nothing is stored yet. The same database call is made
        // twice.
        params.addBodyParameter("changeTime", DBUtil.getDBcApplication(context).getOneNoteLYDataDownTime(titleId).isEmpty() ? "" : DBUtil.getDBcApplication(context).getOneNoteLYDataDownTime(titleId).replace("T", " "));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // When the response is empty, parsing is skipped, but the refresh indicator is
                // still stopped below.
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    NoteLYBean noteLYBean = gson.fromJson(result, NoteLYBean.class);
                    // In all the responses in this file, status 0 is the success case.
                    if (noteLYBean.status == 0) {
                        List<NoteLYBean.PageBean.ItemsBean> itemsBeans = noteLYBean.page.items;
                        if (itemsBeans != null) {
                            for (NoteLYBean.PageBean.ItemsBean item : itemsBeans) {
                                // The stored changeTime is read before insertNoteLYData runs,
                                // because the comparison must use the time stored before this item
                                // is written.
                                String fromDBTime = null;
                                if (DBUtil.getDBcApplication(context).getOneNoteLYData(titleId, item.cId) != null) {
                                    fromDBTime =  DBUtil.getDBcApplication(context).getOneNoteLYData(titleId, item.cId).changeTime;
                                }
                                DBUtil.getDBcApplication(context).insertNoteLYData(item, noteLYBean.downTime.replace("T", " "));
                                Date newdata = DateUtil.parseDateTime(item.changeTime.replace("T", " "));
                                // If no stored copy exists, the current time is used. A message
                                // seen for the first time is then flagged only if its changeTime
                                // lies after now.
                                if (fromDBTime==null){ fromDBTime=DateUtil.formatDateTimeSs(new Date());}
                                Date olddata = DateUtil.parseDateTime(fromDBTime.replace("T", " "));
                                // Date.compareTo returns 1 only when newdata is strictly later, so
                                // equal times do not set the flag. updateNoteLYDataIsNew(..., 1)
                                // marks the message, and a stored flag of 1 makes rows and the
                                // footer show guoqi_img.
                                if (newdata.compareTo(olddata) == 1) {
                                    DBUtil.getDBcApplication(context).updateNoteLYDataIsNew(titleId, item.id, 1);
                                }
                            }

                            // The item rows and the footer read their latest message and its
                            // marker from the database at bind time, so a full rebind shows the
                            // synced data.
                            noteEditPreviewAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // The refresh indicator is stopped in every callback, so it ends whichever way the
                // request finishes.
                smartre.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                smartre.finishRefresh();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                smartre.finishRefresh();
            }

            @Override
            public void onFinished() {
                smartre.finishRefresh();
            }
        });
        // Posts type 1 with the note owner's uid to the count endpoint. The response is ignored.
        RequestParams params1 = new RequestParams("http://203.0.113.10/timetable/userDetail_updateTbUserDetailAdsGoodnum.do");
        params1.addBodyParameter("titleId", titleId);
        params1.addBodyParameter("type", "1");
        params1.addBodyParameter("uId", uid);

        x.http().post(params1, new Callback.CommonCallback<String>() {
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
        // Fetches the stored counts for this note. They overwrite the local view increment and any
        // earlier local like increment.
        RequestParams params2 = new RequestParams("http://203.0.113.10/timetable/userDetail_downTbUserDetailAdsGoodnum.do");
        params2.addBodyParameter("titleId", titleId);
        params2.addBodyParameter("uId", uid);

        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    GONGGAODOWNBEAN gonggaodownbean = gson.fromJson(result, GONGGAODOWNBEAN.class);
                    if (gonggaodownbean.status == 0) {
                        lis.clear();
                        lis = gonggaodownbean.list;
                        // Only the first entry is read. An empty list leaves both counts
                        // unchanged.
                        if (lis.size() > 0) {
                            goodnum = lis.get(0).goodNum + "";
                            rednum = lis.get(0).redNum + "";
                            noteEditPreviewAdapter.notifyDataSetChanged();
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

    /**
     * Row layout: position 0 is the header, positions 1 to n are the items, and position n+1 is
     * the footer, where n is the list size. An empty list still shows both the header and the
     * footer.
     */
    class NoteEditPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        static final int TYPE_HEADER = 0;
        static final int TYPE_ITEM = 1;
        static final int TYPE_FOOLTER = 2;
        /**
         * When this is non-null, it is set on the header image first. The path check that follows
         * then decides the final visibility and the image source.
         */
        Bitmap headerBitmap;
        Context context;

        public NoteEditPreviewAdapter(Context context) {
            this.context = context;
        }

        /**
         * Builds a progress label from the items' endstate values. For example, with endstates
         * [1,2,0,1], style 0 gives "2/4" (finished/total), style 4 gives "2/1/4" (state 1/state
         * 2/total), and any other style gives "4". For styles 0 and 4, an empty list gives "0".
         */
        public String nums() {
            String nums = "";

            int onenum = 0;
            int twonum = 0;

            for (NoteTitleDetailBean.Page1Bean.ItemsBean item : locallistBeanList) {
                if (item.endstate == 1) {
                    onenum++;
                }
                if (item.endstate == 2) {
                    twonum++;
                }
            }
            if (stylee == 0) {
                if (locallistBeanList.size() == 0) {
                    nums = "0";
                } else {
                    nums = onenum + "/" + locallistBeanList.size();
                }
            } else if (stylee == 4) {
                if (locallistBeanList.size() == 0) {
                    nums = "0";
                } else {
                    nums = onenum + "/" + twonum + "/" + locallistBeanList.size();
                }

            } else {
                nums = locallistBeanList.size() + "";
            }
            return nums;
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

        /**
         * Binds one of the three row types. Item rows read locallistBeanList at index position-1,
         * because row 0 is the header.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            int type = getItemViewType(position);

            if (type == TYPE_HEADER) {
                HeaderHolder headerholder = (HeaderHolder) holder;

                // An empty title hides the title view. Otherwise the title text is set.
                if (title.isEmpty()) {
                    headerholder.title.setVisibility(View.GONE);
                } else {
                    headerholder.title.setText(title);
                }

                // Drops the first five and the last three characters, so a 19-character
                // "YYYY-MM-DDThh:mm:ss" value becomes "MM-DD hh:mm". Any non-null time must have
                // at least 8 characters.
                headerholder.username.setText("@" + name + " " + (time != null ? time.substring(5, time.length() - 3).replace('T', ' ') : ""));
                int screenWidth = UiUtils.getScreenWidths(context);
                // The image height is 3/5 of the screen width, using integer division, so a width
                // of 1080 px gives 648 px.
                int imageheight = screenWidth * 3 / 5;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageheight);
                lp.setMargins(0, UiUtils.dip2px(context, 10), 0, UiUtils.dip2px(context, 10));
                headerholder.header_image.setLayoutParams(lp);
                if (headerBitmap != null) {
                    headerholder.header_image.setVisibility(View.VISIBLE);
                    headerholder.header_image.setImageBitmap(headerBitmap);
                } else {
                    headerholder.header_image.setVisibility(View.GONE);
                }

                // An empty path hides the image whatever the bitmap state. Otherwise the image is
                // loaded from the server by name, with R.mipmap.qdload shown as the placeholder.
                if (path.isEmpty()) {
                    headerholder.header_image.setVisibility(View.GONE);
                } else {
                    headerholder.header_image.setVisibility(View.VISIBLE);
                    String icurl = "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName=" + path + "&imageType=15&imageSizeType=1";
                    XUtilsImageUtils.display(headerholder.header_image, icurl, R.mipmap.qdload);
                }

                headerholder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else if (type == TYPE_FOOLTER) {
                // The footer shows the counts, the like button, and the latest message not tied to
                // any listed item. Tapping that message opens the message screen.
                FoolterHolder foolterholder = (FoolterHolder) holder;

                foolterholder.newly_ll.setVisibility(View.VISIBLE);
                foolterholder.number.setText("浏览" + StringUtils.getIsStringEqulesNull(rednum) + "次");
                foolterholder.zan_num.setText(StringUtils.getIsStringEqulesNull(goodnum) + "人");
                // Only a click made while not yet liked calls good. Once isGood is true, clicks do
                // nothing.
                foolterholder.zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isGood) {
                        } else {
                            good();
                        }
                    }
                });
                // The liked list is stored as comma-separated ids, and good adds ",id" to it, so
                // for example "" becomes ",7" and splits into ["", "7"]. Matching uses
                // whole-string equality, so "17" never matches "7". split always returns at least
                // one element.
                String liked = sharedPrefUtil.getString(context, "userFile", "changjiandianzan", "");
                String[] likedIds = liked.split(",");

                if (likedIds.length > 0) {
                    for (String likedId : likedIds) {
                        if (likedId.equals(titleId)) {
                            foolterholder.zan.setTextColor(getResources().getColor(R.color.gongkai_txt));
                            foolterholder.zan.setBackground(getResources().getDrawable(R.drawable.zan_y_gray));
                            isGood = true;
                            break;
                        }
                    }
                }

                // This applies the liked style when isGood was set by queryISGood or good, rather
                // than by the stored list above.
                if (isGood) {
                    foolterholder.zan.setTextColor(getResources().getColor(R.color.gongkai_txt));
                    foolterholder.zan.setBackground(getResources().getDrawable(R.drawable.zan_y_gray));
                }

                where = "";

                // Builds a filter that excludes every item id. For example, ids 3 and 5 give " cId
                // not in (3,5) ", and an empty list gives " cId = 0 ". The footer therefore shows
                // the latest message that belongs to no listed item.
                for (NoteTitleDetailBean.Page1Bean.ItemsBean item : locallistBeanList) {
                    where = where + item.id + ",";
                }
                if (where.isEmpty()) {
                    where = " cId = 0 ";
                } else {
                    where = " cId not in (" + where.substring(0, where.length() - 1) + ") ";
                }


                NoteLYBean.PageBean.ItemsBean latestMessage =  DBUtil.getDBcApplication(context).getOneNoteLYData(titleId, where);

                // When no matching message exists, the footer's message text and marker are left
                // as they are.
                if (latestMessage != null) {
                    foolterholder.lttext.setText("@" + latestMessage.lyName + ": " + latestMessage.mess);
                    int isread = DBUtil.getDBcApplication(context).getOneNoteLYDataIsRead(titleId, latestMessage.cId);
                    if (isread == 1) {
                        foolterholder.guoqi_img.setVisibility(View.VISIBLE);
                    } else {
                        foolterholder.guoqi_img.setVisibility(View.GONE);
                    }
                }

                foolterholder.newly_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The check reads "isnewyouke", with "0" as the default when the key is
                        // missing. "0" shows a short prompt instead of opening the message screen.
                        // Any other value opens NoteDetailLMActivity with the current filter, id 0
                        // and wheretype 1.
                        if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("0")) {
                            normal("请注册");
                        } else {
                            Intent intent = new Intent(context, NoteDetailLMActivity.class);
                            intent.putExtra("where", where);
                            intent.putExtra("wheretype", 1);
                            intent.putExtra("content", title.isEmpty() ? title1 : title);
                            intent.putExtra("id", 0);
                            intent.putExtra("uid", uid);  //头部
                            intent.putExtra("titleid", titleId);
                            intent.putExtra("style", stylee);
                            intent.putExtra("title", title);
                            intent.putExtra("nametime", "@" + name + " " + (time != null ? time.substring(5, time.length() - 3).replace('T', ' ') : ""));

                            startActivity(intent);
                        }
                    }
                });

            } else {
                // The click listeners capture the bind-time position, and they always use
                // position-1 to index the list.
                final ItemHolder itemHolder = (ItemHolder) holder;

                // The content area opens the same message screen as the footer. It uses whatever
                // filter the footer built at its last bind.
                itemHolder.cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sharedPrefUtil.getString(context, "userFile", "isnewyouke", "0").equals("0")) {
                            normal("请注册");
                        } else {
                            Intent intent = new Intent(context, NoteDetailLMActivity.class);
                            intent.putExtra("where", where);
                            intent.putExtra("wheretype", 1);
                            intent.putExtra("content", title.isEmpty() ? title1 : title);
                            intent.putExtra("id", 0);
                            intent.putExtra("uid", uid);
                            intent.putExtra("titleid", titleId);
                            intent.putExtra("style", stylee);
                            intent.putExtra("title", title);
                            intent.putExtra("nametime","@" + name + " " + (time != null ? time.substring(5, time.length() - 3).replace('T', ' ') : ""));

                            startActivity(intent);
                        }
                    }
                });

                itemHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Style 0 toggles between two states: 0 goes to 1, and any other state
                        // goes to 0. Style 4 cycles 0 to 1 to 2 and back to 0. Other styles ignore
                        // the tap. The fourth argument picks the drawable set: 0 for two-state, 1
                        // for three-state.
                        if (stylee == 0) {
                            int newState = 0;
                            if (locallistBeanList.get(position - 1).endstate == 0) {
                                newState = 1;
                            } else {
                                newState = 0;
                            }
                            clickEndstate(position - 1, newState, locallistBeanList.get(position - 1).id, 0, itemHolder.left_tv, 0);
                        } else if (stylee == 4) {

                            int endstate = locallistBeanList.get(position - 1).endstate;
                            if (endstate == 0) {
                                clickEndstate(position - 1, 1, locallistBeanList.get(position - 1).id, 1, itemHolder.left_tv, 0);
                            } else if (endstate == 1) {
                                clickEndstate(position - 1, 2, locallistBeanList.get(position - 1).id, 1, itemHolder.left_tv, 0);
                            } else if (endstate == 2) {
                                clickEndstate(position - 1, 0, locallistBeanList.get(position - 1).id, 1, itemHolder.left_tv, 0);
                            }
                        }
                    }
                });

                // This guard matters little, because getItemCount produces item rows only when the
                // list is non-empty.
                if (locallistBeanList.size() > 0) {

                    // Looks up the latest message for this item's id. It is shown only when its
                    // cId equals the item id and both the text and the sender name are present.
                    NoteLYBean.PageBean.ItemsBean latestMessage = DBUtil.getDBcApplication(context).getOneNoteLYData(titleId, locallistBeanList.get(position - 1).id);

                    if (latestMessage != null) {
                        if (latestMessage.mess != null && latestMessage.lyName != null && latestMessage.cId == locallistBeanList.get(position - 1).id) {
                            itemHolder.ly_tv.setVisibility(View.VISIBLE);
                            itemHolder.ly_tv.setText("@" + latestMessage.lyName + ": " + latestMessage.mess);
                        } else {
                            itemHolder.ly_tv.setVisibility(View.GONE);
                        }
                        // A stored flag of 1, as set in loaddata for changed messages, shows the
                        // marker image.
                        int isread = DBUtil.getDBcApplication(context).getOneNoteLYDataIsRead(titleId, locallistBeanList.get(position - 1).id);
                        if (isread == 1) {
                            itemHolder.guoqi_img.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.guoqi_img.setVisibility(View.GONE);
                        }
                    }

                    // title1 is taken from the first item row to be bound with non-empty content.
                    // That is usually the topmost visible item, since binding follows what is on
                    // screen.
                    if (!istitle1) {
                        if (!locallistBeanList.get(position - 1).contents.isEmpty()) {
                            title1 = locallistBeanList.get(position - 1).contents;
                            istitle1 = true;
                        }
                    }

                    // Style 0 draws a 17dp box that switches between the unfinished and finished
                    // drawables by endstate.
                    if (stylee == 0) {

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UiUtils.dip2px(context, 17), UiUtils.dip2px(context, 17));//创建控件的布局参数
                        lp.setMargins(UiUtils.dip2px(context, 16), UiUtils.dip2px(context, 2), 0, 0);//设置左上右下的距离
                        itemHolder.left_tv.setLayoutParams(lp);//将设置好的布局参数应用到控件中
                        if (locallistBeanList.get(position - 1).endstate == 0) {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
                        } else {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_finish_c));
                        }
                    } else if (stylee == 1) {

                        // Style 1 draws a fixed 7dp dot, whatever the item's endstate.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UiUtils.dip2px(context, 7), UiUtils.dip2px(context, 7));//创建控件的布局参数
                        lp.setMargins(UiUtils.dip2px(context, 20), UiUtils.dip2px(context, 7), 0, 0);//设置左上右下的距离
                        itemHolder.left_tv.setLayoutParams(lp);//将设置好的布局参数应用到控件中
                        itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.drawable.gray_small_round));
                    } else if (stylee == 2) {
                        // Style 2 uses the adapter position as the number, so the first item shows
                        // "1.".
                        itemHolder.left_tv.setText(position + ".");
                        itemHolder.left_tv.setBackground(null);
                    } else if (stylee == 3) {

                        // Style 3 resizes the row's ll container to 12x30dp instead of restyling
                        // left_tv.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UiUtils.dip2px(context, 12), UiUtils.dip2px(context, 30));//创建控件的布局参数
                        itemHolder.ll.setLayoutParams(lp);//将设置好的布局参数应用到控件中

                    } else if (stylee == 4) {
                        // Style 4 picks one of three icons: endstate 0, endstate 1, or any other
                        // value.
                        if (locallistBeanList.get(position - 1).endstate == 0) {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai1));
                        } else if (locallistBeanList.get(position - 1).endstate == 1) {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai2));
                        } else {
                            itemHolder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai3));
                        }
                    }

                    setcolor(locallistBeanList.get(position - 1).contents, itemHolder.content_tv);

                }

            }

        }

        @Override
        public int getItemCount() {
            // The count is the list size plus two, one row each for the header and the footer.
            return locallistBeanList.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {

            // With three items, position 0 is the header, positions 1 to 3 are items, and position
            // 4 is the footer.
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == locallistBeanList.size() + 1) {
                return TYPE_FOOLTER;
            }
            return TYPE_ITEM;
        }

        /**
         * The fields are filled by x.view().inject in onCreateViewHolder. ll takes the
         * state-toggle tap and cl opens the message screen.
         */
        class ItemHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.left_tv)
            TextView left_tv;

            @ViewInject(R.id.content_tv)
            TextView content_tv;

            @ViewInject(R.id.ly_tv)
            TextView ly_tv;

            @ViewInject(R.id.line)
            View line;

            @ViewInject(R.id.guoqi_img)
            ImageView guoqi_img;

            @ViewInject(R.id.ll)
            RelativeLayout ll;

            @ViewInject(R.id.cl)
            LinearLayout cl;


            public ItemHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * The footer's views: counts, like button, latest message text and its marker, and the
         * clickable container that opens messages.
         */
        class FoolterHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.checkAlltext)
            TextView checkAlltext;
            @ViewInject(R.id.zan_num)
            TextView zan_num;
            @ViewInject(R.id.number)
            TextView number;
            @ViewInject(R.id.zan)
            TextView zan;
            @ViewInject(R.id.guoqi_img)
            ImageView guoqi_img;
            @ViewInject(R.id.lttext)
            TextView lttext;
            @ViewInject(R.id.newly_ll)
            LinearLayout newly_ll;

            public FoolterHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * The header's views, filled by the same injection.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.header_image)
            ImageView header_image;

            @ViewInject(R.id.title)
            TextView title;

            @ViewInject(R.id.username)
            TextView username;

            @ViewInject(R.id.number)
            TextView number;

            public HeaderHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Here position is the list index, not the adapter position. Nothing changes locally until the
     * server returns status 0. The code then sets the drawable, posts a matching message through
     * ly, stores the new endstate and rebinds the row. A failed or rejected request leaves the row
     * as it was.
     */
    private void clickEndstate(final int position, final int type, final int id, final int endtype, final TextView textview, final int listType) {


        final ProgressUtil progressUtil = new ProgressUtil();
        // Shows a progress dialog. Every callback dismisses it, so it closes however the request
        // ends.
        progressUtil.ShowProgress(context, true, true, "正在修改");

        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_addTbUserDetailLyStates.do");
        params.addBodyParameter("titleId", titleId);
        params.addBodyParameter("uId", uid);
        params.addBodyParameter("cuId", userIdOne + "");
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("id", id + "");
        // row1 and row2 carry display text: the user's nickname with a fixed phrase, and the title
        // (or title1) wrapped in '#'.
        params.addBodyParameter("row1", "▶︎ @" + sharedPrefUtil.getString(context, "userFile", "uNickName", "") + " 修改了清单状态");
        params.addBodyParameter("row2", "#" + (title.isEmpty() ? title1 : title) + "#");
        params.addBodyParameter("oldName", sharedPrefUtil.getString(context, "userFile", "uNickName", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    AddTbUserDetailLyStatesBean addTbUserDetailLyStatesBean = gson.fromJson(result, AddTbUserDetailLyStatesBean.class);

                    if (addTbUserDetailLyStatesBean.status == 0) {

                        // endtype 0 uses the two-state drawables, where type 0 means unfinished
                        // and anything else means finished. endtype 1 uses the three-state icons,
                        // one each for type 0, type 1 and any other value.
                        if (endtype == 0) {

                            if (type == 0) {
                                textview.setBackground(getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
                                ly("取消结束了清单子项", id);
                            } else {
                                textview.setBackground(getResources().getDrawable(R.mipmap.btn_qd_finish_c));
                                ly("结束了清单子项", id);
                            }
                        } else if (endtype == 1) {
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
                        // The endstate is stored before the notify call, because the rebind reads
                        // it. The adapter position is the list index plus 1 for the header, so
                        // list index 2 refreshes row 3.
                        locallistBeanList.get(position).endstate = type;
                        noteEditPreviewAdapter.notifyItemChanged(position + 1);
                    }

                } else {
                    // This message covers only an empty response. A non-zero status shows nothing
                    // and changes nothing.
                    normal("网络异常");
                }
                progressUtil.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                normal("网络异常");
                progressUtil.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progressUtil.dismiss();
            }

            @Override
            public void onFinished() {
                progressUtil.dismiss();
            }
        });
    }

    /**
     * Posts one message built by lyJsonStrinf with type 1, along with display lines for the
     * nickname and title. On success it rebinds every row. The rows read the local database, which
     * this method does not write.
     */
    private void ly(String mess, int id) {

        String data = lyJsonStrinf(mess, 1, id);

        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_addTbUserDetailLy.do");
        params.addBodyParameter("row1", "▶︎ @" + sharedPrefUtil.getString(getApplicationContext(), "userFile", "uNickName", "") + " " + mess);
        params.addBodyParameter("row2", "#" + (title.isEmpty() ? title1 : title) + "#");   //标题
        params.addBodyParameter("data", data);//对象
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                noteEditPreviewAdapter.notifyDataSetChanged();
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
     * Returns {"ly":[{...}]} holding a single message object. Both localTimes and changeTime are
     * set to the current time. reamrk1 holds the device model with its spaces removed, followed by
     * the Android release. If a put throws, the exception is printed and the result is {}, because
     * "ly" is added last.
     */
    private String lyJsonStrinf(String text, int type, int id) {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("id", -1);
            object.put("mess", text);
            object.put("updateState", 1);
            object.put("uid", uid);
            object.put("lyUid", userIdOne + "");
            object.put("lyName", sharedPrefUtil.getString(context, "userFile", "uNickName", ""));
            object.put("titleId", titleId);
            object.put("cId", id);
            object.put("localTimes", DateUtil.formatDateTimeSs(new Date()));
            object.put("type", type);
            object.put("reamrk1", Build.MODEL.replace(" ", "") + " " + Build.VERSION.RELEASE);
            object.put("lyTitleImg", sharedPrefUtil.getString(context, "userFile", "uPortrait", ""));
            object.put("reamrk", title);
            object.put("changeTime", DateUtil.formatDateTimeSs(new Date()));
            array.put(object);
            json.put("ly", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Posts a like as type 0 with the current user's id. Status 0 adds one to goodnum, marks the
     * note liked, appends the id to the stored list and rebinds the footer. Status 4 marks it
     * liked without adding to the count. Any other status changes nothing.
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
                    updateQDFXBean updateQDFXBean = gson.fromJson(result, updateQDFXBean.class);
                    if (updateQDFXBean.status == 0) {
                        // goodnum must be a decimal string here, for example "5" becomes "6".
                        goodnum = (Integer.valueOf(goodnum) + 1) + "";
                        isGood = true;
                        isZan = true;
                        String liked = sharedPrefUtil.getString(context, "userFile", "changjiandianzan", "");
                        // The stored list gets ",titleId" appended, which the footer's
                        // split-and-compare reads back.
                        sharedPrefUtil.putString(context, "userFile", "changjiandianzan", liked + "," + titleId);
                        // The footer row sits at list size plus one.
                        noteEditPreviewAdapter.notifyItemChanged(locallistBeanList.size() + 1);
                    }

                    if (updateQDFXBean.status == 4) {
                        UiUtils.normal(context, "已点过赞");
                        isGood = true;
                        noteEditPreviewAdapter.notifyItemChanged(locallistBeanList.size() + 1);
                    }

                } else {
                    normal("网络异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                normal("网络异常");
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
     * Asks the server whether this user has already liked the note, using num and the user id.
     * Status 0 sets isGood and rebinds. Any other reply, or a failure, leaves isGood as it is.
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
                    updateQDFXBean updateQDFXBean = gson.fromJson(result, updateQDFXBean.class);
                    if (updateQDFXBean.status == 0) {
                        isGood = true;
                        noteEditPreviewAdapter.notifyDataSetChanged();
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
}

/*
 * Lets the user pick a person to receive a shared note, either from locally stored friend records
 * or from a server search by name, phone number or email. One adapter serves two lists:
 * itemsBeanList (local records) and addFriendsList (search results). A successful search empties
 * the local list, so the whole screen switches to search results. Pull-to-refresh reloads friend
 * details from the server while no search has succeeded, and repeats the search afterwards; only
 * search results can be paged with load-more. Tapping a row saves or updates that person locally
 * and, when isSendNote is set, hands the note to NoteShareService and closes the screen.
 */
package com.elsarex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.bean.AddFriendsBackBean;
import com.elsarex.bean.UpdateUserBean;
import com.elsarex.bean.newFriendBean;
import com.elsarex.custom.CircleImageView;
import com.elsarex.custom.CustomLinearLayoutManager;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.custom.SwipeLinearLayout;
import com.elsarex.db.DBUtil;
import com.elsarex.service.NewFriendService;
import com.elsarex.service.NoteShareService;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.NetUtil;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.Utils;
import com.elsarex.utils.XUtilsImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 召唤好友
 */

@ContentView(R.layout.comuse_person)
public class ComusePersonActivity extends BaseActivity {
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNa;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerView;
    @ViewInject(R.id.smartre)
    SmartRefreshLayout smartre;
    @ViewInject(R.id.scrollview)
    ScrollView scrollview;
    @ViewInject(R.id.search_edit)
    EditText search_edit;
    PersonAdapter personAdapter;
    Context context;
    SharedPrefUtil sharedPrefUtil;
    /**
     * Both are read from the "userFile" preferences in initView and default to 0; uId is posted
     * with every server request here.
     */
    int uId = 0,userIdOne = 0;
    /**
     * Search kind posted to the server and recomputed by each SearchPerson call: "1" for a phone
     * number, "2" for an email address, "0" for anything else.
     */
    String type = "0";
    /**
     * Taken from the "type" intent extra (default 1) and forwarded unchanged to NoteShareService.
     */
    int types = 1;
    /**
     * When false, tapping a row still saves or updates the friend record but sends nothing and
     * keeps the screen open.
     */
    boolean isSendNote = false;
    /**
     * Note details from the intent, forwarded to NoteShareService; all but titleid keep their
     * empty defaults when titleid is "00".
     */
    String title = "",titleid = "",title_userid = "",titleimg = "",num = "",noteusername = "";
    /**
     * Local friend records; onBindViewHolder reads this list first while it is non-empty, so a
     * search must clear it before its results can be shown.
     */
    List<newFriendBean.PageBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private boolean mRefreshHeadFlag = true;
    /**
     * True when a request comes from a refresh or load-more gesture, so SearchPerson closes the
     * header or footer instead of showing and dismissing a progress dialog.
     */
    private boolean mRefreshFlag = false;
    private boolean isDel = true;
    /**
     * 1-based search page; reset to 1 by refresh and by the keyboard search action, incremented by
     * load-more.
     */
    int nowPage = 1;
    /**
     * Accumulated search results; cleared only when a page-1 response succeeds, so later pages
     * append to it.
     */
    List<AddFriendsBackBean.AddFriendsBean> addFriendsList = new ArrayList<>();
    /**
     * Becomes true after the first successful search, which switches pull-to-refresh from
     * reloading friend details to repeating the search.
     */
    boolean iscom = false;
    /**
     * Each bind appends the row's swipe layout, so the same view can appear more than once; the
     * swipe listener walks this list to close rows.
     */
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();

    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, which reads the @ViewInject fields.
        x.view().inject(this);
        context = this;
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        setLightStatusBar(true);
        sharedPrefUtil = new SharedPrefUtil(this, "userFile");
        uId = sharedPrefUtil.getInt(this, "userFile", "uId", 0);
        userIdOne = sharedPrefUtil.getInt(this, "userFile", "userIdOne", 0);

        isSendNote =  getIntent().getBooleanExtra("isSendNote",false);
        titleid =  getIntent().getStringExtra("titleid");
        types =  getIntent().getIntExtra("type",1);
        // A titleid of "00" means no note details are passed, so the remaining extras are not
        // read.
        if(!titleid.equals("00")) {
            title_userid = getIntent().getStringExtra("title_userid");
            title = getIntent().getStringExtra("title");
            titleimg = getIntent().getStringExtra("titleimg");
            num = getIntent().getStringExtra("num");
            noteusername = getIntent().getStringExtra("noteusername");
        }

        personAdapter = new PersonAdapter();
        CustomLinearLayoutManager cl = new CustomLinearLayoutManager(context);
        // The list does not scroll on its own; scrolling is left to scrollview, which SearchPerson
        // resets to the top after a page-1 refresh.
        cl.setScrollEnabled(false);//禁止滑动
        recyclerView.setLayoutManager(cl);

        smartre.setRefreshHeader(header2);
        smartre.setRefreshFooter(footer);
        // Load-more stays off until a search succeeds, because only search results are paged.
        smartre.setEnableLoadmore(false);

        itemsBeanList =  DBUtil.getDBcApplication(context).getAllNewFriendData(false);
        recyclerView.setAdapter(personAdapter);

        // Starts NewFriendService with action "newfs" and loadType 0 each time the screen opens.
        Intent intent = new Intent(this, NewFriendService.class);
        intent.setAction("newfs");
        intent.putExtra("loadType",0);
        startService(intent);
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

        smartre.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1 and marks the request as gesture-driven,
                // so the callbacks close the header.
                nowPage = 1;
                mRefreshFlag = true;
                if(iscom){
                    SearchPerson();
                }else{
                    UpdateLoadAsyncNewFriend();
                }

            }
        });

        smartre.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more is enabled only after a search succeeds, so it always requests the
                // next search page.
                nowPage++;
                mRefreshFlag = true;
                SearchPerson();
            }
        });

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard search key starts a new search at page 1 with a progress dialog;
                // returning false lets the editor continue its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    nowPage = 1;
                    mRefreshFlag = false;
                    SearchPerson();
                }
                return false;
            }
        });
    }

    /**
     * 更新好友信息
     */
    private void UpdateLoadAsyncNewFriend(){
        // Posts uId, and for each returned entry updates the stored portrait and nickname matched
        // by its uId.
        RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_findTbuserSaysByUser.do");
        params.addBodyParameter("uId",uId+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if(!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    UpdateUserBean updateUserBean = gson.fromJson(s, UpdateUserBean.class);
                    // Status 0 means success; any other status leaves the list unchanged.
                    if (updateUserBean.status == 0) {
                        List<UpdateUserBean.ListBean> list = updateUserBean.list;
                        if (list != null) {
                            for (UpdateUserBean.ListBean bean : list) {
                                DBUtil.getDBcApplication(context).updateNewFriendData(bean.uId, bean.uPortrait, bean.uNickName);
                            }
                        }
                        // The list is reloaded from the database, not patched in memory, so every
                        // updated record shows at once.
                        itemsBeanList = DBUtil.getDBcApplication(context).getAllNewFriendData(false);
                        recyclerView.setAdapter(personAdapter);
                        personAdapter.notifyDataSetChanged();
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
                // onFinished runs after success, error or cancel, so the refresh header closes in
                // every case.
                smartre.finishRefresh();
            }
        });
    }

    private void SearchPerson(){
        // Classification tests the raw text, while the name sent below is trimmed.
        if(Utils.checkMobilePhone(search_edit.getText().toString())){
            type = "1";
        }else if(Utils.isEmail(search_edit.getText().toString())){
            type = "2";
        }else{
            type = "0";
        }

        String uname =  search_edit.getText().toString().trim();
        // Moves the cursor to the end of the trimmed text's length.
        search_edit.setSelection(uname.length());
        NetUtil.NetWorkState state = NetUtil.getConnectState(context);
        if(state != NetUtil.NetWorkState.NONE){
            final ProgressUtil progressUtil = new ProgressUtil();
            // Gesture-driven requests use the refresh header or footer as their indicator; only
            // keyboard searches show the dialog.
            if (!mRefreshFlag) {
                progressUtil.ShowProgress(context, true, true, "正在努力加载......");
            }
            RequestParams params = new RequestParams("http://203.0.113.10/timetable/appFrends_getTbUserFrendsByName.do");
            params.addBodyParameter("uId",uId+"");
            params.addBodyParameter("uName",uname);
            params.addBodyParameter("nowPage",nowPage+"");
            // Fixed page size of 40 results.
            params.addBodyParameter("pageNum","40");//每页条数
            params.addBodyParameter("type",type);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    if(!TextUtils.isEmpty(s)) {
                        try {
                            Gson gson = new Gson();
                            AddFriendsBackBean backBean = gson.fromJson(s, AddFriendsBackBean.class);
                            if (backBean.status == 0) {
                                // Success switches to search mode: load-more is enabled, refresh
                                // will repeat the search, and the local list is emptied so rows
                                // bind from addFriendsList.
                                smartre.setEnableLoadmore(true);
                                iscom = true;
                                itemsBeanList.clear();
                                // 第一页是新的搜索结果，替换旧的结果
                                if (nowPage == 1) {
                                    addFriendsList.clear();
                                }
                                // Later pages append; for example, a 40-row page 1 followed by a
                                // 15-row page 2 gives 55 rows.
                                addFriendsList.addAll(backBean.list);
                                recyclerView.setAdapter(personAdapter);
                                personAdapter.notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            // A parse failure, or a null result list rejected by addAll, only
                            // redraws the current rows.
                            e.printStackTrace();
                            personAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // An empty response body is treated as no matching users.
                        normal("没有相关用户!");
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    normal("网络异常");
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // For gesture requests, page 2 and later close the footer; page 1 closes the
                    // header and scrolls to the top, posted so it runs after the new rows are laid
                    // out.
                    if (mRefreshFlag) {
                        if (nowPage > 1) {
                            smartre.finishLoadmore();
                        } else {
                            smartre.finishRefresh();
                            scrollview.post(new Runnable() {
                                public void run() {
                                    scrollview.scrollTo(0, 0);
                                }
                            });
                        }
                    }else{
                        // Keyboard searches instead dismiss the dialog shown before the request.
                        progressUtil.dismiss();
                    }
                }
            });
        }else{
            normal("请检查您的网络是否正常");
        }
    }

    /**
     * Binds rows from whichever list is active. The local list is checked first, and a successful
     * search empties it, so both lists are never shown at once.
     */
    class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.comuse_person_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            x.view().inject(holder,view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            String imageurl = "";
            if(itemsBeanList.size()>0){
                holder.name.setText("@"+itemsBeanList.get(position).pname);
                // An empty remark or person tag is shown as placeholder text.
                holder.remark.setText(itemsBeanList.get(position).remark.equals("")?"暂无信息!":itemsBeanList.get(position).remark);
                // The avatar URL is built from the stored image name plus fixed imageType and
                // imageSizeType parameters.
                imageurl =  "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName="+itemsBeanList.get(position).pimgs+"&imageType=2&imageSizeType=3";
            }else if(addFriendsList.size()>0){
                holder.name.setText("@"+addFriendsList.get(position).getUname());
                holder.remark.setText(addFriendsList.get(position).getuPersonTag().equals("")?"暂无信息!":
                        addFriendsList.get(position).getuPersonTag());
                imageurl =  "http://203.0.113.10/timetable/TbDU_showImage.htm?imageName="+
                        addFriendsList.get(position).getTitleImg()+"&imageType=2&imageSizeType=3";
            }

            XUtilsImageUtils.displaycir(holder.icon, imageurl, true);

            swipeLinearLayouts.add(holder.swipeItemLayout);
            holder.swipeItemLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
                @Override
                public void onDirectionJudged(SwipeLinearLayout thisSll, boolean isHorizontal) {
                    // A vertical drag closes every row; a horizontal drag closes all rows except
                    // the one being dragged, so at most one row stays open.
                    if (!isHorizontal) {
                        //上下滑动 全部关闭
                        for (SwipeLinearLayout sll : swipeLinearLayouts) {
                            if (sll != null) {
                                sll.scrollAuto(1);
                            }
                        }
                    } else {
                        //水平滑动 除了自己，其他都关闭
                        for (SwipeLinearLayout sll : swipeLinearLayouts) {
                            if (sll != null && !sll.equals(thisSll)) {
                                sll.scrollAuto(1);
                            }
                        }
                    }
                }
            });

            // In search mode the delete button is collapsed to zero size, because the delete
            // handler only works on itemsBeanList.
            if(addFriendsList.size() >0){
                LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(0,0);
                holder.delete.setLayoutParams(pa);
            }

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.swipeItemLayout.scrollAuto(1);
                    newFriendBean.PageBean.ItemsBean itemsBea = itemsBeanList.get(holder.getAdapterPosition());
                    // The second argument of deleteNewFriendData depends on whether the stored
                    // update state for this puid is 1.
                    if(DBUtil.getDBcApplication(context).getNewFriendUpdateState(itemsBea.puid) == 1)
                        DBUtil.getDBcApplication(context).deleteNewFriendData(itemsBea.id,true);
                    else
                        DBUtil.getDBcApplication(context).deleteNewFriendData(itemsBea.id,false);

                    // The row is removed from memory after the database delete, and the adapter is
                    // told about the removal.
                    itemsBeanList.remove(holder.getAdapterPosition());
                    notifyItemRemoved(holder.getAdapterPosition());
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });

            holder.item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.swipeItemLayout.scrollAuto(1);
                    // In search mode, the tapped result is matched against stored records by name;
                    // a match is refreshed and saved with argument 2, and no match creates a new
                    // record saved with argument 1.
                    if(addFriendsList.size() > 0){
                        AddFriendsBackBean.AddFriendsBean friendsbean = addFriendsList.get(holder.getAdapterPosition());
                        boolean isSave = false;
                        List<newFriendBean.PageBean.ItemsBean> listBeanList = DBUtil.getDBcApplication(context).getAllNewFriendData(false);
                        for(newFriendBean.PageBean.ItemsBean itemsBean : listBeanList) {
                            if(itemsBean.pname.equals(friendsbean.uname)){
                                isSave= true;
                                itemsBean.pname = friendsbean.uname;
                                itemsBean.puid = friendsbean.uid;
                                itemsBean.pimgs = friendsbean.titleImg;
                                itemsBean.changeTime = DateUtil.nowTime();
                                itemsBean.userIdOne = friendsbean.userIdOne;
                                itemsBean.localsTime = DateUtil.nowTime();
                                DBUtil.getDBcApplication(context).saveNewFriendData(itemsBean, 2);
                                break;
                            }
                        }
                        if(!isSave){
                            newFriendBean.PageBean.ItemsBean itemsBean= new newFriendBean.PageBean.ItemsBean();
                            itemsBean.pname = friendsbean.uname;
                            itemsBean.uid = uId;
                            itemsBean.puid = friendsbean.uid;
                            itemsBean.pimgs = friendsbean.titleImg;
                            // The new id is one below the smallest stored id; for example, a
                            // smallest id of -3 gives -4, keeping local ids clear of existing
                            // ones.
                            itemsBean.id = DBUtil.getDBcApplication(context).getNFMinId() - 1;
                            itemsBean.createTime = DateUtil.nowTime();
                            itemsBean.changeTime =  DateUtil.nowTime();
                            itemsBean.remark = "";
                            itemsBean.remark1 ="";
                            itemsBean.type = 0;
                            itemsBean.userIdOne = friendsbean.userIdOne;
                            itemsBean.localsTime = DateUtil.nowTime();
                            DBUtil.getDBcApplication(context).saveNewFriendData(itemsBean, 1);
                        }
                        // The note is sent only when the screen was opened for sending; otherwise
                        // the tap just records the person.
                        if(isSendNote){
                            sendNoteToOtherPerson(friendsbean.userIdOne);
                        }
                    }else if(itemsBeanList.size() > 0){
                        // In local mode nothing is saved; the note goes straight to the stored
                        // userIdOne.
                        newFriendBean.PageBean.ItemsBean itemsBea = itemsBeanList.get(holder.getAdapterPosition());
                        if (isSendNote) {
                            sendNoteToOtherPerson(itemsBea.userIdOne);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Search results take precedence in the count, which matches binding once the local
            // list has been cleared.
            return addFriendsList.size() > 0 ? addFriendsList.size() : itemsBeanList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            @ViewInject(R.id.item_view)
            LinearLayout item_view;
            @ViewInject(R.id.icon)
            CircleImageView icon;
            @ViewInject(R.id.name)
            TextView name;
            @ViewInject(R.id.remark)
            TextView remark;
            @ViewInject(R.id.delete)
            TextView delete;
            @ViewInject(R.id.swipeItemLayout)
            SwipeLinearLayout swipeItemLayout;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * 发送给指定人
     */
    private void sendNoteToOtherPerson(int userIdOne){
        // Without a connection, only a message is shown and the screen stays open.
        NetUtil.NetWorkState state = NetUtil.getConnectState(context);
        if(state != NetUtil.NetWorkState.NONE){
            // The recipient's change time is bumped and the list reloaded from the database before
            // the actual send is handed to the service.
            DBUtil.getDBcApplication(context).updateNewFriendChangeTime(userIdOne, DateUtil.nowTime());
            itemsBeanList =  DBUtil.getDBcApplication(context).getAllNewFriendData(false);
            recyclerView.setAdapter(personAdapter);
            personAdapter.notifyDataSetChanged();

            Intent intentnewf = new Intent(context, NoteShareService.class);
            intentnewf.setAction("NoteShareService");
            intentnewf.putExtra("maxTitleId",titleid);
            intentnewf.putExtra("title",title);
            intentnewf.putExtra("uid",userIdOne);
            intentnewf.putExtra("title_userid",title_userid);
            intentnewf.putExtra("titleimg",titleimg);
            intentnewf.putExtra("noteusername",noteusername);
            intentnewf.putExtra("num",num);
            // types is forwarded under the key "type".
            intentnewf.putExtra("type",types);
            context.startService(intentnewf);

            // Confirmation is shown and the screen closes straight after starting the service,
            // without waiting for it to finish.
            normal("已发送");
            finish();
        }else{
            normal("网络异常");
        }
    }
}

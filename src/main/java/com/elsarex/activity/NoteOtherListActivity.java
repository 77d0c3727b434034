/*
 * Shows another user's public note lists grouped by category in an always-expanded list, and opens
 * a detail screen when a list is tapped. initView reads the name and puid extras and the stored
 * user id, then calls getData, which posts puid to one endpoint for categories and, inside that
 * success callback, to a second endpoint for the list titles. The titles are joined to categories
 * by matching each title's remark1 against a category's localId, filling the parallel lists
 * listBeenType and listList, where index i of one is the header for index i of the other. A
 * handler message with what 1 then builds NoteExpandListAdapter over those two lists and expands
 * every group; the row renderer reads note counts from DBUtil and colours titles through setcolor.
 */
package com.elsarex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from this annotation and is applied by x.view().inject(this) in onCreate;
 * listBeenType and listList must stay equal in length and order, because both the adapter and the
 * child click handler index them by group position.
 */
@ContentView(R.layout.note_other_list)
public class NoteOtherListActivity extends BaseActivity {

    /**
     * Set by the xUtils injection in onCreate and looked up again by findViewById in initView;
     * both assignments point at the same expand_listview.
     */
    @ViewInject(R.id.expand_listview)
    ExpandableListView expandableListView;
    NoteExpandListAdapter expandListAdapter;
    /**
     * Group headers, one per category; getData replaces this reference with the parsed server list
     * before filtering it in place.
     */
    List<NoteTypeBean.List1Bean> listBeenType = new ArrayList<>();
    /**
     * Children per group: listList.get(i) holds the titles shown under listBeenType.get(i); filled
     * by getData's second callback in category order.
     */
    List<List<OtherBean.ListBean>> listList = new ArrayList<>();
    /**
     * Raw title list from the second response, replaced wholesale by titleBean.list before grouping.
     */
    List<OtherBean.ListBean> db = new ArrayList<>();
    SharedPrefUtil sharedPrefUtil;
    String userID;
    String admin="0";
    @ViewInject(R.id.top_ll_back)
    CustomTopNavigation top_ll_back;
    /**
     * The "" initial values of name and puid are overwritten in initView; getStringExtra gives
     * null when the launching intent lacks the extra.
     */
    String name="";
    String puid="";
    /**
     * One progress dialog shared by both nested requests in getData; shown before the first post
     * and dismissed from the callbacks.
     */
    ProgressUtil progressUtil = new ProgressUtil();
    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection must run before initView, which uses top_ll_back; initListener runs after
        // initView so expandableListView is already configured.
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        setLightStatusBar(true);
        name=getIntent().getStringExtra("name");
        puid=getIntent().getStringExtra("puid");
        sharedPrefUtil=new SharedPrefUtil(this,"userFile");
        // Falls back to a fixed default id when none is stored; the value is later parsed with
        // Integer.valueOf for the placeholder category's uid.
        userID=sharedPrefUtil.getString(this,"userFile","userId","1140656");
        admin=sharedPrefUtil.getString(this,"userFile","isadmin","0");
        top_ll_back.setTitleText(name);
        expandableListView = (ExpandableListView) findViewById(R.id.expand_listview);
        // The footer is attached here, before setAdapter runs later from the handler, so it is
        // present when the adapter is first bound.
        expandableListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.emptry_foolterview, null));
        expandableListView.setGroupIndicator(null);
        //设置点击不收缩
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the default expand/collapse never
                // runs and the groups opened by setAdapter stay open.
                return true;
            }
        });
        // The request is asynchronous; the adapter is only set once both responses arrive and
        // send(1) reaches the handler.
        getData();
    }

    @Override
    protected void initListener() {
        // Only the left button acts, going back; the right and title callbacks do nothing.
        top_ll_back.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                NoteOtherListActivity.this.onBackPressed();
            }

            @Override
            public void RightOnClick() {

            }

            @Override
            public void TitleOnClick() {

            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Data is read from listList by group and child position, which matches what the
                // adapter shows because the adapter holds this same list object; goodNum and
                // redNum are sent as fixed values, and name and puid identify whose list it is.
                Intent intent=new Intent(NoteOtherListActivity.this,NoteDetailActivity.class);
                intent.putExtra("title",listList.get(groupPosition).get(childPosition).titles);
                intent.putExtra("titleId",listList.get(groupPosition).get(childPosition).titleId);
                intent.putExtra("path",listList.get(groupPosition).get(childPosition).imgPath);
                intent.putExtra("goodNum","0");
                intent.putExtra("redNum","1");
                intent.putExtra("name",name);
                intent.putExtra("time",listList.get(groupPosition).get(childPosition).createTime);
                intent.putExtra("num",listList.get(groupPosition).get(childPosition).nums);
                intent.putExtra("uid",puid);
                intent.putExtra("stylee",listList.get(groupPosition).get(childPosition).styles);
                startActivity(intent);
                // Returning false leaves the click unconsumed after the detail screen has been
                // started.
                return false;
            }
        });
    }

    //数据适配展开列表，并展开所有分组
    private void setAdapter() {
        // A new adapter is built on each call and keeps the two lists by reference, so it renders
        // whatever they hold when drawn.
        expandListAdapter = new NoteExpandListAdapter(NoteOtherListActivity.this, listBeenType, listList);
        expandableListView.setAdapter(expandListAdapter);
        // Every group is expanded here; combined with the consuming group click listener, no group
        // can be collapsed by the user.
        for (int i = 0; i < listBeenType.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Posts to hander so setAdapter runs in handleMessage rather than directly inside the HTTP
     * callback.
     */
    private void send(int what) {
        Message message = new Message();
        message.what = what;
        hander.sendMessage(message);
    }

    /**
     * Created as an instance field while the activity is constructed, so it is bound to that
     * thread's looper and handles messages there.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is handled; it is sent after the title response is grouped.
            switch (msg.what) {
                case 1:
                    setAdapter();
                    break;
            }
        }
    };

    /**
     * Adapter over a list of category headers and a parallel list of child lists; group i shows
     * listList.get(i) and its children come from tdellist.get(i).
     */
    class NoteExpandListAdapter extends BaseExpandableListAdapter {
        Context context;
        Handler handler;
        List<NoteTypeBean.List1Bean> listList = new ArrayList<>();
        List<List<OtherBean.ListBean>> tdellist = new ArrayList<>();
        LayoutInflater layoutInflater;
        public NoteExpandListAdapter(Context context, List<NoteTypeBean.List1Bean> listList,
                                     List<List<OtherBean.ListBean>> tdellist) {
            // These clear calls act on the adapter's own freshly created empty lists, before the
            // fields are pointed at the caller's lists, so the caller's data is untouched.
            this.listList.clear();
            this.tdellist.clear();
            this.context = context;
            this.listList = listList;
            this.tdellist = tdellist;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return listList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // With no groups this returns 0 without touching tdellist; otherwise tdellist needs an
            // entry at groupPosition.
            return listList.size() == 0 ? 0 : tdellist.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Items are never fetched through getGroup or getChild here; the views and the click
            // handler read the lists directly by position.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are all 0 and not stable, so the list cannot track rows by id across data
            // changes.
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new GroupViewHolder();
                convertView = layoutInflater.inflate(R.layout.note_other_group_item, parent, false);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            // content must not be null, since isEmpty is called on it; the placeholder category
            // added in getData has content "", so its header row is hidden and its titles appear
            // with no heading.
            viewHolder.name.setText(listList.get(groupPosition).content);
            if (listList.get(groupPosition).content.isEmpty()) {
                viewHolder.ll.setVisibility(View.GONE);
            } else {
                viewHolder.ll.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Holds the header's views so recycled rows skip findViewById.
         */
        class GroupViewHolder {
            TextView name;
            LinearLayout ll;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                convertView = layoutInflater.inflate(R.layout.adapter_qdotherlist, parent, false);
                viewHolder.qdll = (LinearLayout) convertView.findViewById(R.id.qdll);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder. share = (TextView) convertView.findViewById(R.id.share);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }

            // Rows bind only when the group has children and the title has a non-null titleId;
            // otherwise the recycled view keeps what it showed before.
            if (tdellist.get(groupPosition).size() > 0) {
                if (tdellist.get(groupPosition).get(childPosition).titleId != null) {
                    if (tdellist.get(groupPosition).get(childPosition).nums.equals("0") || tdellist.get(groupPosition).get(childPosition).nums.isEmpty()) {
                        if (tdellist.get(groupPosition).get(childPosition).openState == 0) {
                        }
                    } else {
                        if (tdellist.get(groupPosition).get(childPosition).openState == 1) {
                        }
                    }
                    //根据titleId查询数据库中的记录数
                    int num = DBUtil.getDBcApplication(context).getTitleNoteDetailData(tdellist.get(groupPosition).get(childPosition).titleId, false).size();

                    String titlestr;
                    // titles must not be null; when it is "", the title comes from the local
                    // detail content, cut to its first 12 characters, for example a 20-character
                    // text shows only its first 12, and "无标题" is shown when there is no content.
                    if (tdellist.get(groupPosition).get(childPosition).titles.equals("")) {
                        titlestr = DBUtil.getDBcApplication(context).getNoteTitleDetailContent(tdellist.get(groupPosition).get(childPosition).titleId);
                        if (titlestr.isEmpty()) {
                            titlestr = "无标题";
                        } else {
                            if (titlestr.length() > 12) {
                                titlestr = titlestr.substring(0, 12);
                            }
                        }

                    } else {

                        titlestr = tdellist.get(groupPosition).get(childPosition).titles;
                    }
                    // With no local details the title is shown in black with no count suffix; both
                    // titleId cases build the same markup.
                    if (num == 0) {
                        //设置不显示（0/0）
                        if (tdellist.get(groupPosition).get(childPosition).titleId.equals("0")) {
                            titlestr = "<font color='#000000'>" + titlestr + "</>";
                        } else {
                            titlestr = "<font color='#000000'>" + titlestr + "</>";
                        }

                        viewHolder.title.setText(Html.fromHtml(titlestr));
                    } else {
                        //判断是否是事项类型
                        if (tdellist.get(groupPosition).get(childPosition).styles == 0) {
                            //事项类型显示（已完成数/总数）
                            int tick = DBUtil.getDBcApplication(context).getNoteDetailStateNums(tdellist.get(groupPosition).get(childPosition).titleId, 1);

                            String nums;
                            if (num == 0) {
                                nums = "";
                            }else{
                                nums="<font color='#aaaaaa'>(" + tick + "/" + num + ")</>";
                            }

                            // The titleId "0" row uses HTML with a grey count, while other rows go
                            // through setcolor, which greys everything from the first "(".
                            if (tdellist.get(groupPosition).get(childPosition).titleId.equals("0")) {
                                titlestr = "<font color='#000000'>" + titlestr + "</>";

                                viewHolder.title.setText(Html.fromHtml(titlestr + nums));
                            } else {
                                if (num == 0) {
                                    setcolor(titlestr, viewHolder.title);
                                }else{
                                    setcolor(titlestr + "(" + tick + "/" + num + ")", viewHolder.title);
                                }

                            }
                        } else {
                            // Other styles show only the total, so 3 details give "Title(3)"
                            // through setcolor; for titleId "0" the HTML path is used with the
                            // nums value set just above.
                            String nums;
                            if (num != 0) {
                                nums="<font color='#aaaaaa'>(" + num + ")</>";
                            }else{
                                nums="";
                            }

                            if (tdellist.get(groupPosition).get(childPosition).titleId.equals("0")) {
                                titlestr = "<font color='#000000'>" + titlestr + "</>";

                                viewHolder.title.setText(Html.fromHtml(titlestr + nums));
                            } else {
                                if (num == 0) {
                                    setcolor(titlestr, viewHolder.title);
                                }else{
                                    setcolor(titlestr + "(" + num + ")", viewHolder.title);
                                }

                            }
                        }
                    }
                    // For text shaped like "yyyy-MM-ddTHH:mm:ss" this drops the first five
                    // characters and the last three and turns the T into a space, giving "MM-dd
                    // HH:mm"; the string needs at least eight characters.
                    if (tdellist.get(groupPosition).get(childPosition).createTime != null) {
                        viewHolder.time.setText(tdellist.get(groupPosition).get(childPosition).createTime.substring(5, tdellist.get(groupPosition).get(childPosition).createTime.length() - 3).replace('T', ' '));
                    }
                }

            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are selectable so the child click listener in initListener receives taps.
            return true;
        }
        /**
         * Colours a title for display: text between each pair of "#" marks, marks included, gets
         * one colour, and everything from the first "(" to the end is greyed. A "(" inside the
         * title itself moves the grey start earlier than the count suffix.
         */
        private void setcolor(String content, TextView editText) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            int kcindex = 0;
            // Text of one character or less skips the "#" pairing and only gets the grey span.
            if(content.length()>1) {

            //判断字符串是含有几个#
            List<Integer> intindex = new ArrayList<>();
            // Fewer than two "#" marks leave nothing to pair, so that case falls to the grey-only
            // branch.
            int count = hit(content, "#");
            if (count > 1) {
                // With an even count every mark is paired: "#a#b(1)" has marks at 0 and 2, so
                // "#a#" is black over [0, 3) and "(1)" from index 4 is grey.
                if (count % 2 == 0) {
                    //当内容包含偶数个#时
                    for (int i = 0; i < count; i++) {
                        //获取每个#出现的位置
                        if (i == 0) {
                            kcindex = content.indexOf("#");
                        } else {
                            // Each search starts one past the previous mark, so consecutive marks
                            // such as "##" are both found.
                            kcindex = content.indexOf("#", kcindex + 1);
                        }
                        //加到集合
                        intindex.add(kcindex);
                    }
                    for (int j = 0; j < intindex.size(); j++) {
                        // Odd j closes the pair that starts at j-1, giving pairs (0,1), (2,3) and
                        // so on.
                        if (j > 0 && j % 2 != 0) {
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
                            // The end is index plus one so the closing "#" is inside the span.
                            builder.setSpan(span, intindex.get(j-1), intindex.get(j) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        }
                    }
                    //设置（0/0）部分的颜色
                    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                    // 获取后面部分的（0/0）位置
                    int k = content.indexOf("(");
                    builder.setSpan(foregroundColorSpan2, k, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editText.setText(builder);


                } else {
                    //当内容包含奇数个#时，最后一个#不参与配对
                    for (int i = 0; i < count - 1; i++) {
                        //获取每个#出现的位置
                        if (i == 0) {
                            kcindex = content.indexOf("#");
                        } else {
                            kcindex = content.indexOf("#", kcindex + 1);
                        }
                        //加到集合
                        intindex.add(kcindex);
                    }
                    for (int j = 0; j < intindex.size(); j++) {
                        if (j > 0 && j % 2 != 0) {
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                            builder.setSpan(span, intindex.get(j-1), intindex.get(j) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    //设置（0/0）部分的颜色
                    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                    // 获取后面部分的（0/0）位置
                    int k = content.indexOf("(");
                    builder.setSpan(foregroundColorSpan2, k, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editText.setText(builder);
                }
            }else{
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                // 获取后面部分的（0/0）位置
                int k = content.indexOf("(");
                builder.setSpan(foregroundColorSpan2, k, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.setText(builder);
            }
            }else{
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                // 获取后面部分的（0/0）位置
                int k = content.indexOf("(");
                builder.setSpan(foregroundColorSpan2, k, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.setText(builder);
            }
        }
        //获取指定字符串出现的次数
        public int hit(String str, String zf) {
            int cont = 0;
            if (str.length() < zf.length()) {
                cont = 0;
            } else if (str.length() >= zf.length()) {
                char[] str_char = str.toCharArray();
                for (int i = 0; i < str.length(); i++) {
                    StringBuffer sBuffer = new StringBuffer();
                    for (int j = 0; j < zf.length(); j++) {
                        sBuffer.append(str_char[i + j]);
                    }
                    if (sBuffer.toString().equals(zf)) {
                        cont++;
                    }
                }
            }
            return cont;
        }

        /**
         * Holds the child row's views so recycled rows skip findViewById.
         */
        class ChildViewHolder {
            TextView title, time,share;
            LinearLayout qdll;
        }
    }


    /**
     * Loads categories first, then titles, and only after both finishes the grouping; listBeenType
     * and db are emptied before the first request.
     */
    private void getData() {
        listBeenType.clear();
        db.clear();
        progressUtil.ShowProgress(this, true, true, "正在下载...");

        RequestParams params = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_downDetailListType.do");
        // puid, the owner of the shown lists, is sent as uId to both endpoints.
        params.addBodyParameter("uId", puid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    NoteTypeBean typeBean = gson.fromJson(s, NoteTypeBean.class);
                    // Status 0 marks a usable category response; other statuses fall to the
                    // placeholder-only branch.
                    if (typeBean.status == 0) {
                        listBeenType = typeBean.list1;
                        // Sorted newest first by changeTime as a string comparison, so the dedupe
                        // below keeps the newest category for each localId.
                        Collections.sort(listBeenType, new Comparator<NoteTypeBean.List1Bean>() {

                            @Override
                            public int compare(NoteTypeBean.List1Bean o1, NoteTypeBean.List1Bean o2) {
                                return o2.changeTime.compareTo(o1.changeTime);
                            }
                        });
                        //去掉localId重复的分类
                        for (int i = 0; i < listBeenType.size() - 1; i++) {
                            // Scanning j downward means removing index j never shifts an index
                            // still to be checked; for localIds [3, 5, 3] the later 3 is removed,
                            // leaving [3, 5].
                            for (int j = listBeenType.size() - 1; j > i; j--) {

                                if (listBeenType.get(j).localId==listBeenType.get(i).localId) {
                                    listBeenType.remove(j);
                                }
                            }
                        }

                    //添加一个未归类数据
                    NoteTypeBean.List1Bean unfiled = new NoteTypeBean.List1Bean();
                    unfiled.localId = 0;
                    unfiled.orderId = 0;
                    unfiled.content = "";
                    unfiled.changeTime = DateUtil.formatDateTimeSs(new Date());
                    unfiled.remark = "";
                    unfiled.remark1 = "";
                    unfiled.styleId = 0;
                    unfiled.uid = Integer.valueOf(userID);
                    unfiled.id = 0;
                    listBeenType.add(unfiled);
                    // Ascending by orderId; Collections.sort is stable, so the placeholder,
                    // appended last with orderId 0, stays after the other orderId 0 categories and
                    // before any with a higher orderId.
                    Collections.sort(listBeenType, new Comparator<NoteTypeBean.List1Bean>() {
                        @Override
                        public int compare(NoteTypeBean.List1Bean list1Bean, NoteTypeBean.List1Bean t1) {
                            return list1Bean.orderId-t1.orderId;
                        }
                    });
                }else{
                    //添加一个未归类数据
                    NoteTypeBean.List1Bean unfiled = new NoteTypeBean.List1Bean();
                    unfiled.localId = 0;
                    unfiled.orderId = 0;
                    unfiled.content = "";
                    unfiled.changeTime = DateUtil.formatDateTimeSs(new Date());
                    unfiled.remark = "";
                    unfiled.remark1 = "";
                    unfiled.styleId = 0;
                    unfiled.uid = Integer.valueOf(userID);
                    unfiled.id = 0;
                    listBeenType.add(unfiled);
                }
        }else{
            //无返回数据时添加一个未归类数据
            NoteTypeBean.List1Bean unfiled = new NoteTypeBean.List1Bean();
            unfiled.localId = 0;
            unfiled.orderId = 0;
            unfiled.content = "";
            unfiled.changeTime = DateUtil.formatDateTimeSs(new Date());
            unfiled.remark = "";
            unfiled.remark1 = "";
            unfiled.styleId = 0;
            unfiled.uid = Integer.valueOf(userID);
            unfiled.id = 0;
            listBeenType.add(unfiled);

        }

        //获取公开的清单标题，按localId填充listList
        RequestParams params = new RequestParams("http://203.0.113.10:8088/sharedlist/shareDetail_findDetailListTitleOpen.do");
        params.addBodyParameter("uId", puid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Gson gson = new Gson();
                    OtherBean titleBean = gson.fromJson(s, OtherBean.class);
                    // Only status 0 proceeds to grouping and to send(1); an empty body or any
                    // other status never builds the adapter.
                    if (titleBean.status == 0) {
                        //根据不同的固定数据获取相同的localid的数据集合
                        db = titleBean.list;
                        if (db.size() > 0) {
                            // For each category in display order, keeps titles whose remark1
                            // equals the localId as text and whose filed is "0", for example
                            // localId 7 matches remark1 "7"; titles that match no category are
                            // dropped.
                            for (NoteTypeBean.List1Bean listBean : listBeenType) {
                                List<OtherBean.ListBean> newdb = new ArrayList<OtherBean.ListBean>();
                                //根据localid查询出相同的数据集
                                for (OtherBean.ListBean tDelListBean : db) {
                                    if (tDelListBean.remark1.equals(listBean.localId + "")) {
                                        //只保留filed为0的数据
                                        if (tDelListBean.filed.equals("0") ) {
                                            newdb.add(tDelListBean);
                                        }
                                    }
                                }
                                //根据changeTime倒序排序
                                Collections.sort(newdb, new Comparator<OtherBean.ListBean>() {
                                    @Override
                                    public int compare(OtherBean.ListBean o1, OtherBean.ListBean o2) {
                                        return o2.changeTime.compareTo(o1.changeTime);
                                    }
                                });
                                listList.add(newdb);
                            }
                            //去掉没有数据的分组
                            List<List<OtherBean.ListBean>> newdbs = new ArrayList<List<OtherBean.ListBean>>();
                            List<NoteTypeBean.List1Bean> listBeanList = new ArrayList<>();
                            for (int i = 0; i < listBeenType.size(); i++) {
                                if (listList.get(i).size() != 0) {
                                    newdbs.add(listList.get(i));
                                    listBeanList.add(listBeenType.get(i));
                                }
                            }
                            // The filtered results are copied back into the same list objects
                            // rather than assigned, so anything already holding these references
                            // sees the filtered data.
                            listList.clear();
                            listBeenType.clear();
                            listList.addAll(newdbs);
                            listBeenType.addAll(listBeanList);
                        } else {
                            listBeenType.clear(); // no group without lists
                            normal("无数据");
                        }
                        // Sent for both outcomes of the size check, so the adapter is built even
                        // when no titles came back.
                        send(1);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                normal("无数据");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {


            }
        });
        // Runs as soon as the title request is queued, so the progress dialog closes without
        // waiting for the title response.
        progressUtil.dismiss();

                }



            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed category request closes the dialog and shows the network message; no
                // groups are built.
                progressUtil.dismiss();

                normal("网络异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }


        });


    }

    /**
     * Gson target for the title response; Gson fills the private fields by reflection, and the
     * activity reads them directly because nested private members are visible inside the enclosing
     * class.
     */
    class OtherBean {

        private int status;
        private String downTime;
        private String message;
        private Object tDelList;
        private Object delList;
        /**
         * The titles to group; each ListBean's remark1 holds the localId of its category.
         */
        private List<OtherBean.ListBean> list;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public Object getTDelList() {
            return tDelList;
        }

        public void setTDelList(Object tDelList) {
            this.tDelList = tDelList;
        }

        public Object getDelList() {
            return delList;
        }

        public void setDelList(Object delList) {
            this.delList = delList;
        }

        public List<OtherBean.ListBean> getList() {
            return list;
        }

        public void setList(List<OtherBean.ListBean> list) {
            this.list = list;
        }

        /**
         * One shared list title; the screen uses remark1 and filed for grouping, titles, titleId,
         * nums, styles and openState for the row text, changeTime for sorting, createTime for the
         * date, and imgPath for the detail screen.
         */
        public class ListBean {

            private int orderId;
            private int puid;
            private int states;
            private String filed;
            private int openState;
            private String pname;
            private String remark1;
            private String remark2;
            private int styles;
            private String shareUrl;
            private String localTimes;
            private String remark3;
            private int id;
            private String remark4;
            private int uid;
            private String nums;
            private String imgUrl;
            private String titles;
            private String titleId;
            private int sends;
            private String changeTime;
            private String createTime;
            private String remark;
            private String copys;
            private String imgPath;
            private int ltype;

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public int getPuid() {
                return puid;
            }

            public void setPuid(int puid) {
                this.puid = puid;
            }

            public int getStates() {
                return states;
            }

            public void setStates(int states) {
                this.states = states;
            }

            public String getFiled() {
                return filed;
            }

            public void setFiled(String filed) {
                this.filed = filed;
            }

            public int getOpenState() {
                return openState;
            }

            public void setOpenState(int openState) {
                this.openState = openState;
            }

            public String getPname() {
                return pname;
            }

            public void setPname(String pname) {
                this.pname = pname;
            }

            public String getRemark1() {
                return remark1;
            }

            public void setRemark1(String remark1) {
                this.remark1 = remark1;
            }

            public String getRemark2() {
                return remark2;
            }

            public void setRemark2(String remark2) {
                this.remark2 = remark2;
            }

            public int getStyles() {
                return styles;
            }

            public void setStyles(int styles) {
                this.styles = styles;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getLocalTimes() {
                return localTimes;
            }

            public void setLocalTimes(String localTimes) {
                this.localTimes = localTimes;
            }

            public String getRemark3() {
                return remark3;
            }

            public void setRemark3(String remark3) {
                this.remark3 = remark3;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRemark4() {
                return remark4;
            }

            public void setRemark4(String remark4) {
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

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getTitles() {
                return titles;
            }

            public void setTitles(String titles) {
                this.titles = titles;
            }

            public String getTitleId() {
                return titleId;
            }

            public void setTitleId(String titleId) {
                this.titleId = titleId;
            }

            public int getSends() {
                return sends;
            }

            public void setSends(int sends) {
                this.sends = sends;
            }

            public String getChangeTime() {
                return changeTime;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCopys() {
                return copys;
            }

            public void setCopys(String copys) {
                this.copys = copys;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public int getLtype() {
                return ltype;
            }

            public void setLtype(int ltype) {
                this.ltype = ltype;
            }
        }
    }
    /**
     * Returns a new list holding only the non-null, non-empty inner lists of list and prints the
     * running size to standard output on each pass; for [[a], [], null, [b]] it returns [[a],
     * [b]], and a null or empty input gives null instead of an empty list.
     */
    public static List removeEmptyList(List list){
        List list1=new ArrayList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++){
                List listi = (List)list.get(i);
                if ((listi != null) && (listi.size() > 0)){
                    list1.add(listi);}
                System.out.println(list1.size());
            }
        }else{
            list1=null;
        }
        return list1;
    }
}

/*
 * Shows a dialog at the bottom of the screen that lists note categories as groups that stay
 * expanded, each holding note titles read from the local database, so that the text passed in as
 * content can be filed. The constructor reads the user id from shared preferences and seeds the
 * default categories when the category table is empty. It then calls loaddata, which builds the
 * listBeenType and listList lists that NoteExpandListAdapter renders. Tapping the header's
 * new-note control saves a new title row plus a detail row holding content, broadcasts
 * "pullRecevier" and dismisses. Tapping a title row instead appends content as a new detail row of
 * that title and dismisses. The two lists must stay index-aligned, with listList.get(i) holding
 * the titles of listBeenType.get(i).
 */
package com.elsarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsarex.R;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 自定义主题及布局的对话框
 */
public class CalenderNoteDialog extends Dialog {

    /**
     * Used for database access, inflating layouts, showing toasts and sending the broadcast, both
     * here and from the inner adapter.
     */
    Context context;
    /**
     * Only read in onCreate, to size the window to the display width, so it must not be null.
     */
    WindowManager windowManager;
    ExpandableListAdapter expandListAdapter;
    /**
     * Filled from the "userFile" preferences in the constructor, defaulting to 0 when the key is
     * absent, and written as uid on every row this dialog saves.
     */
    int userIdOne = 0;
    /**
     * The text that both the new-note path and a title-row tap store as the contents of a new
     * detail row.
     */
    String content = "";
    /**
     * Group data. The constructor reads it first, and loaddata then replaces it with a fresh read
     * and trims it.
     */
    List<NoteTypeBean.List1Bean> listBeenType = new ArrayList<>();
    /**
     * Child data, parallel to listBeenType. loaddata clears and refills this same list object, and
     * the adapter is handed this reference.
     */
    List<List<NoteTitleDetailBean.List1Bean>> listList = new ArrayList<>();
    SharedPrefUtil sharedPrefUtil = null;
    /**
     * Title id that loaddata drops from every group. An empty string drops nothing, and the value
     * must not be null because loaddata calls isEmpty on it.
     */
    String maxTitleId;
    ExpandableListView expandableListView;
    /**
     * Header row of the list; the constructor looks up its new_note view to attach the create
     * handler.
     */
    View headView;

    /**
     * The layout must be set as content first, so that the list view can be found inside it before
     * headers, footers and data are added.
     */
    public CalenderNoteDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager, String content, String id) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        this.content = content;
        this.maxTitleId = id;
        setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        //获取dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_note, null);//获取自定义布局
        setContentView(view);

        expandableListView = (ExpandableListView) view.findViewById(R.id.listview);
        // Removes the default expand/collapse arrow from group rows.
        expandableListView.setGroupIndicator(null);
        // Returning true consumes every group click, so groups can never be collapsed by the user.
        // Together with expandGroup in loaddata, all titles stay visible.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Header and footer are attached here, before loaddata calls setAdapter. Older ListView
        // releases accept header views only before an adapter is set.
        headView = LayoutInflater.from(context).inflate(R.layout.add_note_header, null);

        expandableListView.addHeaderView(headView);
        expandableListView.addFooterView(LayoutInflater
                .from(context).inflate(R.layout.emptry_foolterview_white, null));
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userIdOne = sharedPrefUtil.getInt(context, "userFile",
                "userIdOne", 0);
        //创建笔记类别


        listBeenType = DBUtil.getDBcApplication(context).getAllNoteTypeData(false);//笔记类别
        // A category table with no rows is seeded with the seven defaults before anything is
        // displayed.
        if (listBeenType.size() == 0) {
            createNoteType();
        }
        if (listBeenType.size() > 1) {
            // The "未分类" type (localId 0) is saved only when missing: saving it again would
            // replace the stored row, undoing its name, order and sync state.
            boolean hasUncategorized = false;
            // The loop checks every stored type rather than stopping at the first match; the
            // result only tells whether any type has localId 0.
            for (NoteTypeBean.List1Bean bean : listBeenType) {
                hasUncategorized |= bean.localId == 0;
            }
            if (!hasUncategorized) {
                saveNoteType(0, "未分类", 0, 0);
            }
        }


        // Runs after the seeding above so that newly saved categories appear. It also creates and
        // sets the adapter, which the list has none of until this call.
        loaddata();

        // Creating a note writes two rows: a title row and a detail row holding content. Both are
        // keyed by the same titleid, which is what links the detail to its title.
        headView.findViewById(R.id.new_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timestamp string from nowTime1 serves as the title's key and is copied into
                // the detail row below.
                String titleid = DateUtil.nowTime1();
                NoteTitleDetailBean.List1Bean tbean = new NoteTitleDetailBean.List1Bean();
                tbean.titleId = titleid;
                tbean.uid = userIdOne;
                // New local titles get an id one below the smallest stored one. For example, if
                // getTiMinId returns -3, this title gets -4, so it does not collide with existing
                // ids.
                tbean.id = DBUtil.getDBcApplication(context).getTiMinId() - 1;
                tbean.styles = 1;
                tbean.changeTime = DateUtil.nowTime();
                tbean.createTime = DateUtil.nowTime();
                tbean.localTimes = DateUtil.nowTime();
                tbean.ltype = 0;
                tbean.orderId = 0;
                tbean.copys = "0";
                tbean.filed = "0";
                tbean.titles = "";
                tbean.imgPath = "";
                tbean.imgUrl = "";
                tbean.nums = "";
                tbean.shareUrl = "";
                tbean.remark = "1";
                tbean.remark1 = "0";
                tbean.remark2 = "";
                tbean.remark3 = "";
                tbean.pname = "";
                tbean.puid = 0;
                tbean.states = 0;
                tbean.sends = 0;
                tbean.openState = 0;
                DBUtil.getDBcApplication(context).saveNoteTitleData(tbean);//本地
                // The state update finds the row by titleId, so it has to run after the save that
                // creates that row.
                DBUtil.getDBcApplication(context).updateNoteTitleState(tbean.titleId, 1, false);

                NoteTitleDetailBean.Page1Bean.ItemsBean tibean = new NoteTitleDetailBean.Page1Bean.ItemsBean();
                tibean.titleId = titleid;
                tibean.uid = userIdOne;
                // Detail ids follow the same rule with getMinId: a minimum of -7 gives -8.
                tibean.id = DBUtil.getDBcApplication(context).getMinId() - 1;
                tibean.style = 1;
                tibean.changeTime = DateUtil.nowTime();
                tibean.createTime = DateUtil.nowTime();
                tibean.ltype = 0;
                tibean.orderId = 0;
                tibean.endstate = 0;
                tibean.remark = "";
                // Stores the text the dialog was opened with as this first detail of the new note.
                tibean.contents = content;
                tibean.titles = "";
                tibean.imgPath = "";
                tibean.imgUrl = "";
                tibean.cpath = "";
                tibean.curl = "";
                tibean.nums = "";
                tibean.shareUrl = "";
                tibean.remark1 = "";
                tibean.remark2 = "";
                tibean.remark3 = "";
                tibean.remark4 = "";
                tibean.localIds = DateUtil.nowTime1();
                tibean.sdesc = "";
                DBUtil.getDBcApplication(context).saveNoteDetailData(tibean);
                // Same save-then-update order as for the title: the update addresses the row just
                // saved by titleId and the id chosen above.
                DBUtil.getDBcApplication(context).updateNoteTitleDetailState(tibean.titleId, tibean.id, 1, false);
                UiUtils.normal(context, "新建成功");
                // Receivers registered for the "pullRecevier" action are notified before the
                // dialog closes. The row-tap path in the adapter sends no such broadcast.
                Intent pull = new Intent();
                pull.setAction("pullRecevier");//自定义广播接收器
                context.sendBroadcast(pull); //发送广播
                dismiss();
            }
        });
    }

    /**
     * 创建笔记类别
     */
    private void createNoteType() {
        // localId, orderId and styleId are equal for each default, running from 0 to 6.
        // getGroupView picks each group's icon from the styleId.
        saveNoteType(0, "未分类", 0, 0);
        saveNoteType(1, "工作", 1, 1);
        saveNoteType(2, "生活", 2, 2);
        saveNoteType(3, "其他", 3, 3);
        saveNoteType(4, "分类A", 4, 4);
        saveNoteType(5, "分类B", 5, 5);
        saveNoteType(6, "分类C", 6, 6);
    }

    /**
     * Rebuilds the group and child lists from the database and rebinds the list. The steps run in
     * order: fetch and sort each type's titles, drop maxTitleId, drop the type with localId -1,
     * drop types with no titles, then create the adapter and expand every group. It is called from
     * the constructor and again after default titles are added.
     */
    public void loaddata() {
        listBeenType = DBUtil.getDBcApplication(context).getAllNoteTypeData(false);//笔记类别显示列表
        // A second, independent read used as the index reference for the pruning passes, so that
        // listBeenType can shrink while the original positions are still known.
        List<NoteTypeBean.List1Bean> loopTypes = DBUtil.getDBcApplication(context).getAllNoteTypeData(false);//循环笔记类别
        List<List<NoteTitleDetailBean.List1Bean>> loopTitleLists = new ArrayList<>();//各类别的标题列表
        listList.clear();
        for (NoteTypeBean.List1Bean bean : listBeenType) {
            // Each type's titles are fetched with "0" as the first argument and the type's localId
            // converted to a string.
            List<NoteTitleDetailBean.List1Bean> typeTitles = DBUtil.getDBcApplication(context).getFiledNoteTitlesTypeDataDialog("0", bean.localId + "");
            // Comparing rhs to lhs sorts in descending string order, so the newest localTimes come
            // first. This matches time order only while all values share one fixed-width format.
            Collections.sort(typeTitles, new Comparator<NoteTitleDetailBean.List1Bean>() {
                @Override
                public int compare(NoteTitleDetailBean.List1Bean lhs, NoteTitleDetailBean.List1Bean rhs) {
                    return rhs.localTimes.compareTo(lhs.localTimes);
                }
            });
            // At most one title is removed per group, the first match. The break leaves the
            // for-each before it can throw ConcurrentModificationException after the removal.
            if(!this.maxTitleId.isEmpty()){
                for(NoteTitleDetailBean.List1Bean titleBean : typeTitles){
                    if(titleBean.titleId.equals(this.maxTitleId)){
                        typeTitles.remove(titleBean);
                        break;
                    }
                }
            }
            // The same list object goes into both listList and loopTitleLists, so until the
            // removals below, index i of each refers to one shared list.
            listList.add(typeTitles);
            loopTitleLists.add(typeTitles);
        }
        // loopTypes and listBeenType are two separate reads of the same table, so removing from
        // one leaves the other unchanged. The -1 type's title list goes with it, from
        // loopTitleLists and from listList. The break is required, because removing inside a
        // for-each and then continuing would throw ConcurrentModificationException.
        for (NoteTypeBean.List1Bean b : loopTypes) {//移除localId为-1的类别
            if (b.localId == -1) {
                // indexOf is evaluated before loopTypes.remove, while b is still in the list, so
                // it gives b's position in the aligned loopTitleLists.
                loopTitleLists.remove(loopTypes.indexOf(b));
                loopTypes.remove(b);
                break;
            }
        }
        for (NoteTypeBean.List1Bean a : listBeenType) {//移除localId为-1的类别
            if (a.localId == -1) {
                // Same rule for the displayed pair: the index is taken before removal so that
                // listList loses the matching title list.
                listList.remove(listBeenType.indexOf(a));
                listBeenType.remove(a);
                break;
            }
        }
        // loopTypes and loopTitleLists both lack the -1 type now, so loopTitleLists.get(i) holds
        // the titles of loopTypes's type i.
        for (int i = 0; i < loopTypes.size(); i++) {//去除没有标题的类别
            // The body indexes loopTitleLists with i, which the earlier -1 removal kept the same
            // length as loopTypes.
            if (loopTitleLists.size() > 0) {
                if (loopTitleLists.get(i).size() == 0) {
                    // Each earlier removal shortens listBeenType, so loopTypes.size() -
                    // listBeenType.size() is how many entries were removed before index i.
                    // Example: if groups 1 and 3 of five are empty, group 3 is removed at 3 - (5 -
                    // 4) = 2. The -1 type is removed from both loopTypes and listBeenType first, so
                    // the offset starts at zero.
                    listBeenType.remove(i - (loopTypes.size() - listBeenType.size()));
                    // Same offset rule for listList against loopTitleLists; both lost the -1 type's
                    // list first.
                    listList.remove(i - (loopTitleLists.size() - listList.size()));
                }

            }
        }



        // A new adapter is created on every call, holding these same list references, so its group
        // count equals listBeenType.size() after pruning.
        expandListAdapter = new NoteExpandListAdapter(context, listBeenType, listList);
        expandableListView.setAdapter(expandListAdapter);
        // Every group is expanded right after setAdapter. Because group clicks are consumed in the
        // constructor, the groups stay open.
        for (int i = 0; i < listBeenType.size(); i++) {
            expandableListView.expandGroup(i);
        }

    }

    /**
     * 保存一个笔记类别
     */
    private void saveNoteType(int localId, String name, int orderid, int styid) {
        // Builds a category row for the current user, with changeTime taken from the current date
        // and empty remarks, and hands it to saveNoteTypeData.
        NoteTypeBean.List1Bean typeBean = new NoteTypeBean.List1Bean();
        typeBean.id = 0;
        typeBean.uid = userIdOne;
        typeBean.content = name;
        typeBean.changeTime = DateUtil.formatDateTimeSs(new Date());
        typeBean.orderId = orderid;
        typeBean.styleId = styid;
        typeBean.localId = localId;
        typeBean.remark = "";
        typeBean.remark1 = "";
        typeBean.type = 0;
        DBUtil.getDBcApplication(context).saveNoteTypeData(typeBean);
    }

    /**
     * 默认未分类
     */
    private void addDefaultNoteTitles() {
        // Saves the uncategorized title row, with titleId "0". It then creates the shopping-list
        // title, with titleId "1", only when getNoteTitleBuyNote reports none. Finally it calls
        // loaddata so both appear.
        NoteTitleDetailBean.List1Bean bean = new NoteTitleDetailBean.List1Bean();
        bean.titleId = "0"; //默认未分类使用母备忘录
        bean.uid = userIdOne;
        bean.id = -1; //-1为未分类
        bean.styles = 1;
        bean.changeTime = DateUtil.nowTime();
        bean.createTime = DateUtil.nowTime();
        bean.localTimes = DateUtil.nowTime();
        bean.ltype = 0;
        bean.orderId = 0; //排序号

        bean.copys = "0";
        bean.filed = "0"; //0,创建者1,参与者

        bean.titles = "未分类";
        //本地图片名称
        bean.imgPath = "";
        //图片地址
        bean.imgUrl = "";
        bean.nums = "";
        //分享地址
        bean.shareUrl = "";
        bean.remark = "0";
        bean.remark1 = "0";
        bean.remark2 = "1";
        bean.remark3 = "";
        bean.remark4 = "1";

        bean.pname = "";
        //分享者默认为0
        bean.puid = 0;
        bean.states = 0;
        bean.sends = 0;
        bean.openState = 0; //0,默认1,打开
        DBUtil.getDBcApplication(context).saveNoteTitleData(bean);
        // As on the create path, the state update follows the save because it locates the row by
        // titleId.
        DBUtil.getDBcApplication(context).updateNoteTitleState(bean.titleId, 1, false);
        //添加购物清单
        if (!DBUtil.getDBcApplication(context).getNoteTitleBuyNote()) {
            //创建购物清单
            NoteTitleDetailBean.List1Bean bean1 = new NoteTitleDetailBean.List1Bean();
            bean1.titleId = "1";
            bean1.uid = userIdOne;
            bean1.id = -2; //-2默认为购物清单备忘录标题
            bean1.styles = 0;
            bean1.changeTime = DateUtil.nowTime();
            bean1.createTime = DateUtil.nowTime();
            bean1.localTimes = DateUtil.nowTime();
            // Unlike the uncategorized title, this row has ltype 1 and copys "1", and it starts
            // with openState 1.
            bean1.ltype = 1;
            bean1.orderId = 0; //排序号

            bean1.copys = "1";
            bean1.filed = "0"; //0,创建者1,参与者

            bean1.titles = "我的购物清单";
            //本地图片名称
            bean1.imgPath = "";
            //图片地址
            bean1.imgUrl = "";
            bean1.nums = "";
            //分享地址
            bean1.shareUrl = "";
            bean1.remark = "0";
            bean1.remark1 = "0";
            bean1.remark2 = "1";
            bean1.remark3 = "";
            bean1.remark4 = "1";

            bean1.pname = "";
            //分享者默认为0
            bean1.puid = 0;
            bean1.states = 0;
            bean1.sends = 0;
            bean1.openState = 1; //0,默认1,打开
            DBUtil.getDBcApplication(context).saveNoteTitleData(bean1);
            DBUtil.getDBcApplication(context).updateNoteTitleState(bean1.titleId, 1, false);
        }
        // The list is reloaded so that titles saved here show up under their category.
        loaddata();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window settings are applied after super.onCreate, once the content view and window
        // exist.
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        // The keyboard starts hidden. When it opens, the window pans instead of resizing.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog is anchored to the bottom edge, centred horizontally.
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The width is set to the full display width reported by windowManager, and the height
        // wraps the content.
        lp.width = windowManager.getDefaultDisplay().getWidth(); // 宽度填满屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Groups come from typeList and children from tdellist at the same index. getGroup and
     * getChild return null and every id is 0, so the view methods read their data straight from
     * the two lists.
     */
    class NoteExpandListAdapter extends BaseExpandableListAdapter {
        List<NoteTypeBean.List1Bean> typeList = new ArrayList<>();
        List<List<NoteTitleDetailBean.List1Bean>> tdellist = new ArrayList<>();
        LayoutInflater layoutInflater;
        Context context;

        class GroupViewHolder {
            TextView name;
            ImageView typeimg;
            TextView copy;
            ImageView more;
            View emty;
        }

        class ChildViewHolder {
            TextView title;
            LinearLayout ll;
        }

        /**
         * The clear calls act on the adapter's own empty field lists. The next two lines then
         * replace those fields with the dialog's lists, so the adapter shares listBeenType and
         * listList rather than copying them.
         */
        public NoteExpandListAdapter(Context context, List<NoteTypeBean.List1Bean> typeList,
                                     List<List<NoteTitleDetailBean.List1Bean>> tdellist) {
            this.typeList.clear();
            this.tdellist.clear();
            this.context = context;
            this.typeList = typeList;
            this.tdellist = tdellist;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return typeList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // An empty typeList means there are no groups. Otherwise every group index must have a
            // matching title list.
            return typeList.size() == 0 ? 0 : tdellist.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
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
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // View-holder pattern: a recycled convertView carries its holder in its tag, so
            // findViewById runs only when a row is first inflated.
            GroupViewHolder grouphodler = null;
            if (convertView == null) {
                grouphodler = new GroupViewHolder();
                convertView = layoutInflater.inflate(R.layout.note_group_item, parent, false);
                grouphodler.name = (TextView) convertView.findViewById(R.id.name);
                grouphodler.typeimg = (ImageView) convertView.findViewById(R.id.typeimg);
                grouphodler.copy = (TextView) convertView.findViewById(R.id.copy);
                grouphodler.more = (ImageView) convertView.findViewById(R.id.more);
                grouphodler.emty = convertView.findViewById(R.id.emty);
                convertView.setTag(grouphodler);

            } else {
                grouphodler = (GroupViewHolder) convertView.getTag();
            }
            // The copy and more controls are hidden in every group row of this dialog.
            grouphodler.copy.setVisibility(View.GONE);
            grouphodler.more.setVisibility(View.GONE);
            // The label is the category name followed by its title count, for example "工作(3)" for
            // three titles. The first and last groups show (0) when their first title has a null
            // titleId. Lists built by loaddata hold no empty groups, so get(0) finds an element.
            if (tdellist != null && tdellist.size() > 0) {
                if (groupPosition == typeList.size() - 1
                        || groupPosition == 0) {
                    if (tdellist.get(groupPosition).get(0).titleId == null) {
                        grouphodler.name.setText(typeList.get(groupPosition).content + "(" + 0 + ")");
                    } else {
                        grouphodler.name.setText(typeList.get(groupPosition).content
                                + (tdellist.size() == 0 ? "(0)" : "(" + tdellist.get(groupPosition).size() + ")"));
                    }

                } else {
                    grouphodler.name.setText(typeList.get(groupPosition).content
                            + (tdellist.size() == 0 ? "(0)" : "(" + tdellist.get(groupPosition).size() + ")"));
                }
            } else {
                grouphodler.name.setText(typeList.get(groupPosition).content + "(" + 0 + ")");

            }

            // Icons by styleId: 0, 1, 2 and 7 have their own images, and 3 to 6 share icon_fenlei.
            // Any other value sets no background, so a recycled row keeps the one it had.
            switch (typeList.get(groupPosition).styleId) {
                //备忘录
                case 0:
                    grouphodler.typeimg.setBackgroundResource(R.mipmap.icon_beiwanglu);
                    break;

                case 1:
                    //工作
                    grouphodler.typeimg.setBackgroundResource(R.mipmap.icon_gongzuo);
                    break;

                case 2:
                    //生活
                    grouphodler.typeimg.setBackgroundResource(R.mipmap.icon_shenghuo);
                    break;

                case 3:
                    //其他
                    grouphodler.typeimg.setBackgroundResource(R.mipmap.icon_fenlei);
                    break;

                case 4:
                    //分类A
                    grouphodler.typeimg.setBackgroundResource(R.mipmap.icon_fenlei);
                    break;

                case 5:
                    //分类B
                    grouphodler.typeimg.setBackgroundResource(R.mipmap.icon_fenlei);
                    break;

                case 6:
                    //分类C
                    grouphodler.typeimg.setBackgroundResource(R.mipmap.icon_fenlei);
                    break;
                case 7:
                    //收到的清单
                    grouphodler.typeimg.setBackgroundResource(R.mipmap.icon_shoudao);
                    break;
            }
            // Paints the spacer view white on every bind, including for recycled rows.
            grouphodler.emty.setBackgroundColor(Color.WHITE);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childhodler = null;
            if (convertView == null) {
                childhodler = new ChildViewHolder();
                convertView = layoutInflater.inflate(R.layout.note_list_item, parent, false);
                childhodler.title = (TextView) convertView.findViewById(R.id.title);
                childhodler.ll = (LinearLayout) convertView.findViewById(R.id.ll);
                convertView.setTag(childhodler);
            } else {
                childhodler = (ChildViewHolder) convertView.getTag();
            }
            String title_new = "";
            // The listener is set again on every bind and captures the current final positions, so
            // a recycled row acts on the title it now shows.
            childhodler.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击时为备忘录笔记详情
                    int num = DBUtil.getDBcApplication(context).getTitleNoteDetailData(tdellist.get(groupPosition)
                            .get(childPosition).titleId, false).size();//此时为主页显示数量
                    NoteTitleDetailBean.Page1Bean.ItemsBean tibean = new NoteTitleDetailBean.Page1Bean.ItemsBean();
                    tibean.titleId = tdellist.get(groupPosition).get(childPosition).titleId;
                    tibean.uid = userIdOne;
                    // Takes a fresh detail id one below the current minimum, following the same
                    // rule as on the create path.
                    tibean.id = DBUtil.getDBcApplication(context).getMinId() - 1;
                    // Style, ltype and title text are copied from the tapped title row, so the new
                    // detail matches its parent.
                    tibean.style = tdellist.get(groupPosition).get(childPosition).styles;
                    tibean.changeTime = DateUtil.nowTime();
                    tibean.createTime = DateUtil.nowTime();
                    tibean.ltype = tdellist.get(groupPosition).get(childPosition).ltype;
                    tibean.orderId = num + 1;
                    tibean.endstate = 0;
                    tibean.remark = "";
                    tibean.contents = content;

                    tibean.titles = tdellist.get(groupPosition).get(childPosition).titles;
                    tibean.imgPath = "";
                    tibean.imgUrl = "";
                    tibean.cpath = "";
                    tibean.curl = "";
                    tibean.nums = "";
                    tibean.shareUrl = "";
                    tibean.remark1 = "";
                    tibean.remark2 = "";
                    tibean.remark3 = "";
                    tibean.remark4 = "";
                    tibean.localIds = DateUtil.nowTime1();
                    tibean.sdesc = "";
                    DBUtil.getDBcApplication(context).saveNoteDetailData(tibean);
                    DBUtil.getDBcApplication(context).updateNoteTitleDetailState(tibean.titleId, tibean.id, 1, false);
                    UiUtils.normal(context, "加入成功");
                    dismiss();
                }
            });

            // Text is set only for a row whose title has a non-null titleId.
            if (tdellist.get(groupPosition).size() > 0
                    && tdellist.get(groupPosition).get(childPosition).titleId != null) {//不为空时
                int n = DBUtil.getDBcApplication(context).getTitleNoteDetailData(tdellist.get(groupPosition)
                        .get(childPosition).titleId, false).size();//此时为主页显示数量
                String titlestr = "";
                // An empty title falls back to the title's content cut to its first 12 characters,
                // or "无标题" when there is no content. For example, content of 20 characters shows
                // its first 12.
                if (tdellist.get(groupPosition).get(childPosition).titles.equals("")) {//此时标题为空取内容前12，没内容为（无标题）
                    titlestr = DBUtil.getDBcApplication(context).getNoteTitleDetailContent(tdellist.get(groupPosition)
                            .get(childPosition).titleId);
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

                // A title with no details is shown as plain black text through Html.fromHtml, with
                // no count and no grey suffix.
                if (n == 0) {
                    //当等于0时显示
                    if (tdellist.get(groupPosition).get(childPosition).titleId.equals("0")) {
                        titlestr = "<font color='#000000'>" + titlestr + "</>";
                    } else {
                        titlestr = "<font color='#000000'>" + titlestr + "</>";
                    }
                    childhodler.title.setText(Html.fromHtml(titlestr));
                } else {
                    //任务模式
                    if (tdellist.get(groupPosition).get(childPosition).styles == 0) {
                        int tick = DBUtil.getDBcApplication(context).getNoteDetailStateNums(tdellist.get(groupPosition)
                                .get(childPosition).titleId, 1);//完成
                        if (n == 0) {
                            title_new = "";
                        } else {
                            title_new = titlestr + "(" + tick + "/" + n + ")";
                        }

                        //子任务模式
                    } else if (tdellist.get(groupPosition).get(childPosition).styles == 4) {

                        int tick = DBUtil.getDBcApplication(context).getNoteDetailStateNums(tdellist.get(groupPosition)
                                .get(childPosition).titleId, 1);//完成
                        int noTck = DBUtil.getDBcApplication(context).getNoteDetailStateNums(tdellist.get(groupPosition)
                                .get(childPosition).titleId, 2);//未完成

                        if (n == 0) {
                            title_new = "";
                        } else {
                            title_new = titlestr + "(" + tick + "/" + noTck + "/" + n + ")";
                        }
                    } else {
                        //普通模式
                        if (n == 0) {
                            title_new = titlestr;
                        } else {
                            title_new = titlestr + "(" + n + ")";
                        }
                    }
                    // This branch is reached only with n > 0, and every text built above ends in
                    // "(...)", so setcolor finds a "(" to start its grey span.
                    setcolor(title_new, childhodler.title);
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Colours text between pairs of '#' characters, then greys everything from the first "("
         * to the end. With an even number of '#', each pair (1st with 2nd, 3rd with 4th, and so
         * on) is coloured black, including both marks. With an odd count the last '#' is ignored
         * and the pairs are coloured red. Example: "a#x#b(1)" has '#' at 1 and 3, so black covers
         * indices 1 to 3 and grey covers 5 to 7.
         */
        private void setcolor(String content, TextView textView) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            // Text of length 0 or 1 skips the '#' scan and only gets the grey span.
            if (content.length() > 1) {
                List<Integer> mlist = new ArrayList<>();
                int a = 0;

                // The '#' count decides the path: fewer than two means no pair can be formed, so
                // only the grey span is applied.
                int b = hit(content, "#");
                if (b > 1) {
                    if (b % 2 == 0) {
                        for (int i = 0; i < b; i++) {
                            if (i == 0) {
                                a = content.indexOf("#");
                            } else {
                                // Each search starts one past the previous hit, so successive '#'
                                // positions are collected in order.
                                a = content.indexOf("#", a + 1);
                            }
                            mlist.add(a);
                        }
                        for (int i = 0; i < mlist.size(); i++) {
                            if (i > 0) {
                                // Odd indices close a pair opened at i - 1. For positions [1, 3,
                                // 6, 9], the spans are 1 to 3 and 6 to 9.
                                if (i % 2 != 0) {
                                    ForegroundColorSpan black = new ForegroundColorSpan(Color.BLACK);
                                    // The end index is the closing '#' plus one, because setSpan's
                                    // end is exclusive. Without it the closing '#' would not be
                                    // coloured.
                                    spannableString.setSpan(black, mlist.get(i - 1), mlist.get(i) + 1,
                                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                            }
                        }
                        ForegroundColorSpan grey = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                        // The first "(" in the whole string is used, so when the title itself
                        // contains "(", the grey span starts inside the title.
                        int khindex = content.indexOf("(");
                        spannableString.setSpan(grey, khindex,
                                content.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(spannableString);
                    } else {
                        // Only b - 1 positions are collected, an even number, so the final
                        // unmatched '#' keeps its default colour.
                        for (int i = 0; i < b - 1; i++) {
                            if (i == 0) {
                                a = content.indexOf("#");
                            } else {
                                a = content.indexOf("#", a + 1);
                            }
                            mlist.add(a);
                        }
                        for (int i = 0; i < mlist.size(); i++) {
                            if (i > 0) {
                                if (i % 2 != 0) {
                                    ForegroundColorSpan red = new ForegroundColorSpan(Color.RED);
                                    spannableString.setSpan(red, mlist.get(i - 1), mlist.get(i) + 1,
                                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                            }
                        }
                        ForegroundColorSpan grey = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                        int khindex = content.indexOf("(");
                        spannableString.setSpan(grey, khindex,
                                content.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(spannableString);
                    }
                } else {

                    ForegroundColorSpan grey = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                    int khindex = content.indexOf("(");
                    spannableString.setSpan(grey, khindex,
                            content.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);
                }

            } else {
                ForegroundColorSpan grey = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                int khindex = content.indexOf("(");
                spannableString.setSpan(grey, khindex,
                        content.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }

        }

        /**
         * Counts occurrences of a in title by comparing a.length() characters starting at each
         * position, so overlapping matches each count. This class calls it only with "#", where
         * each position compares one character; for example, "#a#" gives 2.
         */
        public int hit(String title, String a) {
            // A title shorter than the pattern cannot contain it, so the count is 0.
            if (title.length() < a.length()) {
                return 0;
            }
            char[] titlex = title.toCharArray();
            StringBuffer buffer = null;
            int n = 0;
            for (int i = 0; i < title.length(); i++) {
                buffer = new StringBuffer();
                for (int b = 0; b < a.length(); b++) {
                    buffer.append(titlex[i + b]);
                }
                if (buffer.toString().equals(a)) {
                    n++;
                }
            }
            return n;
        }
    }

    CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Declares one method, reminderEditTime. A holder registers its implementation through
     * setCallBack and reads it back through getCallBack.
     */
    public interface CallBack {
        void reminderEditTime();
    }
}

/*
 * Shows the user's notes grouped by category in a RecyclerView. loaddata reads categories and
 * their titles from DBUtil, drops the -1 category and every empty category, and flattens the rest
 * into mapList rows: a "type" "0" header per category followed by "type" "1" rows for its titles.
 * Those rows go to a fresh SecondFragmentAdapter, whose click callbacks open menus and activities.
 * Results come back through onActivityResult, the handler and the "pullRecevier" broadcast, and
 * each of these reloads or patches the lists. listBeenType and listList are shared by index, so
 * entry i of one must always describe the same category as entry i of the other.
 */
package com.elsarex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elsarex.BaseFragment;
import com.elsarex.MainActivity;
import com.elsarex.R;
import com.elsarex.activity.ComusePersonActivity;
import com.elsarex.activity.DiscoveryDetailActivity;
import com.elsarex.activity.NoteDetailActivity;
import com.elsarex.activity.NoteEditActivity;
import com.elsarex.activity.NoteTitleSortActivity;
import com.elsarex.activity.NoteTypeSortActivity;
import com.elsarex.adapter.SecondFragmentAdapter;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.db.DBUtil;
import com.elsarex.dialog.NoteChildMenuDialog;
import com.elsarex.dialog.NoteTypeMenuDialog;
import com.elsarex.service.NoteService;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SecondFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private Context context;
    View statusView;
    CustomTopNavigation customTopNavigation;
    SmartRefreshLayout refreshLayout;
    SecondFragmentAdapter secondFragmentAdapter;
    SharedPrefUtil sharedPrefUtil;
    /**
     * Registered in initView and unregistered in onDestroy; the broadcast it receives is what ends
     * a pull-to-refresh.
     */
    pullRecevier pullRecevier;
    /**
     * Chooses the filed value used for counts and sorting: "0" when true, "1" when false. It
     * starts false and changes only through the bottom dialog's two hidden options.
     */
    private boolean isMyNote = false;
    /**
     * Read from the "userFile" preferences in initView, defaulting to 0. It is stamped as uid on
     * every type, title and detail row this class saves.
     */
    int userIdOne = 0;
    /**
     * Set in initView and again in setAdapter, and cleared in onDestroy. lazyFetchDataIfPrepared
     * will not load while it is false.
     */
    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕

    /**
     * Reset in onDestroy, so a recreated view can trigger one lazy load again.
     */
    private boolean hasFetchData;   // 标识已经触发过懒加载数据


    /**
     * 设置布局layout
     */
    @Override
    protected int getLayoutId() {
        return R.layout.second_frament;
    }

    /**
     * 注意
     * setUserVisibleHint（）有可能在fragment的生命周期外被调用
     * 所以有必要isViewPrepared = true加以标识位判断
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible can start a load; a change to hidden does nothing.
        if(isVisibleToUser){
            lazyFetchDataIfPrepared();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void lazyFetchData() {
        // The status view is set up before the full reload, which rebuilds the adapter.
        setStatusView(statusView);
        loaddata(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being shown again goes through the same once-only guard as a visibility hint, so
        // hide/show switching never loads twice.
        if(!hidden){
            lazyFetchDataIfPrepared();
        }
    }



    private void lazyFetchDataIfPrepared(){
        //这里第二个判断用于设置当前片段可见时，触发懒加载，保证lazyFetchData（）只触发执行一次
        if(getUserVisibleHint() && !hasFetchData && isViewPrepared){
            // The flag is set before lazyFetchData runs, so a visibility callback that arrives
            // during the load does not start a second one.
            hasFetchData = true;
            lazyFetchData();
        }
    }



    @Override
    protected void initView(View view) {
        // Marking the view prepared first lets a later visibility change pass the lazy-load guard.
        // initView still loads data directly below.
        isViewPrepared=true;
        context = getActivity();
        statusView = view.findViewById(R.id.statusView);
        pullRecevier = new pullRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction("pullRecevier");
        // The receiver is registered on the activity context; onDestroy unregisters it on the same
        // context.
        context.registerReceiver(pullRecevier, filter);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        userIdOne = sharedPrefUtil.getInt(context, "userFile", "userIdOne", 0);
        customTopNavigation = (CustomTopNavigation) view.findViewById(R.id.customTopNa);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(header1);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // A pull does not reload the list itself. It starts NoteService with loadType 2,
                // and the spinner stops only when the "pullRecevier" broadcast arrives.
                Intent intent = new Intent(context,NoteService.class);
                intent.setAction("NoteService");
                intent.putExtra("loadType",2);
                context.startService(intent);
            }
        });
        // With an empty type table, the default categories are created. Otherwise, when no entry
        // has localId 0, the "未分类" row with localId 0 is saved.
        listBeenType = DBUtil.getDBcApplication(context).getAllNoteTypeData(false);
        if (listBeenType.size() == 0) {
            createNoteType();
        } else {
            // The localId 0 check runs only when more than one category already exists; a single
            // stored category is left as it is.
            if (listBeenType.size() > 1) {
                boolean hasUncategorized = false;
                for (NoteTypeBean.List1Bean bean : listBeenType) {
                    hasUncategorized |= bean.localId == 0;
                }
                if (!hasUncategorized) {
                    noteTypeBean(0, "未分类", 0, 0);
                }
            }
            // The empty branch gets its load from createNoteType, so each branch loads exactly
            // once here.
            loaddata(true);
        }
        // All three callbacks are empty, so taps on the top navigation do nothing in this
        // fragment.
        customTopNavigation.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
            }

            @Override
            public void RightOnClick() {
            }

            @Override
            public void TitleOnClick() {

            }
        });
    }


    /**
     * Wires both adapter listeners. setAdapter calls this after every adapter it creates, because
     * each new adapter starts without listeners. The callbacks read listBeenType, listList and
     * mapList when they fire, so they see the latest loaddata result.
     */
    private void initRecyclerClick() {
        secondFragmentAdapter.setOnMoreClickListener(new SecondFragmentAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(String localid, String content, int position) {
                // localid arrives as a string from the adapter row and is parsed back into the
                // category's int localId for the dialog.
                NoteTypeMenuDialog noteTypeMenuDialog = new NoteTypeMenuDialog(context, R.style.dialog_translucent, getActivity().getWindowManager(), listBeenType, Integer.valueOf(localid), content);
                noteTypeMenuDialog.show();
                noteTypeMenuDialog.setCallBack(new NoteTypeMenuDialog.CallBack() {
                    @Override
                    public void updateTypeOrder() {
                        // A change of category order needs a full rebuild, because mapList is laid
                        // out in orderId order.
                        loaddata(true);
                    }

                    @Override
                    public void updateTypeName(String name) {
                        secondFragmentAdapter.updateTypeName(name, position);
                        // The rename is patched into the adapter row directly. loaddata(false)
                        // then refreshes the lists and the count without replacing the adapter.
                        loaddata(false);
                    }

                    @Override
                    public void add(String styleid) {
                        Intent intent = new Intent(context, NoteEditActivity.class);
                        // remark1 carries the category's localid to the editor. Request code 200
                        // routes the result through the isnotetb check in onActivityResult.
                        intent.putExtra("remark1", localid);
                        startActivityForResult(intent, 200);
                    }

                    @Override
                    public void copy() {
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // An empty or missing clipboard only shows a warning and returns; no note is
                        // created.
                        if ((clipboardManager.getText() == null) || clipboardManager.getText().toString().isEmpty()) {
                            showSneakerWarning("粘贴内容不能为空");
                            return;
                        }
                        // copyAll parses the clipboard text into a new title with detail rows
                        // inside this category, and inserts it near the row at position.
                        copyAll(clipboardManager.getText().toString(), Integer.valueOf(localid), position);
                    }

                    @Override
                    public void set() {
                        Intent intent = new Intent(context, NoteTypeSortActivity.class);
                        // Request code 100 makes onActivityResult reload the whole list, whatever
                        // the result code.
                        startActivityForResult(intent, 100);
                    }

                    @Override
                    public void sort() {
                        Intent intent = new Intent(context, NoteTitleSortActivity.class);
                        intent.putExtra("localid", localid);
                        intent.putExtra("userid", userIdOne);
                        // The sort screen gets the same filed value that loadNoteCount uses for
                        // the current mode.
                        intent.putExtra("filed", isMyNote ? "0" : "1");
                        startActivityForResult(intent, 100);
                    }
                });
            }
        });
        secondFragmentAdapter.setOnItemClickLitener(new SecondFragmentAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(String titleid, String localid, int position) {
                NoteTitleDetailBean.List1Bean titleBean = null;
                // i ends at the index of the tapped category in listBeenType. Because listList is
                // aligned with it, listList.get(i) holds that category's titles, which are then
                // searched by titleId.
                int i = 0;
                for (NoteTypeBean.List1Bean bean : listBeenType) {
                    if (localid.equals("" + bean.localId)) {
                        break;
                    }
                    i++;
                }
                for (NoteTitleDetailBean.List1Bean bean : listList.get(i)) {
                    if (titleid.equals(bean.titleId)) {
                        titleBean = bean;
                        break;
                    }
                }
                // The title is marked through updateNoteTitleother1 and the list is rebuilt
                // with a new adapter. The same call is repeated below for the NoteDetailActivity
                // branch.
                DBUtil.getDBcApplication(context).updateNoteTitleother1(titleBean.titleId);
                loaddata(true);
                // This refers to the adapter that loaddata(true) has just created and given the
                // new mapList.
                secondFragmentAdapter.notifyItemChanged(position);
                MainActivity.instance.updateTwoRed();
                Intent intent;
                // Chooses the screen to open. sourceType 1 with dataSource 0 opens
                // NoteDetailActivity; sourceType 1 with any other dataSource opens
                // DiscoveryDetailActivity; every other sourceType opens NoteEditActivity with the
                // title's full fields. All three use request code 200.
                if (titleBean.sourceType == 1) {
                    if (titleBean.dataSource == 0) {
                        intent = new Intent(context, NoteDetailActivity.class);
                        intent.putExtra("title", titleBean.titles);
                        // In this branch the "titleId" extra carries nums rather than titleId,
                        // unlike the discovery branch below.
                        intent.putExtra("titleId", titleBean.nums);
                        intent.putExtra("path", titleBean.imgPath);
                        intent.putExtra("goodNum", "0");
                        intent.putExtra("redNum", "1");
                        intent.putExtra("name", titleBean.pname);
                        intent.putExtra("time", titleBean.createTime);
                        intent.putExtra("num", "" + titleBean.nums);
                        intent.putExtra("uid", "" + titleBean.remark5);
                        intent.putExtra("stylee", titleBean.styles);
                        DBUtil.getDBcApplication(context).updateNoteTitleother1(titleBean.titleId);
                    } else {
                        intent = new Intent(context, DiscoveryDetailActivity.class);
                        intent.putExtra("title", titleBean.titles);
                        intent.putExtra("titleId", titleBean.titleId);
                        intent.putExtra("path", titleBean.imgPath);
                        intent.putExtra("goodNum", "0");
                        intent.putExtra("redNum", "1");
                        intent.putExtra("name", titleBean.pname);
                        intent.putExtra("time", titleBean.createTime);
                        intent.putExtra("num", "" + titleBean.nums);
                        intent.putExtra("uid", "" + titleBean.remark5);
                        intent.putExtra("stylee", titleBean.styles);
                    }
                } else {
                    intent = new Intent(context, NoteEditActivity.class);
                    intent.putExtra("qdlistenter", false);
                    intent.putExtra("titleid", "" + titleBean.titleId);
                    intent.putExtra("path", "" + titleBean.imgPath);
                    intent.putExtra("id", titleBean.id);
                    intent.putExtra("title", titleBean.titles);
                    intent.putExtra("ltype", "" + titleBean.ltype);
                    intent.putExtra("styles", titleBean.styles);
                    intent.putExtra("copys", titleBean.copys);
                    intent.putExtra("remark", titleBean.remark);
                    intent.putExtra("remark1", titleBean.remark1);
                    intent.putExtra("openState", titleBean.openState);
                    intent.putExtra("pasteParagraph", titleBean.pasteParagraph);
                    intent.putExtra("remark2", titleBean.remark2);
                    intent.putExtra("readState", titleBean.readState);
                    intent.putExtra("sourceType", titleBean.sourceType);
                }
                startActivityForResult(intent, 200);
            }

            @Override
            public void onItemMore(String titleid, String localid, String titles, int position) {
                // Finds the category bean and the title bean the same way onItemClick does, so the
                // child menu can act on both. localidPosition counts rows up to the first mapList
                // row with this localid.
                NoteTypeBean.List1Bean typeBean = null;
                NoteTitleDetailBean.List1Bean titleBean = null;
                int localidPosition = 0;
                for (Map<String, String> item : mapList) {
                    if (item.get("localid").equals(localid)) {
                        break;
                    }
                    localidPosition++;
                }
                int i = 0;
                for (NoteTypeBean.List1Bean bean : listBeenType) {
                    if (localid.equals("" + bean.localId)) {
                        typeBean = bean;
                        break;
                    }
                    i++;
                }
                for (NoteTitleDetailBean.List1Bean bean : listList.get(i)) {
                    if (titleid.equals(bean.titleId)) {
                        titleBean = bean;
                        break;
                    }
                }
                NoteChildMenuDialog noteChildMenuDialog = new NoteChildMenuDialog(context, R.style.dialog_translucent, getActivity().getWindowManager(), typeBean, titleBean);
                noteChildMenuDialog.show();
                noteChildMenuDialog.setCallBack(new NoteChildMenuDialog.CallBack() {
                    @Override
                    public void updateNoteChildType(String styleid, String titleid) {
                        // Any category change made from the child menu triggers a full rebuild
                        // with a new adapter.
                        loaddata(true);
                    }

                    @Override
                    public void copytitle() {
                        // The database makes the copy and returns its new titleId. loaddata(false)
                        // refreshes the lists, and the adapter then places the copy at position +
                        // 1, directly after the original.
                        String newtitleid = DBUtil.getDBcApplication(context).copyNoteTitleData(titleid);
                        loaddata(false);
                        secondFragmentAdapter.copyNote(position, position + 1, newtitleid);
                    }

                    @Override
                    public void delete() {
                        // The tapped row's titleid is deleted in the database first; position
                        // indexes the adapter's list, which a copy or rename leaves apart from
                        // mapList.
                        DBUtil.getDBcApplication(context).deleteNoteTitleData(titleid);
                        MainActivity.instance.updateTwoRed();
                        secondFragmentAdapter.delete(position);
                        // Once the adapter has no rows left, a full rebuild runs so the lists and
                        // the screen match the database again.
                        if (secondFragmentAdapter.getItemCount() == 0) {
                            loaddata(true);
                        }
                        loadNoteCount();
                    }

                    @Override
                    public void common(int openState, boolean success) {
                        // When the dialog reports no success, the open state is written to the
                        // database here. Either way the adapter row at position shows the new
                        // state.
                        if (!success) {
                            DBUtil.getDBcApplication(context).updateNoteTitleOpenState(titleid, openState);
                        }
                        secondFragmentAdapter.updateOpenstate(position, openState);
                    }
                });
            }
        });
    }

    /**
     * Removes the title row at position from mapList, together with its header when that header
     * would be left with no titles, and returns how many rows went (1 or 2). A header whose
     * localid is "0" is kept even when empty. Example: with [H5, T, H6, T], position 1 sees a
     * header on both sides and H5 is not "0", so rows 1 and 0 are removed and 2 is returned. When
     * position is the last row, the header is removed only if it directly precedes it. Lists of
     * two rows or fewer just lose the row.
     */
    private int deleteMapList(int position) {
        int i = 1;
        if (mapList.size() > 2) {
            if (position < mapList.size() - 1) {
                if (mapList.get(position + 1).get("type").equals("0")) {
                    if (mapList.get(position - 1).get("type").equals("0")) {
                        if (mapList.get(position - 1).get("localid").equals("0")) {
                            i = 1;
                            mapList.remove(position);
                        } else {
                            i = 2;
                            mapList.remove(position);
                            mapList.remove(position - 1);
                        }
                    } else {
                        i = 1;
                        mapList.remove(position);
                    }
                } else {
                    i = 1;
                    mapList.remove(position);
                }
            } else if ((position == mapList.size() - 1) && (position != 1)) {
                if (mapList.get(position - 1).get("type").equals("0")) {
                    i = 2;
                    mapList.remove(position);
                    mapList.remove(position - 1);
                } else {
                    i = 1;
                    mapList.remove(position);
                }
            } else {
                // This path removes nothing and still reports 1.
                i = 1;
            }
        } else
            mapList.remove(position);

        return i;
    }

    /**
     * 更新归档/我的清单数量
     */
    private void loadNoteCount() {
        // Counts titles with filed "0" in my-list mode and "1" otherwise. For example, 5 archived
        // titles give the title "归档清单(5)".
        List<NoteTitleDetailBean.List1Bean> tDelListBeanArrayList = DBUtil.getDBcApplication(context).getFiledNoteTitlesData(isMyNote ? "0" : "1");
        int count = tDelListBeanArrayList.size();
        if (tDelListBeanArrayList != null) {
            if (isMyNote) {
                customTopNavigation.setTitleText("我的清单(" + count + ")");
            } else {
                customTopNavigation.setTitleText("归档清单(" + count + ")");
            }
        }
    }

    /**
     * Categories in display order after loaddata's filtering. The same index in listList holds
     * that category's titles.
     */
    List<NoteTypeBean.List1Bean> listBeenType = new ArrayList<>();
    List<List<NoteTitleDetailBean.List1Bean>> listList = new ArrayList<>();
    /**
     * Message 0 removes the title whose id is in obj from the titles of the category whose
     * localId is in arg1 (its index in listBeenType, which lines up with listList). The count is
     * then refreshed, and the list rebuilt when the adapter cleared its rows.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String titleid = (String) msg.obj;
                    int typeIndex = 0;
                    // arg1 must be a localId present in listBeenType; the scan stops at the first
                    // category that has it.
                    while (listBeenType.get(typeIndex).localId != msg.arg1) {
                        typeIndex++;
                    }
                    for (NoteTitleDetailBean.List1Bean bean : listList.get(typeIndex)) {
                        if (bean.titleId.equals(titleid)) {
                            // The loop breaks right after removing, so the for-each never steps on
                            // the list it has just changed.
                            listList.get(typeIndex).remove(bean);
                            break;
                        }
                    }
                    loadNoteCount();
                    // The full rebuild runs only when the adapter itself has no rows left;
                    // otherwise only the count changes.
                    if (secondFragmentAdapter.getItemCount() == 0) {
                        loaddata(true);
                    }
                    break;
            }

        }
    };
    /**
     * Flat rows for the adapter, each a HashMap of strings with "type" "0" for a header or "1" for
     * a title. loaddata assigns a new list each time rather than clearing this one.
     */
    List<Map<String, String>> mapList = new ArrayList<>();
    /**
     * Holds the last "isnotetb" value read in onActivityResult, where "1" is also the default.
     */
    String ISNOTETB = "1";

    /**
     * Reads all categories and their titles, filters them, and flattens them into mapList. It
     * refreshes the count in every case, and builds a new adapter only when isUpdateUi is true;
     * callers pass false when they patch the existing adapter themselves.
     */
    public void loaddata(boolean isUpdateUi) {
        listBeenType = DBUtil.getDBcApplication(context).getAllNoteTypeData(false);
        // 类别排序
        Collections.sort(listBeenType, new Comparator<NoteTypeBean.List1Bean>() {
            public int compare(NoteTypeBean.List1Bean lhs, NoteTypeBean.List1Bean rhs) {
                // Ascending orderId: a category with orderId 0 comes before one with orderId 3.
                return lhs.orderId - rhs.orderId;
            }
        });
        // This second read comes back in the same orderId order, so positions in types match those
        // in titleLists, which is built from listBeenType.
        List<NoteTypeBean.List1Bean> types = DBUtil.getDBcApplication(context).getAllNoteTypeData(false);
        ArrayList<ArrayList<NoteTitleDetailBean.List1Bean>> titleLists = new ArrayList<>();
        // Each titles list is added to both titleLists and listList, so both hold the same list
        // objects until the removals below.
        listList.clear();
        for (NoteTypeBean.List1Bean bean : listBeenType) {
            // Titles are read with filed "1" for every category, whatever isMyNote holds.
            ArrayList<NoteTitleDetailBean.List1Bean> titles = DBUtil.getDBcApplication(context).getFiledNoteTitlesTypeData("1", "" + bean.localId);
            titleLists.add(titles);
            listList.add(titles);
        }
        // The -1 category is taken out of types and listBeenType, and its titles list out of
        // titleLists and listList, so all four stay aligned.
        for (NoteTypeBean.List1Bean listBean : types) {
            if (listBean.localId == -1) {
                // Breaking right after the removal keeps the for-each from continuing over the
                // modified list.
                types.remove(listBean);
                break;
            }
        }
        for (NoteTypeBean.List1Bean listBean : listBeenType) {
            if (listBean.localId == -1) {
                // indexOf runs before the bean is removed, so both removals use the same index.
                titleLists.remove(listBeenType.indexOf(listBean));
                listList.remove(listBeenType.indexOf(listBean));
                listBeenType.remove(listBean);
                break;
            }
        }
        // types and titleLists keep their entries, so index i keeps pointing at the same category in
        // both, while listBeenType and listList shrink. The subtracted count is how many entries
        // were already removed from the live lists, mapping i to its current index. Example: types
        // has 5 entries, listBeenType has 5, and entries 1 and 3 are empty. At i=1 the offset is 0,
        // so index 1 is removed. At i=3 the offset is 1, so index 2 is removed.
        for (int i = 0; i < types.size(); i++) {
            if (titleLists.get(i).size() == 0) {
                listBeenType.remove(i - (types.size() - listBeenType.size()));
                listList.remove(i - (titleLists.size() - listList.size()));
            }
        }
        // Each category adds its header row first and then one row per title, so each title row
        // directly follows its header.
        mapList = new ArrayList<>();
        for (int i = 0; i < listBeenType.size(); i++) {
            Map<String, String> mapType = new HashMap<>();
            mapType.put("type", "0");
            mapType.put("localid", "" + listBeenType.get(i).localId);
            mapType.put("content", "" + listBeenType.get(i).content);
            mapList.add(mapType);
            for (NoteTitleDetailBean.List1Bean tDelListBean : listList.get(i)) {
                Map<String, String> mapTitle = new HashMap<>();
                mapTitle.put("type", "1");
                mapTitle.put("localid", "" + listBeenType.get(i).localId);
                mapTitle.put("content", "" + tDelListBean.titles);
                mapTitle.put("uid", "" + tDelListBean.uid);
                mapTitle.put("titleId", "" + tDelListBean.titleId);
                // A null titleId is still stored under "titleId" as the string "null" because of
                // the concatenation, so "nullnote" is what marks such rows.
                if (tDelListBean.titleId == null) {
                    mapTitle.put("nullnote", "nullnote");
                } else {
                    mapTitle.put("nullnote", "note");
                }
                mapTitle.put("styles", "" + tDelListBean.styles);
                mapTitle.put("pname", "" + tDelListBean.pname);
                mapTitle.put("remark3", "" + tDelListBean.remark3);
                mapTitle.put("createTime", "" + tDelListBean.createTime);
                mapTitle.put("nums", "" + tDelListBean.nums);
                mapTitle.put("openState", "" + tDelListBean.openState);
                mapTitle.put("pasteParagraph", "" + tDelListBean.pasteParagraph);
                // remark2, remark5 and remark6 are put as they are, without the "" +
                // concatenation, so a null field stays null instead of becoming "null".
                mapTitle.put("remark2", tDelListBean.remark2);
                mapTitle.put("dataSource", "" + tDelListBean.dataSource);
                mapTitle.put("sourceType", "" + tDelListBean.sourceType);
                mapTitle.put("readState", "" + tDelListBean.readState);
                mapTitle.put("readType", "" + tDelListBean.readType);
                mapTitle.put("isShare", "" + tDelListBean.isShare);
                mapTitle.put("remark5", tDelListBean.remark5);
                mapTitle.put("remark6", tDelListBean.remark6);
                mapList.add(mapTitle);
            }
        }
        // A single row can only be a header with no titles, since every category puts its header
        // first; it is cleared so the adapter gets an empty list.
        if (mapList.size() == 1) {
            mapList.clear();
        }
        loadNoteCount();
        if (isUpdateUi)
            setAdapter(mapList);
    }


    /**
     * Creates a new adapter over the given rows, the current mode and the handler that processes
     * message 0. The listeners are wired again because the new adapter starts without them.
     */
    private void setAdapter(List<Map<String, String>> mapList) {
        isViewPrepared = true;
        secondFragmentAdapter = new SecondFragmentAdapter(context, mapList, isMyNote, handler);
        recyclerView.setAdapter(secondFragmentAdapter);
        initRecyclerClick();
    }

    /**
     * Saves seven default categories whose localId, orderId and styleId are all equal, from 0
     * ("未分类") to 6, then builds the list from them.
     */
    private void createNoteType() {
        noteTypeBean(0, "未分类", 0, 0);
        noteTypeBean(1, "工作", 1, 1);
        noteTypeBean(2, "生活", 2, 2);
        noteTypeBean(3, "其他", 3, 3);
        noteTypeBean(4, "分类A", 4, 4);
        noteTypeBean(5, "分类B", 5, 5);
        noteTypeBean(6, "分类C", 6, 6);
        loaddata(true);
    }

    /**
     * Saves one category row with id 0, the current user, the current time formatted by DateUtil,
     * type 0 and empty remarks.
     */
    private void noteTypeBean(int localId, String name, int orderId, int styleid) {
        NoteTypeBean.List1Bean bean = new NoteTypeBean.List1Bean();
        bean.id = 0;
        bean.uid = userIdOne;
        bean.content = name;
        bean.changeTime = DateUtil.formatDateTimeSs(new Date());
        bean.orderId = orderId;
        bean.styleId = styleid;
        bean.localId = localId;
        bean.remark = "";
        bean.remark1 = "";
        bean.type = 0;
        DBUtil.getDBcApplication(context).saveNoteTypeData(bean);
    }

    /**
     * Turns clipboard text into a new title with one detail row per non-empty line. Text of length
     * 1 is ignored, and nothing is reloaded. Text starting with "**" is split on '*': the last
     * piece supplies the lines and the last non-empty earlier piece becomes the title, with style
     * 3. Example: "**Title*a\n\nb" splits into ["", "Title", "a\n\nb"], giving title "Title" and
     * details "a" (orderId 0) and "b" (orderId 1). Any other text gets an empty title and style 0.
     */
    private void copyAll(String content, int remark1, int copyPosition) {
        if (content.length() > 1) {
            if (content.substring(0, 2).equals("**")) {
                // For "**" alone this split yields no pieces, so neither branch runs and only the
                // reload below happens.
                String[] notecontent = content.substring(1, content.length()).split("\\*");
                if (notecontent.length >= 2) {
                    String[] lines = notecontent[notecontent.length - 1].split("\n");
                    String title = notecontent[0];
                    for (int i = 0; i < notecontent.length - 1; i++) {
                        if (!notecontent[i].isEmpty())
                            title = notecontent[i];
                    }
                    NoteTitleDetailBean.List1Bean bean = titlebean(title, remark1, false);
                    int i = 0;
                    for (String item : lines) {
                        if (!item.isEmpty()) {
                            debean(bean.titleId, i, item, bean.titles, false);
                            i++;
                        }
                    }
                    // copyPosition is the row whose menu was opened; the adapter is given the
                    // category and the new titleId to insert there.
                    secondFragmentAdapter.stickNote(remark1, (copyPosition), bean.titleId);
                } else if (notecontent.length == 1) {
                    String[] lines = notecontent[0].split("\n");
                    NoteTitleDetailBean.List1Bean bean = titlebean("", remark1, false);
                    if (lines != null) {
                        int i = 0;
                        for (String item : lines) {
                            if (!item.isEmpty()) {
                                debean(bean.titleId, i, item, bean.titles, false);
                                i++;
                            }
                        }
                    }
                    secondFragmentAdapter.stickNote(remark1, (copyPosition), bean.titleId);
                }
            } else {
                String[] lines = content.split("\n");
                NoteTitleDetailBean.List1Bean bean = titlebean("", remark1, true);
                if (lines != null) {
                    int i = 0;
                    for (String item : lines) {
                        if (!item.isEmpty()) {
                            debean(bean.titleId, i, item, bean.titles, true);
                            i++;
                        }
                    }
                }
                secondFragmentAdapter.stickNote(remark1, (copyPosition), bean.titleId);
            }
            // Runs after every input of length 2 or more, so the lists match what was saved.
            loaddata(true);
        }
    }

    /**
     * Accepts an optional sign followed by any number of digits. Since the digits may be absent,
     * "" and "-" also match. "+12" matches; "1.5" does not.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * Builds and saves a new local title. Its id is one below the value getTiMinId returns, so
     * each new local title gets a smaller id than the one before. remark is "1" when the title is
     * empty and "0" otherwise. After the save, updateNoteTitleState marks it with state 1.
     */
    private NoteTitleDetailBean.List1Bean titlebean(String titles, int remark1, boolean isCopyType) {
        NoteTitleDetailBean.List1Bean bean = new NoteTitleDetailBean.List1Bean();
        bean.titleId = DateUtil.nowTime1();
        bean.uid = userIdOne;
        bean.id = DBUtil.getDBcApplication(context).getTiMinId() - 1;
        bean.styles = isCopyType ? 0 : 3;
        bean.changeTime = DateUtil.nowTime();
        bean.createTime = DateUtil.nowTime();
        bean.localTimes = DateUtil.nowTime();
        bean.ltype = 0;
        bean.orderId = 0;
        bean.copys = "0";
        bean.filed = "1";
        bean.titles = titles;
        bean.imgPath = "";
        bean.imgUrl = "";
        bean.nums = "";
        bean.shareUrl = "";
        // Pasted text without a "**" prefix always reaches here with an empty title, so it gets
        // "1".
        bean.remark = titles.isEmpty() ? "1" : "0";
        bean.remark1 = "" + remark1;
        bean.remark2 = "1";
        bean.remark3 = "";
        bean.remark4 = "1";
        bean.pname = "";
        bean.puid = 0;
        bean.states = 0;
        bean.sends = 0;
        bean.openState = 0;
        bean.pasteParagraph = 1;
        bean.readState = 0;
        bean.dataSource = 0;
        bean.sdesc = "";
        bean.sourceType = 0;
        bean.readType = 3;
        bean.isShare = 0;
        bean.remark5 = "" + userIdOne;
        // The creator's nickname comes from the "uNickName" preference, with "" when it is
        // missing.
        bean.remark6 = sharedPrefUtil.getString(context, "userFile", "uNickName", "");
        DBUtil.getDBcApplication(context).saveNoteTitleData(bean);
        DBUtil.getDBcApplication(context).updateNoteTitleState(bean.titleId, 1, false);
        return bean;
    }

    /**
     * Saves one detail line under titleId at position orderid, with an id one below getMinId, then
     * records it with updateNoteTitleDetailState using state 1. The style follows the title's
     * rule: 0 for plain text, 3 for "**" text.
     */
    private void debean(String titleId, int orderid, String content, String titles, boolean isCopyType) {
        NoteTitleDetailBean.Page1Bean.ItemsBean beand = new NoteTitleDetailBean.Page1Bean.ItemsBean();
        beand.titleId = titleId;
        beand.uid = userIdOne;
        beand.id = DBUtil.getDBcApplication(context).getMinId() - 1;
        beand.style = isCopyType ? 0 : 3;
        beand.changeTime = DateUtil.nowTime();
        beand.createTime = DateUtil.nowTime();
        beand.ltype = 0;
        beand.orderId = orderid;
        beand.endstate = 0;
        beand.remark = "";
        beand.contents = content;
        beand.titles = titles;
        beand.imgPath = "";
        beand.imgUrl = "";
        beand.cpath = "";
        beand.curl = "";
        beand.nums = "";
        beand.shareUrl = "";
        beand.remark1 = "";
        beand.remark2 = "";
        beand.remark3 = "";
        beand.remark4 = "";
        beand.localIds = DateUtil.nowTime1();
        beand.sdesc = "";
        DBUtil.getDBcApplication(context).saveNoteDetailData(beand);
        DBUtil.getDBcApplication(context).updateNoteTitleDetailState(titleId, beand.id, 1, true);
    }

    /**
     * Shows a full-width menu anchored at the bottom of the screen and closed by an outside tap;
     * NoteTitleDialogDialogOnClick wires its entries.
     */
    private void NoteTitleDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog_translucent_adjustPan);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setAttributes(params);
        View more_pop_menu = LayoutInflater.from(context).inflate(R.layout.note_menu_dialog, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(more_pop_menu);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        new NoteTitleDialogDialogOnClick(dialog, more_pop_menu);
    }

    /**
     * Both list options are filled with their counts and then hidden, so only the
     * frequent-contacts entry and the sort entry can be tapped.
     */
    class NoteTitleDialogDialogOnClick implements View.OnClickListener {
        private Dialog dialog;
        private View view;
        private TextView mynote_tv, gdnote_tv;

        @SuppressLint("NewApi")
        public NoteTitleDialogDialogOnClick(Dialog dialog, View view) {
            this.dialog = dialog;
            this.view = view;
            initview();
        }

        private void initview(){
            mynote_tv = (TextView) view.findViewById(R.id.mynote_tv);
            mynote_tv.setOnClickListener(this);
            gdnote_tv = (TextView) view.findViewById(R.id.gdnote_tv);
            gdnote_tv.setOnClickListener(this);
            mynote_tv.setText("我的清单(" + DBUtil.getDBcApplication(context).getFiledNoteTitlesData("0").size() + ")");
            gdnote_tv.setText("归档清单(" + DBUtil.getDBcApplication(context).getFiledNoteTitlesData("1").size() + ")");
            mynote_tv.setVisibility(View.GONE);
            gdnote_tv.setVisibility(View.GONE);
            view.findViewById(R.id.choangyong_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent zhuanfa = new Intent(context, ComusePersonActivity.class);
                    // The frequent-contacts screen is opened with titleid "00" instead of a real
                    // title.
                    zhuanfa.putExtra("titleid","00");
                    startActivity(zhuanfa);
                }
            });
            view.findViewById(R.id.sort_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, NoteTitleSortActivity.class);
                    // Opens sorting for category "0" with filed "1"; request code 100 reloads the
                    // list when the sort screen returns.
                    intent.putExtra("localid", "0");
                    intent.putExtra("userid", userIdOne);
                    intent.putExtra("filed", "1");
                    startActivityForResult(intent, 100);

                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mynote_tv:
                    // Switching modes changes isMyNote and the right button, then rebuilds the
                    // list and the count label.
                    isMyNote = true;
                    customTopNavigation.setRightVisibility(View.VISIBLE);
                    loaddata(true);
                    dialog.dismiss();
                    break;
                case R.id.gdnote_tv:
                    isMyNote = false;
                    customTopNavigation.setRightVisibility(View.GONE);
                    loaddata(true);
                    dialog.dismiss();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both flags are reset, so a recreated fragment goes through lazy loading again.
        hasFetchData = false;
        isViewPrepared = false;
        // The receiver registered in initView is unregistered on the same context.
        if (pullRecevier != null)
            context.unregisterReceiver(pullRecevier);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the editor closes, the list is rebuilt only when the "isnotetb" flag reads "0";
        // the flag is then set back to "1".
        if (requestCode == 200) {
            ISNOTETB = sharedPrefUtil.getString(context, "userFile", "isnotetb", "1");
            if (ISNOTETB.equals("0")) {
                loaddata(true);
                sharedPrefUtil.putString(context, "userFile", "isnotetb", "1");
            } else {
                sharedPrefUtil.putString(context, "userFile", "isnotetb", "1");
            }
        }
        // Category and title sorting screens return with request code 100; the list is always
        // rebuilt for them, whatever the result code.
        if (requestCode == 100)
            loaddata(true);
    }

    /**
     * 下载广播
     */
    private class pullRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loaddata(true);
            MainActivity.instance.updateTwoRed();
            refreshLayout.finishRefresh();
        }
    }


}

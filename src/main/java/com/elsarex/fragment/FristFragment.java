/*
 * Shows notes read through DBUtil as a list in which a placeholder divider row follows the leading
 * run of notes whose remark4 is "1". Loading is lazy: initView, setUserVisibleHint and
 * onHiddenChanged all go through lazyFetchDataIfPrepared, which runs loaddata once until onDestroy
 * clears the flags. loaddata rebuilds listList and line_position, then setAdapter builds a new
 * FristFragmentAdapter whose listeners open detail or edit screens and apply menu actions.
 * Pull-to-refresh starts NoteService, and a "FristRecevier" broadcast reloads the list and ends
 * the refresh. Clipboard text pasted from the top bar becomes a new note with items through
 * copyAll, titlebean and debean.
 */
package com.elsarex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.elsarex.activity.DiscoveryDetailActivity;
import com.elsarex.activity.EndedNoteActivity;
import com.elsarex.activity.NoteDetailActivity;
import com.elsarex.activity.NoteEditActivity;
import com.elsarex.adapter.FristFragmentAdapter;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.custom.DragItem;
import com.elsarex.db.DBUtil;
import com.elsarex.dialog.NoteChildMenuDialog;
import com.elsarex.service.NoteService;
import com.elsarex.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一页
 */
public class FristFragment extends BaseFragment {
    /**
     * Preference values read in onResume; "0" and "" are the fallbacks used when nothing is
     * stored.
     */
    String localpath = "0";
    String ismostimage = "";
    CustomTopNavigation customTopNa;
    private Context context;
    private RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    FristFragmentAdapter fristFragmentAdapter;
    /**
     * Rows shown by the list, including the one placeholder divider row; loaddata replaces this
     * reference with a new list on every load.
     */
    List<NoteTitleDetailBean.List1Bean> listList = new ArrayList<>();
    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕
    private boolean hasFetchData; // 标识已经触发过懒加载数据
    /**
     * Becoming visible can only trigger a load; becoming invisible does nothing, and the rows
     * already shown stay.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyFetchDataIfPrepared();
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.frist_frament;
    }
    @Override
    protected void lazyFetchData() {
        loaddata(true);
    }
    private void lazyFetchDataIfPrepared() {
        // All three must hold: the fragment is visible, initView has built the view, and no load
        // has run yet. The flag is set before loading, so a second trigger from initView or a
        // visibility change cannot load again; only onDestroy clears it.
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            hasFetchData = true; // 设置已经触发过懒加载数据
            lazyFetchData();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        hasFetchData = false;
        isViewPrepared = false;
        // The receiver registered in initView stays registered on the activity until it is removed
        // here.
        if (fristRecevier!=null){
            getActivity().unregisterReceiver(fristRecevier);
        }
    }

    DragItem dragItem;
    FristRecevier fristRecevier;
    @Override
    protected void initView(View view) {
        isViewPrepared = true;
        context = getActivity();
        // Stamped on every note and item created from pasted text in titlebean and debean; 0 when
        // no id is stored.
        userIdOne = sharedPre.getInt(context, "userFile", "userIdOne", 0);
        // A view made again for the same fragment registers anew, so the earlier receiver goes.
        if (fristRecevier != null) context.unregisterReceiver(fristRecevier);
        // Broadcasts with action "FristRecevier" reload the list and stop the pull-to-refresh
        // animation; see FristRecevier.
        fristRecevier = new FristRecevier();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FristRecevier");
        context.registerReceiver(fristRecevier,intentFilter);
        customTopNa = (CustomTopNavigation) view.findViewById(R.id.customTopNa);
        customTopNa.setTitleText(DateUtil.Today()+" "+DateUtil.Week());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // This first adapter gets whatever listList and line_position hold now (an empty list and
        // -1 on a fresh fragment); each load then swaps in a new adapter.
        fristFragmentAdapter = new FristFragmentAdapter(context, line_position, listList);
        recyclerView.setAdapter(fristFragmentAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger drags the list, pull-to-refresh is disabled so a scroll is not
                // read as a pull, and lifting the finger enables it again. Returning false leaves
                // the event to the RecyclerView's own scrolling.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    refreshLayout.setEnabled(false);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    refreshLayout.setEnabled(true);
                }
                return false;
            }
        });
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Asks NoteService for a load with loadType 2. The spinner is not stopped here but
                // in FristRecevier, so it keeps spinning until that broadcast arrives.
                Intent intent = new Intent(context, NoteService.class);
                intent.setAction("NoteService");
                intent.putExtra("loadType", 2);
                context.startService(intent);
            }
        });
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                Intent(EndedNoteActivity.class);
            }

            @Override
            public void RightOnClick() {
                ClipboardManager manager = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                // Non-empty clipboard text becomes a new note through copyAll with type 0; a
                // missing or empty clip only shows a warning.
                if (manager.getText() != null && !manager.getText().toString().isEmpty()) {
                    copyAll(manager.getText().toString(), 0, 0);
                } else {
                    showSneakerWarning("粘贴内容不能为空");
                }
            }

            @Override
            public void TitleOnClick() {

            }
        });
        lazyFetchDataIfPrepared();
    }

    /**
     * Index of the divider row in listList, -1 when there is none; the menu callbacks shift it as
     * rows are inserted or removed above it.
     */
    int line_position = -1;
    private void loaddata(boolean issetAdapter) {
        // A new list object is assigned here, so the list given to any earlier adapter is not this
        // one; setAdapter hands the new one to a new adapter.
        listList = DBUtil.getDBcApplication(context).getFiledNoteTitlesTypeData("0", "");
        int num = 0;
        // Counts the leading run of rows with remark4 "1" and stops at the first other value.
        // Example: remark4 values "1", "1", "0", "1" give num = 2, so the divider goes in at index
        // 2 and the list grows to five rows, with the last "1" row below the divider.
        for (NoteTitleDetailBean.List1Bean titleDetailBean : listList) {
            if (titleDetailBean.remark4.equals("1")) {
                num++;
            } else {
                break;
            }
        }
        if (num != 0) {
            line_position = num;
            NoteTitleDetailBean.List1Bean titleDetailBean = new NoteTitleDetailBean.List1Bean();
            titleDetailBean.titleId = "line_position";
            listList.add(line_position, titleDetailBean);
        } else {
            // With no leading "1" rows the divider still goes in first, at index 0; an empty list
            // gets no divider.
            if (listList.size() > 0) {
                line_position = 0;
                NoteTitleDetailBean.List1Bean titleDetailBean = new NoteTitleDetailBean.List1Bean();
                titleDetailBean.titleId = "line_position";
                listList.add(line_position, titleDetailBean);
            }
        }
        if (issetAdapter) {
            setAdapter();
        }
    }

    private void setAdapter() {
        isViewPrepared = true;
        // A new adapter is built on every load so it receives the current listList and
        // line_position, and the item and more-menu listeners below are attached to it again.
        fristFragmentAdapter = new FristFragmentAdapter(context, line_position, listList);
        recyclerView.setAdapter(fristFragmentAdapter);
        fristFragmentAdapter.setOnItemClickLitener(new FristFragmentAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                view.setBackground(context.getResources().getDrawable(R.drawable.frist_item_bg));
                // position indexes listList directly, so it counts the divider row too. The note
                // is marked through updateNoteTitleother1 before the list is reloaded.
                NoteTitleDetailBean.List1Bean titleDetailBean = listList.get(position);
                DBUtil.getDBcApplication(context).updateNoteTitleother1(titleDetailBean.titleId);
                // Rebuilds listList from the database with a new adapter. The row read just
                // above stays in use for the launch intent.
                loaddata(true);
                // Notifies the adapter that loaddata has just built, not the one that delivered
                // this click.
                fristFragmentAdapter.notifyItemChanged(position);
                MainActivity.instance.updateOneRed();
                Intent intent = null;
                // Three targets: sourceType 1 with dataSource 0 opens NoteDetailActivity and
                // passes nums as "titleId"; sourceType 1 with any other dataSource opens
                // DiscoveryDetailActivity with the real titleId; any other sourceType opens
                // NoteEditActivity with the full set of note fields.
                if (titleDetailBean.sourceType == 1) {
                    if (titleDetailBean.dataSource == 0) {
                        intent = new Intent(context, NoteDetailActivity.class);
                        intent.putExtra("title", titleDetailBean.titles);
                        intent.putExtra("titleId", titleDetailBean.nums);
                        intent.putExtra("path", titleDetailBean.imgPath);
                        intent.putExtra("goodNum", "0");
                        intent.putExtra("redNum", "1");
                        intent.putExtra("name", titleDetailBean.pname);
                        intent.putExtra("time", titleDetailBean.createTime);
                        intent.putExtra("num", titleDetailBean.nums + "");
                        intent.putExtra("uid", titleDetailBean.remark5 + "");
                        intent.putExtra("stylee", titleDetailBean.styles);
                    } else {
                        intent = new Intent(context, DiscoveryDetailActivity.class);
                        intent.putExtra("title", titleDetailBean.titles);
                        intent.putExtra("titleId", titleDetailBean.titleId);
                        intent.putExtra("path", titleDetailBean.imgPath);
                        intent.putExtra("goodNum", "0");
                        intent.putExtra("redNum", "1");
                        intent.putExtra("name", titleDetailBean.pname);
                        intent.putExtra("time", titleDetailBean.createTime);
                        intent.putExtra("num", titleDetailBean.nums);
                        intent.putExtra("uid", titleDetailBean.remark5);
                        intent.putExtra("stylee", titleDetailBean.styles);
                    }
                } else {
                    intent = new Intent(context, NoteEditActivity.class);
                    intent.putExtra("qdlistenter", false);
                    intent.putExtra("titleid", titleDetailBean.titleId + "");
                    intent.putExtra("path", titleDetailBean.imgPath + "");
                    intent.putExtra("id", titleDetailBean.id);
                    intent.putExtra("title", titleDetailBean.titles);
                    intent.putExtra("ltype", titleDetailBean.ltype + "");
                    intent.putExtra("styles", titleDetailBean.styles);
                    intent.putExtra("copys", titleDetailBean.copys);
                    intent.putExtra("remark", titleDetailBean.remark);
                    intent.putExtra("remark1", titleDetailBean.remark1);
                    intent.putExtra("openState", titleDetailBean.openState);
                    intent.putExtra("pasteParagraph", titleDetailBean.pasteParagraph);
                    intent.putExtra("remark2", titleDetailBean.remark2);
                    intent.putExtra("readState", titleDetailBean.readState);
                    intent.putExtra("sourceType", titleDetailBean.sourceType);
                }
                startActivity(intent);
            }

            @Override
            public void onMoreClick(final int position) {
                // The dialog gets the row at position, and the callbacks below keep using that
                // same position, fixed when the menu opened.
                NoteChildMenuDialog noteChildMenuDialog = new NoteChildMenuDialog(context, R.style.dialog_translucent,getActivity().getWindowManager(),null, listList.get(position));
                noteChildMenuDialog.show();
                noteChildMenuDialog.setCallBack(new NoteChildMenuDialog.CallBack() {
                    @Override
                    public void updateNoteChildType(String styleid, String titleid) {
                        // The row is found by titleId rather than by position. Returning right
                        // after the removal ends the for-each loop, so its iterator never advances
                        // over the changed list.
                        for (NoteTitleDetailBean.List1Bean list1Bean : listList) {
                            if (list1Bean.titleId.equals(titleid)) {
                                // A size of 2 means the divider plus this one note, so removing
                                // the note empties the list entirely and the adapter's positions
                                // become -1.
                                if (listList.size() == 2) {
                                    listList.clear();
                                    fristFragmentAdapter.setLine_position(-1, -1);
                                } else {
                                    // Only a note above the divider moves it up one row.
                                    if (listList.indexOf(list1Bean) < line_position) line_position--;
                                    listList.remove(list1Bean);
                                    fristFragmentAdapter.setLine_position(line_position, -1);
                                }
                                fristFragmentAdapter.notifyDataSetChanged();
                                context.sendBroadcast(new Intent("pullRecevier"));
                                return;
                            }
                        }
                    }
                    @Override
                    public void copytitle() {
                        // copyNoteTitleData returns the new titleId, which the adapter receives
                        // along with the target index position + 1 and the adjusted divider index.
                        String newtitleid = DBUtil.getDBcApplication(context).copyNoteTitleData(listList.get(position).titleId);
                        // The copy is placed at position + 1; the divider moves down one row only
                        // when the copy lands above it.
                        if (position < line_position) line_position++;
                        fristFragmentAdapter.copyNote(position, (position + 1), newtitleid, line_position);
                    }
                    @Override
                    public void delete() {
                        fristFragmentAdapter.deleteData(position, true);
                    }
                    @Override
                    public void common(int openState, boolean isshare) {
                        // For a share the open state is not written to the database; the adapter's
                        // row is updated in both cases.
                        if (!isshare) {
                            DBUtil.getDBcApplication(context).updateNoteTitleOpenState(listList.get(position).titleId, openState);
                        }
                        fristFragmentAdapter.updateOpenstate(position, openState);
                    }
                });

            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Both values are read again on each resume, but every branch below passes 0 to
        // setTopBgColor, so the stored values do not change the colour.
        localpath = sharedPre.getString(context, "userFile", "localpath", "0");
        ismostimage = sharedPre.getString(context, "userFile", "ISMOSTIMAGE", "");
        if (ismostimage.equals("")) {
            if (localpath.equals("0")) {
                customTopNa.setTopBgColor(0);
            } else {
                customTopNa.setTopBgColor(0);
            }
        } else {
            customTopNa.setTopBgColor(0);
        }

    }
    int userIdOne = 0;
    //标题 底部点击事件
    private void TitleMoreDialog() {
        // Builds a dialog pinned to the bottom edge, full width and wrap-content height, that
        // closes when the user touches outside it.
        Dialog noteMenuDialog = new Dialog(context, R.style.dialog_translucent_adjustPan);
        Window window = noteMenuDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(wl);
        View more_pop_menu = LayoutInflater.from(context).inflate(R.layout.note_menu_dialog, null);
        noteMenuDialog.setCanceledOnTouchOutside(true);
        noteMenuDialog.setContentView(more_pop_menu);
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        noteMenuDialog.show();
        // The handler attaches its own click listeners in its constructor, so no reference to it
        // is kept here.
        new NoteTitleDialogDialogOnClick(noteMenuDialog, more_pop_menu);
    }

    //底部点击事件
    class NoteTitleDialogDialogOnClick implements View.OnClickListener {
        private TextView end_tv, search_tv, choangyong_tv, sort_tv;
        private Dialog dialog;
        private View view;

        @SuppressLint("NewApi")
        public NoteTitleDialogDialogOnClick(Dialog dialog, View view) {
            this.dialog = dialog;
            this.view = view;
            initview();
        }

        // 初始化
        private void initview() {
            // Only sort_tv stays visible: end_tv, search_tv and choangyong_tv are set up and then
            // hidden.
            end_tv = (TextView) view.findViewById(R.id.mynote_tv);
            end_tv.setOnClickListener(this);
            search_tv = (TextView) view.findViewById(R.id.gdnote_tv);
            search_tv.setOnClickListener(this);
            choangyong_tv = (TextView) view.findViewById(R.id.choangyong_tv);
            sort_tv = (TextView) view.findViewById(R.id.sort_tv);
            sort_tv.setOnClickListener(this);
            end_tv.setText("已结束清单");
            search_tv.setText("搜索");
            end_tv.setVisibility(View.GONE);
            search_tv.setVisibility(View.GONE);
            choangyong_tv.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // gdnote_tv and choangyong_tv only close the dialog, sort_tv opens EndedNoteActivity
            // and then closes it, and mynote_tv falls to default and leaves it open.
            switch (v.getId()) {

                case R.id.gdnote_tv:
                    dialog.dismiss();
                    break;
                case R.id.choangyong_tv:
                    dialog.dismiss();
                    break;
                case R.id.sort_tv:
                    Intent(EndedNoteActivity.class);
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 粘贴内容生成清单
     * @param copycontent 粘贴内容
     */
    private void copyAll(String copycontent, int titletype,int locaotion) {
        // The text needs at least two characters, which also keeps substring(0, 2) in range;
        // shorter text creates nothing and skips the reload.
        if (copycontent.length() > 1 ) {
            if (copycontent.substring(0, 2).equals("**")) {
                // For text starting with "**", the first character is dropped and the rest is
                // split on "*". Example: "**Shop*milk\n\neggs" becomes "*Shop*milk\n\neggs", which
                // splits into "", "Shop" and "milk\n\neggs".
                String notecontent = copycontent.substring(1, copycontent.length());
                String[] title_con = notecontent.split("\\*");
                if (title_con.length>=2) {
                    // The last segment holds the item lines; in the example these are "milk", ""
                    // and "eggs".
                    String[] lines = title_con[title_con.length-1].split("\n");
                    String titles = title_con[0];
                    // The title is the last non-empty segment before the item segment, or
                    // title_con[0] if all are empty; in the example "Shop" wins over the leading
                    // "".
                    for (int i = 0; i < title_con.length-1; i++) {
                        if (!title_con[i].isEmpty()) {
                            titles = title_con[i];
                        }
                    }
                    NoteTitleDetailBean.List1Bean titleBean = titlebean(titles,titletype,false);
                    int id = 0;
                    for (String namestr : lines) {
                        // Blank lines are skipped, and id counts only the items saved, so orderIds
                        // stay gap-free: in the example milk gets 0 and eggs gets 1.
                        if (!namestr.isEmpty()) {
                            debean(titleBean.titleId, id, namestr, titleBean.titles,false);
                            id++;
                        }
                    }
                }else{
                    if (title_con.length==1){
                        // A single segment gives a note with an empty title, and each non-empty
                        // line of that segment becomes an item.
                        String[] lines = title_con[0].split("\n");
                        NoteTitleDetailBean.List1Bean titleBean = titlebean("",titletype,false);
                        int id = 0;
                        if (lines != null) {
                            for (String namestr : lines) {
                                if (!namestr.isEmpty()) {
                                    debean(titleBean.titleId, id, namestr, titleBean.titles,false);
                                    id++;
                                }
                            }
                        }
                    }
                }
            } else {
                // Plain text has no title. Every non-empty line becomes an item, and istext true
                // gives the note and its items style 0 instead of 3.
                String[] lines = copycontent.split("\n");
                NoteTitleDetailBean.List1Bean titleBean = titlebean("",titletype,true);
                int id = 0;
                if (lines != null) {
                    for (String namestr : lines) {
                        if (!namestr.isEmpty()) {
                            debean(titleBean.titleId, id, namestr, titleBean.titles,true);
                            id++;
                        }
                    }
                }

            }
            // Reloads after the database writes so the new note appears in the list.
            loaddata(true);
        }
    }
    /**
     *
     * @param titleName 标题名称
     * @param istext text 粘贴内容true false 分享内容数
     */
    private NoteTitleDetailBean.List1Bean titlebean(String titleName,int remark1,boolean istext) {
        // Builds and saves a note header; the remark1 parameter is the caller's titletype, stored
        // as text.
        NoteTitleDetailBean.List1Bean listPage1Bean = new NoteTitleDetailBean.List1Bean();
        listPage1Bean.titleId = DateUtil.nowTime1();
        listPage1Bean.uid = userIdOne;
        // The id is one below the value getTiMinId returns.
        listPage1Bean.id = DBUtil.getDBcApplication(context).getTiMinId()-1;
        // Style 0 for pasted text and 3 otherwise; debean applies the same rule to each item's
        // style.
        listPage1Bean.styles = istext?0:3;
        listPage1Bean.changeTime = DateUtil.nowTime();
        listPage1Bean.createTime = DateUtil.nowTime();
        listPage1Bean.localTimes = DateUtil.nowTime();
        listPage1Bean.ltype = 0;
        listPage1Bean.orderId = 0;
        listPage1Bean.copys = "0";
        listPage1Bean.filed = "0";
        listPage1Bean.titles = titleName;
        listPage1Bean.imgPath = "";
        listPage1Bean.imgUrl = "";
        listPage1Bean.nums = "";
        listPage1Bean.shareUrl = "";
        // "1" marks a note created without a title, "0" one with a title.
        listPage1Bean.remark = titleName.isEmpty()?"1":"0";
        listPage1Bean.remark1 = remark1+"";
        listPage1Bean.remark2 = "0";
        listPage1Bean.remark3 = "";
        // "1" is the remark4 value loaddata counts for the rows above the divider.
        listPage1Bean.remark4 = "1";
        listPage1Bean.pname = "";
        listPage1Bean.puid = 0;
        listPage1Bean.states = 0;
        listPage1Bean.sends = 0;
        listPage1Bean.openState = 0;
        listPage1Bean.pasteParagraph = 1;
        listPage1Bean.readState = 0;
        listPage1Bean.dataSource = 0;
        listPage1Bean.sdesc = "";
        listPage1Bean.sourceType = 0;
        listPage1Bean.readType = 3;
        listPage1Bean.isShare = 0;
        listPage1Bean.remark5 = userIdOne + "";
        listPage1Bean.remark6 = sharedPre.getString(context, "userFile", "uNickName", "");
        // The header is saved first, then updateNoteTitleState is called for its titleId with 1
        // and false.
        DBUtil.getDBcApplication(context).saveNoteTitleData(listPage1Bean);
        DBUtil.getDBcApplication(context).updateNoteTitleState(listPage1Bean.titleId,1,false);
        return listPage1Bean;
    }

    /**
     * Saves one item under titleId with orderId orderid. Its id is one below the value getMinId
     * returns, and after saving it is passed to updateNoteTitleDetailState with 1 and true.
     */
    private void debean(String titleId,int orderid,String content,String titles,boolean isCopyContent) {
        NoteTitleDetailBean.Page1Bean.ItemsBean listPage1Bean = new NoteTitleDetailBean.Page1Bean.ItemsBean();
        listPage1Bean.titleId = titleId;
        listPage1Bean.uid = userIdOne;
        listPage1Bean.id = DBUtil.getDBcApplication(context).getMinId()-1;
        listPage1Bean.style = isCopyContent?0:3;
        listPage1Bean.changeTime = DateUtil.nowTime();
        listPage1Bean.createTime = DateUtil.nowTime();
        listPage1Bean.ltype = 0;
        listPage1Bean.orderId = orderid;
        listPage1Bean.endstate = 0;
        listPage1Bean.remark = "";
        listPage1Bean.contents = content;
        listPage1Bean.titles = titles;
        listPage1Bean.imgPath ="";
        listPage1Bean.imgUrl = "";
        listPage1Bean.cpath = "";
        listPage1Bean.curl = "";
        listPage1Bean.nums = "";
        listPage1Bean.shareUrl = "";
        listPage1Bean.remark1 = "";
        listPage1Bean.remark2 = "";
        listPage1Bean.remark3 = "";
        listPage1Bean.remark4 = "";
        listPage1Bean.localIds = DateUtil.nowTime1();
        listPage1Bean.sdesc = "";
        DBUtil.getDBcApplication(context).saveNoteDetailData(listPage1Bean);
        DBUtil.getDBcApplication(context).updateNoteTitleDetailState(titleId,listPage1Bean.id,1,true);
    }

    /**
     * Receives the "FristRecevier" broadcasts registered in initView; reloading here is also how a
     * pull-to-refresh ends, since finishRefresh is called only in this method.
     */
    private class FristRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loaddata(true);
            MainActivity.instance.updateOneRed();
            refreshLayout.finishRefresh();
        }
    }
}

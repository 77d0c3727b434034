/*
 * Lets the user reorder note categories by dragging rows, then saves the new order to the local
 * database and, when a network is available, posts pending category changes to the server.
 * initView loads categories from DBUtil into mList, drops the "未分类" and "收到的" entries, and binds
 * mList to DragAdapter. DragItem reports drags to onMove, which swaps entries in mList. The right
 * top-bar button numbers mList in its current order, marks the rows as changed, starts sysNoteType
 * and finishes with RESULT_OK. mList is the one list shared by the adapter, the drag callbacks and
 * the save step.
 */
package com.elsarex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.custom.DragItem;
import com.elsarex.custom.DragItemTouchHelperCallback;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.NetUtil;
import com.elsarex.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 笔记类别排序
 */
@ContentView(R.layout.activity_notesort)
public class NoteTypeSortActivity extends BaseActivity  implements DragItemTouchHelperCallback.OnItemTouchCallbackListener{

    Context context;
    /**
     * Category rows shown and reordered on screen. initView replaces this list with the database
     * list, so its final order is the order saved as orderId.
     */
    List<NoteTypeBean.List1Bean> mList  = new ArrayList<NoteTypeBean.List1Bean>();
    DragItem dragItem;
    DragAdapter dragAdapter;

    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNavigation;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds customTopNavigation and recyclerview before initView and initListener use them.
        x.view().inject(this);

        context = this;
        initView();
        initListener();
    }

    @Override
    protected int statusBarColor() {
        return 0;
    }

    SharedPrefUtil sharedPrefUtil = null;
    @Override
    protected void initView() {
        setLightStatusBar(true);
        sharedPrefUtil = new SharedPrefUtil(context,"userFile");
        mList = DBUtil.getDBcApplication(context).getAllNoteTypeData(false);
        // The categories removed here are never renumbered by RightOnClick, so they keep their
        // stored orderId.
        for (NoteTypeBean.List1Bean bean:mList
                ) {
            if(bean.content.equals("未分类")){
                // The break ends the for-each right after the removal, because continuing to
                // iterate the ArrayList after remove would throw ConcurrentModificationException.
                // Only the first matching entry is removed.
                mList.remove(bean);
                break;
            }
        }
        for (NoteTypeBean.List1Bean bean:mList
                ) {
            if(bean.content.equals("收到的")){
                mList.remove(bean);
                break;
            }
        }
        dragAdapter=new DragAdapter();

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(dragAdapter);
        //给RecycleView设置动画
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        //初始化DragItem，需要将RecycleView传入
        dragItem = new DragItem(this);
        //这一步相当于给RecycleView添加ItemTouchListener
        dragItem.attachToRecyclerView(recyclerview);
        //设置为可拖拽
        dragItem.setDragEnable(true);

    }

    @Override
    protected void initListener() {
        customTopNavigation.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                onBackPressed();
            }

            @Override
            public void TitleOnClick() {

            }

            @Override
            public void RightOnClick() {

                // Positions are numbered from 1. With rows A, B, C after dragging, A gets orderId
                // 1, B gets 2 and C gets 3.
                int ordid=1;
                //保存笔记类别
                for (NoteTypeBean.List1Bean bean:mList) {
                    // A stored state of 0 becomes 2, so the row is counted as changed. A non-zero
                    // state is kept, so a row still pending as added stays 1.
                    int updateState = 0;
                    if ( DBUtil.getDBcApplication(context).getNoteTypestate(bean.localId)==0){
                        updateState = 2;//修改的
                    }else {
                        updateState = DBUtil.getDBcApplication(context).getNoteTypestate(bean.localId);//未同步的不变：1 添加的，2 修改的
                    }
                    DBUtil.getDBcApplication(context).updateNoteTyeOrderId(ordid,bean.localId,bean.content,updateState);
                    ordid++;
                }
                // The order is already written locally before this check, so without a network the
                // reorder is kept and only the upload is skipped.
                if(NetUtil.getConnectState(getApplication())!=NetUtil.NetWorkState.NONE){
                    sysNoteType();
                }else {
                    NoteTypeSortActivity.this.normal("网络异常，无法进行同步操作");
                }
                // The result is set and the activity finishes at once. The sysNoteType request
                // completes in the background after the screen has closed.
                Intent intent=new Intent();
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public boolean onMove(int srcPosition, int targetPosition) {
        // A target past the end of the list is refused, and returning false tells the drag helper
        // that no move was applied.
        if (mList == null||targetPosition >= mList.size()){
            return false;
        }
        //更新数据
        Collections.swap(mList, srcPosition, targetPosition);
        // Swapping and then notifying moves one row. For [A, B, C], a move from 0 to 1 leaves [B,
        // A, C] in mList and animates the same change on screen.
        dragAdapter.notifyItemMoved(srcPosition, targetPosition);
        return true;
    }

    @Override
    public void onSelectedClearView(RecyclerView.ViewHolder viewHolder, int srcPosition, boolean isSelecled) {
        //更新UI
        if (isSelecled){
            // A row being dragged takes the bg_color background and goes back to white once it is
            // released.
            viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.bg_color));
        }else {

            viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The adapter reads straight from mList, so swaps made in onMove show as soon as the adapter
     * is notified.
     */
    class DragAdapter extends RecyclerView.Adapter<DragAdapter.ViewHolder> {

        @Override
        public DragAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context)
                    .inflate(R.layout.notesort_item, parent, false);
            DragAdapter.ViewHolder holder = new DragAdapter.ViewHolder(view);
            // Fills the holder's @ViewInject fields from the inflated row; without this call they
            // stay null.
            x.view().inject(holder, view);
            return holder;
        }

        @Override
        public void onBindViewHolder(DragAdapter.ViewHolder holder, int position) {
            holder.left_tv.setVisibility(View.GONE);
            if (mList != null){
                holder.content_text.setText(mList.get(position).content);
            }

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.content_text)
            TextView content_text;
            @ViewInject(R.id.left_tv)
            TextView left_tv;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**同步笔记分类*/
    public void sysNoteType(){

        // The payload is built from a fresh database read rather than from mList. Nothing is sent
        // when that read returns no rows.
        List<NoteTypeBean.List1Bean> listBeanList = DBUtil.getDBcApplication(context).getAllNoteTypeData(true);
        if(listBeanList.size()>0){
            JSONObject jsonObject = new JSONObject();
            try {

                JSONArray listArry = new JSONArray();
                for (NoteTypeBean.List1Bean bean:listBeanList
                        ) {

                    JSONObject item = new JSONObject();
                    item.put("id",bean.id);
                    item.put("orderId",bean.orderId);
                    item.put("remark",bean.remark);
                    item.put("remark1",bean.remark1);
                    item.put("localId",bean.localId);
                    item.put("changeTime",bean.changeTime);
                    item.put("content",bean.content);
                    item.put("styleId",bean.styleId);
                    item.put("uid",bean.uid);
                    item.put("type",bean.type);
                    // The sync state is read per row at send time, so it carries the value written
                    // by RightOnClick.
                    int updateState = DBUtil.getDBcApplication(context).getNoteTypestate(bean.localId);
                    item.put("updateState",updateState);
                    listArry.put(item);

                }


                // All rows go into one JSON array under "TbUserDetailListType", and the whole
                // object is sent as the single "data" form field.
                jsonObject.put("TbUserDetailListType", listArry);
                RequestParams params = new RequestParams("http://203.0.113.10/timetable/userDetail_synTbUserDetail.do");
                params.addBodyParameter("data", jsonObject.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        for (NoteTypeBean.List1Bean listBean:listBeanList
                                ) {
                            // Any successful HTTP response resets the state of every sent row to 0
                            // without reading result. On error or cancel, the states stay as they
                            // were.
                            DBUtil.getDBcApplication(context).updateNoteTypeState(listBean.localId,0);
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

            } catch (Exception e) {
                // A JSONException thrown while building the payload lands here, and no request is
                // sent.
                e.printStackTrace();
            }


        }
    }
}

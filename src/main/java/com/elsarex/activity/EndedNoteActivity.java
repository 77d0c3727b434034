/*
 * Shows note titles from the local database in a drag-sortable list divided by a separator row,
 * and writes the new order back when confirmed. initView builds listList and inserts a placeholder
 * entry with titleId "line_position" after the leading entries whose remark4 is "1". While the
 * user drags, onMove swaps entries and keeps line_position in step. RightOnClick saves each row's
 * sort time and its side of the separator, then broadcasts "FristRecevier" and closes.
 */
package com.elsarex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.adapter.EndNoteAdapter;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.custom.DragItem;
import com.elsarex.custom.DragItemTouchHelperCallback;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.ProgressUtil;
import com.elsarex.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.ended_calender_note)
public class EndedNoteActivity extends BaseActivity implements DragItemTouchHelperCallback.OnItemTouchCallbackListener {

    private Context context;
    private RecyclerView recyclerView;
    SharedPrefUtil sharedPrefUtil=null;
    CustomTopNavigation customTopNa;
    DragItem dragItem;
    EndNoteAdapter endNoteAdapter;
    List<NoteTitleDetailBean.List1Bean> listList = new ArrayList<NoteTitleDetailBean.List1Bean>();
    /**
     * Index of the separator row in listList, or -1 when the database returned no entries and no
     * separator was added.
     */
    int line_position = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        this.context=this;
        initView();
        initListener();
    }

    @Override
    protected int statusBarColor() {

        return Color.TRANSPARENT;
    }

    @Override
    protected void initView() {
        setLightStatusBar(true);
        listList = DBUtil.getDBcApplication(context).getFiledNoteTitlesTypeData("0","");
        int listpaition_sum = 0;
        // Counting stops at the first entry whose remark4 is not "1". For remark4 values "1", "1",
        // "0", "1" the sum is 2, so the separator goes in at index 2.
        for (NoteTitleDetailBean.List1Bean item: listList){
            if (item.remark4.equals("1")){
                listpaition_sum++;
            }else {
                break;
            }
        }
        if (listpaition_sum != 0){
            line_position = listpaition_sum;
            NoteTitleDetailBean.List1Bean item = new NoteTitleDetailBean.List1Bean();
            item.titleId = "line_position";
            listList.add(line_position,item);
        }else if (listList.size()>0){
            line_position = 0;
            NoteTitleDetailBean.List1Bean item = new NoteTitleDetailBean.List1Bean();
            item.titleId = "line_position";
            listList.add(line_position,item);
        }
        sharedPrefUtil=new SharedPrefUtil(context,"userFile");
        customTopNa = (CustomTopNavigation) findViewById(R.id.customTopNa);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        dragItem = new DragItem(this);
        // DragItem is built with this activity as its callback, so drags come back through onMove
        // and onSelectedClearView below.
        dragItem.attachToRecyclerView(recyclerView);
        dragItem.setDragEnable(true);

        endNoteAdapter = new EndNoteAdapter(context,line_position,dragItem,listList);
        recyclerView.setAdapter(endNoteAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        endNoteAdapter.setFooterView(100,context);
    }

    @Override
    protected void initListener() {
        customTopNa.setTopOnClickListener(new CustomTopNavigation.TopOnClickListener() {
            @Override
            public void LeftOnClick() {
                // Going back skips the save but still broadcasts "FristRecevier" before closing.
                Intent intentpull = new Intent();
                intentpull.setAction("FristRecevier");
                sendBroadcast(intentpull);
                finish();
            }

            @Override
            public void RightOnClick() {
                ProgressUtil progressUtil = new ProgressUtil();
                progressUtil.ShowProgress(context,true,true,"保存排序状态");
                for (int i = 0;i < listList.size();i++) {
                    NoteTitleDetailBean.List1Bean listBean = listList.get(i);
                    if (listBean.titleId.equals("line_position")){
                        continue;
                    }
                    Calendar calendar = Calendar.getInstance();
                    // Each row gets the current time minus its index in seconds, so rows higher in
                    // the list get later times: index 0 gets now, and index 3 gets three seconds
                    // earlier.
                    calendar.add(Calendar.SECOND, -i);
                    if (listBean.titleId != null) {
                        // The last argument is true for rows above the separator; for example,
                        // with line_position 2 only indexes 0 and 1 pass true.
                        DBUtil.getDBcApplication(context).updateNoteTitleSort(DateUtil.formatDateTimeSs(calendar.getTime()),listBean.titleId,i < line_position);
                    }
                }
                progressUtil.dismiss();

                Intent intentpull = new Intent();
                intentpull.setAction("FristRecevier");
                sendBroadcast(intentpull);
                finish();
            }

            @Override
            public void TitleOnClick() {
            }
        });

    }

    @Override
    public boolean onMove(int srcPosition, int targetPosition) {
        // A target outside the list is rejected by returning false, so no swap or notify happens.
        if (listList != null && targetPosition < listList.size()) {
            Collections.swap(listList, srcPosition, targetPosition);
            int listSum = 0;
            for (NoteTitleDetailBean.List1Bean item : listList){
                // After the swap, line_position becomes the index of the first entry whose remark4
                // is null, and the adapter gets that value along with the target.
                if (item.remark4 == null){
                    line_position = listSum;
                    break;
                }
                listSum ++;
            }
            endNoteAdapter.notifyItemMoved(srcPosition, targetPosition);
            endNoteAdapter.setLine_position(line_position,targetPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onSelectedClearView(RecyclerView.ViewHolder viewHolder, int srcPosition, boolean isSelecled) {
        // The row under drag gets the bg_color background, and it goes back to white when
        // released.
        if (isSelecled) {
            viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.bg_color));
        } else {
            viewHolder.itemView.setBackgroundColor(Color.WHITE);
        }

    }
}

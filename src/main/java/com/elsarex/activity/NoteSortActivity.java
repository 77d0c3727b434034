/*
 * Lets the user drag the items of one note into a new order and returns the reordered list to the
 * caller. The items and a display style arrive as the "list" and "stylee" intent extras; each drag
 * swaps entries in mList in place and the adapter redraws the moved rows. The right toolbar button
 * returns mList as "pxlist" with RESULT_OK, while leaving by back sets no result, so the caller
 * gets RESULT_CANCELED. Nothing is written to the database here.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.custom.DragItem;
import com.elsarex.custom.DragItemTouchHelperCallback;
import com.elsarex.utils.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_notesort)
public class NoteSortActivity extends BaseActivity implements DragItemTouchHelperCallback.OnItemTouchCallbackListener {
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNavigation;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    Context context;
    /**
     * Replaced in initView by the list from the intent; the same object is swapped during drags
     * and returned on confirm, so its order is the result.
     */
    List<NoteTitleDetailBean.Page1Bean.ItemsBean> mList= new ArrayList<>();
    DragAdapter dragAdapter;
    DragItem dragItem;
    /**
     * Chooses the row marker in onBindViewHolder; one value applies to every row on the screen.
     */
    int stylee=0;
    @Override
    protected int statusBarColor() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context=this;
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        setLightStatusBar(true);
        stylee=getIntent().getIntExtra("stylee",0);
        // Unchecked cast of the serialized extra, which must be a list of ItemsBean; a missing
        // extra leaves mList null.
        mList= (List<NoteTitleDetailBean.Page1Bean.ItemsBean>) getIntent().getSerializableExtra("list");
        dragAdapter=new DragAdapter();
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(dragAdapter);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The activity is passed in because it implements the drag callback interface, so onMove
        // and onSelectedClearView receive the drag events.
        dragItem=new DragItem(this);
        dragItem.attachToRecyclerView(recyclerview);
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
            public void RightOnClick() {
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                // Passed as Serializable so the caller reads it back under the "pxlist" key.
                bundle.putSerializable("pxlist",(Serializable)mList);
                mIntent.putExtras(bundle);
                setResult( RESULT_OK,  mIntent);
                finish();
            }

            @Override
            public void TitleOnClick() {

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
        if (mList != null) {
            Collections.swap(mList, srcPosition, targetPosition);
            dragAdapter.notifyItemMoved(srcPosition, targetPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onSelectedClearView(RecyclerView.ViewHolder viewHolder, int srcPosition, boolean isSelecled) {
        // Marks the row with bg_color while it is picked up and restores white once it is
        // released, then rebinds the rows so style 2's numbers follow the new order.
        if(isSelecled){
            viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.bg_color));
        }else{
            viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
            dragAdapter.notifyDataSetChanged();
        }
    }

    class DragAdapter extends RecyclerView.Adapter<DragAdapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(context).inflate(R.layout.notesort_item,parent,false);
            ViewHolder viewHolder= new ViewHolder(v);
            x.view().inject(viewHolder,v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (mList != null) {
                holder.content_text.setText(mList.get(position).getContents());
                // Style 0 draws a finish or unfinish icon, where endstate 0 means unfinished.
                if(stylee==0){
                    if(mList.get(position).endstate==0){
                        holder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_unfinish_c));
                    }else {
                        holder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.btn_qd_finish_c));
                    }
                }else if(stylee==1){
                    // Style 1 shrinks the marker to a 7dp gray dot, offset 22dp from the top and
                    // the left.
                    LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(UiUtils.dip2px(context,7),UiUtils.dip2px(context,7));
                    params.setMargins(UiUtils.dip2px(context,22),UiUtils.dip2px(context,22),0,0);
                    holder.left_tv.setLayoutParams(params);
                    holder.left_tv.setBackground(context.getResources().getDrawable(R.drawable.gray_small_round));
                }else if(stylee==2){
                    // Style 2 numbers the rows from 1, as the editor does.
                    holder.left_tv.setText((position+1)+".");
                }else if(stylee==3){
                    // Style 3 removes the background so no marker shows.
                    holder.left_tv.setBackground(null);
                }else if(stylee==4){
                    // Style 4 picks one of three icons: endstate 0, endstate 1, or any other
                    // value.
                    if(mList.get(position).endstate==0){
                        holder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai1));
                    }else if(mList.get(position).endstate==1){
                        holder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai2));
                    }else {
                        holder.left_tv.setBackground(context.getResources().getDrawable(R.mipmap.icon_santai3));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Reads mList directly, so the count follows every swap without being stored
            // separately.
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
}

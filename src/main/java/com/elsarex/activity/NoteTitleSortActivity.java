/*
 * Reorders the note titles of one group by drag and saves that order as sort times in the
 * database. The titles are loaded by getFiledNoteTitlesTypeData from the "filed" and "localid"
 * extras; drags swap entries in mList, and confirming writes a descending timestamp to each title
 * so that sorting by that time reproduces the dragged order. Each row shows a shortened title, an
 * optional source tag and a count of its note items, all queried from the database while the row
 * binds. Leaving by back writes nothing and sets no result.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsarex.BaseActivity;
import com.elsarex.R;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.custom.CustomTopNavigation;
import com.elsarex.custom.DragItem;
import com.elsarex.custom.DragItemTouchHelperCallback;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_notesort)
public class NoteTitleSortActivity extends BaseActivity implements DragItemTouchHelperCallback.OnItemTouchCallbackListener {
    @ViewInject(R.id.customTopNa)
    CustomTopNavigation customTopNavigation;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    Context context;
    List<NoteTitleDetailBean.List1Bean> mList= new ArrayList<>();
    DragAdapter dragAdapter;
    DragItem dragItem;
    int stylee=0;
    /**
     * Both defaults are replaced in initView by the intent extras and become null when an extra is
     * absent.
     */
    String filed = "0";
    String localid = "2";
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
        localid=getIntent().getStringExtra("localid");
        filed=getIntent().getStringExtra("filed");
        // Loaded once; the per-row counts and fallback titles are queried again on every bind.
        mList=DBUtil.getDBcApplication(context).getFiledNoteTitlesTypeData(filed,localid);
        dragAdapter=new DragAdapter();
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(dragAdapter);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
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
                // Each following item gets a sort time one second earlier, keeping the new order
                int n=0;
                // Example: three titles confirmed at time T get T, T-1s and T-2s, so the first row
                // has the newest time. A title with a null titleId is skipped but still uses up a
                // second, which leaves a gap without changing the relative order.
                for (NoteTitleDetailBean.List1Bean bean:mList){
                    Calendar calendar= Calendar.getInstance();
                    calendar.add(Calendar.SECOND, -n);
                    if(bean.titleId!=null){
                        // The last argument is true only when remark4 equals "1".
                        DBUtil.getDBcApplication(context).updateNoteTitleSort(DateUtil.formatDateTimeSs(calendar.getTime()),bean.titleId,bean.remark4.equals("1"));
                    }
                    n++;
                }
                Intent mIntent = new Intent();
                // The intent carries no data; RESULT_OK only signals that the new order was
                // written.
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
        // The size check rejects a target past the last row, so the swap stays inside the list.
        if (mList != null &&targetPosition<mList.size()) {
            Collections.swap(mList, srcPosition, targetPosition);
            dragAdapter.notifyItemMoved(srcPosition, targetPosition);
            return true;
        }
        return false;
    }

    @Override
    public void onSelectedClearView(RecyclerView.ViewHolder viewHolder, int srcPosition, boolean isSelecled) {
        if(isSelecled){
            viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.bg_color));
        }else{
            viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    class DragAdapter extends RecyclerView.Adapter<DragAdapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(context).inflate(R.layout.notetitlesort_item,parent,false);
            ViewHolder viewHolder= new ViewHolder(v);
            x.view().inject(viewHolder,v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (mList != null) {
                holder.note_title.setText(mList.get(position).titles);
                // Clearing the text leaves the view empty, so the spans appended below build the
                // row from scratch rather than adding to a recycled row's text.
                holder.note_title.setText("");
                int num=DBUtil.getDBcApplication(context).getTitleNoteDetailData(mList.get(position).titleId,false).size();
                String title="";
                // An empty title falls back to the text from getNoteTitleDetailContent, and to 无标题
                // when that is empty too; any other text is cut to its first 16 characters.
                if(mList.get(position).titles.isEmpty()){
                    title=DBUtil.getDBcApplication(context).getNoteTitleDetailContent(mList.get(position).titleId);
                    if(title.isEmpty()){
                        title="无标题";
                    }else {
                        if(title.length()>16){
                            title=title.substring(0,16);
                        }
                    }
                }else {
                    title=mList.get(position).titles;
                    if(title.length()>16){
                        title=title.substring(0,16);
                    }
                }
                String countText="";
                // Style 0 shows finished over total, e.g. 3 of 5 items in state 1 gives "(3/5)";
                // style 4 shows the counts for states 1 and 2 before the total, e.g. "(2/1/5)";
                // any other style shows "(5)"; a title with no items gets no suffix.
                if(mList.get(position).styles==0){
                    int finishnum= DBUtil.getDBcApplication(context).getNoteDetailStateNums(mList.get(position).titleId,1);
                    if(num==0){
                        countText="";
                    }else {
                        countText="("+finishnum+"/"+num+")";
                    }
                }else  if(mList.get(position).styles==4){
                    int finishnum= DBUtil.getDBcApplication(context).getNoteDetailStateNums(mList.get(position).titleId,1);
                    int finishnum1= DBUtil.getDBcApplication(context).getNoteDetailStateNums(mList.get(position).titleId,2);
                    if(num==0){
                        countText="";
                    }else {
                        countText="("+finishnum+"/"+finishnum1+"/"+num+")";
                    }
                }else {
                    if(num==0){
                        countText="";
                    }else {
                        countText="("+num+")";
                    }
                }
                // sourceType 1 wraps the title in #, e.g. "Plan" becomes "#Plan#".
                if(mList.get(position).sourceType==1&&!title.isEmpty()){
                    title="#"+title+"#";
                }
                SpannableString spannableStringBuilder = new SpannableString(title);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Any title starting with # also gets a blue_content span over the black one,
                // including a plain title whose own text begins with #.
                if(title.indexOf("#")==0){
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_content)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.note_title.append(spannableStringBuilder);
                String copyS="";
                // The source tag uses the fixed " @发现" when dataSource is 1 and remark6 after the
                // @ otherwise; it is appended only for sourceType 1 rows.
                if(mList.get(position).dataSource==1){
                    copyS=" @发现";
                }else {
                    copyS=" @"+mList.get(position).remark6;
                }
                if(mList.get(position).sourceType==1) {
                    SpannableString spannableStringBuilder2 = new SpannableString(copyS);
                    spannableStringBuilder2.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), 0, copyS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.note_title.append(spannableStringBuilder2);
                }
                SpannableString spannableStringBuilder1 = new SpannableString(countText);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                spannableStringBuilder1.setSpan(span, 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Appended last, so the row reads title, then source tag, then the gray counter.
                holder.note_title.append(spannableStringBuilder1);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.content_text)
            TextView note_title;
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}

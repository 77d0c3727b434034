/*
 * Binds discovery notes to a RecyclerView list. A leading run of newSize new notes is followed by
 * top notes. Each row shows a title, an author and a type label; new notes add how long ago they
 * were created, and top notes add their redNum and goodNum counts. Header views appear at the
 * start of each section, and the more link opens DisoveryListActivity with a flag naming the
 * section. Row clicks go to the listener given to setOnItemClickLitener, which must be set before
 * rows bind.
 */
package com.elsarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsarex.R;
import com.elsarex.activity.DisoveryListActivity;
import com.elsarex.fragment.ThirdFragment;
import com.elsarex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Discovery list in two sections: the first newSize items are new notes and the items after them are top notes.
 */
public class ThirdFragmentAdapter extends RecyclerView.Adapter<ThirdFragmentAdapter.ViewHolder> {
    /**
     * Held by reference, so getItemCount and binding read the caller's list. The constructor
     * replaces this empty initial list.
     */
    List<ThirdFragment.PubicBytitle.ListBean> pubicByAllList=new ArrayList<>();
    OnItemClickLitener onItemClickLitener;
    private Context context;
    /**
     * Index of the first top note; positions below it are new notes.
     */
    private int newSize;
    public ThirdFragmentAdapter(Context context,List<ThirdFragment.PubicBytitle.ListBean> pubicByAllList,int newSize) {
        this.context=context;
        this.pubicByAllList=pubicByAllList;
        this.newSize=newSize;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.discovery_item,parent,false);
        ViewHolder holder=new ViewHolder(view);
        x.view().inject(holder,view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Section headers sit at the first item and at the first top note
        if(position==0||position==newSize){
            holder.empty_view.setVisibility(View.VISIBLE);
            holder.top_view.setVisibility(View.VISIBLE);
        }else {
            holder.empty_view.setVisibility(View.GONE);
            holder.top_view.setVisibility(View.GONE);
        }
        // Only a list of exactly 20 has bottom_view set here: it is shown at positions 9 and 19
        // and hidden elsewhere. For any other size it is left unchanged here.
        if(pubicByAllList.size()==20){
            holder.bottom_view.setVisibility(View.GONE);
            if(position==9||position==19){
                holder.bottom_view.setVisibility(View.VISIBLE);

            }
        }
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, DisoveryListActivity.class);
                // Positions 0 to newSize-1 send flag 0 and position newSize sends flag 1. Later
                // positions start the activity with no flag.
                if(position<newSize){
                    intent.putExtra("flag",0);
                }else
                    if(position==newSize){
                    intent.putExtra("flag",1);
                }
                context.startActivity(intent);
            }
        });
        if(pubicByAllList.size()>0){
            // An empty title shows a fixed placeholder text instead; titles must not be null.
            holder.title.setText(pubicByAllList.get(position).titles.isEmpty()?"无标题":pubicByAllList.get(position).titles);
            holder.name.setText("@"+ pubicByAllList.get(position).uname);
            if(position<newSize){
                holder.type_name.setText(R.string.discovery_new_note);
                // The 'T' separator in createTime is replaced with a space before DateUtil parses
                // it. The current time also passes through DateUtil's formats, so both sides share
                // its parsing.
                Date createTime=DateUtil.parseDateTimeSs(pubicByAllList.get(position).createTime.replace('T',' '));
                Date dateToday=DateUtil.parseDateTime(DateUtil.formatDateTimeSs(new Date()));
                // Seconds from now to creation, negative for past notes. Java keeps the sign in /
                // and %, so each unit comes out negative and Math.abs is applied below. For
                // example, -90000 gives day -1, -5400 gives day 0 and hour -1, and -1800 gives min
                // -30.
                long betweem=(createTime.getTime()-dateToday.getTime())/1000;
                long day=betweem/(24*3600);
                long hour=betweem%(24*3600)/(3600);
                long min=betweem%3600/60;
                // The largest unit that reaches one is shown, so 25 hours reads as 1 day and the
                // extra hour is dropped.
                if(Math.abs(day)>=1){
                    holder.other.setText(Math.abs(day)+"天前");
                }else if(Math.abs(hour)>=1){
                    holder.other.setText(Math.abs(hour)+"小时前");
                }else {
                    holder.other.setText(Math.abs(min)+"分钟前");
                }
            }else {
                holder.type_name.setText(R.string.discovery_top_note);
                // Top notes show redNum and goodNum after their text labels instead of an age.
                holder.other.setText("浏览"+ pubicByAllList.get(position).redNum+"  赞"+ pubicByAllList.get(position).goodNum+"");
            }
            // The listener is checked at bind time, so rows bound before setOnItemClickLitener get
            // no click handler. The click reports getLayoutPosition as read at click time.
            if (onItemClickLitener != null) {
                holder.item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickLitener.onItemClick(holder.item_view, holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return pubicByAllList.size();

    }
    class ViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.item_view)
        LinearLayout item_view;
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.type_name)
        TextView type_name;
        @ViewInject(R.id.other)
        TextView other;
        @ViewInject(R.id.bottom_view)
        LinearLayout bottom_view;
        @ViewInject(R.id.empty_view)
        View empty_view;
        @ViewInject(R.id.top_view)
        LinearLayout top_view;
        @ViewInject(R.id.more)
        TextView more;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
    /**
     * Receives the clicked row view and its layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }
}

/*
 * Fills a RecyclerView grid of square background tiles in one of two modes, picked by count. With
 * count 9, each tile shows one of the nine built-in images and a checkbox, which is checked for
 * the tile whose position matches localpath, and a click or toggle reports onCheckClick. With any
 * other count, each tile is a weekday whose image comes from localImages, and clicks report
 * onItemClick. updateimage replaces one weekday entry and rebinds only that tile.
 */
package com.elsarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsarex.R;
import com.elsarex.utils.UiUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SetBackgroundGridAdapter extends RecyclerView.Adapter<SetBackgroundGridAdapter.ViewHolder> {
    /**
     * Number of tiles shown. The constructor's value replaces this default, and only the value 9
     * selects checkbox mode in onBindViewHolder.
     */
    int count=9;
    /**
     * Selected built-in tile, written as the decimal text of its position: "4" checks the tile at
     * position 4. It is compared only in checkbox mode.
     */
    String localpath="0";
    /**
     * Index 0 is the default image and 1 to 8 follow it. Checkbox mode uses one per position,
     * while weekday mode offsets by one or indexes by a stored digit.
     */
    int[] imageR={R.mipmap.defaultbg,R.mipmap.a1,R.mipmap.b1,R.mipmap.c1,R.mipmap.d1,R.mipmap.e1,R.mipmap.f1,R.mipmap.g1,R.mipmap.h1};
    /**
     * Labels for weekday positions 0 to 6, so weekday mode needs count of at most 7.
     */
    String[] weeks={"星期一","星期二","星期三","星期四","星期五","星期六","星期天"};
    Context context;
    OnItemClickListener onItemClickListener;
    /**
     * One entry per weekday tile, held by reference, so updateimage writes into the caller's
     * array. In weekday mode it must be at least count long.
     */
    String[] localImages;
    /**
     * Defaults to true, which hides the weekday label even though its text is set.
     */
    boolean isShowWeek=true;
    public SetBackgroundGridAdapter(Context context, int count, String localpath,String[] localImages) {
        this.context=context;
        this.count= count;
        this.localpath=localpath;
        this.localImages=localImages;
    }

    /**
     * Stores a path or a one-digit index for the tile at pos, then has RecyclerView rebind only
     * that tile. pos must be a valid index into localImages.
     */
    public void updateimage(int pos,String path){
            localImages[pos]=path;
            notifyItemChanged(pos);
    }
    @Override
    public SetBackgroundGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.set_bg_item,parent,false);
        ViewHolder holder=new ViewHolder(view);
        // Fills the holder's @ViewInject fields from the inflated view. Binding reads those
        // fields, so this must run before the holder is returned.
        x.view().inject(holder,view);
        return holder;
    }

    /**
     * Takes effect only on the next bind, since nothing is notified here.
     */
    public void setIsShowWeek(boolean flag){
        isShowWeek=flag;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Tile side in pixels: 20 is taken off the width UiUtils reports and the rest is split
        // three ways. For example, 1080 gives 1060 / 3 = 353 with integer division.
        int widths=(UiUtils.getScreenWidths(context)-10*2)/3;
        holder.bg_item_view.setLayoutParams(new ViewGroup.LayoutParams(widths,widths));
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Right and bottom margins of 10 dp leave the gap between neighbouring tiles inside each
        // square.
        params.setMargins(0,0,UiUtils.dip2px(context,10),UiUtils.dip2px(context,10));
        holder.bg_item_imag.setLayoutParams(params);
        if(count==9){
            holder.bg_item_tv.setVisibility(View.GONE);
            holder.bg_item_cb.setVisibility(View.VISIBLE);
            holder.bg_item_imag.setBackground(context.getResources().getDrawable(imageR[position]));
            // Reset first because holders are reused; otherwise a recycled row would keep the
            // previous row's check. The previous bind's listener goes first, so the reset reports
            // no click.
            holder.bg_item_cb.setOnCheckedChangeListener(null);
            holder.bg_item_cb.setChecked(false);
            // Only the tile whose position string equals localpath is checked. A localpath such as
            // "12" equals none of "0" to "8", so no box is checked.
            if(localpath.equals(""+position)){
                if(localpath.length()>1) {
                    holder.bg_item_cb.setChecked(false);
                }else {
                    holder.bg_item_cb.setChecked(true);
                }
            }
            // The image click and the checkbox toggle both call onCheckClick with the bound
            // position. The listener field is read at click time, so a listener set after binding
            // still receives them.
            holder.bg_item_imag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onCheckClick(position);
                    }
                }
            });
            // Any toggle made by the user reports the position; it is registered after
            // setChecked, so binding itself fires no listener.
            holder.bg_item_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onCheckClick(position);
                    }
                }
            });
        }else {
            holder.bg_item_tv.setVisibility(View.VISIBLE);
            holder.bg_item_cb.setVisibility(View.GONE);
            // An entry longer than one character is a file path decoded from disk, one character
            // is an index into imageR, and an empty entry falls back to the built-in image for
            // that day. A photo from an earlier bind is cleared first, as it would cover those.
            holder.bg_item_imag.setImageDrawable(null);
            // For example, "3" shows imageR[3], and "" at position 0 shows imageR[1]. A file that
            // BitmapFactory cannot decode yields null, so no bitmap is shown.
            if(localImages[position].length()>1) {
                Bitmap bitmap = BitmapFactory.decodeFile(localImages[position]);
                holder.bg_item_imag.setImageBitmap(bitmap);
            }else
                if(localImages[position].length()==1){
                holder.bg_item_imag.setBackground(context.getResources().getDrawable(imageR[Integer.valueOf(localImages[position])]));}
                else {
                    holder.bg_item_imag.setBackground(context.getResources().getDrawable(imageR[position+1]));
            }
            holder.bg_item_tv.setText(weeks[position]);
            // The label text is always set, but it is hidden again while isShowWeek is true.
            if(isShowWeek){
                holder.bg_item_tv.setVisibility(View.GONE);
            }
            // Weekday tiles report onItemClick from the whole tile, not just the image.
            holder.bg_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return count;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Holds the four tile views. xUtils sets them in onCreateViewHolder, and they stay null until
     * then.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.bg_item_imag)
        ImageView bg_item_imag;
        @ViewInject(R.id.bg_item_view)
        RelativeLayout bg_item_view;
        @ViewInject(R.id.bg_item_tv)
        TextView bg_item_tv;
        @ViewInject(R.id.bg_item_cb)
        CheckBox bg_item_cb;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
    /**
     * Callbacks for the two modes, each given the tile position: onCheckClick comes from
     * checkbox-mode tiles, onItemClick from weekday tiles.
     */
    public interface OnItemClickListener{
        void onCheckClick(int position);
        void onItemClick(int postion);
    }
}

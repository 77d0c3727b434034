/*
 * Lays out a note detail screen by position: index 0 is a header with an optional image, the last
 * index is a footer, and every index in between is an item row. The row count comes from list,
 * which the constructor fills with seven identical strings, giving five item rows whose text is
 * not bound. updateHeaderImage stores a bitmap and rebinds row 0, where the image is sized from
 * the screen width. Item taps go to the OnItemClickLitener when one was set before the row was
 * bound.
 */
package com.elsarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsarex.R;
import com.elsarex.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NoteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<String> list = new ArrayList<>();
    /**
     * Type codes that getItemViewType picks from the position alone.
     */
    static final int TYPE_HEADER =0;
    static final int TYPE_ITEM =1;
    static final int TYPE_FOOLTER =2;
    Bitmap headerBitmap;
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    public NoteDetailAdapter(Context context){
        this.context = context;
        // Seven entries give seven rows: position 0 is the header, 6 is the footer, and 1 to 5 are
        // items.
        list.add("1234567890");
        list.add("1234567890");
        list.add("1234567890");
        list.add("1234567890");
        list.add("1234567890");
        list.add("1234567890");
        list.add("1234567890");

    }
    /**
     * Null is accepted and hides the image on rebind. Any other bitmap is shown in row 0.
     */
    public void updateHeaderImage(Bitmap bitmap){
        headerBitmap = bitmap;
        notifyItemChanged(0);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType ==TYPE_HEADER){
            View view = LayoutInflater.from(context).inflate(R.layout.note_detail_header, parent,false);
            HeaderHolder headerHolder = new HeaderHolder(view);
            x.view().inject(headerHolder, view);
            return headerHolder;
        }else if(viewType ==TYPE_FOOLTER){
            View view = LayoutInflater.from(context).inflate(R.layout.note_detail_foolter, parent,false);
            FoolterHolder foolterHolder = new FoolterHolder(view);
            x.view().inject(foolterHolder, view);
            return foolterHolder;
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.note_detail_item, parent,false);
            ItemHolder itemHolder = new ItemHolder(view);
            x.view().inject(itemHolder, view);
            return itemHolder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) ==TYPE_HEADER){
            final HeaderHolder headerHolder = (HeaderHolder)holder;
            if(headerBitmap!=null){
                int ScreenWidths = UiUtils.getScreenWidths(context);
                // The height is three fifths of the screen width in integer math, multiplied
                // first. A screen 1080 px wide gives 648.
                int imageHeight =(ScreenWidths* 3/5);
                LinearLayout.LayoutParams layout =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
                // Adds 10 dp, converted to pixels, above and below the image.
                layout.setMargins(0, UiUtils.dip2px(context, 10), 0, UiUtils.dip2px(context, 10));
                headerHolder.header_image.setLayoutParams(layout);
                headerHolder.header_image.setVisibility(View.VISIBLE);
                headerHolder.header_image.setImageBitmap(headerBitmap);
            }else{
                headerHolder.header_image.setVisibility(View.GONE);
            }

        }else if(getItemViewType(position) ==TYPE_FOOLTER){

        }else{
            final ItemHolder itemHolder = (ItemHolder)holder;
            // The click listener is attached only if a listener was set when this row was bound.
            // Rows bound earlier have none until they are rebound.
            if (onItemClickLitener != null){

                itemHolder.cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // getLayoutPosition is read at click time, giving the row's place in the
                        // current layout.
                        onItemClickLitener.onItemClick(itemHolder.cl, itemHolder.getLayoutPosition());

                    }
                });

            }

        }

    }

    @Override
    public int getItemCount() {
        // The header and footer are counted inside list.size(), not added to it.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a one-entry list shows only a header.
        if(position ==0){
            return  TYPE_HEADER;
        }else if(position == list.size()-1){
            return  TYPE_FOOLTER;
        }

        return  TYPE_ITEM;

    }

    class HeaderHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.header_image)
        ImageView header_image;
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }
    class ItemHolder extends RecyclerView.ViewHolder{
        @ViewInject(R.id.cl)
        LinearLayout cl;
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
    class FoolterHolder extends RecyclerView.ViewHolder{

        public FoolterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Null until setOnItemClickLitener is called.
     */
    OnItemClickLitener onItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener)
    {
        this.onItemClickLitener = onItemClickLitener;
    }


}

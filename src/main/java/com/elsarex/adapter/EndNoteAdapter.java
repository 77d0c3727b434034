/*
 * Lists note titles in a RecyclerView, one row per List1Bean, and draws the row whose position
 * equals line_position as a separator line instead of a title. Each title row is built at bind
 * time. DBUtil is queried for the note's detail count and state counts, the title is cut to 16
 * characters, and colored spans for title, source and counts are appended to one TextView. Once
 * set, a blank footer of a chosen dp height adds one last row that is never bound.
 * setLine_position moves the separator and rebinds the rows from the affected start to the end of
 * the list.
 */
package com.elsarex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsarex.R;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.custom.DragItem;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EndNoteAdapter extends RecyclerView.Adapter<EndNoteAdapter.ViewHolder> {
    /**
     * View type codes. getItemViewType here returns only TYPE_FOOTER or TYPE_NORMAL.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_LINE = 3;
    private Context context;
    private View HeaderView;
    private View FoolterView;
    private View LineView;
    /**
     * Row data. The constructor stores the caller's list itself, so changes made through either
     * reference are shared and need a notify call to appear.
     */
    List<NoteTitleDetailBean.List1Bean> listList = new ArrayList<>();
    /**
     * Adapter position drawn as the separator row. onBindViewHolder compares it with each bound
     * position.
     */
    int line_position = 0;
    DragItem dragItem;
    /**
     * Inflates empty_view with no parent and gives it full width and a height of the given dp
     * converted to pixels by UiUtils.dip2px.
     */
    public void setHeaderView(int height,Context context){
        HeaderView = LayoutInflater.from(context).inflate(R.layout.empty_view,null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dip2px(context,height));

        HeaderView.setLayoutParams(layoutParams);
        // getItemCount does not grow for a header view, so no row is announced as inserted.
        notifyDataSetChanged();
    }
    public void setFooterView(int height,Context context){
        FoolterView = LayoutInflater.from(context).inflate(R.layout.empty_view,null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dip2px(context,height));

        FoolterView.setLayoutParams(layoutParams);
        // Once FoolterView is set, getItemCount includes it as the last row, so its index is
        // getItemCount()-1. With 5 notes and no LineView the count becomes 6 and index 5 is
        // announced.
        notifyItemInserted(getItemCount()-1);
    }
    //构造函数
    public EndNoteAdapter(Context context, int line_position, DragItem dragItem, List<NoteTitleDetailBean.List1Bean> listList) {
        this.context = context;
        this.line_position = line_position;
        this.listList = listList;
        this.dragItem = dragItem;
    }
    public int getLine_position() {
        return line_position;
    }

    /**
     * Stores the new separator position and rebinds through the last list row, starting from 0
     * when targeposition is 0 and otherwise from the new line_position. With 10 notes and
     * line_position 3, that is rows 3 to 9. Payload 1 goes to RecyclerView's default payload bind,
     * which this adapter does not override, so each row in the range is bound in full.
     */
    public void setLine_position(int line_position, int targeposition) {
        this.line_position = line_position;
        if(targeposition==0){
            notifyItemRangeChanged(targeposition, listList.size()-targeposition,1);
        }else{
            notifyItemRangeChanged(line_position, listList.size()-line_position,1);
        }
    }

    /**
     * Its view fields are filled by xUtils injection in onCreateViewHolder. A holder for
     * FoolterView is not injected, so its fields stay null and it must not reach the title-binding
     * code.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.top_view_line)
        LinearLayout top_view_line;
        @ViewInject(R.id.swipe_layout)
        LinearLayout swipeItemLayout;
        @ViewInject(R.id.item_view)
        public LinearLayout item_view;
        @ViewInject(R.id.content)
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            if(itemView ==FoolterView){
                return;
            }


        }



    }


    @Override
    public int getItemViewType(int position) {
        // The extra row counted by getItemCount is always the last one, so only the final position
        // can be TYPE_FOOTER.
        if (LineView != null || FoolterView != null) {
            if (position == getItemCount() - 1)
                return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // The footer holder wraps the single FoolterView instance. Every other type gets a freshly
        // inflated mainnotesort_item.
        if (FoolterView != null && viewType == TYPE_FOOTER) {
            holder = new ViewHolder(FoolterView);
        } else {
            // Inflating against parent without attaching gives the row its layout params from the
            // RecyclerView, which attaches the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.mainnotesort_item, parent, false);
            holder = new ViewHolder(view);
            // Injection fills the @ViewInject fields. It must run before any bind reads
            // top_view_line, swipeItemLayout or content.
            x.view().inject(holder, view);
        }

        return holder;

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_NORMAL) {
            // The size check keeps list access out of the bind when there are no notes.
            if (listList.size() > 0) {
                // The separator row shows top_view_line and hides the swipe layout, and every
                // other row does the reverse, which also resets recycled holders.
                if (line_position == position) {
                    holder.top_view_line.setVisibility(View.VISIBLE);
                    holder.swipeItemLayout.setVisibility(View.GONE);
                } else {
                    holder.swipeItemLayout.setVisibility(View.VISIBLE);
                    holder.top_view_line.setVisibility(View.GONE);
                }

                if (line_position != position) {
                    // Clearing first lets the appends below rebuild the text on each bind, in the
                    // order title, source label, counts. The detail count just below is queried
                    // from the database on every bind.
                    holder.content.setText("");

                    //本地数据库笔记标题对应的详细列表数目
                    int num = DBUtil.getDBcApplication(context).getTitleNoteDetailData(listList.get(position).titleId, false).size();

                    // An empty cached title falls back to the note's detail content from DBUtil,
                    // or to 无标题 if that is empty too. A 20-character title keeps its first 16.
                    String titlestr = "";
                    //如果本地数据库缓存标题为空，去查找详细列表的第一个数据作为标题
                    if ( listList.get(position).titles.equals("")) {
                        titlestr = DBUtil.getDBcApplication(context).getNoteTitleDetailContent(listList.get(position).titleId);
                        if (titlestr.isEmpty())
                            titlestr =  "无标题";
                        else if (titlestr.length() > 16) {
                            titlestr = titlestr.substring(0, 16);
                        }
                    } else {
                        titlestr = listList.get(position).titles;
                        if (titlestr.length() > 16) {
                            titlestr = titlestr.substring(0, 16);
                        }
                    }
                    String title_new = "";
                    // The count suffix depends on styles. 0 gives state-1 count over total, such
                    // as (3/7). 4 gives state-1/state-2/total, such as (2/1/7). Any other value
                    // gives the total, such as (7). A note with no detail rows gets no suffix.
                    if (listList.get(position).styles == 0) {
                        int tick = DBUtil.getDBcApplication(context).getNoteDetailStateNums(listList.get(position).titleId, 1);
                        if (num == 0) {
                            title_new = "";
                        } else {
                            title_new = "(" + tick + "/" + num + ")";
                        }
                    } else if (listList.get(position).styles == 4) {
                        int tick = DBUtil.getDBcApplication(context).getNoteDetailStateNums(listList.get(position).titleId, 1);
                        int flag = DBUtil.getDBcApplication(context).getNoteDetailStateNums(listList.get(position).titleId, 2);
                        if (num == 0) {
                            title_new = "";
                        } else {
                            title_new = "(" + tick + "/" + flag + "/" + num + ")";
                        }
                    } else {
                        if (num == 0) {
                            title_new = "";
                        } else {
                            title_new = "(" + num + ")";
                        }
                    }
                    // Titles with sourceType 1 are wrapped in # marks, which the span code below
                    // uses to pick the blue color.
                    if (listList.get(position).sourceType == 1) {
                        if (!titlestr.isEmpty())
                            titlestr = "#" + titlestr + "#";
                    }
                    SpannableString builder = new SpannableString(titlestr);
                    ForegroundColorSpan contentSpan = new ForegroundColorSpan(Color.BLACK);
                    // The black span covers the whole title. A title starting with # also gets a
                    // blue_content span over the same range.
                    builder.setSpan(contentSpan, 0, titlestr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if ( titlestr.indexOf("#") == 0) {
                        ForegroundColorSpan themeSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_content));
                        builder.setSpan(themeSpan, 0, titlestr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.content.append(builder);


                    String pname = "";

                    // dataSource 1 uses a fixed label and any other value uses remark6. The label
                    // is appended only for sourceType 1.
                    if (listList.get(position).dataSource == 1) {
                        pname = " @发现";

                    } else {
                        pname = " @" + listList.get(position).remark6;
                    }
                    if (listList.get(position).sourceType == 1) {
                        SpannableString builder1 = new SpannableString(pname);
                        ForegroundColorSpan contentSpan1 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                        builder1.setSpan(contentSpan1, 0, pname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.content.append(builder1);
                    }
                    // The gray count suffix is always appended, as an empty span when the note has
                    // no detail rows.
                    SpannableString builder2 = new SpannableString(title_new);
                    ForegroundColorSpan contentSpan2 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                    builder2.setSpan(contentSpan2, 0, title_new.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.content.append(builder2);
                }
            }
        } else if (getItemViewType(position) == TYPE_HEADER) {

            return;
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
    }




    /**
     * Adds one row for each of LineView and FoolterView that is set, so the total is the list size
     * plus zero, one or two.
     */
    @Override
    public int getItemCount() {
        //LineView和FoolterView的数量
        if (LineView == null && FoolterView == null) {
            return listList.size();
        } else if (LineView == null && FoolterView != null) {
            return listList.size() + 1;
        } else if (LineView != null && FoolterView == null) {
            return listList.size() + 1;
        } else {
            return listList.size() + 2;
        }
    }
}

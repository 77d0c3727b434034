/*
 * Drives the main note list: one swipeable row per List1Bean, then one blank 100 dp footer that is
 * never bound. Binding a row queries DBUtil for counts and labels and builds a colored title in
 * one TextView. It also attaches listeners that archive the note, delete it, or forward a more
 * action or an item click to the OnItemClickLitener set by the caller. A row whose titleId is the
 * literal text line_position is drawn as a separator. The line_position field is a position kept
 * in step as rows above it are removed or copied in. Archive and delete both go through
 * deleteData, and the swipe listener reaches other rows through the shared swipeLinearLayouts
 * list.
 */
package com.elsarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsarex.MainActivity;
import com.elsarex.R;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.custom.SwipeLinearLayout;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 笔记列表适配器
 */


public class FristFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. getItemViewType returns only TYPE_FOOTER or TYPE_NORMAL.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_LINE = 3;
    private Context context;


    /**
     * Every bound swipe layout is kept here, once each, so one item's swipe can close the others.
     */
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();
    /**
     * Callbacks for a tap on a row and on its more button. Both receive the holder's adapter
     * position at click time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onMoreClick(int position);
    }

    List<NoteTitleDetailBean.List1Bean> listList = new ArrayList<>();
    /**
     * Position of the separator. The archive and delete listeners lower it by one when a row above
     * it goes, and copyNote and setLine_position replace it.
     */
    int line_position = 0;
    OnItemClickLitener onItemClickLitener;

    /**
     * Keeps the caller's list itself, so both sides see the same changes. onItemClickLitener
     * starts null and is set through setOnItemClickLitener.
     */
    public FristFragmentAdapter(Context context, int line_position, List<NoteTitleDetailBean.List1Bean> listList) {
        this.context = context;
        this.line_position = line_position;
        this.listList = listList;
    }

    /**
     * Rebinds through the last note, leaving the footer alone, starting from 0 when targeposition
     * is 0 and otherwise from the new line_position. With 8 notes and line_position 2, that is
     * rows 2 to 7. Payload 1 reaches the default payload bind, which calls the full bind here.
     */
    public void setLine_position(int line_position, int targeposition) {
        this.line_position = line_position;
        if (targeposition == 0) {
            notifyItemRangeChanged(targeposition, listList.size() - targeposition, 1);
        } else {
            notifyItemRangeChanged(line_position, listList.size() - line_position, 1);
        }
    }

    /**
     * Removes the note at position and optionally deletes it from the database. It rebinds the row
     * that moves into that slot.
     */
    public void deleteData(int position, boolean isDelelte) {
        // Archive calls pass false because they have already changed the note's type in the
        // database, and delete calls pass true to drop the title row. The database call reads the
        // list before remove shifts it.
        if (isDelelte)
            DBUtil.getDBcApplication(context).deleteNoteTitleData(listList.get(position).titleId);
        listList.remove(position);
        notifyItemRemoved(position);
        // When the last note is removed, position equals the new size, which is the footer's
        // index, so no rebind is sent. With 5 notes, removing index 4 leaves size 4 and skips it.
        if (position < listList.size()) {
            notifyItemChanged(position);
        }
        // The broadcast goes out only when exactly one row is left after this removal.
        if (listList.size() == 1) {
            Intent frist = new Intent();
            frist.setAction("FristRecevier");
            context.sendBroadcast(frist);
        }

        //通知首页更新红点
        MainActivity.instance.updateOneRed();

    }

    /**
     * Changes openState in the shared list and rebinds that row so its openstate label is rebuilt.
     */
    public void updateOpenstate(int poistion, int openstate) {
        listList.get(poistion).openState = openstate;
        notifyItemChanged(poistion);
    }

    /**
     * 复制笔记
     * @param copyPosition
     * @param titleid
     */
    public void copyNote(int copyPosition,int insertPosition,String titleid,int line_position){
        // Replaces line_position with the caller's value and inserts the title read back from the
        // database by titleid at insertPosition. It then rebinds from there to the last note so
        // shifted rows redraw. With 6 notes and insertPosition 2, the list grows to 7 and rows 2
        // to 6 are rebound.
        this.line_position = line_position;
        listList.add(insertPosition,DBUtil.getDBcApplication(context).getOneNoteTitlesData(titleid,false));
        notifyItemInserted(insertPosition);
        notifyItemRangeChanged( insertPosition, listList.size()-insertPosition,1);

    }

    /**
     * Row views filled by xUtils injection in onCreateViewHolder. swipeItemLayout is the
     * SwipeLinearLayout whose listener is set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.top_view_line)
        LinearLayout top_view_line;
        @ViewInject(R.id.item_view)
        public LinearLayout item_view;
        @ViewInject(R.id.content)
        TextView content;
        @ViewInject(R.id.checkbox_re)
        RelativeLayout checkbox_re;
        @ViewInject(R.id.guoqi_img)
        ImageView guoqi_img;
        @ViewInject(R.id.openstate)
        TextView openstate;
        @ViewInject(R.id.delete)
        TextView delete;
        @ViewInject(R.id.swipe_layout)
        SwipeLinearLayout swipeItemLayout;
        @ViewInject(R.id.more)
        ImageView more;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the blank footer view. It has no fields, so it needs no injection, and it is never
     * bound.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount is always the note count plus one, so the last position is the footer. With
        // 4 notes, position 4 is the footer and 0 to 3 are notes.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A new empty_view is inflated for each footer holder, with full width and a height of 100
        // dp converted to pixels.
        if (viewType == TYPE_FOOTER) {
            View FoolterView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 100));

            FoolterView.setLayoutParams(layoutParams);
            return new FooterHolder(FoolterView);
        } else {
            // Inflated against parent without attaching, then injected so its fields are set
            // before the first bind.
            View view = LayoutInflater.from(context).inflate(R.layout.frist_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            x.view().inject(holder, view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // Only TYPE_NORMAL holders are created as ViewHolder, so this cast matches the type
            // check above.
            final ViewHolder holder = (ViewHolder) mholder;
            if (listList.size() > 0) {
                // The separator row is recognized by its titleId, not by line_position. It shows
                // top_view_line and hides the swipe layout, and other rows reverse that, which
                // resets recycled holders.
                if ("line_position".equals(listList.get(position).titleId)) {
                    holder.top_view_line.setVisibility(View.VISIBLE);
                    holder.swipeItemLayout.setVisibility(View.GONE);
                } else {
                    holder.swipeItemLayout.setVisibility(View.VISIBLE);
                    holder.top_view_line.setVisibility(View.GONE);
                }

                if (!"line_position".equals(listList.get(position).titleId) && position != listList.size()) {
                    // readState 1 shows guoqi_img, and any other value hides it.
                    if (listList.get(position).readState == 1) {
                        holder.guoqi_img.setVisibility(View.VISIBLE);
                    } else {
                        holder.guoqi_img.setVisibility(View.GONE);
                    }
                    // openState 1 sets 公开 on openstate. The dataSource 1 branch below overwrites
                    // this text.
                    if (listList.get(position).openState == 1) {
                        holder.openstate.setText("公开");
                    } else {
                        holder.openstate.setText("");
                    }
                    // Cleared so the appends below rebuild the text on each bind, in the order
                    // title, source label, counts.
                    holder.content.setText("");

                    //本地数据库笔记标题对应的详细列表数目
                    int num = DBUtil.getDBcApplication(context).getTitleNoteDetailData(listList.get(position).titleId, false).size();

                    // A null or empty cached title falls back to the detail content from DBUtil,
                    // or to 无标题 if that is empty. Titles over 16 characters keep their first 16.
                    String titlestr = "";
                    //如果本地数据库缓存标题为空，去查找详细列表的第一个数据作为标题
                    if (listList.get(position).titles == null || listList.get(position).titles.equals("")) {
                        titlestr = DBUtil.getDBcApplication(context).getNoteTitleDetailContent(listList.get(position).titleId);
                        if (titlestr.isEmpty())
                            titlestr = "无标题";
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
                    // The suffix depends on styles. 0 gives state-1 count over total, like (3/7).
                    // 4 gives state-1/state-2/total, like (2/1/7). Other values give the total,
                    // like (7). No detail rows means no suffix.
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
                    // sourceType 1 titles are wrapped in # marks. A title starting with # then
                    // gets a blue_content span over the black one below.
                    if (listList.get(position).sourceType == 1) {
                        if (!titlestr.isEmpty())
                            titlestr = "#" + titlestr + "#";
                    }
                    SpannableString builder = new SpannableString(titlestr);
                    ForegroundColorSpan contentSpan = new ForegroundColorSpan(Color.BLACK);
                    builder.setSpan(contentSpan, 0, titlestr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (titlestr.indexOf("#") == 0) {
                        ForegroundColorSpan themeSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_content));
                        builder.setSpan(themeSpan, 0, titlestr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.content.append(builder);


                    String pname = "";

                    //如果为发现
                    if (listList.get(position).dataSource == 1) {
                        // dataSource 1 shows a fixed @ label and puts remark6 into openstate,
                        // after 公开 and two spaces when openState is 1.
                        pname = " @发现";
                        if (listList.get(position).openState == 1) {
                            holder.openstate.setText("公开" + "  " + listList.get(position).remark6);
                        } else {
                            holder.openstate.setText(listList.get(position).remark6);
                        }

                    } else {
                        //如果不是发现计算连接详细内容的数目，并连接计划名称显示在右边
                        String nums = DBUtil.getDBcApplication(context).getCalenderNoteData(listList.get(position).nums);
                        // getCalenderNoteData is queried with the note's nums field. A result of 0
                        // or an empty result adds nothing, and any other count is wrapped, so 3
                        // gives @, then remark6, then (3).
                        if (nums.equals("0") || nums.isEmpty())
                            nums = "";
                        else
                            nums = "(" + nums + ")";
                        pname = " @" + listList.get(position).remark6 + nums;
                    }
                    // The source label is appended only for sourceType 1, while the openstate text
                    // set above is shown regardless.
                    if (listList.get(position).sourceType == 1) {
                        SpannableString builder1 = new SpannableString(pname);
                        ForegroundColorSpan contentSpan1 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                        builder1.setSpan(contentSpan1, 0, pname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.content.append(builder1);
                    }
                    // The gray count suffix is always appended, empty when the note has no detail
                    // rows.
                    SpannableString builder2 = new SpannableString(title_new);
                    ForegroundColorSpan contentSpan2 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                    builder2.setSpan(contentSpan2, 0, title_new.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.content.append(builder2);
                }
            }

            // Listeners are set again on every bind and read holder.getAdapterPosition() at click
            // time. After inserts or removals they therefore act on the row's current index, not
            // the bound position.
            holder.checkbox_re.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second tap on a row already being removed has no position.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Archiving a row above the separator shifts the separator up. With
                    // line_position 5, archiving row 2 makes it 4.
                    if (holder.getAdapterPosition() < line_position) {
                        line_position--;
                    }

                    Toast.makeText(context, "已归档", Toast.LENGTH_SHORT).show();
                    // The type change is written before deleteData, which then removes the row
                    // with false so the title stays in the database. The list lookup here must
                    // come before that removal.
                    DBUtil.getDBcApplication(context).updateMainNoteChildType(listList.get(holder.getAdapterPosition()).titleId, 0);
                    deleteData(holder.getAdapterPosition(), false);
                    // pullRecevier is broadcast after every archive.
                    Intent pull = new Intent();
                    pull.setAction("pullRecevier");
                    context.sendBroadcast(pull);

                }
            });

            // Holders are rebound many times, so the contains check keeps the list to one entry
            // per distinct swipe layout.
            if (!swipeLinearLayouts.contains(holder.swipeItemLayout)) swipeLinearLayouts.add(holder.swipeItemLayout);
            holder.swipeItemLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
                @Override
                public void onDirectionJudged(SwipeLinearLayout thisSll, boolean isHorizontal) {
                    // A vertical gesture calls scrollAuto(1) on every tracked layout, including
                    // this one. A horizontal gesture calls it on all but the layout being swiped.
                    if (!isHorizontal) {
                        for (SwipeLinearLayout sll : swipeLinearLayouts) {
                            if (sll != null) {
                                sll.scrollAuto(1);
                            }
                        }
                    } else {
                        for (SwipeLinearLayout sll : swipeLinearLayouts) {
                            if (sll != null && !sll.equals(thisSll)) {
                                sll.scrollAuto(1);
                            }
                        }
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's own swipe is closed before the position check, so it closes even
                    // when the row is already being removed.
                    holder.swipeItemLayout.scrollAuto(1);
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // The same separator shift as archiving applies. deleteData is then called
                    // with true, so the note is also removed from the database.
                    if (holder.getAdapterPosition() < line_position) {
                        line_position--;
                    }
                    deleteData(holder.getAdapterPosition(), true);
                }
            });

            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the swipe, then hands the current adapter position to the listener if
                    // one is set.
                    holder.swipeItemLayout.scrollAuto(1);
                    if (onItemClickLitener != null) {
                        onItemClickLitener.onMoreClick(holder.getAdapterPosition());
                    }
                }
            });

            holder.item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickLitener != null) {
                        // The swipe is closed and the click forwarded only when a listener is set.
                        // Without one, the tap does nothing.
                        holder.swipeItemLayout.scrollAuto(1);
                        onItemClickLitener.onItemClick(holder.item_view, holder.getAdapterPosition());
                    }

                }
            });

        } else if (getItemViewType(position) == TYPE_HEADER) {

            return;
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty note list still shows one row.
        return listList.size() + 1;
    }

    /**
     * Can be set after binding, because the click listeners read this field when tapped.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }
}

/*
 * Feeds a RecyclerView of discovery rows from one of two lists: the public-by-title list when it
 * has entries, otherwise the public-by-user list. Each row is a SwipeLinearLayout whose hidden
 * action panel (more_ll) is sized and styled from admin, flag and the list in use, and rows are
 * bound straight from the caller's lists. The notify helpers only announce changes the caller has
 * already made to those lists. Clicks go to one OnItemClickLitener, and a shared list of swipe
 * layouts keeps at most one row swiped open.
 */
package com.elsarex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsarex.R;
import com.elsarex.custom.SwipeLinearLayout;
import com.elsarex.fragment.ThirdFragment;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.UiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DiscoveryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * These hold the caller's list objects, not copies, so the caller edits them and then calls
     * the notify helpers below.
     */
    List<ThirdFragment.PubicBytitle.ListBean> listBeanList = new ArrayList<>();
    List<ThirdFragment.PublicByUid.PageBean.ItemsBean> pubicByUidList = new ArrayList<>();
    /**
     * For title rows only: 0 shows the time since creation, 1 shows view and like counts.
     */
    int style = 0;

    /**
     * Gathers every bound row layout so that a swipe on one row can close the others.
     */
    List<SwipeLinearLayout> swipeLinearLayouts=new ArrayList<>();

    /**
     * admin "0" together with a flag other than 2 gives the action panel zero width, so rows can't
     * reveal it; flag 2 styles it as a red delete button.
     */
    String admin = "0";

    int flag = 2;


    public DiscoveryListAdapter(Context context, List<ThirdFragment.PubicBytitle.ListBean> listBeanList, List<ThirdFragment.PublicByUid.PageBean.ItemsBean> pubicByUidList, int style, String admin, int flag) {
        this.context = context;
        this.listBeanList = listBeanList;
        this.pubicByUidList = pubicByUidList;
        this.style = style;
        this.admin = admin;
        this.flag = flag;
    }


    /**
     * The list must already contain the new entry; rows from position to the end are then rebound,
     * e.g. size 10 after inserting at 3 rebinds 7 rows. With no payload-aware bind override,
     * payload 1 leads to a full bind.
     */
    public void insertlistBeanList(List<ThirdFragment.PubicBytitle.ListBean> list, int position) {
        notifyItemInserted(position);
        notifyItemRangeChanged(position, list.size() - position, 1);
    }

    /**
     * The count comes from whichever list getItemCount would use, measured after the caller has
     * removed the entry.
     */
    public void deletePosition(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, listBeanList.size() > 0 ? listBeanList.size() - position : pubicByUidList.size() - position, 1);

    }

    public void insertPubicBytitle(List<ThirdFragment.PublicByUid.PageBean.ItemsBean> list, int position) {
        notifyItemInserted(position);
        notifyItemRangeChanged(position, list.size() - position, 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.discovery_list_item, parent, false);
        ItemHolder viewHolder = new ItemHolder(view);
        // Fills the holder's @ViewInject fields from the inflated row.
        x.view().inject(viewHolder, view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemHolder itemHolder = (ItemHolder) holder;

        itemHolder.item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickLitener != null) {
                    // getLayoutPosition is read at click time, so the reported row stays right
                    // after inserts or removals.
                    onItemClickLitener.onItemClick(itemHolder.item_view, itemHolder.getLayoutPosition());
                }

            }
        });

        //滑动触发
        swipeLinearLayouts.add(itemHolder.sw_ll);
        // A vertical gesture calls scrollAuto(1) on every row; a horizontal one calls it on all
        // rows but the one being swiped, which is the same call the action click uses to put a row
        // back.
        itemHolder.sw_ll.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
            @Override
            public void onDirectionJudged(SwipeLinearLayout thisSll, boolean isHorizontal) {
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


        // Width 90 dp shows the panel; width 0 hides it and skips the red styling.
        if (admin.equals("0")) {
            if (flag == 2) {
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dip2px(context, 90), ViewGroup.LayoutParams.MATCH_PARENT);
                itemHolder.more_ll.setLayoutParams(params);
                itemHolder.more_ll.setBackgroundColor(context.getResources().getColor(R.color.bg_red));
                itemHolder.more.setBackground(null);
                itemHolder.more.setText("删除");
            } else {
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dip2px(context, 0), ViewGroup.LayoutParams.MATCH_PARENT);
                itemHolder.more_ll.setLayoutParams(params);
            }
        } else {
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dip2px(context, 90), ViewGroup.LayoutParams.MATCH_PARENT);
            itemHolder.more_ll.setLayoutParams(params);
            if (flag == 2) {
                itemHolder.more_ll.setBackgroundColor(context.getResources().getColor(R.color.bg_red));
                itemHolder.more.setBackground(null);
                itemHolder.more.setText("删除");
            }
        }


        itemHolder.more_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //复位
                itemHolder.sw_ll.scrollAuto(1);

                if (onItemClickLitener != null) {
                    // Read at click time, as the row click does, so a moved row reports its own place.
                    onItemClickLitener.onMoreClick(itemHolder.getLayoutPosition());
                }
            }
        });

        // For title rows this replaces any delete styling set above with a plain background and
        // the "more" icon.
        if (listBeanList.size() > 0) {
            itemHolder.more_ll.setBackgroundColor(context.getResources().getColor(R.color.title0));
            itemHolder.more.setText("");
            itemHolder.more.setBackground(context.getResources().getDrawable(R.mipmap.more));
            itemHolder.title.setText(listBeanList.get(position).titles);
            itemHolder.name.setText("@" + listBeanList.get(position).uname);
            if (style == 0) {
                Date createTime = DateUtil.parseDateTimeSs(listBeanList.get(position).createTime.replace('T', ' '));
                Date dateToday = DateUtil.parseDateTime(DateUtil.formatDateTimeSs(new Date()));
                // Seconds from now to creation, negative for the past; Java division truncates
                // toward zero, so 26 h ago gives -93600, day -1 and "1天前", and 90 min ago gives
                // day 0, hour -1 and "1小时前".
                long betweem = (createTime.getTime() - dateToday.getTime()) / 1000;
                long day = betweem / (24 * 3600);
                long hour = betweem % (24 * 3600) / 3600;
                long min = betweem % 3600 / 60;
                if (Math.abs(day) >= 1) {
                    itemHolder.other.setText(Math.abs(day) + "天前");
                } else {
                    if (Math.abs(hour) >= 1) {
                        itemHolder.other.setText(Math.abs(hour) + "小时前");
                    } else {
                        itemHolder.other.setText(Math.abs(min) + "分钟前");
                    }
                }

            } else if (style == 1) {
                itemHolder.other.setText("浏览" + listBeanList.get(position).redNum + "  赞" + listBeanList.get(position).goodNum);
            }
        }
        // User rows always get the red delete label, whatever admin and flag chose above.
        if (pubicByUidList.size() > 0) {
            itemHolder.more_ll.setBackgroundColor(context.getResources().getColor(R.color.bg_red));
            itemHolder.more.setText("删除");
            itemHolder.more.setBackground(null);
            itemHolder.title.setText(pubicByUidList.get(position).titles);
            itemHolder.name.setText("@" + pubicByUidList.get(position).uname);
            itemHolder.other.setText("浏览" + pubicByUidList.get(position).redNum + "  赞" + pubicByUidList.get(position).goodNum);
        }


    }

    @Override
    public int getItemCount() {
        // The title list wins when it is non-empty; otherwise the user list sets the count, 0 if
        // both are empty.
        return listBeanList.size() > 0 ? listBeanList.size() : pubicByUidList.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {


        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.other)
        TextView other;
        @ViewInject(R.id.more)
        TextView more;
        @ViewInject(R.id.item_view)
        LinearLayout item_view;

        @ViewInject(R.id.sw_ll)
        SwipeLinearLayout sw_ll;

        @ViewInject(R.id.more_ll)
        LinearLayout more_ll;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both click handlers check for null, so without a listener clicks are ignored.
     */
    public void setOnItemClickLitener(OnItemClickLitener OnItemClickLitener) {
        this.onItemClickLitener = OnItemClickLitener;

    }

    OnItemClickLitener onItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onMoreClick(int position);
    }
}

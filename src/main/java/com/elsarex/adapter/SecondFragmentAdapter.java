/*
 * Shows a flat list of string maps in a RecyclerView: maps whose "type" is "0" become category
 * header rows, and the rest become swipeable note rows that belong to the nearest header above
 * them. Each bind reads display fields from the map and queries DBUtil for counts, fallback titles
 * and calendar names. The owner changes the list through delete, stickNote, copyNote, insert and
 * the update methods, and each of them notifies RecyclerView so the affected rows bind again. Row
 * clicks go out through the two listener interfaces. The archive button instead writes to the
 * database, broadcasts, messages the Handler and then calls delete itself.
 */
package com.elsarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsarex.MainActivity;
import com.elsarex.R;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.custom.SwipeLinearLayout;
import com.elsarex.db.DBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SecondFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_HEADER and TYPE_ITEM are the values getItemViewType returns and onCreateViewHolder
     * switches on.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_ITEM = 1;
    /**
     * Set by setOnMoreClickListener; header "more" clicks are dropped while it is null.
     */
    OnMoreClickListener onMoreClickListener;
    /**
     * Grows as note rows bind, so the swipe callbacks can reach every row layout the adapter has
     * bound; nothing in this class removes entries.
     */
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();
    Context context;
    /**
     * The constructor stores the caller's list reference, so the owner and the adapter see the
     * same rows, and every position argument here indexes into it.
     */
    List<Map<String, String>> mapList = new ArrayList<>();
    /**
     * Receives one message from sendHandler for each archive toggle.
     */
    Handler handler;
    /**
     * When true, the swipe button archives rows by writing flag 1. When false, it un-archives them
     * by writing flag 0.
     */
    boolean isMyNote = true;

    /**
     * Packs an archive event with what set to 0, arg1 set to the category localid parsed as an
     * int, and obj set to the titleId. A localid that is not a decimal integer makes
     * Integer.valueOf throw before anything is sent.
     */
    private void sendHandler(String localid, String titleid) {
        Message message = new Message();
        message.what = 0;
        message.arg1 = Integer.valueOf(localid);
        message.obj = titleid;
        handler.sendMessage(message);
    }

    public SecondFragmentAdapter(Context context, List<Map<String, String>> mapList, boolean isMyNote,
                                 Handler handler) {
        this.context = context;
        this.mapList = mapList;
        this.isMyNote = isMyNote;
        this.handler = handler;
    }
    /**
     * Removes the note at position, and also its header when it was the last note under that
     * header. With more than two rows, rows on both sides being headers means the note was alone
     * in its category: a header with localid "0" then clears the whole list, and otherwise the
     * note and its header go. For example, in [H1, N, N, H2, N] deleting row 4 finds a header at 3
     * and removes rows 4 and 3, leaving three rows. Two or fewer rows clears the list. Because
     * position - 1 is read, position must be at least 1.
     */
    public void delete(int position) {
        if (mapList.size() > 2) {
            if (position < mapList.size() - 1) {
                if (mapList.get(position + 1).get("type").equals("0") && mapList.get(position - 1).get("type").equals
                        ("0")) {
                    if (mapList.get(position - 1).get("localid").equals("0")) {
                        mapList.clear();
                        notifyDataSetChanged();
                    } else {
                        mapList.remove(position);
                        notifyItemRemoved(position);
                        // Rebinding the shifted rows refreshes their click listeners, which
                        // captured the position they had at bind time. Payload 1 falls through to
                        // the full onBindViewHolder because the payload overload is not
                        // overridden.
                        notifyItemRangeChanged(position, mapList.size() - position, 1);
                        // The header is still at position - 1, since removing the row after it did
                        // not shift it.
                        mapList.remove(position - 1);
                        notifyItemRemoved(position - 1);
                        notifyItemRangeChanged(position - 1, mapList.size() - position - 1, 1);
                    }
                } else {
                    mapList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(0, mapList.size(), 1); // 上方分类头的数量也重画
                }
            } else if (position == mapList.size() - 1) {
                if (position == 1) {//只有一条笔记
                } else {
                    // For the last row, the note was alone under its header exactly when the row
                    // before it is a header.
                    if (mapList.get(position - 1).get("type").equals("0")) {
                        mapList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, mapList.size() - position, 1);
                        mapList.remove(position - 1);
                        notifyItemRemoved(position - 1);
                        notifyItemRangeChanged(position - 1, mapList.size() - position - 1, 1);
                    } else {
                        mapList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(0, mapList.size(), 1); // 上方分类头的数量也重画
                    }
                }
            }
        } else {
            mapList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts a note freshly loaded from the database directly below the header at insertPosition.
     * A placeholder row at index 1 is removed first, so insertPosition is read against the list
     * after that removal. The list needs at least two rows, because index 1 is read
     * unconditionally.
     */
    public void stickNote(int localId, int insertPosition, String titleid) {
        if (mapList.get(1).get("nullnote").equals("nullnote")) {//删除空view记录
            mapList.remove(1);
            notifyItemRemoved(1);
        }
        // Loads the title record by titleid; its fields are copied into a new map under the keys
        // onBindViewHolder reads.
        NoteTitleDetailBean.List1Bean tDelListBean = DBUtil.getDBcApplication(context).getOneNoteTitlesData(titleid,
                false);
        Map<String, String> mapTitle = new HashMap<>();
        mapTitle.put("type", "1");
        mapTitle.put("localid", localId + "");

        // Concatenating with "" turns each field into a string, and turns a null field into the
        // text "null". remark2, remark5 and remark6 are stored as they are.
        mapTitle.put("content", tDelListBean.titles + "");
        mapTitle.put("uid", tDelListBean.uid + "");
        mapTitle.put("titleId", tDelListBean.titleId + "");
        // "note" marks a real row; onBindViewHolder shows the empty layout only for the value
        // "nullnote".
        mapTitle.put("nullnote", "note");
        mapTitle.put("styles", tDelListBean.styles + "");
        mapTitle.put("pname", tDelListBean.pname + "");
        mapTitle.put("remark3", tDelListBean.remark3 + "");
        mapTitle.put("createTime", tDelListBean.createTime + "");
        mapTitle.put("nums", tDelListBean.nums + "");
        mapTitle.put("openState", tDelListBean.openState + "");
        mapTitle.put("pasteParagraph", tDelListBean.pasteParagraph + "");
        mapTitle.put("remark2", tDelListBean.remark2);
        mapTitle.put("dataSource", tDelListBean.dataSource + "");
        mapTitle.put("sourceType", tDelListBean.sourceType + "");
        mapTitle.put("readState", tDelListBean.readState + "");
        mapTitle.put("readType", tDelListBean.readType + "");
        mapTitle.put("isShare", tDelListBean.isShare + "");
        mapTitle.put("remark5", tDelListBean.remark5);
        mapTitle.put("remark6", tDelListBean.remark6);

        // Inserting at insertPosition + 1 makes the note the first row under its header. For
        // example, a header at 3 puts the note at 4 and pushes the old row 4 to 5.
        mapList.add(insertPosition + 1, mapTitle);
        notifyItemInserted(insertPosition + 1);//将数据插入到第几行
        notifyItemRangeChanged(insertPosition + 1, mapList.size() - insertPosition + 1, 1);

    }

    /**
     * Duplicates the row at copyPosition, under the new titleId, at insertPosition. The HashMap
     * copy is shallow, but its values are strings, so later puts on either map leave the other
     * unchanged.
     */
    public void copyNote(int copyPosition, int insertPosition, String titleid) {
        Map<String, String> mapTitle = new HashMap<>(mapList.get(copyPosition));//复制一份，避免修改原记录
        mapTitle.put("titleId", titleid);
        mapList.add(insertPosition, mapTitle);
        notifyItemInserted(insertPosition);//将数据插入到第几行
        // Rebinds from the insertion point to the end, so rows below capture their shifted
        // positions again.
        notifyItemRangeChanged(insertPosition, mapList.size() - insertPosition, 1);
    }

    /**
     * Changes only the stored openState string and rebinds that one row; the database is not
     * written here.
     */
    public void updateOpenstate(int poistion, int openstate) {
        mapList.get(poistion).put("openState", "" + openstate);
        notifyItemChanged(poistion);
    }

    /**
     * Renames a row in memory. For a header, the count suffix is computed again from the database
     * when the row rebinds.
     */
    public void updateTypeName(String name, int poistion) {
        mapList.get(poistion).put("content", name);
        notifyItemChanged(poistion);
    }

    /**
     * The caller must supply every key onBindViewHolder reads for the row's type, or the equals
     * calls there throw.
     */
    public void insert(int position, Map<String, String> map) {
        mapList.add(position, map);
        notifyItemInserted(position);//将数据插入到第几行
        notifyItemRangeChanged(position, mapList.size() - position, 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.second_title_header, parent, false);
            holder = new HeaderViewHolder(view);
            x.view().inject(holder, view);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.second_content_item, parent, false);
            holder = new ContentViewHolder(view);
            x.view().inject(holder, view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //设置数据
        int type = getItemViewType(position);
        // A header row shows the category name plus a count of that category's titles from
        // getFiledNoteTitlesTypeData("1", localid), for example "Work(3)". No suffix is shown when
        // the count is 0.
        if (type == TYPE_HEADER) {

            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

            int title_nums = DBUtil.getDBcApplication(context).getFiledNoteTitlesTypeData("1",
                    mapList.get(position).get("localid")).size();

            viewHolder.type_title.setText(mapList.get(position).get("content") + (title_nums == 0 ? "" : ("(" +
                    title_nums + ")")));

            viewHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMoreClickListener != null) {
                        onMoreClickListener.onMoreClick(mapList.get(position).get("localid"), mapList.get(position)
                                .get("content"), position);
                    }
                }
            });

            // localid chooses the category icon, and 3 through 6 share one icon. Any other localid
            // sets no background during this bind.
            switch (mapList.get(position).get("localid")) {
                case "0":
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_beiwanglu);
                    break;
                case "1":
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_gongzuo);
                    break;
                case "2":
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_shenghuo);
                    break;
                case "3":
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_fenlei);
                    break;
                case "4":
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_fenlei);
                    break;
                case "5":
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_fenlei);
                    break;
                case "6":
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_fenlei);
                    break;

                case "7":
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_shoudao);
                    break;
            }


        } else {
            final ContentViewHolder vh = (ContentViewHolder) holder;
            // Every bound item adds its swipe layout here once. The loops below skip null entries
            // and close the others.
            if (!swipeLinearLayouts.contains(vh.swipeItemLayout)) swipeLinearLayouts.add(vh.swipeItemLayout);
            //判断是否是最后一个
            if (position == mapList.size() - 1) {//最后一个需要加入空布局
                // The spacer is shown under the last row once there are more than three rows, and
                // every row that is not last hides it.
                if (mapList.size() > 3) {
                    vh.empty.setVisibility(View.VISIBLE);
                }

            } else {
                vh.empty.setVisibility(View.GONE);
            }
            // Replaced on every bind. A horizontal swipe calls scrollAuto(1) on every other known
            // row, and a vertical drag calls it on all of them, this row included.
            vh.swipeItemLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
                @Override
                public void onDirectionJudged(SwipeLinearLayout thisSll, boolean isHorizontal) {
                    if (!isHorizontal) {//上下滑动关闭已展开的子项内容
                        for (SwipeLinearLayout sll : swipeLinearLayouts) {
                            if (sll != null) {
                                sll.scrollAuto(1);
                            }
                        }
                    } else {
                        for (SwipeLinearLayout sll : swipeLinearLayouts) {
                            if (sll != null && !sll.equals(thisSll))//除开当前子项外，其他展开的都要关闭
                            {
                                sll.scrollAuto(1);
                            }
                        }
                    }

                }
            });

            // The button label follows isMyNote, matching the flag value its click writes.
            if (isMyNote) {
                vh.guid.setText(R.string.Archive);
            } else {
                vh.guid.setText(R.string.CancelArchive);
            }

            // The tap reports titleId and localid taken from the bind-time position, but passes
            // vh.getAdapterPosition() as the position.
            vh.qdll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    vh.swipeItemLayout.scrollAuto(1);
                    if (onItemClickLitener != null) {
                        onItemClickLitener.onItemClick(mapList.get(position).get("titleId"), mapList.get(position).get
                                ("localid"), vh.getAdapterPosition());
                    }
                }
            });
            vh.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vh.swipeItemLayout.scrollAuto(1);
                    if (onItemClickLitener != null) {
                        onItemClickLitener.onItemMore(mapList.get(position).get("titleId"), mapList.get(position).get
                                ("localid"), mapList.get(position).get("content"), position);
                    }
                }
            });

            // This is the archive toggle. The database write and the Handler message both read
            // mapList at position, so delete must run last; after it, that index holds a different
            // row.
            vh.guid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vh.swipeItemLayout.scrollAuto(1);
                    if (isMyNote) {//取消是0
                        DBUtil.getDBcApplication(context).updateNoteTitleFiled(mapList.get(position).get("titleId"), 1);
                    } else {
                        DBUtil.getDBcApplication(context).updateNoteTitleFiled(mapList.get(position).get("titleId"), 0);
                    }
                    // The broadcast carries only the action string "FristRecevier", with no
                    // extras.
                    Intent pull = new Intent();
                    pull.setAction("FristRecevier");
                    context.sendBroadcast(pull);

                    MainActivity.instance.updateTwoRed();
                    sendHandler(mapList.get(position).get("localid"), mapList.get(position).get("titleId"));
                    delete(position);
                }
            });
            // Placeholder rows ("nullnote") swap the swipe layout for the empty layout and skip
            // the rest of the binding, so they need no other keys.
            if (mapList.get(position).get("nullnote").equals("nullnote")) {
                vh.swipeItemLayout.setVisibility(View.GONE);
                vh.emptylayout.setVisibility(View.VISIBLE);
            } else {
                vh.swipeItemLayout.setVisibility(View.VISIBLE);
                vh.emptylayout.setVisibility(View.GONE);
                // openState "1" shows the public label; the dataSource branch below can overwrite
                // the label's text.
                if (mapList.get(position).get("openState").equals("1")) {
                    vh.share.setText("公开");
                    vh.share.setVisibility(View.VISIBLE);
                } else {
                    vh.share.setVisibility(View.GONE);
                    vh.share.setText("");
                }
                if (mapList.get(position).get("readState").equals("1")) {
                    vh.guoqi_img.setVisibility(View.VISIBLE);
                } else {
                    vh.guoqi_img.setVisibility(View.GONE);
                }
                // Together these two calls leave note_title empty, and the spans built below are
                // then appended to it piece by piece.
                vh.note_title.setText((mapList.get(position).get("content")));
                vh.note_title.setText("");
                // num counts the title's detail entries; it feeds the counter suffix and hides the
                // suffix when it is 0.
                int num = DBUtil.getDBcApplication(context).getTitleNoteDetailData(mapList.get(position).get
                        ("titleId"), false).size();
                String titlestr = "";
                //标题最多显示16个字
                if (mapList.get(position).get("content").equals("")) {//没有标题时从数据库取笔记内容作为标题
                    titlestr = DBUtil.getDBcApplication(context).getNoteTitleDetailContent(mapList.get(position).get
                            ("titleId"));
                    if (titlestr.isEmpty()) {
                        titlestr = "无标题";
                    } else {
                        if (titlestr.length() > 16) {
                            titlestr = titlestr.substring(0, 16);
                        }
                    }
                } else {
                    titlestr = (mapList.get(position).get("content"));
                    if (titlestr.length() > 16) {
                        titlestr = titlestr.substring(0, 16);
                    }
                }
                String title_new = "";
                // The counter suffix depends on styles. "0" gives done over total, so 2 of 5
                // entries in state 1 gives "(2/5)". "4" adds the state-2 count, as in "(2/1/5)".
                // Any other value gives "(5)". The suffix is empty whenever num is 0.
                if (mapList.get(position).get("styles").equals("0")) {//统计状态为1的笔记数和总数
                    int tick = DBUtil.getDBcApplication(context).getNoteDetailStateNums(
                            mapList.get(position).get("titleId"), 1);
                    title_new = num == 0 ? ("") : ("(" + tick + "/" + num + ")");
                } else {
                    if (mapList.get(position).get("styles").equals("4")) {//统计状态为1、2的笔记数和总数
                        int tick = DBUtil.getDBcApplication(context).getNoteDetailStateNums(
                                mapList.get(position).get("titleId"), 1);
                        int tick2 = DBUtil.getDBcApplication(context).getNoteDetailStateNums(
                                mapList.get(position).get("titleId"), 2);
                        title_new = num == 0 ? ("") : ("(" + tick + "/" + tick2 + "/" + num + ")");
                    } else {//其他笔记
                        title_new = num == 0 ? ("") : ("(" + num + ")");
                    }
                }

                // sourceType "1" wraps a non-empty title in '#', so "abc" becomes "#abc#".
                if (mapList.get(position).get("sourceType").equals("1")) {
                    if (!titlestr.isEmpty()) {
                        titlestr = "#" + titlestr + "#";
                    }

                }
                SpannableString builder = new SpannableString(titlestr);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
                builder.setSpan(span, 0, titlestr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Any title that begins with '#', whether wrapped above or stored that way, is
                // recolored blue over the black span.
                if (titlestr.indexOf("#") == 0) {
                    ForegroundColorSpan span_blue = new ForegroundColorSpan(context.getResources().getColor(R.color
                            .blue_content));
                    builder.setSpan(span_blue, 0, titlestr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                vh.note_title.append(builder);
                String pname = "";
                // dataSource "1" tags the row with " @发现" and shows the share label with remark6,
                // prefixed by "公开  " when openState is "1".
                if (mapList.get(position).get("dataSource").equals("1")) {
                    pname = " @发现";
                    vh.share.setVisibility(View.VISIBLE);
                    if (mapList.get(position).get("openState").equals("1")) {
                        vh.share.setText("公开  " + mapList.get(position).get("remark6"));
                    } else {
                        vh.share.setText(mapList.get(position).get("remark6"));
                    }
                } else {
                    String nums = "";
                    // For other sources, the tag is " @" plus remark6, followed by the calendar
                    // name looked up by nums in parentheses. The name is left out when it is empty
                    // or "0".
                    String name = DBUtil.getDBcApplication(context).getCalenderNoteData(mapList.get(position).get
                            ("nums"));
                    if (name.equals("0") || name.isEmpty()) {
                        nums = "";
                    } else {
                        nums = "(" + name +
                                ")";
                    }
                    pname = " @" + mapList.get(position).get("remark6") + nums;
                }
                // The source tag is drawn in gray only for sourceType "1".
                if (mapList.get(position).get("sourceType").equals("1")) {
                    SpannableString builder2 = new SpannableString(pname);
                    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                    builder2.setSpan(span2, 0, pname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vh.note_title.append(builder2);
                }
                // The counter suffix always comes last, drawn in gray, even when it is empty.
                SpannableString builder2 = new SpannableString(title_new);
                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                builder2.setSpan(span2, 0, title_new.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.note_title.append(builder2);

                // The time text is createTime with its first five and last three characters cut
                // and 'T' replaced by a space, so a yyyy-MM-ddTHH:mm:ss value becomes MM-dd HH:mm.
                // " 已分享" follows when nums is set and not "0" and the row is not sourceType "1".
                // Values of four characters or fewer leave the time view unchanged.
                if (mapList.get(position).get("createTime") != null) {
                    String shares = "";
                    if (mapList.get(position).get("nums").equals("0") || mapList.get(position).get("nums").isEmpty())
                        shares = "";
                    else {
                        shares = " 已分享";
                    }
                    if (mapList.get(position).get("sourceType").equals("1")) {
                        shares = "";
                    }
                    if (mapList.get(position).get("createTime").length() > 4) {
                        vh.time.setText(mapList.get(position).get("createTime").substring(5, mapList.get(position).get
                                ("createTime").length() - 3).replace('T', ' ') + shares);
                    }
                }
            }
        }
    }

    /**
     * Holds the header row's views, which x.view().inject fills in onCreateViewHolder; the
     * constructor only passes the view to the superclass.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.type_title)
        TextView type_title;//头部
        @ViewInject(R.id.typeimg)
        ImageView typeimg;
        @ViewInject(R.id.more)
        ImageView more;
        @ViewInject(R.id.type_l)
        LinearLayout type_l;


        public HeaderViewHolder(View itemView) {
            super(itemView);

        }


    }

    /**
     * Holds the note row's views, injected the same way. swipeItemLayout holds the swipeable
     * content, and emptylayout is the placeholder shown for "nullnote" rows.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.note_title)
        TextView note_title;
        @ViewInject(R.id.time)
        TextView time;
        @ViewInject(R.id.empty)
        View empty;
        @ViewInject(R.id.swipeItemLayout)
        SwipeLinearLayout swipeItemLayout;
        @ViewInject(R.id.qdll)
        LinearLayout qdll;//主视图
        @ViewInject(R.id.guid)
        TextView guid;
        @ViewInject(R.id.share)
        TextView share;
        @ViewInject(R.id.more)
        ImageView more;
        @ViewInject(R.id.guoqi_img)
        ImageView guoqi_img;
        @ViewInject(R.id.emptylayout)
        LinearLayout emptylayout;


        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * There is one row per map, headers included.
     */
    @Override
    public int getItemCount() {
        return mapList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mapList.get(position).get("type").equals("0") ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Set by setOnItemClickLitener; note taps and "more" clicks are ignored while it is null.
     */
    OnItemClickLitener onItemClickLitener;

    /**
     * onItemClick fires when the row's main view is tapped, and onItemMore when its "more" button
     * is. Both handlers first call scrollAuto(1) on the row's swipe layout.
     */
    public interface OnItemClickLitener {
        void onItemClick(String titleid, String localid, int position);

        void onItemMore(String titleid, String localid, String content, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    /**
     * Fired by a header's "more" button with the category localid, its display name taken from
     * content, and the bind-time position.
     */
    public interface OnMoreClickListener {
        void onMoreClick(String localid, String typename, int position);
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

}

/*
 * Shows note lists grouped by type in an expandable list: each group header comes from listList,
 * and its rows come from the list at the same index in tdellist. Both lists are held by reference,
 * so edits made here also change the caller's lists, and the two lists must stay index-aligned.
 * Row and header taps are not handled here; each one sends a Message with the group and child
 * positions to the supplied Handler. Deleting, archiving and marking a row read also write to the
 * database through DBUtil, then refresh the list with notifyDataSetChanged.
 */
package com.elsarex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsarex.R;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.custom.SwipeLinearLayout;
import com.elsarex.db.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * getGroup, getChild and the id methods return fixed values, so the list always reads its data
 * through the positions and the two lists.
 */
public class NoteExpandListAdapter extends BaseExpandableListAdapter {
    Context context;
    Handler handler;
    boolean isMyNote = true;
    /**
     * Group headers; the entry at index i describes the rows in tdellist at index i.
     */
    List<NoteTypeBean.List1Bean> listList = new ArrayList<>();
    /**
     * One row list per group. The first and last groups are never removed; when they have no rows
     * they hold a single placeholder bean whose titleId is null.
     */
    ArrayList<ArrayList<NoteTitleDetailBean.List1Bean>> tdellist = new ArrayList<>();
    LayoutInflater layoutInflater;

    /**
     * Written with the child position of the row that was last swiped sideways.
     */
    int ssllayout = -1;
    /**
     * Each bind adds the row's swipe layout here, so a swipe on one row can reach the others.
     */
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();

    /**
     * The clear calls only empty the field initialisers; the caller's lists then replace them and
     * are used as they are.
     */
    public NoteExpandListAdapter(Context context, Handler handler, List<NoteTypeBean.List1Bean> listList, ArrayList<ArrayList<NoteTitleDetailBean.List1Bean>> tdellist, boolean isMyNote) {
        this.listList.clear();
        this.tdellist.clear();
        this.context =context;
        this.handler = handler;
        this.listList = listList;
        this.tdellist = tdellist;
        this.isMyNote = isMyNote;
        layoutInflater = LayoutInflater.from(context);
    }


    /**
     * Loads the title with this id from the database and puts it at the top of the given group,
     * e.g. a group with rows [A, B] becomes [copy, A, B].
     */
    public void  copyOneNoteTitle(String titleid,int groupPistion){
        NoteTitleDetailBean.List1Bean tDelListBean = DBUtil.getDBcApplication(context).getOneNoteTitlesData(titleid,false);
        tdellist.get(groupPistion).add(0,tDelListBean);
        notifyDataSetChanged();
    }

    /**
     * Moves a row to the top of its group; removing it first and then inserting at 0 keeps the row
     * count the same.
     */
    public void topNoteTitle(int groupposition, int childpositioin) {
        NoteTitleDetailBean.List1Bean listBeen = tdellist.get(groupposition).get(childpositioin);
        tdellist.get(groupposition).remove(childpositioin);
        tdellist.get(groupposition).add(0, listBeen);
        notifyDataSetChanged();
    }

    /**
     * Only the in-memory bean changes; a value of 1 makes getChildView show the share label on
     * that row.
     */
    public void updateOpenstate(int groupposition, int childpositioin, int openstate) {
        tdellist.get(groupposition).get(childpositioin).openState = openstate;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return listList.size();
    }

    /**
     * The guard on an empty listList avoids indexing tdellist when there are no groups; otherwise
     * tdellist must have an entry for groupPosition.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if(listList.size()==0){
            return 0;
        }else{
            return tdellist.get(groupPosition).size();
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Binds a group header and reuses the inflated view through GroupViewHolder. The header text
     * is the type name followed by the row count in brackets, e.g. a middle group with 3 rows
     * shows "name(3)".
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        final GroupViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = layoutInflater.inflate(R.layout.note_group_item, parent, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.typeimg = (ImageView) convertView.findViewById(R.id.typeimg);
            viewHolder.copy = (TextView) convertView.findViewById(R.id.copy);
            viewHolder.more = (ImageView) convertView.findViewById(R.id.more);
            viewHolder.more_rl = (RelativeLayout) convertView.findViewById(R.id.more_rl);
            viewHolder.notelisttype = (LinearLayout) convertView.findViewById(R.id.notelisttype);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        if (listList.size() > 0) {
            if (tdellist != null && tdellist.size() > 0) {
                // The first and last groups may hold only the placeholder bean. Checking its null
                // titleId makes such a group show "(0)" instead of counting the placeholder as one
                // row.
                if (groupPosition != listList.size() - 1 && groupPosition != 0) {
                    viewHolder.name.setText(listList.get(groupPosition).content + (tdellist.size() == 0 ? "(" + 0 + ")" : "(" + tdellist.get(groupPosition).size() + ")"));
                } else {
                    if (tdellist.get(groupPosition).get(0).titleId == null) {
                        viewHolder.name.setText(listList.get(groupPosition).content + "(0)");
                    } else {
                        viewHolder.name.setText(listList.get(groupPosition).content + (tdellist.size() == 0 ? "(" + 0 + ")" : "(" + tdellist.get(groupPosition).size() + ")"));
                    }
                }
            } else {
                viewHolder.name.setText(listList.get(groupPosition).content + "(0)");
            }

            //图标颜色设置
            switch (listList.get(groupPosition).styleId) {
                case 0:
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_beiwanglu);
                    break;
                case 1:
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_gongzuo);
                    break;
                case 2:
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_shenghuo);
                    break;
                case 3:
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_fenlei);
                    break;
                case 4:
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_fenlei);
                    break;
                case 5:
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_fenlei);
                    break;
                case 6:
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_fenlei);
                    break;
                case 7:
                    viewHolder.typeimg.setBackgroundResource(R.mipmap.icon_shoudao);
                    break;
            }
        }


        // Group 0 shows the copy action and hides the more icon and notelisttype. All other groups
        // do the opposite.
        if (groupPosition == 0) {
            viewHolder.notelisttype.setVisibility(View.GONE);
            viewHolder.copy.setVisibility(View.VISIBLE);
            viewHolder.more.setVisibility(View.GONE);
        } else {
            viewHolder.more.setVisibility(View.VISIBLE);
            viewHolder.notelisttype.setVisibility(View.VISIBLE);
            viewHolder.copy.setVisibility(View.GONE);
        }

        // For lists that are not the user's own, both header actions are hidden, whatever the
        // group.
        if (isMyNote == false) {
            viewHolder.more.setVisibility(View.GONE);
            viewHolder.copy.setVisibility(View.GONE);
        }

        // Code 8 carries the group position in arg1.
        viewHolder.more_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the more icon is hidden, the enclosing area sends code 9 only for group 0
                // of the user's own notes, so it has the same effect as tapping copy.
                if (viewHolder.more.getVisibility() == View.VISIBLE) {
                    send(8, groupPosition);
                } else {
                    if (groupPosition == 0 && isMyNote) {
                        send(9, groupPosition);
                    }
                }

            }
        });

        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(8, groupPosition);
            }
        });

        // Code 9 is sent only for group 0, matching the only header where copy is visible.
        viewHolder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupPosition == 0) {
                    send(9, groupPosition);
                }
            }
        });


        return convertView;
    }

    /**
     * Renames the type in place; the next header bind shows the new name.
     */
    public void updateTypeName(String name, int grouppistion) {
        listList.get(grouppistion).setContent(name);
        notifyDataSetChanged();
    }

    /**
     * Deletes the title from the database and then from the group. If the group is now empty, the
     * first and last groups get a placeholder bean so they stay on screen. A middle group is
     * removed from both listList and tdellist together, which keeps the two lists aligned.
     */
    public void deletelist(int groupPosition, int childPosition) {
        DBUtil.getDBcApplication(context).deleteNoteTitleData(tdellist.get(groupPosition).get(childPosition).titleId);
        tdellist.get(groupPosition).remove(childPosition);
        if (tdellist.get(groupPosition).size() == 0) {
            if (groupPosition == 0 || groupPosition == listList.size() - 1) {
                NoteTitleDetailBean.List1Bean tdebean = new NoteTitleDetailBean.List1Bean();
                tdebean.titles = "暂无清单";
                tdellist.get(groupPosition).add(tdebean);
            } else {
                listList.remove(groupPosition);
                tdellist.remove(groupPosition);
            }
        }

        // Code 5 is sent with the positions the row had before it was removed.
        send2(5, groupPosition, childPosition);
        notifyDataSetChanged();
    }

    /**
     * Sets remark2 to "0" on the bean and calls the database update for that title. Code 5 is sent
     * with only the group position, so arg2 stays 0. It runs when a row in the last group is
     * tapped.
     */
    public void updateShouDaoYuandian(int groupPosition, int childPosition) {
        tdellist.get(groupPosition).get(childPosition).setRemark2("0");

        notifyDataSetChanged();
        DBUtil.getDBcApplication(context).updateNoteTitleother1(tdellist.get(groupPosition).get(childPosition).titleId);
        send(5, groupPosition);
    }

    /**
     * Binds one row, reusing the view through ChildViewHolder. A bean with a null titleId shows
     * the empty layout instead of the swipe row. Each bind queries the database for the detail
     * counts, so a list with many rows makes many calls while scrolling.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = layoutInflater.inflate(R.layout.adapter_qdlist, parent, false);
            viewHolder.swipeLayout = (SwipeLinearLayout) convertView.findViewById(R.id.swipeLayout);
            viewHolder.emptylayout = (LinearLayout) convertView.findViewById(R.id.emptylayout);
            viewHolder.qdll = (LinearLayout) convertView.findViewById(R.id.qdll);
            viewHolder.more = (LinearLayout) convertView.findViewById(R.id.more);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.guid = (TextView) convertView.findViewById(R.id.tv_gd);
            viewHolder.yuandian = (TextView) convertView.findViewById(R.id.yuandian);
            viewHolder.share = (TextView) convertView.findViewById(R.id.share);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();

        }


        swipeLinearLayouts.add(viewHolder.swipeLayout);

        // Once a gesture's direction is known, a vertical move calls scrollAuto(1) on every
        // recorded row. A horizontal swipe calls it on every row except the one being swiped, so
        // only that row stays open.
        viewHolder.swipeLayout.setOnSwipeListener(new SwipeLinearLayout.OnSwipeListener() {
            @Override
            public void onDirectionJudged(SwipeLinearLayout sll, boolean horizontal) {
                if (!horizontal) {
                    for (SwipeLinearLayout s : swipeLinearLayouts) {
                        if (s != null) {
                            s.scrollAuto(1);
                        }
                    }
                } else {
                    ssllayout = childPosition;
                    for (SwipeLinearLayout s : swipeLinearLayouts) {
                        if (s != null && !s.equals(sll)) {
                            s.scrollAuto(1);
                        }
                    }
                }
            }
        });

        // Sends code 2 with both positions, then for the last group also runs
        // updateShouDaoYuandian, and finally calls scrollAuto(1) on this row.
        viewHolder.qdll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send2(2, groupPosition, childPosition);
                if (groupPosition == listList.size() - 1) {
                    updateShouDaoYuandian(groupPosition, childPosition);
                }
                viewHolder.swipeLayout.scrollAuto(1);

            }
        });

        // Code 6 carries both positions so the handler can act on the right row.
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send2(6, groupPosition, childPosition);
                viewHolder.swipeLayout.scrollAuto(1);
            }
        });

        // The same button archives in the user's own list and undoes archiving in the other list;
        // the click handler below writes flag 1 or 0 to match.
        if (isMyNote) {
            viewHolder.guid.setText("归档");
        } else {
            viewHolder.guid.setText("取消归档");
        }


        // A readState of 1 shows the dot view; every other value hides it.
        if(tdellist.get(groupPosition).get(childPosition).readState==1){
            viewHolder.yuandian.setVisibility(View.VISIBLE);
        }else{
            viewHolder.yuandian.setVisibility(View.GONE);
        }

        // Writes the archive flag, then removes the row the same way deletelist does, but leaves
        // the title in the database. The placeholder or group removal, code 5 and the refresh work
        // as in deletelist.
        viewHolder.guid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.swipeLayout.scrollAuto(1);
                if (isMyNote) {
                    DBUtil.getDBcApplication(context).updateNoteTitleFiled(tdellist.get(groupPosition).get(childPosition).titleId, 1);
                } else {
                    DBUtil.getDBcApplication(context).updateNoteTitleFiled(tdellist.get(groupPosition).get(childPosition).titleId, 0);
                }
                tdellist.get(groupPosition).remove(childPosition);
                if (tdellist.get(groupPosition).size() == 0) {
                    if (groupPosition == 0 || groupPosition == listList.size() - 1) {
                        NoteTitleDetailBean.List1Bean tdebean = new NoteTitleDetailBean.List1Bean();
                        tdebean.titles = "暂无清单";
                        tdellist.get(groupPosition).add(tdebean);
                    } else {
                        listList.remove(groupPosition);
                        tdellist.remove(groupPosition);
                    }
                }
                send2(5, groupPosition, childPosition);
                notifyDataSetChanged();
            }
        });


        // The size check avoids reading a child from a group that has no rows.
        if (tdellist.get(groupPosition).size() > 0) {

            if (tdellist.get(groupPosition).get(childPosition).titleId != null) {
                viewHolder.swipeLayout.setVisibility(View.VISIBLE);
                viewHolder.emptylayout.setVisibility(View.GONE);

                if (tdellist.get(groupPosition).get(childPosition).openState == 1) {
                    viewHolder.share.setText("公开");
                    viewHolder.share.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.share.setVisibility(View.GONE);
                    viewHolder.share.setText("");
                }
                viewHolder.title.setText("");
                // num is the number of detail entries under this title; it drives the counter text
                // built below.
                int num = DBUtil.getDBcApplication(context).getTitleNoteDetailData(tdellist.get(groupPosition).get(childPosition).titleId, false).size();

                String titlestr;
                // An empty titles value falls back to the title's detail content from the
                // database. If that is empty too, a fixed text is shown. Either text is cut to its
                // first 16 characters.
                if (tdellist.get(groupPosition).get(childPosition).titles.equals("")) {
                    titlestr = DBUtil.getDBcApplication(context).getNoteTitleDetailContent(tdellist.get(groupPosition).get(childPosition).titleId);
                    if (titlestr.isEmpty()) {
                        titlestr = "无标题";
                    } else {
                        if (titlestr.length() > 16) {
                            titlestr = titlestr.substring(0, 16);
                        }
                    }
                } else {
                    titlestr = tdellist.get(groupPosition).get(childPosition).titles;
                     if (titlestr.length() > 16) {
                        titlestr = titlestr.substring(0, 16);
                    }
                }
                String title_new = "";
                // Style 0 shows ticked/total, e.g. 2 of 5 entries in state 1 gives "(2/5)". Style
                // 4 adds the count in state 2, e.g. "(2/1/5)". Any other style shows "(5)". With
                // num 0 no counter is shown.
                if (tdellist.get(groupPosition).get(childPosition).styles == 0) {
                    int tick = DBUtil.getDBcApplication(context).getNoteDetailStateNums(tdellist.get(groupPosition).get(childPosition).titleId, 1);
                    if (num == 0) {
                        title_new = "";
                    } else {
                        title_new = "("+tick+ "/" + num + ")";
                    }
                } else if (tdellist.get(groupPosition).get(childPosition).styles == 4) {
                    int tick = DBUtil.getDBcApplication(context).getNoteDetailStateNums(tdellist.get(groupPosition).get(childPosition).titleId, 1);
                    int tick2 = DBUtil.getDBcApplication(context).getNoteDetailStateNums(tdellist.get(groupPosition).get(childPosition).titleId, 2);
                    if (num == 0) {
                        title_new = "";
                    } else {
                        title_new = "("+tick + "/" + tick2 + "/" + num+")";
                    }
                } else {
                    if (num == 0) {
                        title_new = "";
                    } else {
                        title_new = "(" + num + ")";
                    }
                }
                // The whole title is coloured black. A title that starts with '#' has just that
                // first character recoloured with R.color.title0.
                SpannableString builder = new SpannableString(titlestr);
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
                builder.setSpan(blackSpan, 0, titlestr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (titlestr.indexOf("#")== 0) {
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.title0));
                    builder.setSpan(blueSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.title.append(builder);
                String pname = "@" + tdellist.get(groupPosition).get(childPosition).pname;
                // When remark3 is "1" or "2", "@" plus pname is appended in grey before the
                // counter.
                if(tdellist.get(groupPosition).get(childPosition).remark3.equals("1")||tdellist.get(groupPosition).get(childPosition).remark3.equals("2")){
                    SpannableString builder1 = new SpannableString(pname);
                    ForegroundColorSpan gradeSpan1 = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                    builder1.setSpan(gradeSpan1, 0, pname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.title.append(builder1);
                }
                SpannableString builder2 = new SpannableString(title_new);
                ForegroundColorSpan gradeSpan = new ForegroundColorSpan(Color.parseColor("#aaaaaa"));
                builder2.setSpan(gradeSpan, 0, title_new.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.title.append(builder2);
                if (tdellist.get(groupPosition).get(childPosition).createTime != null) {
                    String shares =  "";
                    // A nums value of "0" or empty gives no suffix, and other values add a shared
                    // marker. For remark3 "1" or "2" the marker is cleared again.
                    if(tdellist.get(groupPosition).get(childPosition).nums.equals("0")||tdellist.get(groupPosition).get(childPosition).nums.isEmpty()){
                        shares =  "";
                    }else {
                        shares =  " 已分享";
                    }
                    if(tdellist.get(groupPosition).get(childPosition).remark3.equals("1")||tdellist.get(groupPosition).get(childPosition).remark3.equals("2")){
                        shares =  "";
                    }
                    // Drops the first five and last three characters of createTime and turns 'T'
                    // into a space. A value of the form year-month-dayThh:mm:ss becomes month-day
                    // hh:mm, and createTime must be at least eight characters long.
                    viewHolder.time.setText(tdellist.get(groupPosition).get(childPosition).createTime.substring(5, tdellist.get(groupPosition).get(childPosition).createTime.length() - 3).replace('T', ' ')+shares);
                }

            } else {
                viewHolder.swipeLayout.setVisibility(View.GONE);
                viewHolder.emptylayout.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }

    /**
     * Works out how many characters of a string to show. Strings of up to 12 characters return
     * their own length. Longer ones count the ideographs in the first 12 characters; if the count
     * of the other characters there is odd, one extra character is allowed. The result is never
     * longer than the string.
     */
    private int showStringLength(String SourceString) {
        int strLength;
        String regex = "[\u4e00-\u9fff]";
        if (SourceString.length() > 12) {
            String subString = SourceString.substring(0, 12); // 先截取 12位，避免前面汉字过多
            // The spaces keep text before the first ideograph and after the last one as non-empty
            // pieces. split drops trailing empty strings, so without them the ideograph count
            // would come out too low.
            subString = " " + subString + " ";
            String[] values = subString.split(regex);
            int sum = values.length - 1; // 按汉字拆分后的段数减 1 即汉字总数
            int onC = 12 - sum;           //算出剩余英文
            // Example: 12 Latin letters give sum 0 and onC 12, so the limit is 12. One ideograph
            // among them gives sum 1 and onC 11, so the limit is 13.
            strLength = (onC % 2) + 12;
            if (SourceString.length() <= strLength) {
                return SourceString.length();
            }
        } else
            strLength = SourceString.length();
        return strLength;
    }

    /**
     * Checks the range U+4E00 to U+9FA5, which is a little narrower than the range used by the
     * regex in showStringLength.
     */
    public static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /**
     * Returns true as soon as one character is in that range; a null or empty string gives false.
     */
    public static boolean isChinese(String str) {
        boolean result = false;


        if (str != null) {
            for (char c : str.toCharArray()) {
                if (isChinese(c)) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Sends what with the group position in arg1; arg2 stays 0.
     */
    private void send(int what, int position) {
        Message message = new Message();
        message.what = what;
        message.arg1 = position;
        handler.sendMessage(message);
    }

    /**
     * Sends what with the group position in arg1 and the child position in arg2.
     */
    private void send2(int what, int gposition, int cposition) {
        Message message = new Message();
        message.what = what;
        message.arg1 = gposition;
        message.arg2 = cposition;
        handler.sendMessage(message);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Holds the header views found once at inflate time, so reused headers skip findViewById.
     */
    class GroupViewHolder {

        TextView name;
        ImageView more;
        TextView copy;
        RelativeLayout more_rl;
        LinearLayout notelisttype;
        ImageView typeimg;
    }

    /**
     * Holds the row views found once at inflate time; swipeLayout and emptylayout are shown in
     * turn, depending on whether the bean has a titleId.
     */
    class ChildViewHolder {

        SwipeLinearLayout swipeLayout;
        LinearLayout emptylayout;
        LinearLayout qdll;
        LinearLayout more;
        TextView time;
        TextView title;
        TextView yuandian;
        TextView guid;
        TextView share;

    }

    /**
     * Pairs up '#' characters in order and colours each pair black, including both '#' marks. If
     * the count is odd, the last '#' is left unpaired. Example: "a#b#c" has '#' at 1 and 3, so the
     * span covers "#b#". Text shorter than two characters, or with fewer than two '#', is set
     * without spans.
     */
    private void setcolor(String content, TextView editText) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (content.length() > 1) {
            List<Integer> integerList = new ArrayList<>();
            int index = 0;
            int count = hit(content, "#");
            if (count > 1) {
                if (count % 2 == 0) {
                    // Collects every '#' index in order; each search starts one past the last
                    // match, so each '#' is found once.
                    for (int i = 0; i < count; i++) {
                        if (i == 0) {
                            index = content.indexOf("#");
                        } else {
                            index = content.indexOf("#", index + 1);
                        }
                        integerList.add(index);
                    }
                    for (int i = 0; i < integerList.size(); i++) {
                        // Odd i marks the end of a pair; the span runs from the previous index to
                        // this one plus one, so the closing '#' is inside it.
                        if (i > 0 && i % 2 != 0) {
                            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
                            builder.setSpan(blackSpan, integerList.get(i - 1), integerList.get(i) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    editText.setText(builder);
                } else {
                    // Collects only count - 1 indices, which leaves out the last '#' and gives an
                    // even number to pair.
                    for (int i = 0; i < count - 1; i++) {
                        if (i == 0) {
                            index = content.indexOf("#");
                        } else {
                            index = content.indexOf("#", index + 1);
                        }
                        integerList.add(index);
                    }
                    for (int i = 0; i < integerList.size(); i++) {
                        if (i > 0 && i % 2 != 0) {
                            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
                            builder.setSpan(blackSpan, integerList.get(i - 1), integerList.get(i) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    editText.setText(builder);
                }
            } else {
                editText.setText(builder);
            }
        } else {
            editText.setText(builder);
        }

    }

    /**
     * Matches may overlap, so hit("aaa", "aa") returns 2; an empty target matches at every index,
     * giving text.length() + 1.
     */
    public int hit(String text, String target) {
        int count = 0;
        // A target longer than text cannot match, so the count is 0 straight away.
        if (text.length() < target.length()) {
            return 0;
        }
        char[] chars = text.toCharArray();

        // stop where target no longer fits into the rest of text
        for (int i = 0; i < text.length() && i + target.length() <= text.length(); i++) {
            // Builds the slice of text that starts at i and is as long as target, then compares it
            // with target by value.
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < target.length(); j++) {
                sb.append(chars[i + j]);
            }
            String tmp = sb.toString();
            if (tmp.equals(target)) {
                count++;
            }
        }
        return count;
    }
}

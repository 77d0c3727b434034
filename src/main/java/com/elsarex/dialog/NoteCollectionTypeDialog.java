/*
 * Shows a bottom sheet listing the note categories stored in the local database and, when one is
 * tapped, saves a collected copy of a note under that category. The constructor inflates the
 * layout, loads the categories into ChooseStateAdapter and wires two listeners. onCreate then pins
 * the window to the bottom at full display width. A row tap builds one
 * NoteTitleDetailBean.List1Bean from the constructor arguments plus the chosen category, writes
 * it, sends the pullRecevier broadcast and closes the sheet, while the management link leaves for
 * NoteTypeSortActivity instead.
 */
package com.elsarex.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elsarex.R;
import com.elsarex.activity.NoteTypeSortActivity;
import com.elsarex.bean.NoteTitleDetailBean;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.DateUtil;
import com.elsarex.utils.SharedPrefUtil;
import com.elsarex.utils.UiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 笔记选择分类
 */
public class NoteCollectionTypeDialog extends Dialog {

    Context context;
    /**
     * Supplies the display width read in onCreate, so it must be non-null by the time the dialog
     * is shown.
     */
    WindowManager windowManager;
    SharedPrefUtil sharedPrefUtil = null;
    private ListView state_lv;
    ChooseStateAdapter adapter = null;
    /**
     * Replaced by the database query in the constructor. The adapter and the tap handler then read
     * this same list object, so a row position indexes both alike.
     */
    List<NoteTypeBean.List1Bean> list = new ArrayList<>();
    TextView title;
    TextView fenleiguanli;
    /**
     * Apart from the theme and windowManager, every argument is copied unchanged into the record
     * saved on a tap. The arguments are captured by the listeners and read again on each tap.
     */
    public NoteCollectionTypeDialog(@NonNull final Context context, @StyleRes int themeResId, WindowManager windowManager, final String titleId,
                                    final int uid, final String puid, final String pname, final String titles, final String path, final int style, final String num) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_flag, null);
        setContentView(view);
        state_lv = view.findViewById(R.id.state_lv);
        title = view.findViewById(R.id.title);
        fenleiguanli = view.findViewById(R.id.fenleiguanli);
        title.setText("修改分类");
        fenleiguanli.setVisibility(View.VISIBLE);
        View footview = LayoutInflater.from(context).inflate(R.layout.emptry_foolterview_white, null);
        state_lv.addFooterView(footview, null, false);

        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // The rows come from the local database. Row positions match indexes in this list, because
        // the only extra view is a footer placed after them, which taps do not select.
        list = DBUtil.getDBcApplication(context).getAllNoteTypeData(false);
        adapter = new ChooseStateAdapter(context, list);
        state_lv.setAdapter(adapter);
        state_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The record copies the titleId, title, image path and count from the constructor
                // and fills every other field with fixed values. Within one sheet, only the
                // category in remark1, the temporary id and the timestamps differ between taps.
                NoteTitleDetailBean.List1Bean tDelListBean = new NoteTitleDetailBean.List1Bean();
                tDelListBean.titleId = titleId;
                tDelListBean.uid = uid;
                // Fetched afresh on each tap and set one below what getTiMinId returns at that
                // moment, e.g. a result of 5 gives 4.
                tDelListBean.id = DBUtil.getDBcApplication(context).getTiMinId() - 1;//本地临时ID
                tDelListBean.styles = style;
                tDelListBean.changeTime = DateUtil.formatDateTimeSs(new Date());//更改时间
                tDelListBean.createTime = DateUtil.formatDateTimeSs(new Date());//创建时间
                tDelListBean.localTimes = DateUtil.formatDateTimeSs(new Date());
                tDelListBean.ltype = 0;//本地类型
                tDelListBean.orderId = 0;//记录在原页面的顺序
                tDelListBean.copys = "0";
                tDelListBean.filed = "1";
                tDelListBean.titles = titles;//标题
                tDelListBean.imgPath = path;
                tDelListBean.imgUrl = "";
                tDelListBean.nums = num;
                tDelListBean.shareUrl = "";
                tDelListBean.remark = "0";//收藏没有源ID  orderid
                // The category is stored as text, e.g. a localId of 7 becomes "7".
                tDelListBean.remark1 = list.get(position).localId + "";//收藏存的属于哪一类
                tDelListBean.remark2 = "0";//原数据中的orderid
                tDelListBean.remark3 = "";
                tDelListBean.remark4 = "1";//fromMyNoteList true:来自自己列表 false:来自别的
                tDelListBean.pname = pname;
                // Parsed on every tap, so text such as "12" gives 12. Non-numeric text throws
                // NumberFormatException here, before anything below is saved.
                tDelListBean.puid = Integer.valueOf(puid);//来自用户ID
                tDelListBean.states = 0;
                tDelListBean.sends = 0;
                tDelListBean.openState = 0;//打开状态
                tDelListBean.pasteParagraph = 1;//是否分段
                tDelListBean.readState = 0;
                tDelListBean.dataSource = 1;//是否来自上线 0 否 1 是
                tDelListBean.sdesc = "";//子标题集合
                tDelListBean.sourceType = 1;//笔记来源0原创 1收藏
                tDelListBean.readType = 3;//只可读
                tDelListBean.isShare = 0;
                tDelListBean.remark5 = puid;//被收藏用户ID
                tDelListBean.remark6 = pname;//被收藏用户Name
                // The save comes first, then updateNoteTitleState for the same titleId. The
                // pullRecevier broadcast is sent only after both database calls have returned.
                DBUtil.getDBcApplication(context).saveNoteTitleData(tDelListBean);
                DBUtil.getDBcApplication(context).updateNoteTitleState(tDelListBean.titleId, 1, false);
                Intent pull = new Intent();
                pull.setAction("pullRecevier");
                context.sendBroadcast(pull);
                UiUtils.normal(context, "收藏成功!");
                NoteCollectionTypeDialog.this.dismiss();
            }
        });
        // This link opens the category management screen and closes the sheet.
        fenleiguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, NoteTypeSortActivity.class));
                dismiss();
            }
        });

    }
    /**
     * Runs when the dialog is first shown. The window is pinned to the bottom centre, at the full
     * display width in pixels and with a height that fits the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.width = windowManager.getDefaultDisplay().getWidth();
        params.height = ViewGroup. LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
    /**
     * Shows each category's content text as one row. It keeps the list reference it was given
     * rather than a copy of it.
     */
    public class ChooseStateAdapter extends BaseAdapter {

        private Context context;
        private List<NoteTypeBean.List1Bean> mList;

        //定义构造参数
        public ChooseStateAdapter(Context context, List<NoteTypeBean.List1Bean> mList) {
            this.context = context;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty sheet instead of throwing.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are only positions, so they do not stay with a category if the list order
            // changes.
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled row views carry their Viewapper in the tag, so inflation and the child
            // lookup happen once per row view rather than on every bind.
            View view = convertView;
            Viewapper viewapper;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_choosestate, null);
                viewapper = new Viewapper(view);
                view.setTag(viewapper);
            } else {
                viewapper = (Viewapper) view.getTag();
            }

            final TextView state_item_title = viewapper.getTitleView();
            state_item_title.setText(mList.get(position).content);

            return view;
        }

        /**
         * Wraps one row view and finds each child view on its first request, caching it for later
         * binds of the same row.
         */
        class Viewapper {
            private View view;
            private TextView state_item_title;
            private CheckBox state_item_cb;

            private Viewapper(View view) {
                this.view = view;
            }

            private TextView getTitleView() {
                if (state_item_title == null) {
                    state_item_title = view.findViewById(R.id.state_item_title);

                }
                return state_item_title;
            }

            private CheckBox getCheckBox() {
                if (state_item_cb == null) {
                    state_item_cb = view.findViewById(R.id.state_item_cb);

                }
                return state_item_cb;
            }

        }
    }
}

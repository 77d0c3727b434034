/*
 * Lets the user move one note to another note type by picking it from the note types loaded
 * through DBUtil. The constructor loads the types into the list field and builds
 * ChooseStateAdapter over that same list. A tapped row is stored at once, through the main-note or
 * ordinary-note update depending on isMainNote, and the chosen localId is then passed to CallBack.
 * The fenleiguanli link opens NoteTypeSortActivity instead and closes the dialog. The adapter
 * ticks the row whose localId matches the note's remark1, and onCreate stretches the window across
 * the full display width at the bottom.
 */
package com.elsarex.dialog;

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
import com.elsarex.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

public class NoteTypeDialog extends Dialog {
    CallBack callBack;
    SharedPrefUtil sharedPrefUtil = null;
    Context context;
    WindowManager windowManager;
    private ListView state_lv;
    TextView title;
    TextView fenleiguanli;

    public NoteTypeDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager, NoteTitleDetailBean.List1Bean bean, boolean isMainNote) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_flag, null);
        setContentView(contentView);
        state_lv = (ListView) contentView.findViewById(R.id.state_lv);
        title = (TextView) contentView.findViewById(R.id.title);
        fenleiguanli = (TextView) contentView.findViewById(R.id.fenleiguanli);
        title.setText("修改分类");

        fenleiguanli.setVisibility(View.VISIBLE);
        View footview = LayoutInflater.from(context).inflate(R.layout.emptry_foolterview_white, null);
        // The footer becomes an extra row after the last type, so with three types it sits at
        // position 3; the click handler relies on that index being past the end of list.
        state_lv.addFooterView(footview);
        sharedPrefUtil = new SharedPrefUtil(context, "userFile");
        // The adapter is given this same list object, so list.get(position) in the click handler
        // returns the row the user tapped.
        list = DBUtil.getDBcApplication(context).getAllNoteTypeData(false);
        adapter = new ChooseStateAdapter(context, list, bean, isMainNote);
        state_lv.setAdapter(adapter);


        state_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击底部空白footer时不处理
                if (list == null || position >= list.size()) {
                    return;
                }
                // bean.titleId identifies the note being edited. The database write comes before
                // the callback, so by the time the owner is told, the new type is already stored.
                if (isMainNote) {
                    DBUtil.getDBcApplication(context).updateMainNoteChildType(bean.titleId, list.get(position).localId);
                } else {
                    DBUtil.getDBcApplication(context).updateNoteChildType(bean.titleId, list.get(position).localId);
                }
                // setCallBack must have been called before a row is tapped, since the callback is
                // invoked without a null check.
                callBack.updateNoteChildType(list.get(position).localId);
                dismiss();
            }
        });
        fenleiguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the sort screen leaves the note's type unchanged and does not call the
                // callback.
                Intent intent = new Intent(context, NoteTypeSortActivity.class);
                context.startActivity(intent);
                NoteTypeDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//位于底部
        // Unlike the menu dialogs, this one takes the full display width with no margin.
        params.width = windowManager.getDefaultDisplay().getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void updateNoteChildType(int id);

    }

    /**
     * Filled in the constructor and shared with the adapter as mList, so both views of the data
     * are the same list.
     */
    List<NoteTypeBean.List1Bean> list = new ArrayList<>();
    ChooseStateAdapter adapter = null;


    /**
     * Rows show each type's content text with a checkbox, reusing recycled row views through the
     * Viewapper tag.
     */
    public class ChooseStateAdapter extends BaseAdapter {
        private Context context;
        private List<NoteTypeBean.List1Bean> mList;
        private NoteTitleDetailBean.List1Bean bean;
        boolean isMainNote;

        public ChooseStateAdapter(Context context, List<NoteTypeBean.List1Bean> mList, NoteTitleDetailBean.List1Bean bean, boolean isMainNote) {
            this.context = context;
            this.mList = mList;
            this.bean = bean;
            this.isMainNote = isMainNote;

        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so only the footer is shown.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position; the click handler reads the type's localId from the
            // list instead.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            Viewapper viewapper;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_choosestate, null);
                viewapper = new Viewapper(view);
                view.setTag(viewapper);
            } else {
                viewapper = (Viewapper) view.getTag();
            }
            CheckBox state_item_cb = viewapper.getCheckBox();//小勾
            // The checkbox is ticked when remark1 matches the row's localId written as a string.
            // For main notes a matching row keeps whatever checked state the recycled view had,
            // because nothing resets it here.
            if (bean.remark1.equals(list.get(position).localId + "")) {
                if (!isMainNote) {
                    state_item_cb.setChecked(true);
                }
            } else {
                // Every non-matching row is explicitly unticked, which clears a tick left on a
                // recycled view.
                state_item_cb.setChecked(false);
            }


            TextView state_item_title = viewapper.getTitleView();//文字

            state_item_title.setText(mList.get(position).content);
            return view;
        }

        /**
         * Holds a row's view and looks up the title and checkbox lazily on first use, caching them
         * so later getView calls skip findViewById.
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
                    state_item_title = (TextView) view.findViewById(R.id.state_item_title);
                }
                return state_item_title;
            }

            private CheckBox getCheckBox() {
                if (state_item_cb == null) {
                    state_item_cb = (CheckBox) view.findViewById(R.id.state_item_cb);
                }
                return state_item_cb;
            }
        }
    }


}

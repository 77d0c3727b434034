/*
 * Shows an action menu for one note type: move it up or down in the ordering, rename it, add,
 * copy, set or sort. The constructor finds the type's index in the given list once and disables
 * the move buttons that would step past either end. The move listeners then swap order ids through
 * DBUtil using that index and tell CallBack.updateTypeOrder. Renaming closes this menu and opens
 * NoteTypeNameEditDialog, whose result is relayed to this dialog's CallBack.updateTypeName, so the
 * callback must stay set after the menu is gone.
 */
package com.elsarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elsarex.R;
import com.elsarex.bean.NoteTypeBean;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.SharedPrefUtil;

import java.util.List;

public class NoteTypeMenuDialog extends Dialog {
    CallBack callBack;
    SharedPrefUtil sharedPrefUtil = null;
    Context context;
    WindowManager windowManager;

    /**
     * types is the type list as shown, sorted by orderId: up/down swap the orderId of localid's type
     * with its neighbour's there. localid is also passed on as the id string for renaming and
     * adding.
     */
    public NoteTypeMenuDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager, List<NoteTypeBean.List1Bean> types, int localid, String content) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_note_type_menu, null);
        setContentView(contentView);
        last = (TextView) contentView.findViewById(R.id.last);
        next = (TextView) contentView.findViewById(R.id.next);
        name = (TextView) contentView.findViewById(R.id.name);
        // The scan stops at the last index, so a localid missing from types ends on the last
        // entry. For example, with types of localIds [4, 7, 9] and localid 7, position becomes 1.
        int i = 0;
        while (i < types.size() - 1 && types.get(i).localId != localid) {
            i++;
        }
        // For an empty list the scan leaves position 0, and both checks below disable the move
        // buttons, since -1 < 0 and 1 >= 0.
        final int position = i;
        // The first type has no earlier slot, so moving up is disabled.
        if (position - 1 < 0) {
            last.setClickable(false);
            last.setEnabled(false);//设置不可点击
            last.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
        }
        // The last type has no later slot, so moving down is disabled.
        if (position + 1 >= types.size()) {
            next.setClickable(false);
            next.setEnabled(false);//设置不可点击
            next.setTextColor(context.getResources().getColor(R.color.gongkai_txt));
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the order ids of this type and the next one in the list.
                DBUtil.getDBcApplication(context).updateNoteTyeOrderId(localid, types.get(position + 1).localId, types.get(position + 1).orderId, types.get(position).orderId);
                callBack.updateTypeOrder();
                dismiss();
            }
        });
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors the next button using the previous entry; position - 1 is a valid
                // index only because position 0 has this button disabled.
                DBUtil.getDBcApplication(context).updateNoteTyeOrderId(localid, types.get(position - 1).localId, types.get(position - 1).orderId, types.get(position).orderId);
                callBack.updateTypeOrder();
                dismiss();
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This menu is dismissed first, and the edit dialog is created with type 1, which
                // makes its save call updateNoteTypeName.
                dismiss();
                NoteTypeNameEditDialog noteTypeNameEditDialog = new NoteTypeNameEditDialog(context, R.style.dialog_translucent, windowManager, localid + "", content, 1);
                noteTypeNameEditDialog.show();
                // Setting the callback after show is enough, because the edit dialog calls it only
                // when a name is saved.
                noteTypeNameEditDialog.setCallBack(new NoteTypeNameEditDialog.CallBack() {
                    @Override
                    public void updateTypeName(String name) {
                        callBack.updateTypeName(name);
                    }
                });
            }
        });
        contentView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // add receives localid as a decimal string, for example "7".
                callBack.add(localid + "");
                dismiss();
            }
        });
        contentView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.copy();
                dismiss();
            }
        });
        contentView.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.set();
                dismiss();
            }
        });
        contentView.findViewById(R.id.sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.sort();
                dismiss();
            }
        });

    }

    TextView last;
    TextView next;
    TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//位于底部
        // Width is the display width minus 30 pixels, centred at the bottom.
        params.width = windowManager.getDefaultDisplay().getWidth() - 30;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each method corresponds to one menu action and is invoked before the dialog dismisses,
     * except updateTypeName, which arrives later from the edit dialog.
     */
    public interface CallBack {
        void add(String string);

        void copy();

        void set();

        void sort();

        void updateTypeOrder();

        void updateTypeName(String string);

    }

}

/*
 * Edits the name of a note type or calendar type in a bottom dialog with the keyboard forced open.
 * The done action, the Enter key, the save button and any touch outside the window all go through
 * save. An empty name is rejected with a toast; otherwise save hides the keyboard and stores the
 * name through updateNoteTypeName or updateCalenderTypeName, depending on type. It then hands the
 * new name to CallBack and dismisses. The caller must supply a non-null name, since its length
 * places the cursor, and must set the callback before the user can save.
 */
package com.elsarex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elsarex.R;
import com.elsarex.db.DBUtil;
import com.elsarex.utils.SharedPrefUtil;

public class NoteTypeNameEditDialog extends Dialog {
    CallBack callBack;
    SharedPrefUtil sharedPrefUtil = null;
    Context context;
    WindowManager windowManager;
    String id;
    String name;
    View view;
    InputMethodManager imm;
    EditText nameEdit;
    int type = 0; //1,记事，其他,日程

    public NoteTypeNameEditDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager, String id, String name, int type) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        this.name = name;
        this.id = id;
        this.type = type;

        setCanceledOnTouchOutside(true);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_notetype_name_edit, null);
        setContentView(view);


        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window asks for the soft keyboard to stay visible, and showSoftInput at the end of
        // the constructor also requests it for the edit box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        nameEdit = (EditText) view.findViewById(R.id.notetypename_et);

        nameEdit.setText(name);
        nameEdit.setSelection(name.length());

        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    save();
                }
                // Returning true consumes every editor action, not only DONE, so no other action
                // reaches the default handling.
                return true;
            }
        });

        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        nameEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Both ACTION_DOWN and ACTION_UP of Enter reach here and are consumed; only the
                // key-down saves, so save() runs once per press.
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        save();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        imm.showSoftInput(nameEdit, 0);
    }

    void save() {
        // An empty name keeps the dialog open and leaves the database untouched; a name of only
        // spaces is not empty and is saved as typed.
        if (nameEdit.getText().toString().isEmpty()) {
            //提示一下
            Toast.makeText(context, "分类名称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // type 1 calls updateNoteTypeName; any other value, including the default 0, calls
            // updateCalenderTypeName.
            if (type == 1) {
                DBUtil.getDBcApplication(context).updateNoteTypeName(id, nameEdit.getText().toString());
            } else {
                DBUtil.getDBcApplication(context).updateCalenderTypeName(id, nameEdit.getText().toString());
            }
            callBack.updateTypeName(nameEdit.getText().toString());
            dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        // Because this override skips super for outside touches, the dialog's
        // cancel-on-outside-touch never runs here. An outside tap saves instead, and with an empty
        // name the dialog stays open after the toast.
        if (isOutOfBounds(getContext(), event)) {
            //点外面才提交
            save();
            handled = false;
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // A touch counts as outside only when it lies more than the scaled window touch slop past
        // an edge of the decor view. With a slop of 16 and a 1080-wide decor, x = 1090 is inside
        // and x = 1100 is outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//位于底部
        // The window takes the full display width, and its height follows the content.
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
        void updateTypeName(String string);
    }

}

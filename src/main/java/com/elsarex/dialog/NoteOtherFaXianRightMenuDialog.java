/*
 * Shows a bottom-anchored menu of four actions for a note. Each button forwards to the matching
 * CallBack method and then dismisses the dialog. The layout is inflated and the listeners are
 * wired in the constructor, while onCreate only sizes and places the window. The owner must call
 * setCallBack before the user can tap a button, because every listener calls callBack without a
 * check.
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

import com.elsarex.R;
import com.elsarex.utils.SharedPrefUtil;

public class NoteOtherFaXianRightMenuDialog extends Dialog {
    CallBack callBack;
    SharedPrefUtil sharedPre = null;
    Context context;
    WindowManager windowManager;

    public NoteOtherFaXianRightMenuDialog(@NonNull Context context, @StyleRes int themeResId, WindowManager windowManager) {
        super(context, themeResId);
        this.context = context;
        this.windowManager = windowManager;
        sharedPre = new SharedPrefUtil(context, "userFile");
        // A tap outside the menu closes it without calling any CallBack method.
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_faxian_noteother_menu, null);
        setContentView(view);


        view.findViewById(R.id.savemyqd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the owner acts while the dialog is still
                // showing.
                callBack.savemyqd();
                dismiss();
            }
        });
        view.findViewById(R.id.send_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.sendnote();
                dismiss();
            }
        });
        view.findViewById(R.id.longimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.longimage();
                dismiss();
            }
        });
        view.findViewById(R.id.add_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.addmain();
                dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//位于底部
        // Width is the default display's pixel width less 30, so on a 1080-pixel-wide screen the
        // window is 1050 pixels wide and the gravity above keeps it centred.
        params.width = windowManager.getDefaultDisplay().getWidth() - 30;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the owner, with one method for each button of dialog_faxian_noteother_menu.
     */
    public interface CallBack {
        void savemyqd();

        void sendnote();

        void longimage();

        void addmain();
    }


}

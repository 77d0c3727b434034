/*
 * Menu dialog with four tappable views, each of which calls one method of a caller-supplied
 * CallBack and then dismisses the dialog. The listeners are attached in initView, and only if
 * setCallBack has been called before initView runs.
 */
package com.elsarex.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;

import com.elsarex.R;
import com.elsarex.custom.CustomDialog;

public class TextDialog extends CustomDialog {
    CallBack callBack;
    Context context;
    public TextDialog(@NonNull Context context, @StyleRes int themeResId, int layout, WindowManager wm, Activity activity) {
        super(context, themeResId, layout, wm, activity);
        this.context = context;
    }

    @Override
    protected void initView(View view) {
        // If callBack is still null when initView runs, none of the four views gets a listener,
        // and taps on them do nothing even if a CallBack is set later.
        if (callBack != null) {
            view.findViewById(R.id.longimage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.saveImage();
                    dismiss();
                }
            });
            view.findViewById(R.id.daiban).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.addHome();
                    dismiss();
                }
            });
            view.findViewById(R.id.send_note).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.sendNote();
                    dismiss();
                }
            });
            view.findViewById(R.id.savemyqd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.saveNote();
                    dismiss();
                }
            });

        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each method matches one view: saveImage for longimage, addHome for daiban, sendNote for
     * send_note and saveNote for savemyqd.
     */
    public interface CallBack {
        void addHome();
        void saveImage();
        void sendNote();
        void saveNote();
    }

}

/*
 * Keeps at most one progress dialog per instance. ShowProgress first dismisses any current dialog,
 * then records the new one only after show() succeeds.
 */
package com.elsarex.utils;

import android.content.Context;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeProgressDialog;

/**
 * 加载中的进度弹框。ShowProgress 显示，dismiss 关闭；
 * dismiss 在没有显示或重复调用时什么也不做，页面已关闭时的异常也被吞掉。
 */
public class ProgressUtil {

    private AwesomeProgressDialog progressDialog;

    public void ShowProgress(Context context, boolean cancelable, boolean cancelOnTouchOutside, String message) {
        // 再次显示时先关掉上一个
        dismiss();
        try {
            AwesomeProgressDialog dialog = new AwesomeProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.show();
            progressDialog = dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        AwesomeProgressDialog dialog = progressDialog;
        // The field is cleared before hiding, so a second dismiss returns early, and a hide() that
        // throws still leaves no stale dialog behind.
        progressDialog = null;
        if (dialog == null) {
            return;
        }
        try {
            dialog.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.qihoo.appstore.common.utils;

import android.content.Context;

/**
 * Stand-in for the 360 app-store SDK's AppUtils: getContext() gives the running Application.
 */
public class AppUtils {

    public static Context getContext() {
        try {
            // 当前进程的 Application（ActivityThread.currentApplication 是隐藏接口）
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Small stateless helpers that read display metrics, show a short toast and read the app's version
 * name.
 */
package com.elsarex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面相关的小工具
 */
public class UiUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 11 dp at
        // density 1.5 is 16.5, plus 0.5 is 17.0, which casts to 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidths(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 短时间的Toast
     */
    public static void normal(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 应用的版本名，出错时返回""
     */
    public static String getAppVersionName(Context context) {
        try {
            // A missing package (NameNotFoundException) and a null versionName both end as an
            // empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}

package com.qihoo.appstore.common.utils;

import android.util.Log;

/**
 * Stand-in for the 360 app-store SDK's DebugUtils: checks and logging.
 */
public class DebugUtils {

    /** 条件不成立时抛出，提示 msg */
    public static void assertTrue(boolean condition, String msg) {
        if (!condition) {
            throw new IllegalStateException(msg);
        }
    }

    public static void verify(boolean condition) {
        if (!condition) {
            Log.w("DebugUtils", "verify failed", new Throwable());
        }
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}

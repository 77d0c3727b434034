/*
 * A thin instance wrapper over SharedPreferences that keeps no state: the constructor ignores its
 * arguments, and every call looks the file up again with MODE_PRIVATE.
 */
package com.elsarex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类。所有调用都传文件名 "userFile"，每次读写都重新传 Context 和文件名。
 * 写入用 apply()：内存中的值立即可见（同一进程里马上读得到），磁盘异步写。
 */
public class SharedPrefUtil {

    public SharedPrefUtil(Context context, String fileName) {
    }

    private static SharedPreferences sp(Context context, String fileName) {
        // Android caches SharedPreferences per file name within a process, so repeated lookups
        // return the same instance and see each other's apply() writes.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String fileName, String key, String defValue) {
        try {
            return sp(context, fileName).getString(key, defValue);
        } catch (ClassCastException e) {
            // 同一个key存成了别的类型
            return defValue;
        }
    }

    /**
     * As in getString, a key that holds another type yields defValue instead of a
     * ClassCastException.
     */
    public int getInt(Context context, String fileName, String key, int defValue) {
        try {
            return sp(context, fileName).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void putString(Context context, String fileName, String key, String value) {
        sp(context, fileName).edit().putString(key, value).apply();
    }

    public void putInt(Context context, String fileName, String key, int value) {
        sp(context, fileName).edit().putInt(key, value).apply();
    }
}

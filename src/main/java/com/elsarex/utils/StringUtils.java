package com.elsarex.utils;

/**
 * 空值处理：存数据库和显示前把 null 换成 "" 或 0
 */
public class StringUtils {

    /**
     * null 或 "null" 返回 ""，否则原样返回
     */
    public static String getIsStringEqulesNull(String s) {
        if (s == null || "null".equals(s)) {
            return "";
        }
        return s;
    }

    /**
     * null 返回 0
     */
    public static int getIsIntEqulesNull(Integer i) {
        return i == null ? 0 : i;
    }
}

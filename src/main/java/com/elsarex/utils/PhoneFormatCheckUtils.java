/*
 * Validates login input with two anchored regexes, returning false for null instead of throwing.
 */
package com.elsarex.utils;

import java.util.regex.Pattern;

/**
 * 登录页的手机号、验证码格式检查
 */
public class PhoneFormatCheckUtils {

    /**
     * Example: 13800000000 matches, 12800000000 fails on the second digit, and any 12-digit number
     * fails on length.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern CODE = Pattern.compile("^\\d{6}$");

    /**
     * 大陆手机号：1开头，第二位3-9，共11位数字
     */
    public static boolean isPhoneLegal(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    /**
     * 验证码：6位数字
     */
    public static boolean isCode(String str) {
        return str != null && CODE.matcher(str).matches();
    }
}

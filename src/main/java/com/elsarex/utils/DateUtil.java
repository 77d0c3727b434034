/*
 * Formats and parses the date strings exchanged with the server, and builds increasing numeric
 * ids. Each call creates its own non-lenient US-locale formatter through format(). parse() turns a
 * null input or any parse failure into null instead of an exception.
 */
package com.elsarex.utils;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 时间工具类。与服务器交换的时间格式是 "yyyy-MM-dd HH:mm:ss"（服务器返回的 'T' 也当作空格）。
 * SimpleDateFormat 不是线程安全的（服务里在后台线程调用），所以每次新建。
 */
public class DateUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE_TIME_SS = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static final Random RANDOM = new Random();
    private static BigInteger lastId;

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        // Non-lenient parsing makes values such as month 13 or minute 61 fail instead of rolling
        // over into the next field.
        f.setLenient(false);
        return f;
    }

    /**
     * 按前缀解析，格式不对或为null时返回null，不抛异常
     */
    private static Date parse(String pattern, String s) {
        if (s == null) {
            return null;
        }
        try {
            return format(pattern).parse(s.trim().replace('T', ' '));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String nowTime() {
        return formatDateTimeSs(new Date());
    }

    /**
     * 唯一的id：yyyyMMddHHmmssSSS + 3位随机数（20位数字）。
     * 连续快速调用也不会重复：不大于上一个值时取上一个值加1。
     */
    public static synchronized String nowTime1() {
        // The id is 17 timestamp digits plus a zero-padded random suffix from 000 to 999.
        // BigInteger compares the full 20-digit value, which is too large for a long.
        BigInteger id = new BigInteger(format("yyyyMMddHHmmssSSS").format(new Date())
                + String.format(Locale.US, "%03d", RANDOM.nextInt(1000)));
        // Example: one call ends in 512, and a second call in the same millisecond draws 300. Its
        // id is not larger, so it becomes the previous id plus 1 and ends in 513. A previous
        // suffix of 999 carries into the millisecond digits.
        if (lastId != null && id.compareTo(lastId) <= 0) {
            id = lastId.add(BigInteger.ONE);
        }
        lastId = id;
        return id.toString();
    }

    /**
     * "yyyy-MM-dd"
     */
    public static String formatDate(Date date) {
        return format(DATE).format(date);
    }

    /**
     * 解析 "yyyy-MM-dd"（更长的字符串按前缀解析），失败返回null
     */
    public static Date parseDate(String s) {
        return parse(DATE, s);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDateTimeSs(Date date) {
        return format(DATE_TIME_SS).format(date);
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"，null或格式不对时返回null
     */
    public static Date parseDateTimeSs(String s) {
        return parse(DATE_TIME_SS, s);
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm"（后面的":ss"忽略），null或格式不对时返回null
     */
    public static Date parseDateTime(String s) {
        return parse(DATE_TIME, s);
    }

    /**
     * 今天，如 "9月29日"
     */
    public static String Today() {
        return new SimpleDateFormat("M月d日", Locale.US).format(new Date());
    }

    /**
     * 今天星期几，"星期一".."星期日"
     */
    public static String Week() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes WEEKS from
        // 星期日. Monday is 2, which gives index 1, 星期一.
        return WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}

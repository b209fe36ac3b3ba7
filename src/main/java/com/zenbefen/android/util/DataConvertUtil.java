/*
 * Converts between millisecond timestamps, formatted date strings and relative labels for lists.
 * Every format or parse builds a fresh SimpleDateFormat with Locale.CHINA, so no formatter
 * instance is shared between threads, and all calendar math uses the device's default time zone.
 * standard_MixList parses a string and hands the result to getRefrshTime, which falls back to
 * timestampToString.
 */
package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间与字符串的转换。时间戳参数都是毫秒，timestampToLong 把秒的字符串换成毫秒。
 */
public class DataConvertUtil {

    /**
     * Unit lengths in milliseconds; DAY is 86,400,000 and marks where getRefrshTime stops using
     * relative labels.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String timestampToString(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * 秒的时间戳字符串转成毫秒，如 "1600000000" 为 1600000000000。
     */
    public static long timestampToLong(String timestamp) {
        return ConvertUtils.toLong(timestamp) * 1000;
    }

    /**
     * 按 pattern 解析成毫秒，解析不了时为 0。
     */
    public static long stringToTimestamp(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            // Any exception, including a pattern mismatch or a null time, yields 0.
            return 0L;
        }
    }

    /**
     * 按 pattern 解析的日期是星期几，如 "星期一"。
     */
    public static String dayForWeek(String time, String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // WEEK_DAYS, whose order starts with Sunday.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isRefrshToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        // Same calendar day means the same year and day-of-year, not within 24 hours: 23:59 and
        // 00:01 the next morning compare false.
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 一天之内显示 "刚刚"、"x分钟前"、"x小时前"，更早（或将来）的按 pattern 显示。
     */
    public static String getRefrshTime(long timeMillis, String pattern) {
        long diff = System.currentTimeMillis() - timeMillis;
        // Future times and anything a day or more old get the absolute format.
        if (diff < 0 || diff >= DAY) {
            return timestampToString(timeMillis, pattern);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division truncates: a difference of 150,000 ms gives 2分钟前, and 5,400,000 ms
            // (90 minutes) gives 1小时前.
            return diff / MINUTE + "分钟前";
        }
        return diff / HOUR + "小时前";
    }

    /**
     * 列表里的时间：按 pattern 解析 time，一天之内显示相对时间，更早的显示 "yyyy-MM-dd"。
     * 解析不了时抛 IllegalArgumentException。
     */
    public static String standard_MixList(String time, String pattern) {
        try {
            long timeMillis = new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            // Future times also show as yyyy-MM-dd through getRefrshTime's fallback.
            return getRefrshTime(timeMillis, "yyyy-MM-dd");
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

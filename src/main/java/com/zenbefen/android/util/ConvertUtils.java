/*
 * Turns strings into int, long, float or boolean, falling back to a default when the input is
 * empty or cannot be parsed. It also has helpers for rounding, picking the first non-empty string
 * and formatting a millisecond duration in Chinese units.
 */
package com.zenbefen.android.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 字符串与数值/布尔之间的转换；输入为空或格式不对时返回默认值。
 */
public class ConvertUtils {

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Decimals such as "12.5" and values outside the int range throw
            // NumberFormatException, which gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long toLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            // Outside the long range, or with a decimal part, the result is 0.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static float toFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            // Float.parseFloat also accepts forms like "1e3" and "NaN", which pass through
            // unchanged instead of giving 0.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    /**
     * "1" 与 "true" 为真，"0" 与 "false" 为假，其他（含空）为默认值。
     */
    public static boolean toBoolean(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        String v = value.trim();
        // "1" must match exactly, while "TRUE" or "True" also count as true. Something like "yes"
        // falls through to the default.
        if ("1".equals(v) || "true".equalsIgnoreCase(v)) {
            return true;
        }
        if ("0".equals(v) || "false".equalsIgnoreCase(v)) {
            return false;
        }
        return defaultValue;
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }

    /**
     * 四舍五入保留 scale 位小数，如 round(12.345f, 2) 约为 12.35。
     */
    public static double round(double value, int scale) {
        // Going through Double.toString rounds the decimal text as printed. For example, 2.675
        // gives 2.68, where rounding the binary double would give 2.67.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 返回第一个非空的字符串，都为空时返回 ""。
     */
    public static String outFirstNotEmpty(String... values) {
        if (values != null) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * 毫秒时长转成 "x天x小时x分钟"，不足一分钟时为 "x秒"。
     */
    public static String formatDuring(double mss) {
        // Fractions of a second are dropped. For example, 90061000 ms is 90061 s: 1 day, with 3661
        // s left giving 1 hour and 1 minute, so the result is "1天1小时1分钟". Leftover seconds are
        // shown only when every larger unit is zero, so 61000 ms gives "1分钟" and anything under
        // 1000 ms gives "0秒".
        long seconds = (long) (mss / 1000);
        long days = seconds / (60 * 60 * 24);
        long hours = (seconds % (60 * 60 * 24)) / (60 * 60);
        long minutes = (seconds % (60 * 60)) / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes > 0) {
            sb.append(minutes).append("分钟");
        }
        if (sb.length() == 0) {
            sb.append(seconds % 60).append("秒");
        }
        return sb.toString();
    }
}

/*
 * Date helpers built on Calendar in the device's default time zone.
 */
package com.zenbefen.android.factory.util;

import java.util.Calendar;

/**
 * 时间判断与格式化。
 */
public class MXUTimeFormatUtil {

    /**
     * 毫秒时间是否在今天（本地时区）
     */
    public static boolean isToday(long timeMillis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        // Compares both year and day of year, so the same calendar date in another year is not
        // today.
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}

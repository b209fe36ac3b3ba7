package com.zenbefen.android.factory.util;

import android.app.Activity;

import com.zenbefen.android.statistics.HGLNewsReport;

/**
 * 统计上报的入口，转给 HGLNewsReport 登记的各统计平台。
 */
public class ThirdStatisticsUtil {

    /**
     * 页面显示时记录页面开始
     */
    public static void onResume(Activity activity) {
        HGLNewsReport.onPageStart(activity.getClass().getSimpleName());
    }
}

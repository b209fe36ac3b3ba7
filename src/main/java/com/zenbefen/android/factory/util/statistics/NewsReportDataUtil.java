package com.zenbefen.android.factory.util.statistics;

import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.StatsConstants;

import java.util.HashMap;

/**
 * 组装内容统计数据并交给 HGLNewsReport 发给各统计平台。
 */
public class NewsReportDataUtil {

    /**
     * 底部导航点击：操作类型 click，带导航名
     */
    public static void onTabClick(String tabName) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(StatsConstants.KEY_OP_TYPE, "click");
        params.put(StatsConstants.KEY_DATA_TAB_NAME, tabName);
        HGLNewsReport.sendNewsReportWithDict(params);
    }
}

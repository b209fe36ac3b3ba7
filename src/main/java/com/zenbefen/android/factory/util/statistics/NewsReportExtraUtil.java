/*
 * Packs four TRS extra fields into a new map under fixed "se_" keys; null arguments are stored as
 * null values.
 */
package com.zenbefen.android.factory.util.statistics;

import java.util.HashMap;

/**
 * TRS 统计的附加字段：所在页面、事件名称、对象类型和事件分类编码（如 C01），
 * 交给 HGLNewsReport.setExtraDatas 或 onPageEnd。
 */
public class NewsReportExtraUtil {

    public static HashMap<String, Object> getTRSExtraParams(String pageType, String eventName, String objectType, String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("se_pageType", pageType);
        params.put("se_eventName", eventName);
        params.put("se_objectType", objectType);
        params.put("se_eventType", code);
        return params;
    }
}

/*
 * Forwards custom events and page enter and leave calls to TRSAnalyticsUtil through static
 * invocations made with ReflectUtil. init needs both appKey and appId, and falls back to a
 * built-in endpoint when apiUrl is empty. Page state set by onPageStart and cleared by onPageEnd
 * lets onEvent tag events with the current page. getCommonParams turns app keys into the se_*
 * fields used by both events and page ends.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.util.ReflectUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: TRS统计分析
 */
public class StatisticsTRSAnalyAccess extends StatisticsAccess {

    private boolean isInit = false;
    private boolean isPageIn = false;         //判断是否在页面里
    private String curPageName;            //保存当前页面名称

    public StatisticsTRSAnalyAccess(String url, String appKey, String appId) {
        super(url, appKey, appId);
        platTag = "TRS_statistics";
    }

    @Override
    public void init(Context context) {
        mContext = context;
        // A missing appKey or appId leaves isInit false, so onEvent drops every event.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
            isInit = false;
        } else {
            String url = TextUtils.isEmpty(apiUrl) ? "https://ta.analytics.example/c" : apiUrl;
            isInit = initTRS(context, url, appKey, appId);
        }
        Log.i(platTag, "init:" + isInit);
    }

    @Override
    public boolean isInitSucc() {
        return isInit;
    }

    @Override
    public void onEvent(HashMap<String, Object> params) {
        Log.i(platTag, "onEvent");
        if (!isInitSucc()) return;
        // event_code must be a String, and events without one are ignored. Common fields go in
        // first, then se_pageType, then extraDatas, so an extra with the same key overwrites
        // either.
        String eventID = (String) params.get("event_code");
        if (!TextUtils.isEmpty(eventID)) {
            Map<String, Object> dataContentMap = getCommonParams(params);
            if (isPageIn && !TextUtils.isEmpty(curPageName))
                dataContentMap.put("se_pageType", curPageName); // 当前所在页面
            //附加额外参数
            if (null != extraDatas && extraDatas.size() > 0) {
                dataContentMap.putAll(extraDatas);
            }
            trackEvent(eventID, dataContentMap); //自定义事件
        }
    }

    @Override
    public void onAppStart(HashMap<String, Object> params) {

    }

    // 初始化TRS统计
    private boolean initTRS(Context context, String url, String appKey, String appId) {
        try {
            String clzName = "com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil";
            // Class.forName throws when the library class is absent, so init reports false in that
            // case.
            Class.forName(clzName);
            ReflectUtil.invokeByStaticMethod(clzName, "init", new Class[]{Context.class, String.class, String.class, String.class}, new Object[]{context, url, appKey, appId});
            return true;
        } catch (Exception e) {
            Log.e("StatisticsTRSAnaly", e.getMessage());
        }
        return false;
    }

    @Override
    public void onPageStart(String pageName) {
        isPageIn = true;
        // curPageName is kept after onPageEnd; only isPageIn stops it from being attached to later
        // events.
        curPageName = pageName;
        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil", "onPageStart", new Class[]{String.class}, new Object[]{pageName});
        Log.i(platTag, "onPageStart：" + pageName);
    }

    @Override //params中可带页面类型se_objectType
    public void onPageEnd(String pageName, Map<String, Object> params) {
        isPageIn = false;
        // With null or empty params the map is empty; beyond the common fields, only se_objectType
        // is copied from params.
        Map<String, Object> dataContentMap = getCommonParams(params);
        if (null != params && params.containsKey("se_objectType"))
            dataContentMap.put("se_objectType", params.get("se_objectType")); // 页面分类
        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil", "onPageEnd", new Class[]{String.class, Map.class}, new Object[]{pageName, dataContentMap});
        Log.i(platTag, "onPageEnd：" + pageName);
    }

    private void trackEvent(String eventID, Map<String, Object> params) {
        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil", "onEvent", new Class[]{String.class, Map.class}, new Object[]{eventID, params});
        Log.i(platTag, "trackEvent：" + eventID + (null != params ? "--params:" + params.toString() : ""));
    }

    private Map<String, Object> getCommonParams(Map<String, Object> params) {
        Map<String, Object> paramsTRS = new HashMap<String, Object>();
        // Empty or null params give an empty map, so no se_* keys are sent at all.
        if (null != params && params.size() > 0) {
            String tag = "";
            // For example, trs_third_id "0" or a non-String value such as an Integer gives an
            // empty se_objectID, while "A12" is kept.
            if (params.get("trs_third_id") != null && params.get("trs_third_id") instanceof String) {
                tag = (String) params.get("trs_third_id");
            }
            paramsTRS.put("se_objectID", TextUtils.isEmpty(tag) || TextUtils.equals(tag, "0") ? "" : tag); // trs_third_id，为空或"0"时置空
            paramsTRS.put("se_selfObjectID", convertToString(params.get("data_content_id")));
            paramsTRS.put("se_objectShortName", convertToString(params.get("data_title")));  // 标题
            paramsTRS.put("se_classID", convertToString(params.get("data_column_id")));  // 栏目
            paramsTRS.put("se_classShortName", convertToString(params.get("data_column_name")));  // 栏目名称
            paramsTRS.put("se_ilurl", convertToString(params.get("share_url"))); //文章url
        }

        return paramsTRS;
    }

    /**
     * Any non-String value becomes an empty string; for example, an Integer column id 12 yields
     * "", not "12".
     */
    private String convertToString(Object obj) {
        if (obj == null) {
            return "";
        }
        return obj instanceof String ? (String) obj : "";
    }

    @Override
    public void onModuleReset() {

    }
}

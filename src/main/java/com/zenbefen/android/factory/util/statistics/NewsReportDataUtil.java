/*
 * Builds statistics parameter maps for content, share, coded, web-page and menu events. Every
 * builder starts from getCommonParams, so the user id and curTabName are read when the map is
 * built, not when it is sent. onTabClick is the only method that writes curTabName and the only
 * one that sends anything; the others return their map for a caller to send. Events built before
 * the first onTabClick carry an empty tab name, and each later event carries the latest tab.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsConstants;

import java.util.HashMap;

/**
 * 统计上报的数据：把稿件、网页、菜单的信息整理成各统计平台认得的字段（键见 StatsConstants），
 * 由调用方交给 HGLNewsReport 发送。每个事件都带当前用户和当前所在的底部菜单。
 */
public class NewsReportDataUtil {

    /** 当前所在的底部菜单，随之后的每个事件作为 data_tab_name 发送 */
    private static String curTabName = "";

    /**
     * 稿件事件：opType 为操作类型（StatsEventType 的名称）。点击进入稿件算一次页面访问。
     */
    public static HashMap<String, Object> getContentDataParams(Context context, CloudStatisticsShareBean bean, String opType) {
        HashMap<String, Object> params = getCommonParams(opType);
        // opType is compared with the enum name as text, so only the exact string "click" adds the
        // page action type.
        if (TextUtils.equals(opType, String.valueOf(StatsEventType.click))) {
            params.put(StatsConstants.KEY_ACTION_TYPE, String.valueOf(StatsActionType.page));
        }
        // A null bean gives only the common fields, plus the action type for a click.
        if (bean != null) {
            // Null or empty falls back to the content type, the same default that
            // CloudStatisticsUtil.sendDefaultContent writes onto the bean.
            params.put(StatsConstants.KEY_CONTENT_TYPE, TextUtils.isEmpty(bean.getContent_type())
                    ? String.valueOf(StatsContentType.content) : bean.getContent_type());
            params.put(StatsConstants.KEY_DATA_TITLE, bean.getTitle());
            params.put(StatsConstants.KEY_DATA_SITE_ID, bean.getSite_id());
            params.put(StatsConstants.KEY_DATA_COLUMN_ID, bean.getColumn_id());
            params.put(StatsConstants.KEY_DATA_COLUMN_NAME, bean.getColumn_name());
            // The content id and the push id come from different bean fields, getContent_id and
            // getId.
            params.put(StatsConstants.KEY_DATA_CONTENT_ID, bean.getContent_id());
            params.put(StatsConstants.KEY_DATA_CONTENT_PUSH_ID, bean.getId());
            params.put(StatsConstants.KEY_DATA_CONTENT_FROMID, bean.getContent_fromid());
            params.put(StatsConstants.KEY_DATA_BUNDLE_ID, bean.getBundle_id());
            params.put(StatsConstants.KEY_DATA_MODULE_PATH, bean.getModule_id());
            params.put(StatsConstants.KEY_DATA_PUBLISH_TIME, bean.getPublish_time());
            params.put(StatsConstants.KEY_DATA_SHARE_URL, bean.getShareUrl());
            params.put(StatsConstants.KEY_TRS_THIRD_ID, bean.getTrsThirdId());
        }
        return params;
    }

    /**
     * 分享稿件：platName 为分享渠道
     */
    public static HashMap<String, Object> getContentShareParams(Context context, CloudStatisticsShareBean bean, String platName) {
        // Builds the full content map for a share event first, then adds the channel on top.
        HashMap<String, Object> params = getContentDataParams(context, bean, String.valueOf(StatsEventType.share));
        params.put(StatsConstants.KEY_DATA_SHARE_TYPE, platName);
        return params;
    }

    /**
     * 带事件编码（TRS 统计的 event_code）的稿件事件
     */
    public static HashMap<String, Object> getContentDataByCode(Context context, String code, CloudStatisticsShareBean bean, String opType) {
        HashMap<String, Object> params = getContentDataParams(context, bean, opType);
        // The code is added last, after all the content fields.
        params.put(StatsConstants.KEY_ACTION_CODE, code);
        return params;
    }

    /**
     * 打开网页链接，算一次页面访问
     */
    public static HashMap<String, Object> getWebParams(Context context, String title, String url) {
        // The tab name and user id come from the common params, the same as for content events.
        HashMap<String, Object> params = getCommonParams(String.valueOf(StatsEventType.click));
        params.put(StatsConstants.KEY_ACTION_TYPE, String.valueOf(StatsActionType.page));
        params.put(StatsConstants.KEY_CONTENT_TYPE, String.valueOf(StatsContentType.webpage));
        params.put(StatsConstants.KEY_DATA_TITLE, title);
        params.put(StatsConstants.KEY_DATA_WEB_URL, url);
        return params;
    }

    /**
     * 切换底部菜单：记下菜单名称并上报一次菜单点击
     */
    public static void onTabClick(String tabName) {
        // Null is stored as "", so no later event sends a null tab name.
        curTabName = tabName == null ? "" : tabName;
        HashMap<String, Object> params = getCommonParams(String.valueOf(StatsEventType.click));
        params.put(StatsConstants.KEY_ACTION_TYPE, String.valueOf(StatsActionType.menu_click));
        params.put(StatsConstants.KEY_CONTENT_TYPE, String.valueOf(StatsContentType.menu));
        params.put(StatsConstants.KEY_DATA_TITLE, curTabName);
        // Sent here through sendNewsReportWithDict with no platform argument, while the content
        // builders only return their maps.
        HGLNewsReport.sendNewsReportWithDict(params);
    }

    private static HashMap<String, Object> getCommonParams(String opType) {
        // A new map on every call, so callers can add keys without affecting other events.
        HashMap<String, Object> params = new HashMap<>();
        params.put(StatsConstants.KEY_OP_TYPE, opType);
        params.put(StatsConstants.KEY_DATA_TAB_NAME, curTabName);
        params.put(StatsConstants.KEY_DATA_USER_ID, Variable.SETTING_USER_ID);
        return params;
    }
}

/*
 * Maps app events onto HGLNewsReport as page starts, page ends, and dictionary reports built from
 * StatsConstants keys. Each onPageStart must be paired with an onPageEnd of the same name.
 * Articles use "article_" + id as that name, and screens use the activity's simple class name.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;

import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.StatsConstants;

import java.util.HashMap;

/**
 * 统计上报的入口，转给 HGLNewsReport 登记的各统计平台。
 */
public class ThirdStatisticsUtil {

    /**
     * 打开文稿：记为文稿页开始（页面名为 "article_" + 文稿 id）
     */
    public static void onArticalClickAction(android.os.Bundle data) {
        // data must hold "id"; if it is missing, string concatenation still builds the name
        // "article_null".
        HGLNewsReport.onPageStart("article_" + data.getString("id"));
    }

    /**
     * 离开文稿：记为文稿页结束，带上文稿 id
     */
    public static void onArticalFinishAction(android.os.Bundle data) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The end event carries the content id as well as the page name.
        params.put(StatsConstants.KEY_DATA_CONTENT_ID, data.getString("id"));
        HGLNewsReport.onPageEnd("article_" + data.getString("id"), params);
    }

    /**
     * 友盟事件（如收藏 "shoucang"），label 为模块标识
     */
    public static void onEventMAgent(Context context, String eventId, String label) {
        // Goes through reflection, so missing Umeng code is not an error.
        ThirdStatisticsReflectUtil.onEventMAgent(context, eventId, label);
    }

    /**
     * 打开模块：记为模块页开始
     */
    public static void onEventUmeng(Context context, String sign) {
        // The module sign is used as the page name; this class sends no matching end for it.
        HGLNewsReport.onPageStart(sign);
    }


    /**
     * 一般操作：名称、来源、编号、类型（如"订阅号"）和操作名（如"订阅号_关注"）
     */
    public static void onNormalAction(Context context, String name, String preAction, String id, String type, String action) {
        // Reuses onTabMenuAction, so normal actions and menu actions produce reports with the same
        // fields.
        onTabMenuAction(context, name, preAction, id, type, action);
    }

    /**
     * 页面显示时记录页面开始
     */
    public static void onResume(Activity activity) {
        HGLNewsReport.onPageStart(activity.getClass().getSimpleName());
    }

    /**
     * 页面离开时记录页面结束
     */
    public static void onPause(Activity activity) {
        // A screen's end event carries no extra parameters.
        HGLNewsReport.onPageEnd(activity.getClass().getSimpleName(), null);
    }

    /**
     * 菜单操作：名称、来源、编号、操作类型（如"按钮"）和操作名（如"导航点击"）
     */
    public static void onTabMenuAction(Context context, String name, String preAction, String id, String type, String action) {
        // HashMap keeps null values, so null arguments are reported as null entries.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(StatsConstants.KEY_DATA_TITLE, name);
        params.put(StatsConstants.KEY_DATA_MODULE_PATH, preAction);
        params.put(StatsConstants.KEY_DATA_CONTENT_ID, id);
        params.put(StatsConstants.KEY_ACTION_TYPE, type);
        params.put(StatsConstants.KEY_ACTION_CODE, action);
        HGLNewsReport.sendNewsReportWithDict(params);
    }
}

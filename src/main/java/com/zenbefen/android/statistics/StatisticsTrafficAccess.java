/*
 * Forwards app statistics events to a traffic-statistics library that is reached only through
 * reflection, so this class needs no compile-time link to it. init must run first: it checks the
 * API URL and site id from StatisticsAccess, probes for the library class by name and records the
 * result in isInit. onEvent then reads string fields from the event map and builds a page path
 * from the tab and column names. It dispatches by event type to trackEvent, trackScreen,
 * trackNewsPage or trackUser, each of which makes one static reflective call and logs under
 * platTag.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.util.ReflectUtil;

import java.util.HashMap;

public class StatisticsTrafficAccess extends StatisticsAccess {
    /**
     * Set only by init; while it is false, onEvent drops every event.
     */
    private boolean isInit = false;
    public StatisticsTrafficAccess(String url, String siteId) {
        super(url, siteId);
        platTag = "traffic_statistics";
    }

    @Override
    public void onAppStart(HashMap<String, Object> attachInfo) {

    }

    @Override
    public void init(Context context) {
        // The context is stored even when init fails, before the URL and site id are checked.
        mContext = context;
        // Both the URL and the site id must be non-empty; otherwise the library is never touched
        // and isInit stays false.
        if (!TextUtils.isEmpty(apiUrl) && !TextUtils.isEmpty(apiSiteId)) {
            isInit = initTracker(context, apiUrl, apiSiteId);
        } else {
            isInit = false;
        }
        Log.i(platTag, "init:" + isInit);
    }

    @Override
    public void onEvent(HashMap<String, Object> userActionInfo) {
        Log.i(platTag, "onEvent");

        if (!isInitSucc()) {
            return;
        }

        String mContentType = (String) userActionInfo.get("content_type");
        String mDataMenuId = (String) userActionInfo.get("data_tab_name");
        String mDataModuleId = (String) userActionInfo.get("data_column_name");
        // The page path is the tab name plus "/column" when a column is present and differs from
        // the tab. For tab "News" and column "Local" it is "News/Local"; for column "News" or an
        // empty column it stays "News".
        String dataPageName = mDataMenuId;
        if(!TextUtils.isEmpty(mDataModuleId) && !TextUtils.equals(mDataMenuId, mDataModuleId)){
            dataPageName = dataPageName+"/"+mDataModuleId;
        }

        String mActionType = (String) userActionInfo.get("event_type");
        // Event and content types are compared with the enum constants' string form, so the map
        // must hold exactly those names.
        if (TextUtils.equals(mActionType, String.valueOf(StatsActionType.menu_click))) {
            //菜单点击
            if (TextUtils.equals(mContentType, String.valueOf(StatsContentType.column))) {
                // Column clicks are sent with the tab as category and the column as item, and only
                // when a column name is present.
                if (!TextUtils.isEmpty(mDataModuleId)) {
                    trackEvent(mDataMenuId, mDataModuleId);
                }
            } else if (TextUtils.equals(mContentType, String.valueOf(StatsContentType.menu))) {
                String title = (String) userActionInfo.get("data_title");
                trackEvent(dataPageName, title);
            } else {
                // For other menu clicks nothing is sent without a tab name. With no column the
                // item is empty; with a column but no title the pair is tab and column; otherwise
                // it is the page path and the title.
                if (!TextUtils.isEmpty(mDataMenuId)) {
                    if (TextUtils.isEmpty(mDataModuleId)) {
                        trackEvent(mDataMenuId, "");
                    } else {
                        String title = (String) userActionInfo.get("data_title");
                        if (TextUtils.isEmpty(title)) {
                            trackEvent(mDataMenuId, mDataModuleId);
                        } else {
                            trackEvent(dataPageName, title);

                        }
                    }

                }
            }

        } else if (TextUtils.equals(mActionType, String.valueOf(StatsActionType.page))) {
            //页面访问
            if (TextUtils.equals(mContentType, String.valueOf(StatsContentType.content))
                    || TextUtils.equals(mContentType, String.valueOf(StatsContentType.webpage))) {
                // Content and web pages go to the detail-page call with the share URL and the name
                // pagePath + "/" + title, for example "News/Local/Storm".
                String shareUrl = (String) userActionInfo.get("share_url");
                String title = (String) userActionInfo.get("data_title");
                String newsName = dataPageName+"/"+title;
                trackNewsPage(shareUrl, newsName);
            } else {
                // Other pages are tracked only when there is no tab name but there is a column
                // name: the column goes as one screen, then the title as a second screen when it
                // is non-empty.
                if (TextUtils.isEmpty(mDataMenuId)) {
                    if (!TextUtils.isEmpty(mDataModuleId)) {
                        String title = (String) userActionInfo.get("data_title");
                        trackScreen(mDataModuleId);
                        if (!TextUtils.isEmpty(title)) {
                            trackScreen(title);
                        }
                    }
                }
            }
        } else if (TextUtils.equals(mActionType, String.valueOf(StatsActionType.login))) {
            //登录
            String userId = (String) userActionInfo.get("user_id");
            // A login records the user id and then two screen hits, the version name under a fixed
            // prefix and a fixed launch-count screen. The UUID is added under its own prefix only
            // when it is non-empty.
            trackUser(userId);

            String versionName = (String) userActionInfo.get("version_name");
            trackScreen("版本号/" + versionName);
            trackScreen("启动次数");

            String uuid = (String) userActionInfo.get("uuid");
            if (uuid != null && uuid.length() > 0) {
                trackScreen("UUID/" + uuid);
            }
        }
    }

    @Override
    public boolean isInitSucc() {
        return isInit;
    }

    @Override
    public void onModuleReset() {

    }


    /**************Start Traffic Statistics Method*****************/
    private boolean initTracker(Context context, String apiUrl, String apiSiteId) {
        try {
            // Class.forName probes for the library first; when it is absent, the
            // ClassNotFoundException is caught below and init reports false.
            Class.forName("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil");
            ReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil",
                     "init",
                    new Class[]{Context.class, String.class, String.class},
                    new Object[]{context, apiUrl, apiSiteId});
            return true;
        } catch (Exception e) {
            Log.e("StatisticsJiceAccess", e.getMessage());
            return false;
        }
    }

    /**
     * 跟踪新用户登录
     *
     * @param userId 用户ID
     */
    private void trackUser(String userId) {
        // Each track helper looks up the library's static method by name and parameter types, so
        // the names and Class arrays here must match that library exactly.
        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil",
                "trackUser",
                new Class[]{String.class},
                new Object[]{userId});
    }

    /**
     * 跟踪界面名称
     *
     * @param screenTitle 界面名称
     */
    private void trackScreen(String screenTitle) {
        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil",
                "trackScreen",
                new Class[]{String.class},
                new Object[]{screenTitle});
        Log.i(platTag, "trackScreen：" + screenTitle);
    }


    /**
     * 跟踪新闻内容页面名称
     *
     * @param shareUrl    新闻分享url
     * @param screenTitle 界面名称
     */
    public void trackNewsPage(String shareUrl, String screenTitle) {
        // This helper is public, unlike the others, and it checks no isInit state itself; it calls
        // the library's trackDetailPage method.
        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil",
                "trackDetailPage",
                new Class[]{String.class, String.class},
                new Object[]{shareUrl, screenTitle});
        Log.i(platTag, "trackScreen：" + screenTitle + "---" + shareUrl);
    }

    /**
     * 类别事件
     *
     * @param categoryName  类别名称
     * @param eventItemName 事件名
     */
    private void trackEvent(String categoryName, String eventItemName) {
        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil",
                "trackEvent",
                new Class[]{String.class, String.class},
                new Object[]{categoryName, eventItemName});
        Log.i(platTag, "trackEvent：" + categoryName + "---" + eventItemName);
    }
/**************End Traffic Statistics Method*****************/
}

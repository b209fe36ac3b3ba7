/*
 * Maps the app's generic statistics events onto HelloLn tracking calls made by reflection on
 * HelloLnUtils. init stores the Context, calls the static initHelloLn and then reports app version
 * data. onEvent picks a tracker from op_type and, for clicks, from content_type. Each tracker
 * copies selected keys from params into a new map under HelloLn's key names and passes it with an
 * event name to the static trackEventHelloLn. Failures of the reflective calls are logged, not
 * thrown.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * @Description: 捷策统计相关接口
 */
public class StatisticsJiceAccess extends StatisticsAccess {

    /**
     * Set only by init, from the result of initHelloLn; onEvent drops every event while it is
     * false.
     */
    private boolean isInit = false;

    /**
     * Leaves platTag at the base default and apiUrl unset.
     */
    public StatisticsJiceAccess() {
    }

    public StatisticsJiceAccess(String url, String siteid) {
        super(url, siteid);
        platTag = "jice_statistics";
    }

    @Override
    public void init(Context context) {
        mContext = context;
        isInit = initHelloLn(context);
        // Runs even when initHelloLn returned false. It must come after mContext is set, because
        // it reads the package info through mContext.
        trackAppInfo();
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
        Object typeObj = params.get("op_type");
        String type = typeObj instanceof String ? (String) typeObj : "";
        // Types are compared by the string form of the StatsEventType and StatsContentType values.
        // An op_type that is missing or not a String compares as an empty string and matches none
        // of them.
        if (TextUtils.equals(type, String.valueOf(StatsEventType.click))) {
            // content_type must be a String here. Content and live clicks share trackNews; a click
            // with any other content_type, or any op_type other than click, share or comment,
            // reports nothing.
            String content_type = (String) params.get("content_type");
            if (TextUtils.equals(content_type, String.valueOf(StatsContentType.column))) {
                trackColumn(params);
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.search))) {
                trackSearch(params);
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.content)) || TextUtils.equals(content_type, String.valueOf(StatsContentType.live))) {
                trackNews(params);
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.menu))) {
                trackMenu(params);
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.webpage))) {
                trackWebpage(params);
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.push))) {
                trackNotice(params);
            }
        } else if (TextUtils.equals(type, String.valueOf(StatsEventType.share))) {
            trackShare(params);
        } else if (TextUtils.equals(type, String.valueOf(StatsEventType.comment))) {
            trackComment(params);
        }
    }

    @Override
    public void onAppStart(HashMap<String, Object> params) {

    }

    // 初始化捷策统计
    private boolean initHelloLn(Context context) {
        try {
            String clzName = "com.zenbefen.android.factory.HelloLnUtils";
            Class clz = Class.forName(clzName);
            // getMethod needs a public initHelloLn(Context), and invoke with a null target needs
            // it to be static. A missing class, a missing method or an exception inside the call
            // all lead to false.
            Method method = clz.getMethod("initHelloLn", Context.class);
            method.invoke(null, context);
            return true;
        } catch (Exception e) {
            // getMessage() may be null, so it is passed through String.valueOf; the same
            // applies to every catch below that logs this way.
            Log.e("StatisticsJiceAccess", String.valueOf(e.getMessage()));
        }
        return false;
    }


    /**
     * 进入频道
     */
    private void trackColumn(HashMap<String, Object> params) {
        // Keys absent from params are still put, with null values, because HashMap.get returns
        // null; the same holds for every tracker below.
        if (params == null) {
            return;
        }
        HashMap<String, Object> paramsHelloLn = new HashMap<String, Object>();
        paramsHelloLn.put("colid1", params.get("data_column_id")); // 栏目id
        paramsHelloLn.put("column1", params.get("data_column_name")); // 栏目名称
        // Column clicks are reported under the event name "category".
        trackEventHelloLn("category", paramsHelloLn);
        Log.i(platTag, "category：" + paramsHelloLn.toString());
    }

    /***
     * 搜索
     */
    private void trackSearch(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        HashMap<String, Object> paramsHelloLn = new HashMap<String, Object>();
        // Search clicks take the query from data_title.
        paramsHelloLn.put("text", params.get("data_title")); // 搜索内容
        trackEventHelloLn("search", paramsHelloLn);
        Log.i(platTag, "search：" + paramsHelloLn.toString());
    }

    /**
     * 进入新闻详情
     */
    private void trackNews(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        HashMap<String, Object> paramsHelloLn = new HashMap<String, Object>();
        // data_content_push_id is sent as artid; share, comment and push use the same key.
        paramsHelloLn.put("artid", params.get("data_content_push_id")); // 文章/视频/直播id
        paramsHelloLn.put("type", params.get("data_bundle_id")); // 文章类型
        paramsHelloLn.put("title", params.get("data_title")); // 文章标题
        paramsHelloLn.put("colid1", params.get("data_column_id")); // 分类id
        paramsHelloLn.put("column1", params.get("data_column_name")); // 分类名称
        // sid carries data_content_fromid, and share and comment send it too.
        paramsHelloLn.put("sid", params.get("data_content_fromid"));
        trackEventHelloLn("article", paramsHelloLn);
        Log.i(platTag, "article：" + paramsHelloLn.toString());
    }

    /**
     * 分享
     */
    private void trackShare(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        HashMap<String, Object> paramsHelloLn = new HashMap<String, Object>();
        // share_type becomes the channel and share_url the link, on top of every field that
        // trackNews sends.
        paramsHelloLn.put("method", params.get("share_type")); // 分享渠道
        paramsHelloLn.put("type", params.get("data_bundle_id")); // 文章类型
        paramsHelloLn.put("title", params.get("data_title")); // 文章标题
        paramsHelloLn.put("artid", params.get("data_content_push_id")); // 文章/视频/直播id
        paramsHelloLn.put("colid1", params.get("data_column_id")); // 分类id
        paramsHelloLn.put("column1", params.get("data_column_name")); // 分类名称
        paramsHelloLn.put("url", params.get("share_url")); // 内容链接
        paramsHelloLn.put("sid", params.get("data_content_fromid"));
        trackEventHelloLn("share", paramsHelloLn);
        Log.i(platTag, "share：" + paramsHelloLn.toString());
    }

    /**
     * 评论
     */
    private void trackComment(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        HashMap<String, Object> paramsHelloLn = new HashMap<String, Object>();
        paramsHelloLn.put("artid", params.get("data_content_push_id")); // 文章/视频/直播id
        paramsHelloLn.put("title", params.get("data_title")); // 文章标题
        paramsHelloLn.put("text", params.get("data_comment_content")); // 评论内容
        paramsHelloLn.put("sid", params.get("data_content_fromid"));
        trackEventHelloLn("comment", paramsHelloLn);
        Log.i(platTag, "comment：" + paramsHelloLn.toString());
    }

    /**
     * 进入菜单
     */
    private void trackMenu(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        HashMap<String, Object> paramsHelloLn = new HashMap<String, Object>();
        paramsHelloLn.put("title", params.get("data_title")); // 菜单名称
        // Menu and webpage send the same two fields, title and web_url, and differ only in event
        // name.
        paramsHelloLn.put("url", params.get("web_url")); // web地址
        trackEventHelloLn("menu", paramsHelloLn);
        Log.i(platTag, "menu：" + paramsHelloLn.toString());
    }

    /**
     * 进入h5页面
     */
    private void trackWebpage(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        HashMap<String, Object> paramsHelloLn = new HashMap<String, Object>();
        paramsHelloLn.put("title", params.get("data_title")); // H5页面名称
        paramsHelloLn.put("url", params.get("web_url")); // H5地址
        trackEventHelloLn("webpage", paramsHelloLn);
        Log.i(platTag, "webpage：" + paramsHelloLn.toString());
    }

    /**
     * 平台推送
     */
    private void trackNotice(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        HashMap<String, Object> paramsHelloLn = new HashMap<String, Object>();
        paramsHelloLn.put("artid", params.get("data_content_push_id")); // 文章/视频/直播id
        paramsHelloLn.put("title", params.get("data_title")); // 文章标题
        // Push clicks also send the body taken from data_content.
        paramsHelloLn.put("content", params.get("data_content")); // 文章内容
        trackEventHelloLn("push", paramsHelloLn);
        Log.i(platTag, "push：" + paramsHelloLn.toString());
    }


    /**
     * 上报应用信息
     */
    private void trackAppInfo() {
        HashMap<String, Object> paramsHelloLn = new HashMap<String, Object>();
        paramsHelloLn.put("adid", "/*value*/");
        String versionName = "Unknown";
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // A null versionName or a failed package lookup leaves "Unknown", so appversion is
            // always set.
            versionName = packageInfo.versionName == null ? "Unknown" : packageInfo.versionName;
        } catch (Exception e) {
        }
        paramsHelloLn.put("appversion", versionName);
        // Sent as the "data" event once for each init call.
        trackEventHelloLn("data", paramsHelloLn);
        Log.i(platTag, "trackAppInfo-data：" + paramsHelloLn.toString());
    }

    private void trackEventHelloLn(String eventName) {
        try {
            String clzName = "com.zenbefen.android.factory.HelloLnUtils";
            Class clz = Class.forName(clzName);
            // Looks up a one-argument trackEventHelloLn(String) for events that carry no data.
            Method method = clz.getMethod("trackEventHelloLn", String.class);
            method.invoke(null, eventName);
        } catch (Exception e) {
            Log.e("StatisticsJiceAccess", String.valueOf(e.getMessage()));
        }
    }

    private static void trackEventHelloLn(String eventName, HashMap<String, ?> paramsHelloLn) {
        try {
            String clzName = "com.zenbefen.android.factory.HelloLnUtils";
            Class clz = Class.forName(clzName);
            // The parameter type comes from the map's runtime class, which is HashMap for every
            // caller here, so HelloLnUtils must declare trackEventHelloLn(String, HashMap)
            // exactly. A method taking Map would not match, and the failure is only logged.
            Method method = clz.getMethod("trackEventHelloLn", String.class, paramsHelloLn.getClass());
            method.invoke(null, eventName, paramsHelloLn);
        } catch (Exception e) {
            Log.e("StatisticsJiceAccess", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onModuleReset() {

    }
}

/*
 * Keeps a process-wide registry of StatisticsAccess platforms and sends each statistics call to
 * all of them, in the set's iteration order. Platforms are registered with setStatisticsPlat and
 * then initialised by initStatistics, after which events, page start and end, and reset calls
 * follow. Extra data set through setExtraDatas is shared by reference: it is handed to the
 * platforms before the next send and emptied right after it. onAppStart empties the registry, so
 * registration and initialisation must be done again after it.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;

/**
 * @Description: 统计管理类，用持有不同平台的统计接口
 */
public class HGLNewsReport {

    /** 已设置的统计平台 */
    private static HashSet<StatisticsAccess> statisticsPlat = new HashSet<>();
    /**
     * Holds the caller's own map, and the send methods clear it in place, so the caller's map is
     * emptied too.
     */
    private static HashMap<String, Object> extraDatas;
    private final static String TAG = "HGLNewsReport";

    public static void initStatistics(Context context) {
        Log.i(TAG, "initStatistics");
        for (StatisticsAccess sa : statisticsPlat) {
            // Platforms that are already initialised are skipped, so a repeat call only retries
            // the ones that failed.
            if (!sa.isInitSucc()) {
                sa.init(context);
            }
        }
    }

    /**
     * 设置单个平台<br/>
     */
    public static void setStatisticsPlat(StatisticsAccess p) {
        Log.i(TAG, "setStatisticsPlat");
        if (p != null) {
            statisticsPlat.add(p);
        }
    }

    /**
     * 向所有统计平台发送<br/>
     *
     * @param params 统计数据，操作类型为op_type<br/>
     */
    public static void sendNewsReportWithDict(HashMap<String, Object> params) {
        Log.i(TAG, "sendNewsReportWithDict");
        for (StatisticsAccess sa : statisticsPlat) {
            // Only a non-empty map is pushed. The platforms keep the same reference, so the clear
            // below also empties what they hold.
            if (null != extraDatas && extraDatas.size() > 0) {
                sa.setExtraDatas(extraDatas);
            }
            sa.onEvent(params);
        }
        if (null != extraDatas) extraDatas.clear();
    }

    /**
     * 用指定的统计平台发送<br/>
     *
     * @param platTag 指定平台标记
     * @param params  统计数据，操作类型为op_type<br/>
     */
    public static void sendNewsReportByPlat(String platTag, HashMap<String, Object> params) {
        Log.i(TAG, "sendNewsReportByPlat");
        // A null or empty tag sends nothing and leaves the extra data in place for the next send.
        if (!TextUtils.isEmpty(platTag)) {
            for (StatisticsAccess sa : statisticsPlat) {
                // Extras reach every platform, not only the matching one, and are cleared even
                // when no tag matched.
                if (null != extraDatas && extraDatas.size() > 0) {
                    sa.setExtraDatas(extraDatas);
                }
                if (TextUtils.equals(sa.platTag, platTag)) sa.onEvent(params);
            }
            if (null != extraDatas) extraDatas.clear();
        }
    }

    /**
     * 设置附加数据，下一次发送后清空<br/>
     */
    public static void setExtraDatas(HashMap<String, Object> datas) {
        extraDatas = datas;
    }

    public static boolean isPlatInit(String platTag) {
        if (!TextUtils.isEmpty(platTag)) {
            for (StatisticsAccess sa : statisticsPlat) {
                // The first platform with a matching platTag decides the result; no match gives
                // false.
                if (TextUtils.equals(sa.platTag, platTag))
                    return sa.isInitSucc();
            }
        }
        return false;
    }

    /**
     * 进入Activity或者Fragment时调用
     *
     * @param pagename 页面名称
     */
    public static void onPageStart(String pagename) {
        Log.i(TAG, "onPageStart:" + pagename);
        for (StatisticsAccess sa : statisticsPlat) {
            sa.onPageStart(pagename);
        }
    }

    /**
     * 退出Activity或者Fragment时调用
     *
     * @param pagename 页面名称
     */
    public static void onPageEnd(String pagename, HashMap<String, Object> datas) {
        Log.i(TAG, "onPageEnd:" + pagename);
        if (null != datas) {
            Log.i(TAG, "onPageEnd:" + pagename + "params--" + datas.toString());
        }
        for (StatisticsAccess sa : statisticsPlat) {
            sa.onPageEnd(pagename, datas);
        }
    }

    /**
     * 应用启动时调用，清空已设置的统计平台<br/>
     */
    public static void onAppStart() {
        Log.i(TAG, "onAppStart");
        statisticsPlat.clear();
    }

    public static void onReset() {
        Log.i(TAG, "onReset");
        for (StatisticsAccess sa : statisticsPlat) {
            sa.onModuleReset();
        }
    }
}

/*
 * Base type for one statistics platform, holding the endpoint, keys, Context and pending extra
 * data that subclasses use. HGLNewsReport drives each subclass through init, isInitSucc, onEvent,
 * onPageStart and onPageEnd, and onModuleReset. The page hooks do nothing unless a subclass
 * overrides them.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 统计基本类
 */
public abstract class StatisticsAccess {

    /**
     * Set by subclass constructors, and used by HGLNewsReport for tag lookups and by equals.
     */
    protected String platTag = "";
    protected HashMap<String, Object> extraDatas;
    protected String apiUrl;
    protected String apiSiteId;
    protected String appKey;
    protected String appId;
    protected Context mContext;

    public StatisticsAccess() {

    }

    public StatisticsAccess(String apiUrl, String siteId) {
        this.apiUrl = apiUrl;
        this.apiSiteId = siteId;
    }

    public StatisticsAccess(String apiUrl, String appKey, String appId) {
        this.apiUrl = apiUrl;
        this.appKey = appKey;
        this.appId = appId;
    }

    public void setExtraDatas(HashMap<String, Object> extras) {
        extraDatas = extras;
    }


    public abstract void init(Context context);

    public abstract boolean isInitSucc();

    public abstract void onEvent(HashMap<String, Object> params);

    /***
     * 如果需要记录页面路径，<br/>
     * 在Activity或者Fragment中两个生命周期方法中
     * 需要调用以下方法
     */
    public void onPageStart(String curAcitivtyName) {
    }

    public void onPageEnd(String preAcitivtyName, Map<String, Object> params) {
    }

    public abstract void onAppStart(HashMap<String, Object> params);

    public abstract void onModuleReset();

    /**
     * Two instances are equal when their platTag strings match; null or any other type gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StatisticsAccess)
            return TextUtils.equals(platTag, ((StatisticsAccess) obj).platTag);
        return false;
    }

}

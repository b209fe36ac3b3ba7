/*
 * Sends statistics events to the middle-platform endpoint. init must run first; it enables sending
 * only when the URL, app key and app id are all non-empty. onEvent drops events that have no
 * op_type. It copies the fields, merges extraDatas, then adds app_id and app_key, and posts the
 * result through RequestUtil; success and failure are only logged. onAppStart and onModuleReset do
 * nothing.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.statistics.util.RequestUtil;
import com.zenbefen.android.statistics.util.StatsConstants;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * @Description: 中台统计（ZTTJ），每个事件的字段连同 app_id、app_key 以 JSON 提交到配置的接口地址
 */
public class StatisticsMiddlePlatformAccess extends StatisticsAccess {

    /**
     * Stays false until init runs, so onEvent drops every event before that.
     */
    private boolean isInit = false;

    public StatisticsMiddlePlatformAccess(String url, String appKey, String appId) {
        super(url, appKey, appId);
        // platTag is used as the log tag for every message from this platform.
        platTag = StatsConstants.PLAT_MIDDLE_PLATFORM;
    }

    @Override
    public void init(Context context) {
        mContext = context;
        // 接口地址、app_key、app_id 缺一不可，否则之后的事件都不发送
        isInit = !TextUtils.isEmpty(apiUrl) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appId);
        Log.i(platTag, "init:" + isInit);
    }

    @Override
    public boolean isInitSucc() {
        return isInit;
    }

    @Override
    public void onEvent(HashMap<String, Object> params) {
        Log.i(platTag, "onEvent");
        if (!isInitSucc() || params == null) return;
        Object typeObj = params.get(StatsConstants.KEY_OP_TYPE);
        // 没有操作类型的事件不上报
        if (!(typeObj instanceof String) || TextUtils.isEmpty((String) typeObj)) return;
        // A copy is posted, so the caller's map is never changed.
        HashMap<String, Object> data = new HashMap<>(params);
        //附加额外参数，同名时覆盖事件字段
        if (null != extraDatas && extraDatas.size() > 0) {
            data.putAll(extraDatas);
        }
        // app_id and app_key are added last, so they override same-named keys coming from params
        // or extraDatas.
        data.put("app_id", appId);
        data.put("app_key", appKey);
        // The post is not retried; a failed send is logged and the event is lost.
        RequestUtil.post(mContext, apiUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Log.i(platTag, "onEvent successResponse");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                Log.e(platTag, "onEvent errorResponse:" + errorMsg);
            }
        }, data);
    }

    @Override
    public void onAppStart(HashMap<String, Object> params) {

    }

    @Override
    public void onModuleReset() {

    }
}

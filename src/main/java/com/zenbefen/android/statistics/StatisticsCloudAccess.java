/*
 * Sends events to a cloud statistics client that is reached only by reflection. A static
 * getInstance(Context, apiUrl) on a factory class name supplies an object, and its connect,
 * sendEvent(String) and disconnect methods are looked up and invoked. init connects and records
 * whether that worked, onEvent serialises the whole params map to JSON and sends it, and
 * onModuleReset disconnects. Each reflective failure is caught and printed, not thrown.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.json.CoreJsonUtil;
import com.zenbefen.android.util.ReflectUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * @Description: 云统计埋点
 */
public class StatisticsCloudAccess extends StatisticsAccess {

    private boolean isInit = false;

    public StatisticsCloudAccess(String url, String siteId) {
        super(url, siteId);
        platTag = "mxu_cloud_statistics";
    }

    @Override
    public void init(Context context) {
        mContext = context;
        isInit = connect(context);
    }

    @Override
    public boolean isInitSucc() {
        return isInit;
    }

    @Override
    public void onEvent(HashMap<String, Object> params) {
        if (!isInitSucc()) return;
        Object typeObj = params.get("op_type");
        String type = typeObj instanceof String ? (String) typeObj : "";
        // A non-empty String op_type and a non-null content_type are both required; for example, a
        // map with op_type but no content_type is dropped.
        if (!TextUtils.isEmpty(type) && null != params.get("content_type")) {
            sendEvent(mContext, CoreJsonUtil.getJsonFromObject(params));
        }
    }

    @Override
    public void onAppStart(HashMap<String, Object> params) {

    }

    private void sendEvent(Context context, String params) {
        try {
            Object obj = statisticsWebsockt(context);
            Class clz = obj.getClass();
            // getDeclaredMethod finds only methods declared on the instance's own class. A null
            // instance fails at getClass and is caught below.
            Method method = clz.getDeclaredMethod("sendEvent", String.class);
            method.invoke(obj, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Object statisticsWebsockt(Context context) {
        try {
            return ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.MXUCloudStatisticsUtil", "getInstance", new Class[]{Context.class, String.class},
                    new Object[]{context, apiUrl});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean connect(Context context) {
        try {
            Object obj = statisticsWebsockt(context);
            if (null != obj) {
                Class clz = obj.getClass();
                Method method = clz.getDeclaredMethod("connect");
                method.invoke(obj);
                // True only when an instance was obtained and connect returned without throwing;
                // this value becomes isInit.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void disConnect(Context context) {
        try {
            Object obj = statisticsWebsockt(context);
            Class clz = obj.getClass();
            Method method = clz.getDeclaredMethod("disconnect");
            method.invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onModuleReset() {
        // isInit is left as it was, so isInitSucc still reports true and initStatistics will not
        // reconnect.
        disConnect(mContext);
    }
}

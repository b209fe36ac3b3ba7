/*
 * Reports module-display data to a separate statistics client, reached by reflection through the
 * static getInstance(Context, apiUrl) of the MXUModuleStatisticsUtil factory. init calls connect
 * on that object and stores whether it worked. onEvent forwards only module-show events, and
 * onModuleReset and the public disConnect call disconnect. Reflective failures are caught and
 * printed.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.ReflectUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * @Description: 埋点统计
 */
public class StatisticsModuleAcess extends StatisticsAccess {

    private boolean isInit = false;

    public StatisticsModuleAcess(String url, String siteId) {
        super(url, siteId);
        platTag = "mxu_module_statistics";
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
        // Only op_type "action_module_show" is handled. data_content, which must be a String, is
        // sent as it is rather than as JSON of params: data_content "abc" sends "abc", while an
        // empty or missing value sends nothing.
        if (TextUtils.equals(type, "action_module_show")) {
            String dataContent = (String) params.get("data_content");
            if (!TextUtils.isEmpty(dataContent)) {
                sendModuleEvent(dataContent);
            }
        }
    }

    @Override
    public void onAppStart(HashMap<String, Object> params) {

    }

    //上报模块数据
    private void sendModuleEvent(String params) {
        try {
            Object obj = statisticsWebsockt(mContext);
            Class clz = obj.getClass();
            // The method is looked up on the instance's own class. A null instance from the
            // factory throws at getClass and lands in the catch.
            Method method = clz.getDeclaredMethod("sendEvent", String.class);
            method.invoke(obj, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Object statisticsWebsockt(Context context) {
        try {
            return ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.MXUModuleStatisticsUtil", "getInstance", new Class[]{Context.class, String.class},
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
                // Success means an instance was obtained and connect did not throw.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void disConnect(Context context) {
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
        // isInit is not reset here, so the platform still counts as initialised afterwards.
        disConnect(mContext);
    }
}

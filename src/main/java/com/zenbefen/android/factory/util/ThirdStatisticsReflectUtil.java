/*
 * Sends a Umeng event by reflection, so the app builds and runs without the analytics library. The
 * class and its static onEvent(Context, String, String) are looked up on every call and invoked
 * with a null receiver. A missing class, a missing method or a failing call is only logged
 * together with the event id.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.Method;

/**
 * 友盟统计事件：应用带有统计库时通过反射上报，没有时不做。
 */
public class ThirdStatisticsReflectUtil {

    public static void onEventMAgent(Context context, String eventId, String label) {
        try {
            Class<?> clazz = Class.forName("com.umeng.analytics.MobclickAgent");
            Method method = clazz.getMethod("onEvent", Context.class, String.class, String.class);
            method.invoke(null, context, eventId, label);
        } catch (Exception e) {
            LogUtil.d("MobclickAgent not present: " + eventId);
        }
    }
}

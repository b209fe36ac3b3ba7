/*
 * Forwards news-feed detail loading, tracking and report calls to static methods of a class looked
 * up by name at run time. The app therefore builds and runs whether or not that class is present.
 * Every public method goes through call(), and each passes its own Class array describing the
 * target's parameters.
 */
package com.zenbefen.android.factory.util.newsfeed;

import com.zenbefen.android.util.HGLNet;

import java.lang.reflect.Method;

/**
 * 有料信息流模块（com.zenbefen.android.factory.youliao.HGLYouLiaoRequest）的调用，按反射进行；
 * 应用里没有该模块时取详情报错，上报不做。
 */
public class HogeYouLiaoUtil {
    private static final String REQUEST_CLASS = "com.zenbefen.android.factory.youliao.HGLYouLiaoRequest";

    public static void loadNewsDetails(String newsId, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        // getMethod matches the exact signature, so this Class array must list the target's
        // parameter types exactly; a mismatch counts as a failed call, just like a missing class.
        if (!call("loadNewsDetails", new Class[]{String.class, HGLNet.SuccessResponseListener.class, HGLNet.ErrorResponseListener.class},
                newsId, success, error)) {
            // Any failure ends here, so error must not be null.
            error.errorResponse("信息流不可用");
        }
    }

    public static void trackNewsFeedback(String extraMap, String newsId, String deviceId, String[] feedbackIds) {
        // The result of call is ignored, so a tracking call that fails has no visible effect.
        call("trackNewsFeedback", new Class[]{String.class, String.class, String.class, String[].class}, extraMap, newsId, deviceId, feedbackIds);
    }

    public static void trackNewsExposure(String extraMap, String newsId, String deviceId) {
        call("trackNewsExposure", new Class[]{String.class, String.class, String.class}, extraMap, newsId, deviceId);
    }

    public static void trackNewsClick(String extraMap, String newsId, String deviceId) {
        call("trackNewsClick", new Class[]{String.class, String.class, String.class}, extraMap, newsId, deviceId);
    }

    public static void reportNews(String newsId, String reportId, String hint) {
        call("reportNews", new Class[]{String.class, String.class, String.class}, newsId, reportId, hint);
    }

    /**
     * 调用成功时为 true
     */
    private static boolean call(String name, Class[] types, Object... args) {
        try {
            // The class is looked up on every call; passing null as the receiver works only
            // because the target methods are static.
            Method method = Class.forName(REQUEST_CLASS).getMethod(name, types);
            method.invoke(null, args);
            return true;
        } catch (Exception e) {
            // Every exception gives false, including one thrown inside the invoked method, which
            // arrives wrapped in InvocationTargetException.
            return false;
        }
    }
}

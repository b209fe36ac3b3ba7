/*
 * Static registries of the open login and phone-binding screens, so a flow can close all its pages
 * at once. The lists are public and filled by callers, and clearAll ends both flows.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录流程与手机绑定流程中打开的页面，流程结束时一起关闭。
 */
public class LoginConstant {

    /**
     * 登录、设置密码等页面
     */
    public static List<Activity> login_activities = new ArrayList<Activity>();

    /**
     * 手机绑定页面
     */
    public static List<Activity> binding_activities = new ArrayList<Activity>();

    public static void clearLoginActivities() {
        finishAll(login_activities);
    }

    public static void clearBindActivities() {
        finishAll(binding_activities);
    }

    public static void clearAll() {
        clearLoginActivities();
        clearBindActivities();
    }

    private static void finishAll(List<Activity> activities) {
        // Iterates over a copy so a page that removes itself from the list while finishing does
        // not break the loop; the list is then emptied, null entries included.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

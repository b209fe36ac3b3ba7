/*
 * Sets the status bar colour of the given activity's window.
 */
package com.zenbefen.android.factory.ui.views;

import android.app.Activity;

/**
 * 状态栏着色：把界面的状态栏设为导航栏的颜色。
 */
public class SystemBarTintManager {
    private Activity activity;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintColor(int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}

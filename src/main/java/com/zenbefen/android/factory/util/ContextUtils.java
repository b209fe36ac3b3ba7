package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * 取应用的 Context（不随界面关闭而失效，供界面关掉后才回来的网络回调用）
 */
public class ContextUtils {

    public static Context getApplicationContext() {
        return BaseApplication.getInstance().getApplicationContext();
    }
}

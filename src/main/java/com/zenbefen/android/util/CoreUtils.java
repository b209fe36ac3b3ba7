/*
 * Gives code that has no Context of its own the object returned by BaseApplication.getInstance(),
 * typed as a Context.
 */
package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * 全局 Context：应用的 Application。
 */
public class CoreUtils {

    public static Context getContext() {
        return BaseApplication.getInstance();
    }
}

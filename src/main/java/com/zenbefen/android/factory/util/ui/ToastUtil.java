/*
 * Shows a short message by passing the context and text straight to CustomToast.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

/**
 * 短提示，交给 CustomToast。
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        CustomToast.showToast(context, msg);
    }
}

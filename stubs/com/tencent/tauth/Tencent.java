// Stand-in for the QQ connect SDK's sign-in: QQ can't be reached from this device, so every sign-in
// reports an error to the listener on the main thread (as the SDK does when no QQ app is there).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored and each call makes a new instance; the SDK reuses one instance per
     * app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ is not installed", null));
            }
        });
        return 0;
    }

    /**
     * Sharing to QQ (title, summary, targetUrl, imageUrl in params): QQ can't be reached, so the
     * listener gets an error.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        reportNotInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
        reportNotInstalled(listener);
    }

    private void reportNotInstalled(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ is not installed", null));
            }
        });
    }

    /**
     * Always false and the listener is untouched; the SDK's version passes QQ's result to the
     * listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // no QQ screen was started, so there is no result to read
        return false;
    }
}

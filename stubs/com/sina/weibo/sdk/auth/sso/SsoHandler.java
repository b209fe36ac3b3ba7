// Stand-in for the Weibo SDK's sign-in: Weibo can't be reached from this device, so every sign-in
// reports failure to the listener on the main thread (as the SDK does when no Weibo app is there).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * The SDK's authorize falls back to a web sign-in page when Weibo is absent; here onFailure
     * always follows.
     */
    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not installed"));
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // no Weibo screen was started, so there is no result to read
    }
}

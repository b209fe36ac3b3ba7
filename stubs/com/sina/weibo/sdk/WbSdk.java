// Stand-in for the Weibo SDK: keeps the sign-in settings; Weibo itself can't be reached from this device.
package com.sina.weibo.sdk;

import android.content.Context;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
        Log.i("WbSdk", "Weibo settings kept; no Weibo app or service on this device");
    }

    /**
     * Whether the Weibo app is on this device (asked of the package manager).
     */
    public static boolean isWbInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

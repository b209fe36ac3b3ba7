// Stand-in for the Weibo SDK: reads the answer of a Weibo share; with no Weibo app on this device nothing was shared.
package com.sina.weibo.sdk.share;

import android.content.Intent;

public class WbShareHandler {

    /**
     * The share screen's answer comes back in data. Without Weibo no share went out, so every
     * answer is a failure.
     */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (callback != null) {
            callback.onWbShareFail();
        }
    }
}

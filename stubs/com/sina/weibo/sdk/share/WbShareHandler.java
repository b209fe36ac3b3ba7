// Stand-in for the Weibo SDK: hands a share to the Weibo app and reads its answer.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private Activity activity;

    public WbShareHandler() {
    }

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Empty here, unlike the SDK, which registers the app with Weibo.
     */
    public void registerApp() {
    }

    /**
     * Opens the Weibo app (package WbSdk.WEIBO_PACKAGE) with the text and picture (its answer comes
     * back to the activity's onNewIntent); false when no Weibo
     * is installed.
     */
    public boolean shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        // onlyClient is ignored; the SDK shares through a web page when it is false and Weibo is
        // absent.
        if (!WbSdk.isWbInstall(activity)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WbSdk.WEIBO_PACKAGE);
        intent.setType(message.imageObject != null ? "image/jpeg" : "text/plain");
        if (message.textObject != null) {
            intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
        }
        if (message.imageObject != null) {
            intent.putExtra("_weibo_image_data", message.imageObject.imageData);
        }
        activity.startActivity(intent);
        return true;
    }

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

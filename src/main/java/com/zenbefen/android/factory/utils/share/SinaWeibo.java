package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 分享到新浪微博：经微博 SDK 的 WbShareHandler 取回分享结果。
 */
public class SinaWeibo extends IShare implements WbShareCallback {
    private static WbShareHandler shareHandler;

    public SinaWeibo(Activity activity) {
        super(activity);
        shareHandler = new WbShareHandler();
    }

    public static WbShareHandler getShareHandler() {
        return shareHandler;
    }

    @Override
    public void send(Bundle bundle) {
        sendToApp("com.sina.weibo", bundle);
    }

    @Override
    public void onWbShareFail() {
        if (shareListener != null) {
            shareListener.shareFail();
        }
    }
}

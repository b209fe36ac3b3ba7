/*
 * Weibo share through the Weibo SDK. send first checks that the Weibo app is installed, then
 * installs the SDK with the key and redirect URL from Variable. It creates and registers a handler
 * in a static field, so other code can reach it through getShareHandler. The message text comes
 * from getShareText, and the image is attached only when bitmap bytes are present.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

/**
 * 新浪微博分享：标题、内容、链接作微博文字，图片附在微博上，交给微博 SDK；
 * 微博的回答经 onNewIntent 交给 getShareHandler().doResultIntent
 */
public class SinaWeibo extends IShare implements WbShareCallback {

    /**
     * This field is static and replaced on every send, so only the newest handler is reachable. It
     * is null until the first send.
     */
    private static WbShareHandler shareHandler;

    public SinaWeibo(Activity activity) {
        super(activity);
    }

    public static WbShareHandler getShareHandler() {
        return shareHandler;
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_SINA;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_plat_sina;
    }

    @Override
    public void send(Bundle bundle) {
        // Without the app, it shows the toast and fails before any SDK setup.
        if (!WbSdk.isWbInstall(mActivity)) {
            CustomToast.showToast(mActivity, mActivity.getString(R.string.share_app_not_installed, platName), 101);
            onFail();
            return;
        }
        WbSdk.install(mActivity, new AuthInfo(mActivity, Variable.SINA_SUNSUMER_KEY, Variable.SINA_REDIRECT_URL, "all"));
        shareHandler = new WbShareHandler(mActivity);
        shareHandler.registerApp();
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = new TextObject();
        message.textObject.text = getShareText(bundle);
        Bitmap bitmap = getShareBitmap(bundle);
        if (bitmap != null) {
            message.imageObject = new ImageObject();
            message.imageObject.setImageObject(bitmap);
        }
        // A false return is reported as failure at once. Otherwise the outcome arrives later
        // through the WbShareCallback methods.
        if (!shareHandler.shareMessage(message, false)) {
            onFail();
        }
    }

    @Override
    public void onWbShareFail() {
        onFail();
    }
}

/*
 * WeChat share through the WeChat open SDK, sent as a webpage message. send builds an API object
 * with the app id from Variable, checks that WeChat is installed and registers the app. It then
 * fills in the link, title, description and an optional thumbnail, and sends the request to the
 * scene from getScene. Subclasses change only the scene, platform key and name. closeActivity
 * decides whether finishActivity really closes the host activity.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.io.ByteArrayOutputStream;

/**
 * 微信好友分享：标题、内容、链接作网页消息，图片作缩略图，交给微信 SDK；
 * 结果由微信回调页以事件 weixin/weixin_share_action 送回
 */
public class WeiXin extends IShare {

    /**
     * 分享结束后是否关闭当前页面（在详情页内直接分享时为 false）
     */
    protected boolean closeActivity = true;

    public WeiXin(Activity activity) {
        super(activity);
    }

    public WeiXin(Activity activity, boolean closeActivity) {
        super(activity);
        // Passing false keeps the current page open after sharing; the one-argument constructor
        // keeps the default of true.
        this.closeActivity = closeActivity;
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_WEIXINFRIEND;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_plat_weixin;
    }

    /**
     * This is the friend-chat scene; WeiXinMoments overrides it with the timeline scene.
     */
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public void finishActivity() {
        if (closeActivity) {
            super.finishActivity();
        }
    }

    @Override
    public void send(Bundle bundle) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), Variable.WEIXIN_APP_ID, false);
        // When WeChat is missing, only a toast is shown and the method returns before registering
        // or sending.
        if (!api.isWXAppInstalled()) {
            CustomToast.showToast(mActivity, mActivity.getString(R.string.share_weixin_not_installed), 101);
            return;
        }
        api.registerApp(Variable.WEIXIN_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = bundle.getString("content_url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = bundle.getString("title");
        msg.description = bundle.getString("content");
        Bitmap bitmap = getShareBitmap(bundle);
        if (bitmap != null) {
            // 微信缩略图不超过 32K
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            // The compressed bytes of the 120x120 copy become thumbData; the full-size bitmap
            // itself is not sent.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, output);
            msg.thumbData = output.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based tag names this request, for example "webpage" followed by the current
        // milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = getScene();
        // A false return is reported as failure here; a true return reports nothing from this
        // method.
        if (!api.sendReq(req)) {
            onFail();
        }
    }
}

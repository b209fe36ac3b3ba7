/*
 * WeChat Moments variant of WeiXin. It uses the same webpage message, thumbnail and install check,
 * but getScene returns the timeline scene so the post goes to Moments instead of a chat. Both
 * constructors pass closeActivity through.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

/**
 * 微信朋友圈分享：与好友分享相同，发到朋友圈
 */
public class WeiXinMoments extends WeiXin {

    public WeiXinMoments(Activity activity) {
        super(activity);
    }

    public WeiXinMoments(Activity activity, boolean closeActivity) {
        super(activity, closeActivity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_WEIXINTIMELINE;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_plat_weixin_moments;
    }

    @Override
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }
}

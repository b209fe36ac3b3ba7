package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * 分享到微信朋友圈（经微信应用）；showTip 为是否先提示将打开微信。
 */
public class WeiXinMoments extends IShare {
    protected boolean showTip;

    public WeiXinMoments(Activity activity) {
        this(activity, true);
    }

    public WeiXinMoments(Activity activity, boolean showTip) {
        super(activity);
        this.showTip = showTip;
    }

    @Override
    public void send(Bundle bundle) {
        sendToApp("com.tencent.mm", bundle);
    }
}

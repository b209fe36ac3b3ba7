package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * 分享给微信好友（经微信应用）；showTip 为是否先提示将打开微信。
 */
public class WeiXin extends IShare {
    protected boolean showTip;

    public WeiXin(Activity activity) {
        this(activity, true);
    }

    public WeiXin(Activity activity, boolean showTip) {
        super(activity);
        this.showTip = showTip;
    }

    @Override
    public void send(Bundle bundle) {
        sendToApp("com.tencent.mm", bundle);
    }
}

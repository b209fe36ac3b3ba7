package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * 分享给 QQ 好友（经 QQ 应用）。
 */
public class QQ extends IShare {

    public QQ(Activity activity) {
        super(activity);
    }

    @Override
    public void send(Bundle bundle) {
        sendToApp("com.tencent.mobileqq", bundle);
    }
}

package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * 分享到 QQ 空间（经 QQ 空间应用）。
 */
public class QQZone extends IShare {

    public QQZone(Activity activity) {
        super(activity);
    }

    @Override
    public void send(Bundle bundle) {
        sendToApp("com.qzone", bundle);
    }
}

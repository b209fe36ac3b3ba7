package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * 分享到钉钉（经钉钉应用）。
 */
public class DingTalk extends IShare {

    public DingTalk(Activity activity) {
        super(activity);
    }

    @Override
    public void send(Bundle bundle) {
        sendToApp("com.alibaba.android.rimet", bundle);
    }
}

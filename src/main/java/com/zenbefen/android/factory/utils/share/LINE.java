package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * 分享到 LINE（经 LINE 应用）。
 */
public class LINE extends IShare {

    public LINE(Activity activity) {
        super(activity);
    }

    @Override
    public void send(Bundle bundle) {
        sendToApp("jp.naver.line.android", bundle);
    }
}

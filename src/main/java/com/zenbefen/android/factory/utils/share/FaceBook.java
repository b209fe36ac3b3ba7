package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * 分享到 Facebook（经 Facebook 应用）。
 */
public class FaceBook extends IShare {

    public FaceBook(Activity activity) {
        super(activity);
    }

    @Override
    public void send(Bundle bundle) {
        sendToApp("com.facebook.katana", bundle);
    }
}

/*
 * Facebook share option. It hands the title, content and link as plain text to the Facebook app by
 * package name through sendText; if the app is missing, startApp shows a not-installed toast and
 * calls onFail.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

/**
 * Facebook分享：标题、内容和链接交给Facebook应用（com.facebook.katana）
 */
public class FaceBook extends IShare {

    private static final String PACKAGE = "com.facebook.katana";

    public FaceBook(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_FACEBOOK;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_plat_facebook;
    }

    @Override
    public void send(Bundle bundle) {
        sendText(PACKAGE, bundle);
    }
}

/*
 * LINE share option. It sends the title, content and link as one plain-text message to the LINE
 * app by package name through sendText; if the app is missing, startApp shows a toast and calls
 * onFail.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

/**
 * LINE分享：标题、内容和链接交给LINE应用（jp.naver.line.android）
 */
public class LINE extends IShare {

    private static final String PACKAGE = "jp.naver.line.android";

    public LINE(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_LINE;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_plat_line;
    }

    @Override
    public void send(Bundle bundle) {
        sendText(PACKAGE, bundle);
    }
}

/*
 * Shares text to another app by passing the package in PACKAGE and the share bundle to
 * IShare.sendText.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

/**
 * 钉钉分享：标题、内容和链接交给钉钉应用（com.alibaba.android.rimet）
 */
public class DingTalk extends IShare {

    /**
     * Package name of the receiving app, used by sendText to choose where the text goes.
     */
    private static final String PACKAGE = "com.alibaba.android.rimet";

    public DingTalk(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_DINGTALK;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_plat_dingtalk;
    }

    @Override
    public void send(Bundle bundle) {
        sendText(PACKAGE, bundle);
    }
}

/*
 * A share-panel action that asks the page under sign to switch between night and day mode, and
 * then closes the share screen.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

/**
 * 夜间 / 日间模式：通知详情页切换（事件 sign/news_change_nightmode，内容为切换后是否夜间）
 */
public class NightMode extends IShare {

    public NightMode(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_NIGNTMODE;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_style_night;
    }

    @Override
    public void send(Bundle bundle) {
        boolean isNight = bundle.getBoolean("news_change_nightmode");
        // The posted value is the opposite of the bundle's current state: true (night now) posts
        // false, and a missing key reads as false and posts true.
        EventUtil.getInstance().post(bundle.getString("sign"), "news_change_nightmode", !isNight);
        finishActivity();
    }
}

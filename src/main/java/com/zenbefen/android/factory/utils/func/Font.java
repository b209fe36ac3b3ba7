/*
 * A share-panel action that asks the page identified by sign to change its font size, by posting
 * share_action_change_font on the event bus, and then closes the share screen.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

/**
 * 字号：FontStyle 为 "2" 时由分享面板展开字号栏，否则请详情页弹出字号选择（事件 sign/share_action_change_font）
 */
public class Font extends IShare {

    public Font(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_FONT;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_function_font;
    }

    @Override
    public void send(Bundle bundle) {
        // The event carries no data, so receivers match only on sign and the action name.
        EventUtil.getInstance().post(bundle.getString("sign"), "share_action_change_font", null);
        finishActivity();
    }
}

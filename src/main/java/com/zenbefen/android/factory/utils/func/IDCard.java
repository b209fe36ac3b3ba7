/*
 * A share-panel action that posts share_action_id_card with the bundle's id to the page registered
 * under sign, and then closes the share screen.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

/**
 * 证件号码：通知打开分享的页面（事件 sign/share_action_id_card，内容 id）
 */
public class IDCard extends IShare {

    public IDCard(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_ID_CARD;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_function_id_card;
    }

    @Override
    public void send(Bundle bundle) {
        // A missing id is posted as null.
        EventUtil.getInstance().post(bundle.getString("sign"), "share_action_id_card", bundle.getString("id"));
        finishActivity();
    }
}

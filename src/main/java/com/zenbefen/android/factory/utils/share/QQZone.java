/*
 * QQ Zone variant of QQ. It reuses getParams, getTencent and the same result listener, but calls
 * shareToQzone, with its own platform key and display name.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

/**
 * QQ 空间分享：与 QQ 好友分享相同，发到 QQ 空间
 */
public class QQZone extends QQ {

    public QQZone(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_QQZONE;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_plat_qzone;
    }

    @Override
    public void send(Bundle bundle) {
        getTencent().shareToQzone(mActivity, getParams(bundle), listener);
    }
}

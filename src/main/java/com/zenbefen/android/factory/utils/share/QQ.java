/*
 * QQ friend share through the Tencent SDK. getParams maps the bundle's title, content, content_url
 * and pic_url onto the SDK keys title, summary, targetUrl and imageUrl. send passes them with the
 * shared listener to shareToQQ. The listener turns completion into onSuccess and errors into
 * onFail.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * QQ 好友分享：标题、内容、链接、图片地址交给 QQ 互联 SDK
 */
public class QQ extends IShare {

    public QQ(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_QQ;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_plat_qq;
    }

    protected Bundle getParams(Bundle bundle) {
        Bundle params = new Bundle();
        params.putString("title", bundle.getString("title"));
        params.putString("summary", bundle.getString("content"));
        params.putString("targetUrl", bundle.getString("content_url"));
        params.putString("imageUrl", bundle.getString("pic_url"));
        return params;
    }

    protected Tencent getTencent() {
        // A new Tencent instance is built on every send from the thirdparty/qqAppId configuration
        // value, with an empty string when the key is absent.
        return Tencent.createInstance(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/qqAppId", ""), mActivity);
    }

    protected IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            onSuccess();
        }

        @Override
        public void onError(UiError error) {
            onFail();
        }

        // A cancel reports neither success nor failure to the ShareListener.
        @Override
        public void onCancel() {
        }
    };

    @Override
    public void send(Bundle bundle) {
        getTencent().shareToQQ(mActivity, getParams(bundle), listener);
    }
}

package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 以短信分享：打开短信编辑，内容为标题/内容和链接。
 */
public class SMS extends IShare {

    public SMS(Activity activity) {
        super(activity);
    }

    @Override
    public void send(Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", getText(bundle));
        try {
            activity.startActivity(intent);
            if (shareListener != null) {
                shareListener.shareSuccess();
            }
        } catch (Exception e) {
            if (shareListener != null) {
                shareListener.shareFail();
            }
        }
    }
}

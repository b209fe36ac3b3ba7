package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 以邮件分享：主题为标题，正文为内容和链接。
 */
public class Email extends IShare {

    public Email(Activity activity) {
        super(activity);
    }

    @Override
    public void send(Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, getText(bundle));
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

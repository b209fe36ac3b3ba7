/*
 * Shares by email. It builds an ACTION_SENDTO intent with the title as the subject and the result
 * of getShareText as the body, then starts it through startApp.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

/**
 * 邮件分享：标题作主题，内容和链接作正文
 */
public class Email extends IShare {

    public Email(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_EMAIL;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_plat_email;
    }

    @Override
    public void send(Bundle bundle) {
        // A bare mailto: URI limits the choice to email apps and leaves the recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, getShareText(bundle));
        startApp(intent);
    }
}

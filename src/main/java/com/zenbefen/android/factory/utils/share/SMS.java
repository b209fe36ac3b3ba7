/*
 * SMS share. It opens a messaging app with the joined title, content and link already filled in as
 * the message body.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

/**
 * 短信分享：标题、内容和链接写进短信
 */
public class SMS extends IShare {

    public SMS(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_MESSAGE;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_plat_message;
    }

    @Override
    public void send(Bundle bundle) {
        // The smsto: URI carries no number, so the user picks the recipient. If no app handles it,
        // startApp reports failure.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", getShareText(bundle));
        startApp(intent);
    }
}

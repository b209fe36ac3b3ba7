/*
 * A share-panel action that copies the shared link to the clipboard as plain text, confirms with a
 * toast, and then closes the share screen through finishActivity.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.util.CustomToast;

/**
 * 复制链接：把分享的链接放进剪贴板
 */
public class CopyLink extends IShare {

    public CopyLink(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_COPYLINK;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_function_copy_link;
    }

    @Override
    public void send(Bundle bundle) {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The title becomes the clip's label and content_url its text; a missing key gives null
        // from Bundle.getString.
        clipboard.setPrimaryClip(ClipData.newPlainText(bundle.getString("title"), bundle.getString("content_url")));
        // The toast text comes from share_copy_link_success, and the third argument is passed to
        // CustomToast unchanged.
        CustomToast.showToast(mActivity, mActivity.getString(R.string.share_copy_link_success), 102);
        // Runs last, after the clipboard and toast calls.
        finishActivity();
    }
}

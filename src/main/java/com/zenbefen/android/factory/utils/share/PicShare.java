/*
 * Image share through the system chooser. send prefers the bitmap bytes in the bundle; otherwise
 * it loads pic_url asynchronously through ShareUtils.displayImg and continues in the callback.
 * sendPicture writes the image into the media store and shares the returned URI together with the
 * joined text, so the image also stays in the gallery.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.ShareUtils;

/**
 * 图片分享：把分享的图片（bitmap，没有时先按 pic_url 取来）存进相册，连同标题、内容交给系统分享
 */
public class PicShare extends IShare {

    public PicShare(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_PICTURE;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_plat_picture;
    }

    @Override
    public void send(final Bundle bundle) {
        Bitmap bitmap = getShareBitmap(bundle);
        if (bitmap != null) {
            sendPicture(bundle, bitmap);
            return;
        }
        // With no bytes and no URL there is nothing to share, so it fails at once instead of
        // starting a load.
        if (TextUtils.isEmpty(bundle.getString("pic_url"))) {
            onFail();
            return;
        }
        ShareUtils.displayImg(mActivity, bundle.getString("pic_url"), new ShareUtils.IDisplayImgListener() {
            @Override
            public void displayListener(Bitmap temp) {
                // A null bitmap from the loader counts as a failed load.
                if (temp == null) {
                    onFail();
                } else {
                    sendPicture(bundle, temp);
                }
            }
        });
    }

    private void sendPicture(Bundle bundle, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, bundle.getString("title"), bundle.getString("content"));
        // An empty or null path from insertImage means the image was not stored, so nothing is
        // shared.
        if (TextUtils.isEmpty(path)) {
            onFail();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, getShareText(bundle));
        // The chooser is titled with the platform name. startApp fails only if no app can take an
        // image share.
        startApp(Intent.createChooser(intent, platName));
    }
}

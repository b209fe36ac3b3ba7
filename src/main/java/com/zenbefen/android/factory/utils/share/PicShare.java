package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 以图片分享：分享图（bundle 中的 bitmap）存入相册后交给系统分享。
 */
public class PicShare extends IShare {

    public PicShare(Activity activity) {
        super(activity);
    }

    @Override
    public void send(Bundle bundle) {
        byte[] bytes = bundle.getByteArray("bitmap");
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, bundle.getString("title"), getText(bundle));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            activity.startActivity(Intent.createChooser(intent, bundle.getString("title")));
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

/*
 * Prepares camera capture. getPicSavePath makes sure the photo directory exists, and
 * getCaptureIntent builds an IMAGE_CAPTURE intent whose output URI suits the running Android
 * version.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zenbefen.android.util.StorageUtils;

import java.io.File;

/**
 * 拍照：照片存放目录和相机 Intent
 */
public class ImageCaptureUtil {

    /**
     * 照片存放目录（以 / 结尾），没有时建好
     */
    public static String getPicSavePath(Context context) {
        String path = StorageUtils.getPath(context);
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates missing parent directories; the path is returned either way.
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 相机 Intent，照片写到 dir + fileName
     */
    public static Intent getCaptureIntent(Context context, String dir, String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // dir and fileName are combined by File, so dir need not end with a separator.
        File file = new File(dir, fileName);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0 起不能直接给相机 file:// 地址，经 FileProvider（清单中的 .fileprovider）转交
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // The write grant lets the camera app store the photo at the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Older versions accept a plain file URI directly.
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }
}

/*
 * Helpers for phone and voice features in web pages. Call only opens the dialer with the number
 * filled in, since ACTION_DIAL needs no call permission. Audio tests RECORD_AUDIO through the rom
 * package's checker, and AudioPermission asks for it, with the answer arriving in the activity's
 * onRequestPermissionsResult under requestCode.
 */
package com.zenbefen.android.factory.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

/**
 * 网页打电话、录音：拨号交给系统拨号界面；录音权限的检查与申请（结果回到界面的 onRequestPermissionsResult）
 */
public class PermissionUtil {

    public static void Call(Activity activity, String tel, int requestCode) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    public static boolean Audio(Activity activity) {
        // Written fully qualified because that class has the same simple name as this one.
        return com.zenbefen.android.util.rom.PermissionUtil.checkPermission(activity, Manifest.permission.RECORD_AUDIO);
    }

    public static void AudioPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }
}

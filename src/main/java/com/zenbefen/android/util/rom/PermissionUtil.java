/*
 * Supplies permission arrays for phone state, camera, and camera with audio, and checks whether
 * all listed permissions are held by this process. Each getter returns a new array, so a caller
 * may change it without affecting others.
 */
package com.zenbefen.android.util.rom;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * 运行时权限：常用权限组与检查。申请由页面的 requestPermission 做，结果回到 IPermissionCallBack。
 */
public class PermissionUtil {

    public interface IPermissionCallBack {

        void permissionsGranted();

        void permissionsDenied();
    }

    public static String[] getPhonePermission() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    public static String[] getCameraPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getCameraAudioPermission() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * 全部已授予时为 true。
     */
    public static boolean checkPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            // Checked against this process's own pid and uid. Stops at the first permission not
            // granted; an empty list skips the loop and returns true.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Runtime-permission support for activities that host fragments. requestPermission answers at once
 * when everything is already granted. Otherwise it stores the callback under the request code and
 * asks the system. onRequestPermissionsResult later takes that callback out and reports granted or
 * denied.
 */
package com.zenbefen.android.factory.base;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.zenbefen.android.util.rom.PermissionUtil;

/**
 * 承载 Fragment 的界面基类：代 Fragment 申请运行时权限。
 */
public class BaseFragmentActivity extends BaseActivity {
    private final SparseArray<PermissionUtil.IPermissionCallBack> permissionCallBacks = new SparseArray<>();

    /**
     * 权限都已授予时直接回调 permissionsGranted，否则向系统申请，结果按 requestCode 回调
     */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack iPermissionCallBack) {
        if (PermissionUtil.checkPermission(this, permissions)) {
            if (iPermissionCallBack != null) {
                iPermissionCallBack.permissionsGranted();
            }
            return;
        }
        // A second request with the same code, made before the first one answers, replaces the
        // earlier callback.
        permissionCallBacks.put(requestCode, iPermissionCallBack);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.IPermissionCallBack callBack = permissionCallBacks.get(requestCode);
        if (callBack == null) {
            return;
        }
        // The callback is removed before it is called, so each one fires at most once.
        permissionCallBacks.remove(requestCode);
        // One refused permission is enough to report denied. For example, results [GRANTED,
        // DENIED] call permissionsDenied.
        for (int result : grantResults) {
            if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                callBack.permissionsDenied();
                return;
            }
        }
        // An empty result array, which the system delivers when the request is interrupted, counts
        // as denied.
        if (grantResults.length > 0) {
            callBack.permissionsGranted();
        } else {
            callBack.permissionsDenied();
        }
    }
}

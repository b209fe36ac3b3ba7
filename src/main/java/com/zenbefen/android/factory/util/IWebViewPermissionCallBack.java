/*
 * Single outcome of a web permission request: true when granted.
 */
package com.zenbefen.android.factory.util;

/**
 * 网页权限申请的结果
 */
public interface IWebViewPermissionCallBack {
    void callback(boolean isGranted);
}

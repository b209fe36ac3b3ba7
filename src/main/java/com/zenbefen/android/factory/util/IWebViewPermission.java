/*
 * Lets the hosting screen request a page's runtime permissions and report back.
 */
package com.zenbefen.android.factory.util;

/**
 * 网页要用相机、录音等时由所在界面申请运行时权限，结果交给 callBack
 */
public interface IWebViewPermission {
    void requestWebPermission(String[] permissions, IWebViewPermissionCallBack callBack);
}

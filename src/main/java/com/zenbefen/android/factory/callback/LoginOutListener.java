/*
 * Callback run once logging out has finished.
 */
package com.zenbefen.android.factory.callback;

/**
 * 退出登录完成后的回调
 */
public interface LoginOutListener {
    void loginOutSuccess();
}

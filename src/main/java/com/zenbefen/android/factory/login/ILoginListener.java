/*
 * Only success must be implemented. LoginUtil calls it at once when the user is already logged in.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * 登录结果回调，登录成功必须处理，取消和失败按需处理。
 */
public interface ILoginListener {

    void onLoginSuccess(Context context);

    default void onLoginCancel(Context context) {
    }

    default void onLoginFailure(Context context) {
    }
}

/*
 * success carries the loaded UserBean; error carries no detail at all.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.UserBean;

/**
 * 取会员信息的结果。
 */
public interface LoadUserInfoListener {

    void success(UserBean bean);

    void error();
}

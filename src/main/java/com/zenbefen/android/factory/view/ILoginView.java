/*
 * Callbacks a login presenter drives: showing and hiding progress, the raw login-method config,
 * the parsed button configs, hiding the request layout and delivering the logged-in user.
 */
package com.zenbefen.android.factory.view;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;

import java.util.ArrayList;

/**
 * 登录页：LoginPresenter 把请求的进度和结果交给它显示。
 */
public interface ILoginView {

    void showLoginProgress();

    void hideLoginProgress();

    /**
     * 登录方式配置的原文（含 decscription 与 config）
     */
    void initLoginPlat(String config);

    /**
     * 账号登录、注册按钮的配置
     */
    void handlerPlatConfig(ArrayList<UserConfigBean> config);

    void hideRequestLayout();

    void loginSuccessToView(UserBean userBean);
}

/*
 * Callbacks a module page uses to reach its host; gotoChild takes the child page's Bundle.
 */
package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * 承载模块页的界面实现：回到首页、导航栏右侧按钮的默认动作、切换子页面、菜单是否展开
 */
public interface HomeEvent {
    void toHome();

    void rightClick();

    void gotoChild(Bundle bundle);

    boolean isMenuOpen();
}

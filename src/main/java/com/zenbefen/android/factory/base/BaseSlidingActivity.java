package com.zenbefen.android.factory.base;

/**
 * 抽屉式首页（MainUI.drawer / drawerList）的界面基类；导航栏据此给顶层模块显示打开抽屉的图标。
 */
public abstract class BaseSlidingActivity extends BaseFragmentActivity {
}

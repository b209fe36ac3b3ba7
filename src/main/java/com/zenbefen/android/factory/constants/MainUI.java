/*
 * Four home-screen layout constants, declared in the order tabbed, drawer, drawerRight,
 * drawerList.
 */
package com.zenbefen.android.factory.constants;

/**
 * 首页结构，配置 config/mainUI：底部标签、左侧抽屉、右侧抽屉、抽屉列表
 */
public enum MainUI {
    tabbed, drawer, drawerRight, drawerList
}

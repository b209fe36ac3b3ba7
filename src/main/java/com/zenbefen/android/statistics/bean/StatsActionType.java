/*
 * Kinds of user action; the constant names are the values sent.
 */
package com.zenbefen.android.statistics.bean;

/**
 * 用户行为类型，按名称作为 event_type 发送
 */
public enum StatsActionType {
    menu_click, //菜单点击
    page,       //页面访问
    login       //登录
}

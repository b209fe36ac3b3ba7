/*
 * Kinds of content an event refers to; the constant names are the values sent.
 */
package com.zenbefen.android.statistics.bean;

/**
 * 统计事件的内容类型，按名称作为 content_type 发送
 */
public enum StatsContentType {
    column,     //栏目
    search,     //搜索
    content,    //稿件
    live,       //直播
    menu,       //菜单
    webpage,    //h5页面
    push        //推送
}

/*
 * Operations counted as events; the lowercase constant names are the values sent.
 */
package com.zenbefen.android.statistics.bean;

/**
 * 统计事件的操作类型，按名称作为 op_type 发送（String.valueOf(click) 即 "click"）
 */
public enum StatsEventType {
    click,      //点击进入
    collect,    //收藏
    like,       //点赞
    share,      //分享
    comment,    //评论
    duration    //播放时长
}

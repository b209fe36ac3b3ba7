/*
 * Renaming a constant changes the event text that callers send to the statistics platform.
 */
package com.zenbefen.android.factory.util.statistics;

/**
 * 云统计的事件类型，按名称发送
 */
public enum CloudEvent {
    click,      //点击进入
    collect     //收藏
}

/*
 * Tells the detail page that like, font size, favorite or day/night style changed.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * 详情页状态回调：点赞、字号、收藏与日夜间样式变化后通知页面。
 */
public interface INewsDetailCallBack {
    void setSupport(boolean action);

    void setFontSize(int font_size);

    void setFavor(boolean action);

    void changeStyle(boolean action, boolean save_style);
}

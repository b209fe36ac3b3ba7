/*
 * Single callback that reports each scroll step's distance to the screen holding the column bar.
 */
package com.zenbefen.android.factory.listeners;

/**
 * 模块内容滚动时通知栏目栏所在的界面，dy 为本次滚动距离
 */
public interface IColumnScrollChangedListener {
    void setDy(int dy);
}

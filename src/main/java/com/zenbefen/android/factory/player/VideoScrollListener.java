package com.zenbefen.android.factory.player;

/**
 * 在播放器上竖向拖动时交出移动距离，由外面的页面跟着滚动。
 */
public interface VideoScrollListener {
    void deltaY(float y);
}

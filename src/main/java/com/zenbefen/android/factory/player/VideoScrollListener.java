/*
 * A single callback for vertical drags on the player, one step at a time.
 */
package com.zenbefen.android.factory.player;

/**
 * 在播放器上竖直拖动：y 为这一步的距离（向上为正），嵌在网页里时用来滚动网页。
 */
public interface VideoScrollListener {

    void deltaY(float y);
}

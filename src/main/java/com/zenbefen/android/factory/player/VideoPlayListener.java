/*
 * Callbacks from the player's controls to the host: back out of full screen, share, comment,
 * close, enter full screen, and the new stream URL after a rate switch.
 */
package com.zenbefen.android.factory.player;

/**
 * 播放器按钮回调：返回、分享、评论、关闭、全屏、换地址。
 */
public interface VideoPlayListener {

    void back();

    void share();

    void comment();

    void finish();

    void fullScreen();

    void loadVideoUrl(String url);
}

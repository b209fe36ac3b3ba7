package com.zenbefen.android.factory.player;

/**
 * 播放器上的操作回调：结束、取地址、全屏、分享、评论、返回。
 */
public interface VideoPlayListener {
    void finish();

    void loadVideoUrl(String url);

    void fullScreen();

    void share();

    void comment();

    void back();
}

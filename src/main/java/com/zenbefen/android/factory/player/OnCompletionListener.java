package com.zenbefen.android.factory.player;

/**
 * 视频播放完成的回调。
 */
public interface OnCompletionListener {
    void onComplement();
}

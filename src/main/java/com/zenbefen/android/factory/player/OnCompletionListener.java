/*
 * A single callback a player calls once the main video and any end ad have finished.
 */
package com.zenbefen.android.factory.player;

/**
 * 视频（含片尾广告）播放完毕。
 */
public interface OnCompletionListener {

    void onComplement();
}

/*
 * Static factories for VideoPlayerBase. The live flag disables seeking and hides the total time,
 * and the standard player is the non-live case. Each call builds a new player.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * 创建播放器。
 */
public class VideoPlayer {

    /**
     * @param isLive 直播流：不能拖动进度
     */
    public static VideoPlayerBase createVideoPlayer(Context context, boolean isLive) {
        return new VideoPlayerBase(context, isLive);
    }

    /**
     * 点播用的标准播放器
     */
    public static VideoPlayerBase getVideoPlayerStandard(Context context) {
        return createVideoPlayer(context, false);
    }
}

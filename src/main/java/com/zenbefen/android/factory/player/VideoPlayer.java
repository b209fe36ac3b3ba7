package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * 播放器的创建。
 */
public class VideoPlayer {

    /**
     * 标准播放器（带标题、返回、全屏）
     */
    public static VideoPlayerBase getVideoPlayerStandard(Context context) {
        return new VideoPlayerBase(context);
    }
}

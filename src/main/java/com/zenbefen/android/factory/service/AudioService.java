package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台播放音频的服务。
 */
public class AudioService extends Service {
    /** 是否正在播放 */
    public static boolean playing;

    /**
     * 启动应用时清掉上次运行留下的播放状态
     */
    public static void reSetAudioSharedPreference() {
        playing = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

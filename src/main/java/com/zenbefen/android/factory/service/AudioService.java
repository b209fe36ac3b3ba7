package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 详情页音频播放服务；playing 表示正在播放。
 */
public class AudioService extends Service {
    public static boolean playing = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        playing = false;
        super.onDestroy();
    }
}

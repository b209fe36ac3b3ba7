package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台播放音频的服务；页面自己播放音频前先停掉它
 */
public class AudioService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

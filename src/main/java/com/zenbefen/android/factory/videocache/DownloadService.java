package com.zenbefen.android.factory.videocache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 视频缓存下载服务；应用退出时由 stopService 停止。
 */
public class DownloadService extends Service {
    private static DownloadService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    public static void stopService() {
        if (instance != null) {
            instance.stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

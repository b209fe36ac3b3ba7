package com.zenbefen.android.factory.videocache;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import net.tsz.afinal.db.FinalDb;

/**
 * 视频缓存下载服务；应用退出时由 stopService 停止。
 */
public class DownloadService extends Service {
    private static DownloadService instance;

    private static DownloadManager downloadManager;

    /**
     * 应用共用的下载管理；notificationIcon 为下载通知的图标
     */
    public static synchronized DownloadManager getDownloadManager(Context context, FinalDb fdb, int notificationIcon) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(fdb);
        }
        return downloadManager;
    }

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

/*
 * Holds a process-wide DownloadManager and a static reference to the running service.
 * getDownloadManager creates the manager on its first call and starts the service at that moment.
 * onCreate and onDestroy set and clear instance, so stopService does nothing when the service
 * isn't running.
 */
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
     * 下载管理（一个应用一个），第一次取时启动本服务
     */
    public static DownloadManager getDownloadManager(Context appContext, FinalDb db, int notifyIcon) {
        // Later calls return the first manager and ignore their db and notifyIcon arguments.
        if (downloadManager == null) {
            downloadManager = new DownloadManager(db, notifyIcon);
            appContext.startService(new Intent(appContext, DownloadService.class));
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

/*
 * Starts and tracks video cache downloads. addNewDownload saves the task, queues it in memory and
 * starts the transfer through DataRequestUtil. Either result listener calls finish, which updates
 * the row before the caller's callback runs. getDownloadInfoByVideoUrl checks the live queue
 * before the stored rows.
 */
package com.zenbefen.android.factory.videocache;

import android.content.Context;

import com.lidroid.xutils.http.HttpHandler;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频缓存下载：把任务记入数据库，文件下载到任务的保存目录。
 */
public class DownloadManager {
    private FinalDb db;
    private int notifyIcon;
    /** 正在下载的任务 */
    private ArrayList<DownloadInfo> downloadQueue = new ArrayList<>();

    public DownloadManager(FinalDb db, int notifyIcon) {
        this.db = db;
        this.notifyIcon = notifyIcon;
    }

    public void addNewDownload(final Context context, final DownloadInfo info, final DownloadRequestCallBack<?> callBack) {
        db.save(info);
        downloadQueue.add(info);
        String url = info.getDownloadUrl();
        // The file name is the text after the last '/'; for example, "a/b/c.mp4" gives "c.mp4". A
        // URL ending in '/' gives an empty name, and a URL with no '/' is used whole.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        DataRequestUtil.getInstance(context).downLoad(url, info.getFileSavePath(), fileName, new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                // finish runs before the callback, so the stored state is already updated when the
                // caller reacts.
                finish(info, HttpHandler.State.SUCCESS);
                callBack.onSuccess(context, info, file);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                finish(info, HttpHandler.State.FAILURE);
                callBack.onFailure(context, info, errorMsg);
            }
        }, null);
    }

    /**
     * 下载结束：记下状态（成功时进度 100），存回记录
     */
    private void finish(DownloadInfo info, HttpHandler.State state) {
        // List removal uses equals, which DownloadInfo leaves as identity, so this must be the
        // same instance that addNewDownload queued.
        downloadQueue.remove(info);
        info.setState_int(state.ordinal());
        if (state == HttpHandler.State.SUCCESS) {
            info.setProgress(100);
        }
        // Deleting then saving rewrites the row with the new state and progress.
        db.delete(info);
        db.save(info);
    }

    public ArrayList<DownloadInfo> getDownloadQueue() {
        return downloadQueue;
    }

    /**
     * 按下载地址找任务：先找正在下载的，再找记录里的
     */
    public DownloadInfo getDownloadInfoByVideoUrl(String url) {
        for (DownloadInfo info : downloadQueue) {
            if (url != null && url.equals(info.getDownloadUrl())) {
                return info;
            }
        }
        for (DownloadInfo info : db.findAll(DownloadInfo.class)) {
            if (url != null && url.equals(info.getDownloadUrl())) {
                return info;
            }
        }
        return null;
    }
}

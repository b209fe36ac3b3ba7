package com.zenbefen.android.factory.videocache;

import android.content.Context;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import java.io.File;

/**
 * 视频缓存下载：把任务记入数据库，文件下载到任务的保存目录。
 */
public class DownloadManager {
    private FinalDb db;
    private int notifyIcon;

    public DownloadManager(FinalDb db, int notifyIcon) {
        this.db = db;
        this.notifyIcon = notifyIcon;
    }

    public void addNewDownload(final Context context, final DownloadInfo info, final DownloadRequestCallBack callBack) {
        db.save(info);
        String url = info.getDownloadUrl();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        DataRequestUtil.getInstance(context).downLoad(url, info.getFileSavePath(), fileName, new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                callBack.onSuccess(context, info, file);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                callBack.onFailure(context, info, errorMsg);
            }
        }, null);
    }
}

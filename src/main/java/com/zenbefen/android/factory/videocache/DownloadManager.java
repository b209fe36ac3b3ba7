package com.zenbefen.android.factory.videocache;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;
import com.lidroid.xutils.http.HttpHandler;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频/音频缓存下载：任务排队下载到 fileSavePath，进度与状态存入数据库并经回调通知。
 */
public class DownloadManager {
    private final FinalDb fdb;
    private final List<DownloadInfo> downloadQueue = new ArrayList<>();

    public DownloadManager(FinalDb fdb) {
        this.fdb = fdb;
    }

    public List<DownloadInfo> getDownloadQueue() {
        return downloadQueue;
    }

    public DownloadInfo getDownloadInfoByVideoUrl(String videoUrl) {
        for (DownloadInfo info : fdb.findAll(DownloadInfo.class)) {
            if (TextUtils.equals(videoUrl, info.getDownloadUrl())) {
                return info;
            }
        }
        return null;
    }

    public void addNewDownload(Context context, final DownloadInfo info, final DownloadRequestCallBack<DownloadInfo> callBack) {
        info.setState_int(HttpHandler.State.STARTED.ordinal());
        fdb.save(info);
        downloadQueue.add(info);
        String name = new File(info.getDownloadUrl()).getName();
        DataRequestUtil.getInstance(context).downLoad(info.getDownloadUrl(), info.getFileSavePath(), name, new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                finish(info, HttpHandler.State.SUCCESS, callBack);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                finish(info, HttpHandler.State.FAILURE, callBack);
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                info.setState_int(HttpHandler.State.LOADING.ordinal());
                info.setProgress(progress);
                callBack.onProgress(info);
            }
        });
    }

    private void finish(DownloadInfo info, HttpHandler.State state, DownloadRequestCallBack<DownloadInfo> callBack) {
        info.setState_int(state.ordinal());
        if (state == HttpHandler.State.SUCCESS) {
            info.setProgress(100);
        }
        downloadQueue.remove(info);
        // 按 id 删掉旧记录再存入新状态
        fdb.delete(info);
        fdb.save(info);
        callBack.onFinish(info);
    }
}

package com.zenbefen.android.factory.videocache;

/**
 * 下载任务的回调：进度和结果交给 DataChanger 通知界面。
 */
public class DownloadRequestCallBack<T> {

    public void onProgress(DownloadInfo info) {
        DataChanger.getInstance().postStatus(info);
    }

    public void onFinish(DownloadInfo info) {
        DataChanger.getInstance().postStatus(info);
    }
}

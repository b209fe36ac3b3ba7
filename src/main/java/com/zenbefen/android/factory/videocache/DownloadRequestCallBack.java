/*
 * Default result handler for cache downloads. It toasts the file name on success and the error
 * text on failure; subclasses override either method.
 */
package com.zenbefen.android.factory.videocache;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

import java.io.File;

/**
 * 缓存下载结果：完成时提示文件已缓存，失败时提示失败原因。
 */
public class DownloadRequestCallBack<T> {

    public void onSuccess(Context context, DownloadInfo info, File file) {
        CustomToast.showToast(context, file.getName(), 0);
    }

    public void onFailure(Context context, DownloadInfo info, String msg) {
        CustomToast.showToast(context, msg, 0);
    }
}

package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.HGLNet;

/**
 * 应用里发请求的入口：HGLNet 加上省去 Context 和请求头的简便写法。
 */
public class DataRequestUtil extends HGLNet {
    private static DataRequestUtil instance;

    private DataRequestUtil(Context context) {
        super(context);
    }

    /**
     * 下载 url 到 fileDir/fileName
     */
    public void downLoad(String url, String fileDir, String fileName, FileResponseListener fileResponseListener,
                         ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener) {
        downLoad(mContext, url, fileDir, fileName, fileResponseListener, errorResponseListener, progressResponseListener);
    }

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new DataRequestUtil(context.getApplicationContext());
        }
        return instance;
    }

    public void request(String url, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener) {
        request(mContext, url, null, successResponseListener, errorResponseListener);
    }

    /**
     * 取导航（栏目）数据
     */
    public void requestForNavi(String url, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener) {
        request(url, successResponseListener, errorResponseListener);
    }
}

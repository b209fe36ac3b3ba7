/*
 * Declares the network operations the app calls: a blocking GET, asynchronous GET, POST, PUT and
 * DELETE, uploads and downloads with progress, and cancel by tag. Each asynchronous call reports
 * through a success listener and an error listener. The plain listeners get only strings, while
 * the WithParams ones get an HCNetResponse carrying the status code.
 */
package com.zenbefen.android.library;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求接口，HGLNet 通过它发请求；回调都在主线程
 */
public interface ICoreNet {

    /**
     * In OkGoImpl these entries are merged and sent as headers on every later request.
     */
    void addCommonConfig(Application application, Map<String, String> commonConfig);

    /**
     * 同步 GET，失败返回 null
     */
    String getResponse(Context context, String url, int mainAppEndPointType, Map<String, String> headers, Map<String, String> configParams);

    /**
     * The WithParams pair is for callers that need the HTTP status code as well as the body.
     */
    void request(Context context, String url, int mainAppEndPointType, Map<String, String> headers, SuccessResponseWithParamsListener successResponseListener, ErrorResponseWithParamsListener errorResponseListener);

    void request(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener);

    void request(Context context, String url, int mainAppEndPointType, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener);

    /**
     * In OkGoImpl, File values in map are uploaded as files, and other non-null values are sent as
     * strings.
     */
    void postRequest(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> map);

    void postRequest(Context context, String url, int mainAppEndPointType, Map<String, String> headers, SuccessResponseWithParamsListener successResponseListener, ErrorResponseWithParamsListener errorResponseListener, HashMap<String, Object> map);

    void postWithProgress(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, ProgressWithCurrentSizeResponseListener progressResponseListener, HashMap<String, Object> map);

    void deleteRequest(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener);

    void putRequest(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> map);

    void putWithProgress(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener, HashMap<String, Object> map);

    void putWithProgress(Context context, String url, int mainAppEndPointType, Map<String, String> headers, SuccessResponseWithParamsListener successResponseListener, ErrorResponseWithParamsListener errorResponseListener, ProgressResponseListener progressResponseListener, HashMap<String, Object> map);

    /**
     * The file is saved under fileDir with fileName. The two progress listeners can be used
     * together.
     */
    void downLoad(Context context, String url, String fileDir, String fileName, Map<String, String> headers, FileResponseListener fileResponseListener, ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener, ProgressAllResponseListener progressAllResponseListener);

    /**
     * 取消以 tag 发出的请求
     */
    void cancel(Object tag);


    interface SuccessResponseListener {

        /**
         * Receives the response body as a string.
         */
        void successResponse(String response);
    }

    interface SuccessResponseWithParamsListener {

        void successResponse(HCNetResponse response);
    }

    interface ErrorResponseListener {

        /**
         * Receives only a message, with no status code.
         */
        void errorResponse(String errorMsg);
    }

    interface ErrorResponseWithParamsListener {

        /**
         * In OkGoImpl this gets the status code with a null body, or -1 when the url was rejected
         * before sending.
         */
        void errorResponse(HCNetResponse response);
    }

    interface FileResponseListener {

        void successResponse(File file);
    }

    interface ProgressResponseListener {

        /**
         * In OkGoImpl, progress is a whole percentage from 0 to 100.
         */
        void progressResponse(int progress);
    }

    interface ProgressWithCurrentSizeResponseListener {

        /**
         * currentSize is the number of bytes sent so far.
         */
        void progressResponse(long currentSize, int progress);
    }

    interface ProgressAllResponseListener {

        /**
         * currentSize and totalSize are in bytes, as OkGo's Progress reports them.
         */
        void progressResponse(long currentSize, long totalSize, int progress);
    }
}

/*
 * Carries out ICoreNet requests with OkGo, using an OkHttp client built once in the private
 * constructor with shared timeouts and a monitoring interceptor. Each request checks the url,
 * merges common and caller headers, and is tagged with the Context. It then runs asynchronously
 * with a NetCallback or FileCallback, which reports errors to MonitorReport and passes results to
 * whichever listeners are non-null. Body requests go through send(), which turns the map into form
 * fields or file parts. Only getResponse is synchronous.
 */
package com.zenbefen.android.library;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.BodyRequest;
import com.zenbefen.android.report.MonitorReport;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * ICoreNet on top of OkGo. Requests are tagged with the Context, so cancel(context) drops them.
 * Callbacks come on the main thread; an invalid url is reported at once, on the caller's thread.
 */
public class OkGoImpl implements ICoreNet {

    /**
     * Message given to error listeners when a url fails isInvalidUrl.
     */
    private static final String URL_ERROR = "接口异常";
    private static volatile OkGoImpl instance;
    /**
     * addCommonConfig 传入的配置，作为请求头随每个请求发送
     */
    private final Map<String, String> commonConfig = new LinkedHashMap<String, String>();

    public static OkGoImpl getInstance() {
        if (instance == null) {
            synchronized (OkGoImpl.class) {
                if (instance == null) {
                    instance = new OkGoImpl();
                }
            }
        }
        return instance;
    }

    private OkGoImpl() {
        // Connect, read and write timeouts all use HGLNet.DEFAULT_TIMEOUT_MS.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(HGLNet.DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(HGLNet.DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(HGLNet.DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                // 监控上报：记录每个请求的耗时和解析到的IP
                .addNetworkInterceptor(MonitorReport.instance().interceptor())
                .build();
        // Replaces the client of the global OkGo instance, so these settings apply to every OkGo
        // request made after getInstance first runs.
        OkGo.getInstance().setOkHttpClient(client);
    }

    @Override
    public synchronized void addCommonConfig(Application application, Map<String, String> commonConfig) {
        if (commonConfig != null) {
            // Later configs merge into earlier ones, and a repeated key takes the newest value.
            this.commonConfig.putAll(commonConfig);
        }
    }

    @Override
    public String getResponse(Context context, String url, int mainAppEndPointType, Map<String, String> headers, Map<String, String> configParams) {
        // HttpUrl.parse returns null for text it cannot parse, so both checks lead to the same
        // null result.
        HttpUrl httpUrl = isInvalidUrl(url) ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (configParams != null) {
            for (Map.Entry<String, String> entry : configParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        try {
            // execute() blocks the calling thread until the response arrives, so this method must
            // not run on the main thread.
            okhttp3.Response response = OkGo.<String>get(urlBuilder.build().toString()).headers(getHeaders(headers)).tag(context).execute();
            try {
                // A non-2xx status returns null, just as a network error does. The finally block
                // closes the response either way.
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                response.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * All three GET overloads pass isGet true, which is the only path where NetCallback files the
     * timeout report.
     */
    @Override
    public void request(Context context, String url, int mainAppEndPointType, Map<String, String> headers, SuccessResponseWithParamsListener successResponseListener, ErrorResponseWithParamsListener errorResponseListener) {
        get(context, url, headers, new NetCallback(true, successResponseListener, errorResponseListener));
    }

    @Override
    public void request(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener) {
        get(context, url, headers, new NetCallback(true, successResponseListener, errorResponseListener));
    }

    @Override
    public void request(Context context, String url, int mainAppEndPointType, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener) {
        get(context, url, headers, new NetCallback(true, successResponseListener, errorResponseListener));
    }

    @Override
    public void postRequest(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> map) {
        // isGet is false, so POST, PUT and DELETE results skip the GET timeout report.
        NetCallback callback = new NetCallback(false, successResponseListener, errorResponseListener);
        if (checkUrl(url, callback)) {
            send(OkGo.<String>post(url), context, headers, map, callback);
        }
    }

    @Override
    public void postRequest(Context context, String url, int mainAppEndPointType, Map<String, String> headers, SuccessResponseWithParamsListener successResponseListener, ErrorResponseWithParamsListener errorResponseListener, HashMap<String, Object> map) {
        NetCallback callback = new NetCallback(false, successResponseListener, errorResponseListener);
        if (checkUrl(url, callback)) {
            send(OkGo.<String>post(url), context, headers, map, callback);
        }
    }

    @Override
    public void postWithProgress(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, final ProgressWithCurrentSizeResponseListener progressResponseListener, HashMap<String, Object> map) {
        // This subclass adds upload progress. currentSize is the bytes sent so far, and the second
        // value is a whole percent.
        NetCallback callback = new NetCallback(false, successResponseListener, errorResponseListener) {
            @Override
            public void uploadProgress(Progress progress) {
                if (null != progressResponseListener) {
                    progressResponseListener.progressResponse(progress.currentSize, percent(progress));
                }
            }
        };
        if (checkUrl(url, callback)) {
            send(OkGo.<String>post(url), context, headers, map, callback);
        }
    }

    @Override
    public void deleteRequest(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener) {
        NetCallback callback = new NetCallback(false, successResponseListener, errorResponseListener);
        if (checkUrl(url, callback)) {
            // DELETE sends only headers and takes no map.
            OkGo.<String>delete(url).headers(getHeaders(headers)).tag(context).execute(callback);
        }
    }

    @Override
    public void putRequest(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> map) {
        NetCallback callback = new NetCallback(false, successResponseListener, errorResponseListener);
        if (checkUrl(url, callback)) {
            send(OkGo.<String>put(url), context, headers, map, callback);
        }
    }

    @Override
    public void putWithProgress(Context context, String url, Map<String, String> headers, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, HashMap<String, Object> map) {
        NetCallback callback = new NetCallback(false, successResponseListener, errorResponseListener) {
            @Override
            public void uploadProgress(Progress progress) {
                if (null != progressResponseListener) {
                    progressResponseListener.progressResponse(percent(progress));
                }
            }
        };
        if (checkUrl(url, callback)) {
            send(OkGo.<String>put(url), context, headers, map, callback);
        }
    }

    @Override
    public void putWithProgress(Context context, String url, int mainAppEndPointType, Map<String, String> headers, SuccessResponseWithParamsListener successResponseListener, ErrorResponseWithParamsListener errorResponseListener, final ProgressResponseListener progressResponseListener, HashMap<String, Object> map) {
        NetCallback callback = new NetCallback(false, successResponseListener, errorResponseListener) {
            @Override
            public void uploadProgress(Progress progress) {
                if (null != progressResponseListener) {
                    progressResponseListener.progressResponse(percent(progress));
                }
            }
        };
        if (checkUrl(url, callback)) {
            send(OkGo.<String>put(url), context, headers, map, callback);
        }
    }

    /**
     * 下载到 fileDir/fileName，进度同时给百分比监听和带大小的监听（都可为空）
     */
    @Override
    public void downLoad(Context context, String url, String fileDir, String fileName, Map<String, String> headers, final FileResponseListener fileResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, final ProgressAllResponseListener progressAllResponseListener) {
        // Checked separately because FileCallback is not a NetCallback. The error arrives at once
        // on the caller's thread, and no progress is reported.
        if (isInvalidUrl(url)) {
            if (null != errorResponseListener) {
                errorResponseListener.errorResponse(URL_ERROR);
            }
            return;
        }
        OkGo.<File>get(url).headers(getHeaders(headers)).tag(context).execute(new FileCallback(fileDir, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                if (null != fileResponseListener) {
                    fileResponseListener.successResponse(response.body());
                }
            }

            @Override
            public void onError(Response<File> response) {
                MonitorReport.instance().errorReport(response);
                if (null != errorResponseListener) {
                    // String concatenation turns a null message into the text "null".
                    errorResponseListener.errorResponse("" + response.message());
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                if (null != progressResponseListener) {
                    progressResponseListener.progressResponse(percent(progress));
                }
                if (null != progressAllResponseListener) {
                    progressAllResponseListener.progressResponse(progress.currentSize, progress.totalSize, percent(progress));
                }
            }
        });
    }

    @Override
    public void cancel(Object tag) {
        // Every request is tagged with its Context, so passing an Activity cancels all of its
        // pending calls.
        OkGo.getInstance().cancelTag(tag);
    }

    private void get(Context context, String url, Map<String, String> headers, NetCallback callback) {
        if (checkUrl(url, callback)) {
            OkGo.<String>get(url).headers(getHeaders(headers)).tag(context).execute(callback);
        }
    }

    /**
     * map 中的 File 作为文件上传，其他值按字符串作为表单参数，null 值不发送
     */
    private void send(BodyRequest<String, ?> request, Context context, Map<String, String> headers, HashMap<String, Object> map, NetCallback callback) {
        request.headers(getHeaders(headers)).tag(context);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                // A File becomes a file part. For example, {avatar: File, age: 5, note: null}
                // sends avatar as a file and age as "5", and drops note.
                if (value instanceof File) {
                    request.params(entry.getKey(), (File) value);
                } else if (value != null) {
                    request.params(entry.getKey(), String.valueOf(value));
                }
            }
        }
        request.execute(callback);
    }

    /**
     * 公共配置在前，调用方的请求头可覆盖同名项
     */
    private synchronized HttpHeaders getHeaders(Map<String, String> headers) {
        // A fresh HttpHeaders is built on each call, so caller headers never enter commonConfig or
        // carry over to later requests.
        HttpHeaders httpHeaders = new HttpHeaders();
        for (Map.Entry<String, String> entry : commonConfig.entrySet()) {
            httpHeaders.put(entry.getKey(), entry.getValue());
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpHeaders.put(entry.getKey(), entry.getValue());
            }
        }
        return httpHeaders;
    }

    private static boolean isInvalidUrl(String url) {
        return TextUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://"));
    }

    private static boolean checkUrl(String url, NetCallback callback) {
        if (isInvalidUrl(url)) {
            // Code -1 marks a request that never got a response. This error runs synchronously,
            // before any request is made.
            callback.error(-1, URL_ERROR);
            return false;
        }
        return true;
    }

    private static int percent(Progress progress) {
        // Truncates toward zero: a fraction of 0.456 gives 45, and only a full 1.0 gives 100.
        return (int) (progress.fraction * 100);
    }

    /**
     * GET 成功后做超时检查上报，任何失败都做错误上报；结果交给不为空的那组监听
     */
    private static class NetCallback extends StringCallback {
        /**
         * Only GET callbacks file the timeout report on success.
         */
        private final boolean isGet;
        /**
         * Only one listener pair is set, depending on which constructor was used. The other pair
         * stays null and is skipped.
         */
        private SuccessResponseListener successResponseListener;
        private ErrorResponseListener errorResponseListener;
        private SuccessResponseWithParamsListener successWithParamsListener;
        private ErrorResponseWithParamsListener errorWithParamsListener;

        NetCallback(boolean isGet, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener) {
            this.isGet = isGet;
            this.successResponseListener = successResponseListener;
            this.errorResponseListener = errorResponseListener;
        }

        NetCallback(boolean isGet, SuccessResponseWithParamsListener successWithParamsListener, ErrorResponseWithParamsListener errorWithParamsListener) {
            this.isGet = isGet;
            this.successWithParamsListener = successWithParamsListener;
            this.errorWithParamsListener = errorWithParamsListener;
        }

        @Override
        public void onSuccess(Response<String> response) {
            if (isGet) {
                // The timeout report comes before the listeners, so a listener that throws does
                // not skip it.
                MonitorReport.instance().getReqTimeoutReport(response);
            }
            if (null != successResponseListener) {
                successResponseListener.successResponse(response.body());
            }
            if (null != successWithParamsListener) {
                // WithParams listeners get the status code and the same body the plain listener
                // would get.
                successWithParamsListener.successResponse(new HCNetResponse(response.code(), response.body()));
            }
        }

        @Override
        public void onError(Response<String> response) {
            // Every failed response is reported before the listeners run.
            MonitorReport.instance().errorReport(response);
            error(response.code(), "" + response.message());
        }

        void error(int code, String errorMsg) {
            if (null != errorResponseListener) {
                errorResponseListener.errorResponse(errorMsg);
            }
            if (null != errorWithParamsListener) {
                // Failures pass a null body, so only the code carries information here.
                errorWithParamsListener.errorResponse(new HCNetResponse(code, null));
            }
        }
    }
}

// Stand-in for the okgo HTTP library: a request being built, handed on to OkHttp to run.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        if (headers != null) {
            this.headers.headersMap.putAll(headers.headersMap);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * The OkHttp request for this method, url, headers and body.
     */
    protected abstract okhttp3.Request createRequest(okhttp3.Request.Builder builder, AbsCallback<T> callback);

    private okhttp3.Request buildRequest(AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return createRequest(builder, callback);
    }

    /**
     * 同步请求，在调用线程上执行
     */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(buildRequest(null)).execute();
    }

    /**
     * 异步请求：a status other than 2xx, a network failure or a failed conversion goes to onError,
     * everything else to onSuccess, both on the main thread. A cancelled call gets no callback.
     */
    public void execute(final AbsCallback<T> callback) {
        Call call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest(callback));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, Response.<T>error(call, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                try {
                    // Every status other than 2xx goes to onError here. okgo treats only 404 and
                    // 5xx as errors and converts other answers, such as 401, and hands them to
                    // onSuccess.
                    if (!rawResponse.isSuccessful()) {
                        response = Response.error(call, rawResponse,
                                new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message()));
                    } else {
                        response = Response.success(callback.convertResponse(rawResponse), call, rawResponse);
                    }
                } catch (Throwable e) {
                    response = Response.error(call, rawResponse, e);
                } finally {
                    rawResponse.close();
                }
                deliver(call, callback, response);
            }
        });
    }

    private void deliver(final Call call, final AbsCallback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}

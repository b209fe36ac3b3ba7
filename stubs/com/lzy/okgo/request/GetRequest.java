// Stand-in for the okgo HTTP library: GET request handed on to OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request createRequest(okhttp3.Request.Builder builder, AbsCallback<T> callback) {
        return builder.get().build();
    }
}

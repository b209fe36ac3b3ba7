// Stand-in for the okgo HTTP library: DELETE request handed on to OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request createRequest(okhttp3.Request.Builder builder, AbsCallback<T> callback) {
        return builder.delete().build();
    }
}

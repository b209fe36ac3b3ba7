// Stand-in for the okgo HTTP library: callback of one request handed on to OkHttp.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * convertResponse runs on the OkHttp thread; the other methods are called on the main thread.
 */
public abstract class AbsCallback<T> {

    /**
     * Turns the raw answer (status 2xx) into the body handed to onSuccess.
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }
}

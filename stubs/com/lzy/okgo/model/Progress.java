// Stand-in for the okgo HTTP library: upload/download progress of one OkHttp call.
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;
    public long totalSize;      // -1 when the length is unknown
    public float fraction;      // 0 ~ 1

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
    }
}

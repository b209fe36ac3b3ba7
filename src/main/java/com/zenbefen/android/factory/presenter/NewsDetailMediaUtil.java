/*
 * Downloads article images one after another into the cache paths given by
 * NewsDetailH5MarkUtil.getCacheFileName. startLoadImage walks the list set by setImageUrls and
 * starts each download only after the previous one reports success or failure. Every result is
 * passed on to the caller's listener, and startLoadSingleImage handles a single url on its own.
 */
package com.zenbefen.android.factory.presenter;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.ArrayList;

/**
 * 正文图片的下载：按顺序下载到缓存文件（NewsDetailH5MarkUtil.getCacheFileName），已下载的直接算成功。
 */
public class NewsDetailMediaUtil {
    private ArrayList<String> imageUrls = new ArrayList<>();

    public void setImageUrls(ArrayList<String> imageUrls) {
        // A null list becomes an empty one, so startLoadImage then does nothing; any other list is
        // kept as the same object.
        this.imageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
    }

    /**
     * 依次下载全部图片，每张的结果交给 listener
     */
    public void startLoadImage(final INewsDetailDisplayImgListener listener) {
        loadFrom(0, listener);
    }

    /**
     * Recursion through the callbacks keeps the order: image n+1 starts from inside the result of
     * image n, and the walk stops once index reaches the list size.
     */
    private void loadFrom(final int index, final INewsDetailDisplayImgListener listener) {
        if (index >= imageUrls.size()) {
            return;
        }
        startLoadSingleImage(imageUrls.get(index), new INewsDetailDisplayImgListener() {
            @Override
            public void loadimgSuccess(String key, String path) {
                listener.loadimgSuccess(key, path);
                loadFrom(index + 1, listener);
            }

            @Override
            public void loadimgFailed(String key, String path) {
                listener.loadimgFailed(key, path);
                loadFrom(index + 1, listener);
            }
        });
    }

    public void startLoadSingleImage(final String key, final INewsDetailDisplayImgListener listener) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        final File file = new File(NewsDetailH5MarkUtil.getCacheFileName(key));
        // A non-empty file at the cache path counts as already downloaded and is reported at once,
        // without a request. A zero-length file is downloaded again.
        if (file.isFile() && file.length() > 0) {
            listener.loadimgSuccess(key, file.getPath());
            return;
        }
        // The download goes into the cache file's own directory and name, so the next call finds
        // it by the check above.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).downLoad(key, file.getParent(), file.getName(), new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File result) {
                listener.loadimgSuccess(key, result.getPath());
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Failure still reports the intended cache path, even though no usable file is
                // there.
                listener.loadimgFailed(key, file.getPath());
            }
        }, null);
    }

    public interface INewsDetailDisplayImgListener {
        void loadimgSuccess(String key, String path);

        void loadimgFailed(String key, String path);
    }
}

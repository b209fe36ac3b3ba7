/*
 * Callbacks for the article page: the processed body HTML, every image URL, and the success or
 * failure of each single-image download, identified by key and path.
 */
package com.zenbefen.android.factory.views;

import java.util.ArrayList;

/**
 * 文稿详情界面：显示处理好的正文、全部图片地址，以及单张图片下载的结果。
 */
public interface INewsDetailView {
    void showAllImg(ArrayList<String> imgList);

    void loadWebData(String html);

    void loadimgSuccess(String key, String path);

    void loadimgFailed(String key, String path);
}

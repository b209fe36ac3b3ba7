/*
 * Receives either the converted article text or an error message for a feed detail request.
 */
package com.zenbefen.android.factory.util.newsfeed;

/**
 * 信息流详情的结果：成功时为转成应用文章字段的 JSON 文本
 */
public interface INewsFeedsCallBack {
    void onResponseSuccess(String result);

    void onResponseError(String error);
}

package com.zenbefen.android.factory.util;

/**
 * 网页对所在界面的请求
 */
public interface IWebViewCommonCallBack {
    /**
     * 网页要求禁止（true）或允许右滑返回
     */
    void interactivePopDisabledCallBack(boolean disabled);
}

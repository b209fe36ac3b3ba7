/*
 * Carries a handler's reply string back to the page that made the call.
 */
package com.zenbefen.android.factory.views.jswebview;

/**
 * 把处理器的回答交回调用它的页面回调
 */
public interface CallBackFunction {

    void onCallBack(String data);
}

/*
 * Handles one call made by page script and replies through the callback.
 */
package com.zenbefen.android.factory.views.jswebview;

/**
 * 网页经 JS 桥调用的处理器：data 为页面交来的数据，回答经 function 交回页面
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}

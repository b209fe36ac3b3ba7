/*
 * Three stages of one subscribe toggle: start before the request is sent, then either success or
 * error when it ends.
 */
package com.zenbefen.android.factory.util.fusion;

/**
 * 订阅/取消订阅的回调；isSubscribed 为操作后的状态。
 */
public interface ISubscribeCallback {
    void subscribeSuccess(boolean isSubscribed, String msg);

    void startSubscribe(boolean isSubscribed);

    void subscribeError(boolean isSubscribed, String msg);
}

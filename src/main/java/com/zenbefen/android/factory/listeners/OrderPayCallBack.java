/*
 * Three callbacks, one for each payment outcome: success, failure or cancel.
 */
package com.zenbefen.android.factory.listeners;

/**
 * 支付结果
 */
public interface OrderPayCallBack {
    void paySuccessListener();

    void payFailListener();

    void payCancleListener();
}

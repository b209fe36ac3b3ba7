/*
 * Callback that receives the text result of a finished request.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * 通用请求回调：请求完成后把结果文字交回。
 */
public interface ICommonRequestListenter {
    void next(String str);
}

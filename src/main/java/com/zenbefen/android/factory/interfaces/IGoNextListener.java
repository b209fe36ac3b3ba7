/*
 * Single callback carrying a boolean check result to the caller.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 检查结果：isEnable 为 true 时可以继续
 */
public interface IGoNextListener {
    void goNext(boolean isEnable);
}

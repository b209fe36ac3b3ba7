/*
 * Receives the shortcut module list once ShortCutUtil has gathered it.
 */
package com.zenbefen.android.factory.views.func;

/**
 * 快捷入口数据取到后的回调，o 为模块列表
 */
public interface IShortCutListener {
    void next(Object o);
}

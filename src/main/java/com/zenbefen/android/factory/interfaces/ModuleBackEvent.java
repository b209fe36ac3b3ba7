/*
 * One callback, goBack, with no arguments and no result.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 模块页的返回
 */
public interface ModuleBackEvent {
    void goBack();
}

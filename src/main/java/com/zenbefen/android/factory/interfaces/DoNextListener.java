/*
 * Single no-argument callback carrying no result, only the signal to go on.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 前一步完成后继续
 */
public interface DoNextListener {
    void doNext();
}

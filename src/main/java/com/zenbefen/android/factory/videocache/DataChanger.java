/*
 * Lazily created process-wide Observable; the synchronized getInstance guarantees a single
 * instance. Observers added to it hear notifyObservers only after setChanged.
 */
package com.zenbefen.android.factory.videocache;

import java.util.Observable;

/**
 * 下载进度、状态变化时通知所有 Watcher。
 */
public class DataChanger extends Observable {
    private static DataChanger instance;

    public static synchronized DataChanger getInstance() {
        if (instance == null) {
            instance = new DataChanger();
        }
        return instance;
    }
}

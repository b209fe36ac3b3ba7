/*
 * Observer adapter that ignores the observable and its argument and forwards every update to
 * ontifyDownloadDataChange.
 */
package com.zenbefen.android.factory.videocache;

import java.util.Observable;
import java.util.Observer;

/**
 * 下载数据变化的观察者，注册到 DataChanger。
 */
public abstract class Watcher implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        ontifyDownloadDataChange();
    }

    public abstract void ontifyDownloadDataChange();
}

/*
 * Reads download tasks from the FinalDb DownloadInfo table and splits them by stored state into
 * finished and unfinished lists.
 */
package com.zenbefen.android.factory.videocache;

import android.content.Context;

import com.lidroid.xutils.http.HttpHandler;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务的存储（FinalDb 的 DownloadInfo 表）。
 */
public class DownloadDBHelper {
    private final FinalDb fdb;

    private DownloadDBHelper(FinalDb fdb) {
        this.fdb = fdb;
    }

    /**
     * Each call wraps the given FinalDb in a new helper; no instance is cached.
     */
    public static DownloadDBHelper getInstance(FinalDb fdb, Context context) {
        return new DownloadDBHelper(fdb);
    }

    public List<DownloadInfo> getListOfDownloadFinish() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : fdb.findAll(DownloadInfo.class)) {
            // state_int is written from State.ordinal() by DownloadManager.finish and read back
            // here through State.valueOf.
            if (HttpHandler.State.valueOf(info.getState_int()) == HttpHandler.State.SUCCESS) {
                list.add(info);
            }
        }
        return list;
    }

    public List<DownloadInfo> getListOfDownloading() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : fdb.findAll(DownloadInfo.class)) {
            // This is the complement of the finished list, so every state other than SUCCESS lands
            // here. Each call rereads the whole table.
            if (HttpHandler.State.valueOf(info.getState_int()) != HttpHandler.State.SUCCESS) {
                list.add(info);
            }
        }
        return list;
    }
}

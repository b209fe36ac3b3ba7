/*
 * Row object persisted by FinalDb. DownloadManager saves it, rewrites it and looks it up by
 * downloadUrl, and DownloadDBHelper filters rows by state_int. It is also an element of
 * DownloadManager's queue, where matching is by reference because equals is not overridden.
 */
package com.zenbefen.android.factory.videocache;

/**
 * Video or audio cache download task.
 */
public class DownloadInfo {
    private int id; // FinalDb primary key
    /**
     * Kept as an int so it can be persisted. DownloadManager.finish writes the state ordinal, and
     * DownloadDBHelper compares it with SUCCESS.
     */
    private int state_int;
    private long duration;
    private String fileSavePath;
    /**
     * The lookup key for getDownloadInfoByVideoUrl; its last path segment also becomes the saved
     * file name.
     */
    private String downloadUrl;
    private boolean autoRename;
    private boolean autoResume;
    private String fileName;
    private String indexpic;
    private String is_audio;
    private String create_time;
    /**
     * DownloadManager.finish sets this to 100 on success and leaves it unchanged on failure.
     */
    private int progress;
    private long watched_time;
    private int video_id;

    public int getState_int() {
        return state_int;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getProgress() {
        return progress;
    }

    public long getWatched_time() {
        return watched_time;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public void setState_int(int state_int) {
        this.state_int = state_int;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

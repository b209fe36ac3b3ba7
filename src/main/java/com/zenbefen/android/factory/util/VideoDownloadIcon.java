/*
 * A text-only download button for media. It shows an arrow until progress arrives, then the
 * percentage, then a check mark once downloadSuccess is called. videoUrl is only stored, so
 * callers can match the icon to its download.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 视频/音频上的缓存按钮：显示下载进度，完成后显示已缓存。
 */
public class VideoDownloadIcon extends TextView {
    private String videoUrl;
    private int progress;

    public VideoDownloadIcon(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("↓");
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The value is not range-checked and is shown as given; for example, 37 shows "37%".
     */
    public void setProgress(int progress) {
        this.progress = progress;
        setText(progress + "%");
    }

    public void downloadSuccess() {
        // progress is set to 100 here, though the text shows the check mark rather than a
        // percentage.
        progress = 100;
        setText("✓");
    }
}

/*
 * Records microphone audio for a web page through one shared MediaRecorder. The app-wide instance
 * from getInstance holds the recorder, the current file path and the timing. startRecord and
 * finishRecord are meant to be paired, and finishRecord reports to the listener set beforehand.
 * Each recording gets a new AMR file in the app cache directory, named by its start time in
 * milliseconds.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.zenbefen.android.util.LogUtil;

import java.io.File;

/**
 * 网页录音：录成缓存目录下的 AMR 文件，结束时把文件路径交给 OnFinishedRecordListener（没在录时为 null）
 */
public class WebAudioRecordUtil {
    private static WebAudioRecordUtil instance;
    private final Context mContext;
    private MediaRecorder recorder;
    private String audioPath;
    private long startTime;
    private long recordTime;
    private OnFinishedRecordListener listener;

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath);

        void goFinish();
    }

    private WebAudioRecordUtil(Context context) {
        // The application context is kept, so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized WebAudioRecordUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WebAudioRecordUtil(context);
        }
        return instance;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        // Any recording still running is released first, so a second start discards the first
        // without reporting it.
        release();
        audioPath = new File(mContext.getCacheDir(), "record_" + System.currentTimeMillis() + ".amr").getPath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioPath);
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds. The elapsed-realtime clock is
            // unaffected by changes to the wall clock.
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            LogUtil.e("WebAudioRecordUtil", "record failed: " + e);
            // After a failure recorder is null again, so a later finishRecord reports a null path.
            release();
        }
    }

    public void finishRecord() {
        String path = null;
        if (recorder != null) {
            try {
                recorder.stop();
                // path is set only after stop succeeds. MediaRecorder.stop throws when no valid
                // audio was captured, for example when stopped right after start, and then the
                // listener gets null.
                path = audioPath;
            } catch (RuntimeException e) {
                LogUtil.e("WebAudioRecordUtil", "stop failed: " + e);
            }
            // The duration is computed even when stop failed.
            recordTime = SystemClock.elapsedRealtime() - startTime;
            release();
        }
        // The listener is called even when nothing was recording, with a null path.
        if (listener != null) {
            listener.onFinishedRecord(path);
        }
    }

    /**
     * 上次录音的时长（秒）
     */
    public String getRecordTime() {
        // Integer division truncates, so 2,900 ms gives "2". Before any recording this returns
        // "0".
        return String.valueOf(recordTime / 1000);
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}

/*
 * Counts down on the main thread in one-second steps from a given number of milliseconds.
 * Subclasses override onInterval and onFinish, and start, pause and resume all work on the same
 * remaining time.
 */
package com.zenbefen.android.factory.player.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 可暂停的倒计时：每秒回调 onInterval(剩余毫秒)，到 0 回调 onFinish。
 */
public class DownTimer {
    private static final long INTERVAL = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remain;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Example: with 2500 ms, start shows 2500, the ticks then show 1500 and 500, and the
            // third tick reaches -500, which is set to 0 before onFinish.
            remain -= INTERVAL;
            if (remain <= 0) {
                remain = 0;
                running = false;
                onFinish();
                return;
            }
            onInterval(remain);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public DownTimer(long totalTime) {
        remain = totalTime;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // The current remainder is reported at once. After a pause, the next deduction comes a
        // full second later, so the part of a second that ran before the pause is never
        // subtracted.
        onInterval(remain);
        handler.postDelayed(tick, INTERVAL);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        start();
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void onInterval(long millisUntilFinished) {
    }

    public void onFinish() {
    }
}

/*
 * Debounces clicks by elapsed-realtime time. Only clicks that pass the interval update
 * lastClickTime, so a burst of rapid taps is measured from the last accepted one. Subclasses put
 * their handling in onClickEffective.
 */
package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击的点击监听：与上一次有效点击相隔不足 MIN_CLICK_DELAY_TIME 的点击被忽略，
 * 有效点击交给 onClickEffective。
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    /**
     * 两次有效点击的最短间隔, ms
     */
    public static final int MIN_CLICK_DELAY_TIME = 800;

    /**
     * Zero means no click yet, so the very first click always passes.
     */
    private long lastClickTime = 0;

    public abstract void onClickEffective(View view);

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // For example, an accepted click at 1000 ms means a tap at 1500 ms is dropped (500 < 800),
        // and a tap at 1900 ms passes (900 ms since 1000).
        if (lastClickTime != 0 && currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentTime;
        onClickEffective(v);
    }
}

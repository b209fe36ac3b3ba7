/*
 * Passes the system's minute tick to one listener. The listener comes through the constructor, so
 * this receiver is registered from code.
 */
package com.zenbefen.android.factory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 系统每分钟发出的 ACTION_TIME_TICK 广播，转给监听者
 */
public class TimeTickReceiver extends BroadcastReceiver {

    public interface TimeTickListener {
        void isTimeTick();
    }

    private TimeTickListener listener;

    public TimeTickReceiver(TimeTickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or a null listener, is ignored.
        if (listener != null && Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            listener.isTimeTick();
        }
    }
}

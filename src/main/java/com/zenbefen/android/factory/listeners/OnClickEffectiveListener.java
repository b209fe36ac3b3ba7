package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * 防连点的点击监听：两次点击间隔不足 500 毫秒时后一次不处理
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClickTime;

    public abstract void onClickEffective(View view);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onClickEffective(v);
        }
    }
}

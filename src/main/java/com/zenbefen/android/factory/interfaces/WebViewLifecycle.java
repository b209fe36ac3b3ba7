/*
 * Mirrors host lifecycle callbacks; onConfigurationChanged also receives the host's HogeActionBar
 * along with the new Configuration.
 */
package com.zenbefen.android.factory.interfaces;

import android.content.res.Configuration;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

/**
 * 网页工具跟随所在界面的生命周期（界面在对应回调中调用）
 */
public interface WebViewLifecycle {
    void onResume();

    void onPause();

    void onConfigurationChanged(HogeActionBar actionBar, Configuration newConfig);

    void onDestroy();
}

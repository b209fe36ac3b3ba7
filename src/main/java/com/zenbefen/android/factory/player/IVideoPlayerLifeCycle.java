/*
 * Lifecycle callbacks a host screen forwards to a player so it can resume, pause, stop and release
 * playback.
 */
package com.zenbefen.android.factory.player;

/**
 * 播放器跟随界面生命周期。
 */
public interface IVideoPlayerLifeCycle {

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}

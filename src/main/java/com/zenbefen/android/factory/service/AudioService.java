/*
 * Plays one audio url at a time with a MediaPlayer, driven only by start intents whose state extra
 * is play, playing or pause. play builds a new player that starts itself once prepared, and the
 * other two states act on that player. The static playing flag mirrors the player's state for
 * other classes. onBind returns null, so the service is only started, never bound.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.media.MediaPlayer;
import android.text.TextUtils;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 后台播放音频的服务。
 */
public class AudioService extends Service {
    /** 是否正在播放 */
    public static boolean playing;

    /**
     * 启动应用时清掉上次运行留下的播放状态
     */
    public static void reSetAudioSharedPreference() {
        playing = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /** 当前播放来源：live 为直播/缓存音频，空为列表里的播放按钮 */
    public static String MODE = "";
    /** 正在播放的地址与播放页外链 */
    private String url;
    private String outLink;

    private MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // outLink is replaced only when the extra is present, so a pause intent without it keeps
        // the previous link.
        if (intent.hasExtra("outLink")) {
            outLink = intent.getStringExtra("outLink");
        }
        String state = intent.getStringExtra("state");
        // An unknown or missing state changes nothing except the outLink update above.
        if (TextUtils.equals("play", state)) {
            play(intent.getStringExtra("url"));
        } else if (TextUtils.equals("playing", state)) {
            // Resumes the current player. If play was never called or it failed, there is no
            // player, nothing happens and playing stays false.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                playing = true;
            }
        } else if (TextUtils.equals("pause", state)) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            // playing is cleared even when nothing was playing.
            playing = false;
        }
        return START_NOT_STICKY;
    }

    private void play(String playUrl) {
        // The previous player is released first, so at most one player exists. An empty url
        // therefore just stops playback.
        release();
        url = playUrl;
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                playing = true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                playing = false;
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(playUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad source is logged and the new player discarded, which leaves playing false.
            LogUtil.e("音频无法播放 " + playUrl + ": " + e);
            release();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
    }

    @Override
    public void onDestroy() {
        release();
        url = null;
        super.onDestroy();
    }}

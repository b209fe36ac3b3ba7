/*
 * An audio strip built in code: a name, a hidden seek bar, the duration and a download icon, with
 * a lazily created MediaPlayer that a tap pauses or starts. Each setter mirrors its value into
 * AudioSharedPreference under the public keys. setState writes the state string there and updates
 * the static AudioService.playing flag. The host calls registerReceiver and, on leaving,
 * unregisterReceiver, which releases the player unless told to keep playing.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 文稿中的音频条：名称、时长、进度条、缓存按钮；点击播放/暂停。
 * 播放状态、地址、名称、时长、进度存在 AudioSharedPreference，回到文稿时接着显示。
 */
public class NewAudioViewLayout extends LinearLayout {
    /**
     * The state values this class writes under this key are "playing", "pause" and "stop".
     */
    public static final String AUDIO_STATE = "audio_state";
    public static final String AUDIO_PROGRESS = "audio_progress";
    public static final String AUDIO_URL = "audio_url";
    public static final String AUDIO_NAME = "audio_name";
    public static final String AUDIO_TIME = "audio_time";

    private final AudioSharedPreference preference;
    private final String id;
    private final TextView nameView;
    private final TextView timeView;
    private final SeekBar seekBar;
    private final VideoDownloadIcon downloadIcon;
    private MediaPlayer player;
    private String url;
    private boolean cacheAudio;
    /**
     * True while the latest intercepted event was a down or a move.
     */
    private boolean touching;
    private DownLoadCallBack downLoadCallBack;

    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 耳机拔出时暂停
            if (player != null && player.isPlaying()) {
                player.pause();
                setState("pause");
            }
        }
    };

    public NewAudioViewLayout(Context context, SharedPreferenceService sharedPreferenceService, String id) {
        super(context);
        this.id = id;
        preference = AudioSharedPreference.getInstance(context);
        setOrientation(HORIZONTAL);
        nameView = new TextView(context);
        timeView = new TextView(context);
        seekBar = new SeekBar(context);
        seekBar.setVisibility(GONE);
        downloadIcon = new VideoDownloadIcon(context);
        // The name and the seek bar each take weight 1 of the spare width, so while the bar is
        // GONE the name gets all of it.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(timeView);
        addView(downloadIcon);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.isPlaying()) {
                    player.pause();
                    setState("pause");
                } else {
                    play();
                }
            }
        });
        downloadIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even when the icon is visible, it only triggers a download if caching is enabled
                // and a callback is set.
                if (cacheAudio && downLoadCallBack != null) {
                    downLoadCallBack.download(url);
                }
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
        preference.putString(AUDIO_URL, url);
    }

    public void setName(String name) {
        nameView.setText(name);
        preference.putString(AUDIO_NAME, name);
    }

    public void setTime(String time) {
        timeView.setText(time);
        preference.putString(AUDIO_TIME, time);
    }

    public void setCacheAudio(boolean cacheAudio) {
        this.cacheAudio = cacheAudio;
        Util.setVisibility(downloadIcon, cacheAudio ? VISIBLE : GONE);
    }

    public void setDownload(DownLoadCallBack callBack) {
        this.downLoadCallBack = callBack;
    }

    public VideoDownloadIcon getDownloadIcon() {
        return downloadIcon;
    }

    public void initProgress() {
        // Restores the bar from the saved progress, or 0 when none is stored.
        seekBar.setProgress(preference.getInt(AUDIO_PROGRESS, 0));
    }

    public void showSeekbar() {
        Util.setVisibility(seekBar, VISIBLE);
    }

    /**
     * 播放当前地址；已有播放器时接着播
     */
    public void play() {
        // With no URL there is no player, so a tap before setUrl does nothing.
        if (url == null) {
            return;
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(url);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        setState("stop");
                    }
                });
                // Playback begins in onPrepared, yet the state below is written as "playing"
                // before the audio actually starts.
                player.prepareAsync();
            } else {
                // An existing player resumes from where it was paused.
                player.start();
            }
            setState("playing");
        } catch (Exception e) {
            // Any exception during setup or start records "stop".
            setState("stop");
        }
    }

    public void setState(String state) {
        preference.putString(AUDIO_STATE, state);
        // Only "playing" sets the flag to true; "pause" and "stop" both clear it.
        AudioService.playing = "playing".equals(state);
    }

    public void setBg() {
        setBackgroundColor(Color.WHITE);
    }

    public void resetBg() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public boolean getTouchEvent() {
        return touching;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Up and cancel set the flag to false. The event is still passed on unchanged, so this
        // method only observes.
        touching = ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE;
        return super.onInterceptTouchEvent(ev);
    }

    public void registerReceiver() {
        getContext().registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    /**
     * 离开文稿时注销；keepPlaying 为 false 时停止播放并记下进度
     */
    public void unregisterReceiver(boolean keepPlaying) {
        // There is no registration flag, so unregistering when registerReceiver was never called
        // throws; the catch absorbs that.
        try {
            getContext().unregisterReceiver(noisyReceiver);
        } catch (Exception e) {
            // 未注册
        }
        if (!keepPlaying && player != null) {
            // Records "pause" if the player is playing at this moment and "stop" otherwise, before
            // the player is released.
            preference.putString(AUDIO_STATE, player.isPlaying() ? "pause" : "stop");
            player.release();
            player = null;
            AudioService.playing = false;
        }
    }

    public interface DownLoadCallBack {
        void download(String audio_url);
    }
}

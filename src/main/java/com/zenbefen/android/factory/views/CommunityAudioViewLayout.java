/*
 * A tap-to-toggle audio strip made of a glyph TextView and a duration TextView, backed by one
 * lazily created MediaPlayer per URL. The first tap creates the player and prepares it
 * asynchronously; the prepared callback starts playback, and later taps pause or resume. The
 * prepared flag and the identity checks in the callbacks stop a replaced or released player from
 * touching the view. The host pairs registerReceiver with unregisterReceiver so that a
 * headphone-unplug broadcast pauses playback while the strip is in use.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 音频条：点一下播放，再点暂停，旁边显示时长；耳机拔出时暂停
 */
public class CommunityAudioViewLayout extends LinearLayout {

    private TextView playView;
    private TextView timeView;
    private String audioUrl;
    private MediaPlayer player;
    /**
     * True only after the current player has fired onPrepared; it is reset whenever a new player
     * is created.
     */
    private boolean prepared;
    /**
     * Guards both register and unregister, because unregistering a receiver that is not registered
     * throws.
     */
    private boolean registered;

    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pausePlayer();
        }
    };

    public CommunityAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playView = new TextView(context);
        playView.setText("▶");
        timeView = new TextView(context);
        addView(playView);
        addView(timeView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.isPlaying()) {
                    pausePlayer();
                } else {
                    play();
                }
            }
        });
    }

    public void setAudioUrl(String audioUrl) {
        // The same URL keeps the existing player, so playback resumes from its position. A
        // different URL drops the player, and the next tap builds a fresh one.
        if (player != null && !audioUrl.equals(this.audioUrl)) {
            player.release();
            player = null;
        }
        this.audioUrl = audioUrl;
    }

    public void showPlayTime(String duration) {
        timeView.setText(duration);
    }

    /**
     * 宽 width，高为 0 时按内容
     */
    public void resetViewSize(int width, int height) {
        // Does nothing until the view has layout params, that is, before it has been added to a
        // parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            if (height > 0) {
                params.height = height;
            }
            setLayoutParams(params);
        }
    }

    private void play() {
        try {
            if (player == null) {
                prepared = false;
                player = new MediaPlayer();
                player.setDataSource(audioUrl);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // A player released or replaced while preparing may still report back;
                        // ignoring it stops a stale player from starting or flipping the glyph.
                        if (mp != player) {
                            return;
                        }
                        prepared = true;
                        mp.start();
                        playView.setText("❚❚");
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (mp == player) {
                            player = null;
                            playView.setText("▶");
                        }
                        mp.release();
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call a completion listener.
                        return true;
                    }
                });
                player.prepareAsync();
                // Playback starts in onPrepared, not on this tap.
                return;
            }
            if (!prepared) {
                // A tap while preparation is still running is ignored rather than calling start
                // too early.
                return;
            }
            player.start();
            playView.setText("❚❚");
        } catch (Exception e) {
            // Any failure during setup leaves the strip with no player, so the next tap tries
            // again from scratch.
            player = null;
        }
    }

    public void pausePlayer() {
        if (player != null && player.isPlaying()) {
            player.pause();
        } else if (player != null && !prepared) {
            player.release();
            player = null;
        }
        playView.setText("▶");
    }

    public void registerReceiver() {
        if (!registered) {
            getContext().registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            registered = true;
        }
    }

    /**
     * @param release true 时同时放掉播放器
     */
    public void unregisterReceiver(boolean release) {
        if (registered) {
            getContext().unregisterReceiver(noisyReceiver);
            registered = false;
        }
        // With release false the player and its position are kept for a later resume.
        if (release && player != null) {
            player.release();
            player = null;
        }
    }
}

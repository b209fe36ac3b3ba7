/*
 * Plays one video at a time over a list item's cover, inside a host container. setContainer must
 * come before init, which creates a VideoView, adds it to the container and hides the container.
 * setCurrentView records the cover whose width sizes the video. play sizes the video by the aspect
 * ratio, shows the container and starts playback. Scroll callbacks stop playback once the cover
 * leaves the screen, completion stops and notifies the listener, and configuration changes switch
 * between full size and cover size.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.Map;

/**
 * 列表中的视频播放：视频在容器中按宽高比显示在封面的位置，封面滑出屏幕时停止，横屏时铺满
 */
public class ListVideoPlayer {

    public interface OnVideoStateChangeListener {
        View getCurrentView();

        void back();

        void share();

        void comment();

        void onCompletion();
    }

    private Context mContext;
    private Activity mActivity;
    private ViewGroup container;
    private RelativeLayout.LayoutParams params;
    private VideoView videoView;
    private View currentView;
    private OnVideoStateChangeListener listener;
    /**
     * The default ratio is 4:3; play falls back to it for any non-positive value.
     */
    private int ratioWidth = 4, ratioHeight = 3;

    public ListVideoPlayer(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    public void setContainer(ViewGroup container, RelativeLayout.LayoutParams params) {
        this.container = container;
        this.params = params;
    }

    /**
     * 在容器中放入播放视图
     */
    public void init(Map<String, String> module_data) {
        videoView = new VideoView(mContext);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setStop();
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });
        // Without a container the VideoView is created but never attached, and play returns early.
        if (container != null) {
            container.addView(videoView, params);
            container.setVisibility(View.GONE);
        }
    }

    public void setOnVideoStateChangeListener(OnVideoStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 视频显示在 view（封面）的位置
     */
    public void setCurrentView(View view, int position) {
        // Only the view is kept; resize reads it for the width and the scroll check reads it for
        // visibility.
        this.currentView = view;
    }

    /**
     * 按 ratioWidth:ratioHeight 以封面宽度显示并播放
     */
    public void play(String url, int ratioWidth, int ratioHeight) {
        if (videoView == null || container == null) {
            return;
        }
        this.ratioWidth = ratioWidth > 0 ? ratioWidth : 4;
        this.ratioHeight = ratioHeight > 0 ? ratioHeight : 3;
        resize(false);
        container.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    private void resize(boolean fullScreen) {
        // Relies on the VideoView already having layout params, which it gets when init adds it to
        // the container.
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        if (fullScreen) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Falls back to the container width when there is no cover or the cover is not laid
            // out yet (width 0). E.g. width 720 at 16:9 gives height 720*9/16 = 405, with integer
            // division truncating.
            int width = currentView != null && currentView.getWidth() > 0 ? currentView.getWidth() : container.getWidth();
            lp.width = width;
            lp.height = width * ratioHeight / ratioWidth;
        }
        videoView.setLayoutParams(lp);
    }

    public void setResume() {
        // Resumes only while the container is visible, that is, between play and stop.
        if (videoView != null && container.getVisibility() == View.VISIBLE) {
            videoView.start();
        }
    }

    public void setPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void setStop() {
        if (videoView != null) {
            videoView.stopPlayback();
            container.setVisibility(View.GONE);
        }
    }

    public void setDestroy() {
        setStop();
        if (container != null && videoView != null) {
            container.removeView(videoView);
        }
        // After this, every method that checks videoView does nothing until init runs again.
        videoView = null;
    }

    /**
     * 列表停下时封面已不在屏幕上就停止
     */
    public void setOnScrollStateChanged() {
        // getGlobalVisibleRect returns false when no part of the cover is visible on screen.
        if (currentView != null && !currentView.getGlobalVisibleRect(new Rect())) {
            setStop();
        }
    }

    public void setOnScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The scroll positions are ignored; each scroll callback runs the same visibility check.
        setOnScrollStateChanged();
    }

    /**
     * 横屏铺满，竖屏回到封面大小
     */
    public void setOnConfigurationChanged(Activity activity) {
        if (videoView != null) {
            resize(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }
}

package com.zenbefen.android.factory.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * 嵌在页面里的视频播放器：Android 的 VideoView 播放，上面叠着封面图和标题；
 * 竖向拖动交给 VideoScrollListener，播放完成交给 OnCompletionListener。
 */
public class VideoPlayerBase extends FrameLayout {
    protected VideoView videoView;
    protected ImageView imageOnVideoView;
    protected TextView titleView;
    protected OnCompletionListener onCompletionListener;
    protected VideoPlayListener videoPlayListener;
    protected VideoScrollListener videoScrollListener;
    protected String sign;
    protected Map<String, String> module_data;
    protected String programName;
    protected boolean autoRoate;
    protected boolean isFull;
    protected boolean showTopBack;
    protected boolean touching;
    protected long play_position;
    protected long mDuration;
    protected String videoId;
    private float lastY;

    public VideoPlayerBase(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        imageOnVideoView = new ImageView(context);
        imageOnVideoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageOnVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play_position = 0;
                if (onCompletionListener != null) {
                    onCompletionListener.onComplement();
                }
            }
        });
    }

    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int width, int height, int screenWidth) {
        this.sign = sign;
        this.module_data = module_data;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return this;
    }

    public VideoPlayerBase setProgramName(String programName) {
        this.programName = programName;
        return this;
    }

    public VideoPlayerBase setAutoRoate(boolean autoRoate) {
        this.autoRoate = autoRoate;
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
        return this;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setVideoScrollListener(VideoScrollListener listener) {
        this.videoScrollListener = listener;
    }

    public VideoPlayerBase setUploadData(boolean isLive, String id, String columnId, String columnName, String title) {
        this.videoId = id;
        return this;
    }

    /**
     * 播放地址，从上次的位置开始播
     */
    public void setVideoUrl(String url) {
        Util.setVisibility(imageOnVideoView, GONE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.seekTo((int) play_position);
        videoView.start();
    }

    public void setPlayBean(PlayBean playBean) {
        if (playBean != null && playBean.getM3u8() != null) {
            setVideoUrl(playBean.getM3u8());
        }
    }

    public void setVideoLayout(boolean isPortrait) {
        isFull = !isPortrait;
    }

    public void setVideoTitle(String title) {
        titleView.setText(title);
    }

    public void setShowTitle(boolean show) {
        Util.setVisibility(titleView, show ? VISIBLE : GONE);
    }

    public void setShowTopBack(boolean showTopBack) {
        this.showTopBack = showTopBack;
    }

    public void setPlay_position(long play_position) {
        this.play_position = play_position;
    }

    public void setmDuration(long duration) {
        this.mDuration = duration;
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public ImageView getImageOnVideoView() {
        return imageOnVideoView;
    }

    public boolean getTouchEvent() {
        return touching;
    }

    public boolean isFull() {
        return isFull;
    }

    public void onOrientationPortrait() {
        isFull = false;
        setShowTitle(false);
    }

    public void onOrientationLandscape() {
        isFull = true;
    }

    public void onResume() {
        if (play_position > 0) {
            videoView.seekTo((int) play_position);
        }
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            play_position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (videoScrollListener != null && !isFull) {
                    videoScrollListener.deltaY(lastY - ev.getRawY());
                }
                lastY = ev.getRawY();
                break;
            default:
                touching = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

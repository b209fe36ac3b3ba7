/*
 * A full video player view: it inflates a VideoView with a controller (title, play, seek, rate,
 * full screen) and adds an ad layer on top. Playback begins in openUrl, which sets the path and
 * waits. onPrepared then applies any pending seek and calls startIfReady, the only path that
 * starts the video and the progress loop; it is gated on prepared, userPaused and holdForAd. The
 * progress loop updates the time and seek bar and passes the position to the ad layer. Completion
 * goes through the end-ad layer before onComplete, and the controller hides itself via the shared
 * main-thread handler.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.player.ad.BaseVideoPlayerAdLayout;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.ui.views.MyVideoView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 视频播放器：系统 VideoView 播放，带标题、播放/暂停、进度、码率、全屏按钮，上面叠一层广告
 * (BaseVideoPlayerAdLayout)。广告暂停主视频用 doPauseOrResume，结束后用 onResume 接着播。
 */
public class VideoPlayerBase extends FrameLayout implements IVideoPlayerLifeCycle {
    /**
     * Progress loop period in ms; this is also how often the ad layer receives the position.
     */
    private static final int PROGRESS_INTERVAL = 500;
    /**
     * The controller hides this many ms after the last show.
     */
    private static final int CONTROLLER_TIMEOUT = 5000;

    private Context mContext;
    private boolean isLive;

    private MyVideoView videoView;
    private View controllerLayout, topBar;
    private ImageView backBtn, playBtn, fullBtn, coverImage;
    private TextView titleView, shareBtn, curTimeView, totalTimeView, rateView;
    private SeekBar seekBar;
    private FrameLayout loadingLayout;
    private BaseVideoPlayerAdLayout adLayout;

    /**
     * The portrait size from setVideoLayoutBaseData, restored on portrait; screenWidth becomes the
     * height in landscape.
     */
    private int playerWidth, playerHeight, screenWidth;
    private boolean hasFixedActionBar, autoRoate, isFull;

    private PlayBean playBean;
    private String currentUrl;
    private ArrayList<VideoRateBean> rateList;
    private int rateIndex;
    /**
     * Duration in ms; it stays 0 until the player or setmDuration supplies a positive value, and 0
     * turns off seek-bar mapping.
     */
    private int duration;
    /**
     * A one-shot position in ms, applied in onPrepared and then cleared.
     */
    private int seekAfterPrepared;
    /** 已准备好 / 用户按了暂停 / 被广告暂停 */
    private boolean prepared, userPaused, holdForAd;
    /**
     * Set once startAd has run; before that, resizing the player does not size the ad layer.
     */
    private boolean hasAd;

    private VideoPlayListener videoPlayListener;
    private OnCompletionListener onCompletionListener;
    private VideoScrollListener videoScrollListener;
    private boolean touching, touchMoved;
    private float lastTouchY;

    /**
     * Main looper, so the runnables touch views on the UI thread; onDestroy clears everything
     * posted here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself; every stop path removes it, and startIfReady removes it before
            // posting so only one loop runs.
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public VideoPlayerBase(Context context, boolean isLive) {
        super(context);
        this.mContext = context;
        this.isLive = isLive;
        initView();
        setListener();
    }

    private void initView() {
        // Inflated with attachToRoot false and then added, so the ad layout added next draws above
        // it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_player_base_layout, this, false);
        videoView = view.findViewById(R.id.video_player_view);
        controllerLayout = view.findViewById(R.id.video_player_controller);
        topBar = view.findViewById(R.id.video_player_top_bar);
        backBtn = view.findViewById(R.id.video_player_back);
        titleView = view.findViewById(R.id.video_player_title);
        shareBtn = view.findViewById(R.id.video_player_share);
        playBtn = view.findViewById(R.id.video_player_play);
        curTimeView = view.findViewById(R.id.video_player_cur_time);
        seekBar = view.findViewById(R.id.video_player_seek);
        totalTimeView = view.findViewById(R.id.video_player_total_time);
        rateView = view.findViewById(R.id.video_player_rate);
        fullBtn = view.findViewById(R.id.video_player_full);
        loadingLayout = view.findViewById(R.id.video_player_loading);
        coverImage = view.findViewById(R.id.video_player_image);
        addView(view);

        adLayout = new BaseVideoPlayerAdLayout(mContext);
        addView(adLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 直播没有进度
        seekBar.setMax(1000);
        seekBar.setEnabled(!isLive);
        Util.setVisibility(totalTimeView, isLive ? View.GONE : View.VISIBLE);
        Util.setVisibility(rateView, View.GONE);
    }

    private void setListener() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Prefers the MediaPlayer's duration; a non-positive value keeps any duration set
                // earlier through setmDuration.
                int reported = mp != null ? mp.getDuration() : videoView.getDuration();
                if (reported > 0) {
                    duration = reported;
                }
                totalTimeView.setText(generateTime(duration));
                Util.setVisibility(loadingLayout, View.GONE);
                Util.setVisibility(coverImage, View.GONE);
                // The seek runs before startIfReady, so playback begins at the pending position
                // (after a rate switch or setPlay_position).
                if (seekAfterPrepared > 0) {
                    videoView.seekTo(seekAfterPrepared);
                    seekAfterPrepared = 0;
                }
                // If the user paused or an ad holds playback, the video stays prepared but stopped
                // until those flags clear.
                startIfReady();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stopping the loop means the ad layer receives no further positions during the
                // end ad.
                handler.removeCallbacks(progressRunnable);
                // 有片尾广告时先播广告，播完再算结束
                adLayout.endAdShow(new BaseVideoPlayerAdLayout.OnCompleteEndADListen() {
                    @Override
                    public void endADComplete() {
                        onComplete();
                    }
                });
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Clearing prepared blocks startIfReady until a new URL prepares. Returning true
                // marks the error as handled, so the completion listener is not called.
                prepared = false;
                handler.removeCallbacks(progressRunnable);
                Util.setVisibility(loadingLayout, View.GONE);
                playBtn.setSelected(false);
                CustomToast.showToast(mContext, mContext.getString(R.string.video_play_error), 0);
                return true;
            }
        });
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    // userPaused keeps onPrepared and onResume from restarting playback.
                    userPaused = true;
                    videoView.pause();
                    playBtn.setSelected(false);
                    handler.removeCallbacks(progressRunnable);
                    adLayout.showPauseAd();
                } else {
                    // A tap on play clears both the user hold and the ad hold, so it overrides a
                    // doPauseOrResume hold.
                    userPaused = false;
                    holdForAd = false;
                    adLayout.hidePauseAd();
                    startIfReady();
                }
                // show restarts the hide timer.
                show();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && duration > 0) {
                    // Progress is in thousandths (max 1000), so progress 250 on 80,000 ms shows
                    // 00:20.
                    curTimeView.setText(generateTime((long) duration * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Keeps the controller up while dragging; show in onStopTrackingTouch restarts the
                // timer.
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (duration > 0) {
                    // The long cast matters: 2 hours is 7,200,000 ms, and multiplying by 1000
                    // would exceed the int range.
                    videoView.seekTo((int) ((long) duration * bar.getProgress() / 1000));
                    // 往回拖时已放过的时间点广告可以再放
                    adLayout.setlastPosition();
                }
                show();
            }
        });
        fullBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFull) {
                    exitFull();
                } else {
                    // This only requests rotation; the full-screen size itself is applied by
                    // onOrientationLandscape.
                    if (autoRoate && mContext instanceof Activity) {
                        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    if (videoPlayListener != null) {
                        videoPlayListener.fullScreen();
                    }
                }
            }
        });
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In full screen, back leaves full screen instead of closing.
                if (isFull) {
                    exitFull();
                } else {
                    if (videoPlayListener != null) {
                        videoPlayListener.finish();
                    }
                    // Closing finishes the hosting activity when the context is one.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            }
        });
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayListener != null) {
                    videoPlayListener.share();
                }
            }
        });
        rateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchRate();
            }
        });
    }

    /**
     * Mirrors the full-screen button: it rotates to portrait only when autoRoate is set, then
     * calls the listener's back.
     */
    private void exitFull() {
        if (autoRoate && mContext instanceof Activity) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (videoPlayListener != null) {
            videoPlayListener.back();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view receives the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                touchMoved = false;
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 竖直拖动交给 videoScrollListener（如滚动所在的网页）
                float dy = lastTouchY - event.getRawY();
                lastTouchY = event.getRawY();
                if (dy != 0) {
                    touchMoved = true;
                    if (videoScrollListener != null) {
                        videoScrollListener.deltaY(dy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // 点画面显示/隐藏控制栏
                if (!touchMoved && event.getAction() == MotionEvent.ACTION_UP) {
                    if (controllerLayout.getVisibility() == View.VISIBLE) {
                        hide();
                    } else {
                        show();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 手指是否正按在播放器上（此时所在页面不处理左右滑动）
     */
    public boolean getTouchEvent() {
        return touching;
    }

    public void setVideoScrollListener(VideoScrollListener listener) {
        this.videoScrollListener = listener;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
        return this;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    /**
     * 竖屏时的播放器大小 width x height，screenWidth 为屏幕宽（横屏时作为高）
     */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int width, int height, int screenWidth) {
        this.playerWidth = width;
        this.playerHeight = height;
        this.screenWidth = screenWidth;
        setPlayerSize(width, height);
        return this;
    }

    /**
     * 竖屏时标题栏一直显示
     */
    public VideoPlayerBase setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        return this;
    }

    /**
     * 标题（节目名）
     */
    public VideoPlayerBase setProgramName(String name) {
        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        }
        return this;
    }

    public void setVideoTitle(String title) {
        titleView.setText(title);
    }

    public void setShowTitle(boolean show) {
        Util.setVisibility(titleView, show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setShowTopBack(boolean show) {
        Util.setVisibility(backBtn, show ? View.VISIBLE : View.GONE);
    }

    /**
     * 下次准备好后从 position 毫秒处播
     */
    public void setPlay_position(long position) {
        // Cast to int; it is used and reset at the next onPrepared.
        seekAfterPrepared = (int) position;
    }

    /**
     * 已知时长（毫秒），播放器报不出时长（如本地缓存）时用
     */
    public void setmDuration(long mDuration) {
        // A positive duration reported later in onPrepared replaces this value.
        duration = (int) mDuration;
        totalTimeView.setText(generateTime(mDuration));
    }

    /**
     * 播放数据：直播流不能拖动进度
     */
    public VideoPlayerBase setUploadData(boolean isLiveVideo, String videoid, String name, String column_id, String column_name) {
        // The seek bar and total time view are updated too, because this overrides the live flag
        // given to the constructor.
        this.isLive = isLiveVideo;
        seekBar.setEnabled(!isLive);
        Util.setVisibility(totalTimeView, isLive ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 直接播一个地址
     */
    public void setVideoUrl(String url) {
        // Clears the user pause so the new URL starts once prepared; an ad hold still applies.
        userPaused = false;
        openUrl(url);
    }

    /**
     * 视频上的封面图，开始播放后隐藏
     */
    public ImageView getImageOnVideoView() {
        return coverImage;
    }

    /**
     * 全屏按钮同时旋转界面
     */
    public VideoPlayerBase setAutoRoate(boolean autoRoate) {
        this.autoRoate = autoRoate;
        return this;
    }

    public VideoPlayerBase onOrientationLandscape() {
        isFull = true;
        fullBtn.setSelected(true);
        // The width comes from Variable.HEIGHT and the height from the stored screenWidth.
        setPlayerSize(Variable.HEIGHT, screenWidth);
        show();
        return this;
    }

    public VideoPlayerBase onOrientationPortrait() {
        isFull = false;
        fullBtn.setSelected(false);
        setPlayerSize(playerWidth, playerHeight);
        show();
        return this;
    }

    private void setPlayerSize(int width, int height) {
        // Before the view is added to a parent there are no params, so new ones are created.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        setLayoutParams(lp);
        videoView.setVideoSize(width, height);
        // 广告层要先 initAdLayout 才能按播放器算大小
        if (hasAd) {
            adLayout.setAdVideoSize(width, height);
        }
        // Ad top-view placement follows the same rule hide uses for the fixed title bar.
        adLayout.setTopViewLocation(hasFixedActionBar && !isFull);
    }

    public int getPlayerWidth() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Falls back to the stored portrait size before layout params exist.
        return lp == null ? playerWidth : lp.width;
    }

    public int getPlayerHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp == null ? playerHeight : lp.height;
    }

    public boolean isFull() {
        return isFull;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public PlayBean getPlayBean() {
        return playBean;
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 码率列表（channel_stream，json 数组：name、stream_name、m3u8），clarity 为默认的 stream_name；
     * 多于一个码率时显示切换按钮
     */
    public void setLiveChannelRateList(String channel_stream, String clarity) {
        // Reset first, so a bad or single-entry list leaves no stale rates behind.
        rateList = null;
        rateIndex = 0;
        if (!TextUtils.isEmpty(channel_stream)) {
            try {
                rateList = JSON.parseObject(channel_stream, new TypeReference<ArrayList<VideoRateBean>>() {
                }, Feature.SupportNonPublicField);
            } catch (Exception e) {
                // A parse failure is treated the same as no list.
                rateList = null;
            }
        }
        // A single rate hides the switch button.
        if (rateList == null || rateList.size() <= 1) {
            rateList = null;
            Util.setVisibility(rateView, View.GONE);
            return;
        }
        for (int i = 0; i < rateList.size(); i++) {
            // There is no break, so when several entries share the stream name the last one wins;
            // with no match the index stays 0.
            if (TextUtils.equals(clarity, rateList.get(i).getStream_name())) {
                rateIndex = i;
            }
        }
        rateView.setText(rateList.get(rateIndex).getName());
        Util.setVisibility(rateView, View.VISIBLE);
    }

    /**
     * 换下一个码率，从当前位置接着播
     */
    private void switchRate() {
        if (rateList == null) {
            return;
        }
        // Cycles through the rates: with 3 rates, index 2 goes to 0.
        rateIndex = (rateIndex + 1) % rateList.size();
        VideoRateBean rate = rateList.get(rateIndex);
        rateView.setText(rate.getName());
        // The position is taken before openUrl reloads, so onPrepared resumes the new stream
        // there.
        seekAfterPrepared = videoView.getCurrentPosition();
        openUrl(rate.getM3u8());
        if (videoPlayListener != null) {
            videoPlayListener.loadVideoUrl(rate.getM3u8());
        }
    }

    /**
     * 播放 bean：有码率列表时播所选码率的地址
     */
    public void setPlayBean(PlayBean bean) {
        this.playBean = bean;
        if (bean == null) {
            return;
        }
        titleView.setText(bean.getTitle());
        // A rate list set earlier by setLiveChannelRateList takes precedence over the bean's own
        // m3u8.
        String url = rateList != null ? rateList.get(rateIndex).getM3u8() : bean.getM3u8();
        userPaused = false;
        openUrl(url);
    }

    private void openUrl(String url) {
        currentUrl = url;
        // A new source means waiting for onPrepared again, with the progress loop stopped.
        prepared = false;
        handler.removeCallbacks(progressRunnable);
        Util.setVisibility(loadingLayout, View.VISIBLE);
        // An empty URL leaves the loading layout showing and only shows the error toast.
        if (TextUtils.isEmpty(url)) {
            CustomToast.showToast(mContext, mContext.getString(R.string.video_play_error), 0);
            return;
        }
        videoView.setVideoPath(url);
        show();
    }

    /**
     * 广告数据：adbasebean 为空时按配置 ad/player_url 去取（ADJsonUtil 解析）
     */
    public void initAdData(AdBaseBean adbasebean, final PlayBean bean) {
        if (adbasebean != null) {
            startAd(adbasebean, bean);
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "ad/player_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                AdBaseBean adBean = ADJsonUtil.parseAdData(response);
                // The reference check drops the response if setPlayBean changed the bean while the
                // request was running.
                if (adBean != null && bean == playBean) {
                    startAd(adBean, bean);
                }
            }
        }, null);
    }

    private void startAd(AdBaseBean adbasebean, PlayBean bean) {
        // Order matters: hasAd is set after initAdLayout, so from then on setPlayerSize also sizes
        // the ad layer; here it is sized to the current player size.
        adLayout.initAdLayout(adbasebean, bean, this, videoPlayListener);
        hasAd = true;
        adLayout.onMergeAdData();
        adLayout.setAdVideoSize(getPlayerWidth(), getPlayerHeight());
        adLayout.startAdShow();
    }

    /**
     * 显示或隐藏播放器
     */
    public void setVideoLayout(boolean show) {
        Util.setVisibility(this, show ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载中显示的图（准备好后隐藏）
     */
    public void setLoadImage(ImageView imageView, int width, int height) {
        loadingLayout.removeAllViews();
        loadingLayout.addView(imageView, new LayoutParams(width, height));
    }

    /**
     * 广告用：暂停主视频，再调一次接着播
     */
    public void doPauseOrResume() {
        // Works as a toggle, so calls must come in pairs; the second call releases the hold and
        // restarts only if prepared and not user-paused.
        holdForAd = !holdForAd;
        if (holdForAd) {
            videoView.pause();
            playBtn.setSelected(false);
            handler.removeCallbacks(progressRunnable);
        } else {
            startIfReady();
        }
    }

    private void startIfReady() {
        // Example: after the user pauses, a pair of doPauseOrResume calls does not restart
        // playback.
        if (!prepared || userPaused || holdForAd) {
            return;
        }
        videoView.start();
        playBtn.setSelected(true);
        // Removing before posting keeps two loops from running.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    private void updateProgress() {
        int position = videoView.getCurrentPosition();
        curTimeView.setText(generateTime(position));
        if (duration > 0) {
            // E.g. position 30,000 of 120,000 ms gives progress 250.
            seekBar.setProgress((int) ((long) position * 1000 / duration));
        }
        // 到了广告时间点放广告
        adLayout.setAdShow(position);
    }

    public void show() {
        Util.setVisibility(controllerLayout, View.VISIBLE);
        Util.setVisibility(topBar, View.VISIBLE);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, CONTROLLER_TIMEOUT);
    }

    /**
     * 收起控制栏；竖屏且有固定标题栏时标题栏留着
     */
    public void hide() {
        handler.removeCallbacks(hideRunnable);
        Util.setVisibility(controllerLayout, View.GONE);
        Util.setVisibility(topBar, hasFixedActionBar && !isFull ? View.VISIBLE : View.GONE);
    }

    public void setSeekUnEnable(int position) {
        seekBar.setEnabled(false);
    }

    public void setSeekEnable(int position) {
        // Re-enabling still keeps live streams non-seekable.
        seekBar.setEnabled(!isLive);
    }

    /**
     * 单个视频的播放器没有剧集
     */
    public DramaAdapter getDramaAdapter() {
        return null;
    }

    /**
     * 播放结束
     */
    public void onComplete() {
        handler.removeCallbacks(progressRunnable);
        playBtn.setSelected(false);
        // Setting userPaused stops a later onResume or prepare from restarting the finished video;
        // the play button clears it.
        userPaused = true;
        show();
        if (onCompletionListener != null) {
            onCompletionListener.onComplement();
        }
    }

    @Override
    public void onResume() {
        // While an ad plays, lifecycle calls go only to the ad layer and the main video stays
        // held.
        if (adLayout.isAdPlay()) {
            adLayout.onResume();
            return;
        }
        // Resume clears the ad hold but still respects a user pause; a null currentUrl means
        // nothing has been opened yet.
        holdForAd = false;
        if (currentUrl != null) {
            startIfReady();
        }
    }

    @Override
    public void onPause() {
        adLayout.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
            playBtn.setSelected(false);
        }
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onStop() {
        adLayout.onStop();
    }

    @Override
    public void onDestroy() {
        // The null token removes both runnables and any other message posted to this handler.
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        adLayout.onDestroy();
    }

    /**
     * 毫秒转 mm:ss（超过一小时 h:mm:ss）
     */
    public static String generateTime(long time) {
        // E.g. 3,725,000 ms is 3725 s, shown as 1:02:05; 65,000 ms is shown as 01:05.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 剧集列表：next 播下一集
     */
    public abstract static class DramaAdapter extends android.widget.BaseAdapter {
        /**
         * getDramaAdapter in this class returns null, so this player itself offers no episode
         * list.
         */
        public abstract void next();
    }
}

/*
 * Base screen that shows one video's details with an inline player and a list of related videos;
 * subclasses supply the layout and the views. onCreate reads the id and platform from the bundle,
 * then builds the views and the player, and requests the detail through VideoDetailPresenter,
 * which answers through the IVideoDetailView callbacks. The detail is kept in videoBean, which
 * later drives playback, related-list paging, sharing, statistics and offline download. Rotation
 * swaps the player container between a ratio-sized portrait box and full screen, hiding the list
 * and bottom bar in landscape. Player lifecycle calls follow the activity's own resume, pause,
 * stop and destroy.
 */
package com.zenbefen.android.factory;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.VideoRelateAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.presenter.VideoDetailPresenter;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.videocache.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.zenbefen.android.factory.views.IVideoDetailView;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public abstract class VideoDetailSingleBaseActivity extends BaseSimpleActivity implements IVideoDetailView, RecyclerDataLoadListener {

    protected String id;
    protected String isAutoPlay;

    protected VideoPlayerBase videoPlayerBase;//视频播放器
    protected ImageView mPlayIcon;//播放按钮
    protected ImageView mIndexPic;//封面图
    protected RelativeLayout mVideoContainer;//视频容器

    protected RecyclerViewLayout recyclerViewLayout;
    protected VideoRelateAdapter mAdapter;

    protected VideoDetailPresenter presenter;

    /**详情数据*/
    protected VideoDetailBean videoBean;
    /**播放数据*/
    protected PlayBean playBean;

    protected float heightWidthRatio;//高宽比

    protected NewsDetailSimpleUtil newsDetailUtil;

    /**
     * Passed with moduleId to NewsDetailSimpleUtil.setParams in initConfig.
     */
    private String hgOutlink = "vod/VideoDetail";
    private String moduleId = "video";
    /**
     * When equal to "plus", the detail URL key in getDetailData switches to the plus variant, and
     * the value is also passed to the related-list URL builder.
     */
    private String platformType;//数据来源(plus时使用plus接口)

    /**底部栏*/
    protected NewsDetailBottomBaseView bottomView;

    /**横竖屏切换时是否同时切换底部栏的显示*/
    private boolean showBottomView = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters: initViewAndAdapter must assign the container, cover,
        // play icon, list layout and adapter before initVideoView and setView use them, and
        // initVideoView must compute heightWidthRatio before setView sizes the container from it.
        super.onCreate(savedInstanceState);
        setContentView(getResId());
        actionBar.setVisibility(View.GONE);
        initConfig();
        initViewAndAdapter();
        initVideoView();
        setView();

        initHeaderView();

        setListener();
        getDetailData(true);
    }
    protected abstract int getResId();

    protected void initConfig() {
        id = bundle.getString("id");
        platformType = bundle.getString("platformType");
        // Falls back to "0" when the module config has no newsVodAutoPlay attribute.
        isAutoPlay = ConfigureUtils.getMultiValue(module_data, "attrs/newsVodAutoPlay", "0");
        presenter = new VideoDetailPresenter(mActivity, this);
        newsDetailUtil = new NewsDetailSimpleUtil(mActivity, sign);
        newsDetailUtil.setParams(hgOutlink, moduleId, null);
    }

    /**
     * 自定义的控件初始化，必须实现
     */
    protected abstract void initViewAndAdapter();

    protected void setView() {
        recyclerViewLayout.setEmpty_tip(ResourceUtils.getString(R.string.no_data));
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setAdapter(mAdapter);
        recyclerViewLayout.setItemAnimator(new DefaultItemAnimator());
        // Portrait height follows the screen width: with a WIDTH of 1080 and the default ratio of
        // 0.5625, the height is 1080 * 0.5625 = 607.5, truncated by the int cast to 607.
        mVideoContainer.getLayoutParams().height = (int) (Variable.WIDTH * heightWidthRatio);
    }

    /**
     * 头部view的初始化，子类按需重写
     */
    protected void initHeaderView() {

    }

    /**
     * 获取详情数据
     */
    protected void getDetailData(boolean isRefresh) {
        // The id is appended as a query parameter to whichever configured detail URL the platform
        // selects; the isRefresh argument is not read here.
        String requestUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "plus".equals(platformType)?"publish/detail_url_plus":"publish/detail_url") + "&id=" + id;
        presenter.getDetailData(requestUrl);
    }

    /**
     * 设置点击事件监听
     */
    protected void setListener() {
        mPlayIcon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                playVideo();
            }
        });
    }

    private void initVideoView() {

        // An empty or unparsable config value falls back to 0.5625, so the ratio is always set
        // before the player and cover are sized.
        String str_heightWidthRatio = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/heightWidthRatio", "");
        if (!TextUtils.isEmpty(str_heightWidthRatio)) {
            try {
                heightWidthRatio = Float.parseFloat(str_heightWidthRatio);
            } catch (NumberFormatException e) {
                heightWidthRatio = 0.5625f;
                e.printStackTrace();
            }
        } else {
            heightWidthRatio = 0.5625f;
        }

        videoPlayerBase = VideoPlayer.createVideoPlayer(mContext, false);
        videoPlayerBase.setOnVideoPlayListener(videoPlayListener);
        // The player is laid out at full screen width and the same ratio-derived height as the
        // container, and starts in portrait mode.
        videoPlayerBase.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio),
                        Variable.WIDTH).setHasFixedActionBar(true).setAutoRoate(true);
        videoPlayerBase.onOrientationPortrait();
        mVideoContainer.addView(videoPlayerBase);
        videoPlayerBase.setOnCompletionListener(new OnCompletionListener() {

            // When playback ends while the player is full screen, the activity requests portrait
            // orientation to leave full screen.
            @Override
            public void onComplement() {
                if (videoPlayerBase.isFull()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // The cover image gets the same width and height as the player container, so the cover and
        // the player occupy the same box.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * heightWidthRatio));
        mIndexPic.setLayoutParams(params);

    }

    /**
     * 设置单视频播放实体
     */
    protected void getPlayBean() {
        // Does nothing until the detail has arrived; otherwise a new PlayBean is built on every
        // call from the current videoBean's URL, id, title, cover and duration.
        if (videoBean == null) {
            return;
        }
        playBean = new PlayBean();
        playBean.setM3u8(videoBean.getVideo_url());
        playBean.setId(videoBean.getId());
        playBean.setTitle(videoBean.getTitle());
        playBean.setImg(videoBean.getIndexpic());
        playBean.setDuration(videoBean.getDuration());
    }


    protected void playVideo() {
        if (videoBean == null) {
            return;
        }
        // A second tap while the same URL is already playing returns early, so the stream is not
        // restarted.
        if (videoPlayerBase.isPlaying() && videoPlayerBase.getPlayBean() != null
                && TextUtils.equals(videoPlayerBase.getPlayBean().getM3u8(), videoBean.getVideo_url())) {//正在播放中，再次播放，退出
            return;
        }

        // The play bean and the channel stream and clarity list are set before the container is
        // revealed and the cover and icon are hidden.
        getPlayBean();
        videoPlayerBase.setLiveChannelRateList(videoBean.getChannel_stream(), videoBean.getClarity());
        videoPlayerBase.setPlayBean(playBean);

        Util.setVisibility(mVideoContainer, View.VISIBLE);
        Util.setVisibility(mIndexPic, View.GONE);
        Util.setVisibility(mPlayIcon, View.GONE);
        videoPlayerBase.initAdData(null, playBean);
        videoPlayerBase.setVideoLayout(true);
        ImageView imageView = new ImageView(mContext);
        ThemeUtil.setImageResource(imageView, R.drawable.news_player_loading);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A loading image cropped to the container's current width and height is shown while the
        // stream starts.
        videoPlayerBase.setLoadImage(imageView, mVideoContainer.getLayoutParams().width, mVideoContainer.getLayoutParams().height);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape expands the container, hides the list and, if enabled, the bottom bar, then
        // switches the tint manager with false; portrait reverses each of these steps.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateLandScapeVideo();
            Util.setVisibility(recyclerViewLayout, View.GONE);
            videoPlayerBase.onOrientationLandscape();
            if (showBottomView)
                Util.setVisibility(bottomView, View.GONE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePortraitVideo();
            Util.setVisibility(recyclerViewLayout, View.VISIBLE);
            videoPlayerBase.onOrientationPortrait();
            if (showBottomView)
                Util.setVisibility(bottomView, View.VISIBLE);
            SystemBarTintUtil.enabledSystemBarTintManager(tintManager, this, layout_4, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in landscape only requests portrait instead of closing, and back in portrait
            // finishes; in either case the key is consumed by returning true.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void updateLandScapeVideo() {
        // The container takes Variable.HEIGHT as its width and Variable.WIDTH as its height; the
        // layout params are cast to RelativeLayout's type, so the container must sit in a
        // RelativeLayout.
        RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();
        pl.width = Variable.HEIGHT;
        pl.height = Variable.WIDTH;
        mVideoContainer.setLayoutParams(pl);
    }

    protected void updatePortraitVideo() {
        RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams) mVideoContainer.getLayoutParams();
        pl.width = Variable.WIDTH;
        // Restores the same ratio-based height that setView applied when the screen was built.
        pl.height = (int) (Variable.WIDTH * heightWidthRatio);
        mVideoContainer.setLayoutParams(pl);
    }

    @Override
    public void showSuccessPage(JSONObject obj, VideoDetailBean detail, boolean isRefresh) {
        // Click statistics and the event record are sent only for a non-refresh result with a
        // non-null detail.
        if (!isRefresh && detail != null) {
            newsDetailUtil.onStatiticsAction(detail, String.valueOf(StatsEventType.click));
            newsDetailUtil.recordEvent(detail.getContent_id(), true);
        }
    }

    @Override
    public void setDataToPraiseView(String praise, String is_praised) {

    }

    @Override
    public void praiseSuccess() {

    }

    @Override
    public void showFailurePage() {

    }

    @Override
    public void canclePraiseSuccess() {

    }

    @Override
    public void setCommentCount(int count) {

    }

    @Override
    public void onLoadMore(RecyclerListener listener, boolean isRefresh) {
        // Refresh restarts paging at offset 0; otherwise the offset is the count already loaded,
        // so with 20 items a load-more requests from offset 20. The second argument is true while
        // the adapter is empty.
        int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        presenter.getRelateData(isRefresh, mAdapter.getAdapterItemCount() == 0, NewsDetailApiUtil.getVideoRelateUrl(videoBean, offset, platformType));
    }

    @Override
    public void loadRelateNewsSuccess(ArrayList<VideoDetailBean> list, boolean hasMore, boolean isRefresh) {

    }

    @Override
    public void loadRelateNewsFailure(boolean isRefresh) {

    }

    @Override
    public void loadPastProgrameSuccess(ArrayList<VideoDetailBean> list) {

    }

    @Override
    public void loadPastProgrameFailure() {

    }

    @Override
    protected void left2Right() {

    }

    /**
     * Reports a duration event for the current video, sending the player's current position
     * divided by 1000 as the duration value; videoBean and the player must be set before this is
     * called.
     */
    protected void sendCloudStatisticsConent() {
        CloudStatisticsUtil.sendDuraContent(mContext, videoBean.getSite_id(),
                videoBean.getId(), videoBean.getContent_fromid(),
                videoBean.getTitle(), videoBean.getColumn_id(),
                videoBean.getColumn_name(), videoBean.getBundle_id(),
                StatsEventType.duration + "",
                videoPlayerBase.getCurrentPosition()/1000 + "", StatsContentType.content + "");
    }

    /**
     * Of the player callbacks, only share does anything here; it opens the share screen for the
     * current detail and id.
     */
    public VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void back() {

        }

        @Override
        public void share() {
            newsDetailUtil.goShareActivity(sign, videoBean, id, true);
        }

        @Override
        public void comment() {

        }

        @Override
        public void finish() {

        }

        @Override
        public void fullScreen() {

        }

        @Override
        public void loadVideoUrl(String url) {

        }
    };

    protected void onResume() {
        super.onResume();
        // The player is null-checked in each lifecycle method because it is created only in
        // initVideoView.
        if (videoPlayerBase != null) {
            videoPlayerBase.onResume();
        }
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    protected void onPause() {
        super.onPause();
        if (videoPlayerBase != null) {
            videoPlayerBase.onPause();
        }
        // When the activity is finishing, the player is destroyed already in onPause; onDestroy
        // also calls the player's onDestroy.
        if (mActivity.isFinishing()) {
            if (videoPlayerBase != null) {
                videoPlayerBase.onDestroy();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (videoPlayerBase != null) {
            videoPlayerBase.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayerBase != null) {
            videoPlayerBase.onDestroy();
        }
    }

    public void download() {

        // Requires a loaded detail with a non-empty video URL; an empty URL shows the cache-error
        // toast and adds no task.
        if (videoBean == null) {
            return;
        }

        if (TextUtils.isEmpty(videoBean.getVideo_url())) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_cache_error), 0);
            return;
        }

        DownloadManager manager = DownloadService.getDownloadManager(BaseApplication.getInstance(), Util.getFinalDb(), R.drawable.app_logo);
        String video_id = videoBean.getId();
        // An empty video id is replaced with "1" before it is parsed into the download's integer
        // video id.
        if (Util.isEmpty(video_id)) {
            video_id = "1";
        }
        // The save folder is named after the MD5 of the video URL, so each URL maps to one folder
        // under the cache path.
        String path = VideoCacheUtil.getPath(mContext, Variable.PACKAGE_NAME) + EncodeUtils.md5(videoBean.getVideo_url()) + "/";

        File file = new File(path);
        // The folder's existence serves as the already-cached check: the first call creates it and
        // queues the download, and later calls for the same URL only show the cache tip.
        if (!file.exists()) {
            file.mkdirs();
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setDownloadUrl(videoBean.getVideo_url());
            downloadInfo.setAutoRename(true);
            downloadInfo.setAutoResume(true);
            downloadInfo.setFileName(videoBean.getTitle());
            downloadInfo.setFileSavePath(path);
            downloadInfo.setVideo_id(Integer.parseInt(video_id));
            downloadInfo.setIndexpic(videoBean.getIndexpic());
            downloadInfo.setCreate_time(System.currentTimeMillis() + "");

            try {
                // A duration that does not parse as a long is skipped, and the download is still
                // queued without it.
                downloadInfo.setDuration(Long.parseLong(videoBean.getDuration()));
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }

            manager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());
        } else {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_cache_tip), 0);
        }

    }
}

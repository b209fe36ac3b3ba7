package com.zenbefen.android.factory.player.ad;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.AdTypeBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.IVideoPlayerLifeCycle;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.DownTimer;
import com.zenbefen.android.factory.ui.views.MyVideoView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.ScrollTextView;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * As an IVideoPlayerLifeCycle the layout receives the host's lifecycle calls; onPause and onResume
 * act only while an insert ad is playing, onStop does nothing, and onDestroy releases timers,
 * messages and playback.
 */
public class BaseVideoPlayerAdLayout extends FrameLayout  implements IVideoPlayerLifeCycle{
    /**
     * Ad type codes stored in AdTypeBean and dispatched by loadAd; an AD_INSERT bean whose type is
     * "text" is shown through the roll path instead of full screen.
     */
    public static final int AD_PAUSE = 0; //暂停广告 --》 中间
    public static final int AD_LOGO = 1; //logo广告
    public static final int AD_ROLL = 2; //滚动广告 --》 滚动
    public static final int AD_FLOAT = 3; //飘窗广告
    public static final int AD_INSERT = 4; //插播广告（视频类型、图片类型、混合类型） --》插入点

    private static final int ENDAD_STARTTIME_AHEAD = 500; //视频结束广告开始播放时间提前毫秒
    /**
     * Values for adVodAction, chosen in setAdInsertShow from where the insert ad sits on the main
     * timeline; onError uses them to decide how the main player continues when the ad video fails.
     */
    public static final int PAUSE = 101;
    public static final int START = 100;
    public static final int END = 102;
    /**
     * Each corner has a SHOW message, sent when the float image has been visible for its display
     * time and which hides it, and an INTERVAL message, sent after the gap and which shows it
     * again; the two alternate until the bean's count runs out.
     */
    public static final int HANDLER_AD_FLOAT_LT_SHOW = 110;
    public static final int HANDLER_AD_FLOAT_LT_INTERVAL = 111;
    public static final int HANDLER_AD_FLOAT_RT_SHOW = 112;
    public static final int HANDLER_AD_FLOAT_RT_INTERVAL = 113;
    public static final int HANDLER_AD_FLOAT_LB_SHOW = 114;
    public static final int HANDLER_AD_FLOAT_LB_INTERVAL = 115;
    public static final int HANDLER_AD_FLOAT_RB_SHOW = 116;
    public static final int HANDLER_AD_FLOAT_RB_INTERVAL = 117;
    public static final int HANDLER_AD_ROLL = 118;
    public static final int HANDLER_AD_VIDEO = 119;
    /**
     * Compared with AdBean.getType() and kept in insertAdType so pause, resume and finish know
     * whether a video view or an image view is on screen.
     */
    public static final String AD_TYPE_VIDEO = "video"; //视频插播广告
    public static final String AD_TYPE_IMAGE = "image"; //图片插播广告

    /**
     * Stays -1 until the first insert ad is shown, so onError before then falls through to
     * resuming the main player.
     */
    private int adVodAction = -1;
    private RelativeLayout mVideo_player_ad;

    //视频、图片插播广告
    private MyVideoView mVideo_player_ad_video;
    private ImageView mVideo_player_ad_image;
    private ImageView mVideo_player_ad_loading; //视频广告加载-滚动图标

    //飘窗广告
    private RelativeLayout mVideo_player_ad_left_top_view,mVideo_player_ad_right_top_view,
            mVideo_player_ad_left_bottom_view,mVideo_player_ad_right_bottom_view;
    private ImageView mVideo_player_ad_left_top_img,mVideo_player_ad_left_top_close;
    private ImageView mVideo_player_ad_right_top_img,mVideo_player_ad_right_top_close;
    private ImageView mVideo_player_ad_left_bottom_img,mVideo_player_ad_left_bottom_close;
    private ImageView mVideo_player_ad_right_bottom_img,mVideo_player_ad_right_bottom_close;

    //暂停广告
    private RelativeLayout mVideo_player_ad_center_view;
    private ImageView mVideo_player_ad_center_img,mVideo_player_ad_center_close;
    /**
     * Pause image size, zero until onViewChanged runs setPauseViewSize from the player width.
     */
    private int pasueImgWidth,pasueImgHeight;

    //滚动广告
    private ScrollTextView mVideo_player_ad_scroll_text;

    //视频广告倒计时
    private int videoWidth,videoHeight;
    private TextView mVideo_player_ad_times;

    //视频广告操作
    private RelativeLayout mVideo_player_ad_bottom_control_view;
    private ImageView mVideo_player_ad_bottom_start_or_pause,mVideo_player_ad_bottom_mute,mVideo_player_ad_bottom_change_screen;
    private LinearLayout mVideo_player_ad_more_info,mVideo_player_ad_center_pause_view;
    private ImageView mVideo_player_ad_back;

    /**
     * Music stream volume saved before muting; the mute button, onError, onVideoFinish and
     * onDestroy write it back when the mute button is selected.
     */
    private AudioManager mAM;
    private int currentVolume;
    /**
     * Length of the current insert ad in milliseconds, cast from the bean's time; it seeds the
     * countdown and the first label text.
     */
    private int totalTime = 0;
    /**
     * True from setAdInsertShow until onVideoFinish or a playback error; while true the layout
     * swallows touches and onPause and onResume act on the ad.
     */
    private boolean isAdPlay = false;
    /**
     * Frame size reported by the prepared ad video; while either side is zero, setVideoSize leaves
     * the ad video view's size untouched.
     */
    private int videoSourceWidth = 0;
    private int videoSourceHeight = 0;

    /**
     * Corner image size, 24% of the player width and 56% of that, recomputed by onViewChanged.
     */
    private int adWidth,adHeight;
    /**
     * Last whole-second position handled by setAdShow; -1 lets a position of 0 pass the
     * increasing-time check, and setlastPosition puts it back to -1.
     */
    public long lastPosition = -1;
    private VideoPlayListener mVideoLayoutListener;

    /**
     * Ad data from initAdLayout; the start, end, pause, insert, roll, float and logo lists and
     * beans are all read from it.
     */
    private AdBaseBean adbasebean;
    private VideoPlayerBase mVideoViewLayout;
    /**
     * Countdown of the current insert ad; a new one replaces it each time setAdInsertShow runs.
     */
    private AdInsertCountDownTimer adInsertCountDownTimer;
    private String insertAdType;

    /**
     * Flat list of insert, roll and float ads built by onMergeAdData; entries sharing a start time
     * are removed as they are grouped, so the list ends with one entry per start time.
     */
    private ArrayList<AdTypeBean> adAllList = new ArrayList<>(); //循环判断广告是否需要广告(混播广告合并)
    /**
     * Start time in milliseconds to the ads that begin then; setAdShow looks up the current second
     * here.
     */
    private HashMap<Long,ArrayList<AdTypeBean>> adMap = new HashMap<>(); //循环判断广告是否需要广告(混播广告合并)
    private ArrayList<AdBean> insertList;
    private AdBean adStartBean,adEndBean,adPauseBean;
    /**
     * Ad video position seen at the previous HANDLER_AD_VIDEO poll, compared with the next one to
     * spot a stalled video.
     */
    private int old_duration = 0;
    /**
     * The roll and insert ads last shown; their beans are mutated (roll repeat count) or read
     * after the fact (link, type, seek position) by handlers and callbacks.
     */
    private AdBean currentAdRollBean,currentAdInsertBean;
    /**
     * Ad video position in milliseconds to resume from; onPrepared seeks here, and it is reset to
     * 0 when an ad ends or fails so the next ad starts at its beginning.
     */
    private int currentPosition = 0;
    private PlayBean bean;

    /**
     * Whether the countdown label also offers skipping; read once from configuration in initView.
     */
    private boolean mADVideoIsShowSkip;
    /**
     * Appended to every countdown text when skipping is enabled, e.g. "15s 跳过".
     */
    private String skipTip = " 跳过";
    protected Context mContext;

    public BaseVideoPlayerAdLayout(Context context) {
        this(context,null);
    }

    public BaseVideoPlayerAdLayout(Context context, AttributeSet attrs) {
        this(context,null,0);
    }

    /**
     * All constructors end here, so the ad view tree exists before initAdLayout wires data and
     * listeners to it.
     */
    public BaseVideoPlayerAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the layout file's root parameters are not applied; addView
        // at the end gives it this FrameLayout's default parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_player_ad_base_layout,null);
        /** 初始化视图 **/
        mVideo_player_ad = view.findViewById(R.id.video_player_ad);

        //视频、图片广告
        mVideo_player_ad_video = view.findViewById(R.id.video_player_ad_video);
        mVideo_player_ad_image = view.findViewById(R.id.video_player_ad_image);

        //左上
        mVideo_player_ad_left_top_view = view.findViewById(R.id.video_player_ad_left_top_view);
        mVideo_player_ad_left_top_img = view.findViewById(R.id.video_player_ad_left_top_img);
        mVideo_player_ad_left_top_close = view.findViewById(R.id.video_player_ad_left_top_close);

        //右上
        mVideo_player_ad_right_top_view = view.findViewById(R.id.video_player_ad_right_top_view);
        mVideo_player_ad_right_top_img = view.findViewById(R.id.video_player_ad_right_top_img);
        mVideo_player_ad_right_top_close = view.findViewById(R.id.video_player_ad_right_top_close);

        //左下
        mVideo_player_ad_left_bottom_view = view.findViewById(R.id.video_player_ad_left_bottom_view);
        mVideo_player_ad_left_bottom_img = view.findViewById(R.id.video_player_ad_left_bottom_img);
        mVideo_player_ad_left_bottom_close = view.findViewById(R.id.video_player_ad_left_bottom_close);

        //右下
        mVideo_player_ad_right_bottom_view = view.findViewById(R.id.video_player_ad_right_bottom_view);
        mVideo_player_ad_right_bottom_img = view.findViewById(R.id.video_player_ad_right_bottom_img);
        mVideo_player_ad_right_bottom_close = view.findViewById(R.id.video_player_ad_right_bottom_close);

        //中间
        mVideo_player_ad_center_view = view.findViewById(R.id.video_player_ad_center_view);
        mVideo_player_ad_center_img = view.findViewById(R.id.video_player_ad_center_img);
        mVideo_player_ad_center_close = view.findViewById(R.id.video_player_ad_center_close);

        //底部滚动
        mVideo_player_ad_scroll_text = view.findViewById(R.id.video_player_ad_scroll_text);

        //视频广告操作栏
        mVideo_player_ad_bottom_control_view = view.findViewById(R.id.video_player_ad_bottom_control_view);
        mVideo_player_ad_bottom_start_or_pause = view.findViewById(R.id.video_player_ad_bottom_start_or_pause);
        // Selection doubles as state: start_or_pause selected means the ad is paused, mute
        // selected means the stream is muted, change_screen selected means the player is full
        // screen.
        mVideo_player_ad_bottom_start_or_pause.setSelected(false);

        mVideo_player_ad_bottom_mute = view.findViewById(R.id.video_player_ad_bottom_mute);
        mVideo_player_ad_bottom_mute.setSelected(false);
        mVideo_player_ad_bottom_change_screen = view.findViewById(R.id.video_player_ad_bottom_change_screen);
        mVideo_player_ad_bottom_change_screen.setSelected(false);

        mVideo_player_ad_more_info = view.findViewById(R.id.video_player_ad_more_info);
        mVideo_player_ad_center_pause_view = view.findViewById(R.id.video_player_ad_center_pause_view);

        mVideo_player_ad_back = view.findViewById(R.id.video_player_ad_back);

        mVideo_player_ad_times = view.findViewById(R.id.video_player_ad_times);
        mVideo_player_ad_loading = view.findViewById(R.id.video_player_ad_loading);
        mVideo_player_ad_times.setIncludeFontPadding(false);

        // The loading image is prepared once and kept hidden; the HANDLER_AD_VIDEO poll shows it
        // when the ad video stalls.
        ImageLoaderUtil.loadingApngImage(mContext,mVideo_player_ad_loading,R.drawable.video_loading_icon);
        Util.setVisibility(mVideo_player_ad_loading,View.GONE);
        // The configuration value, "0" when absent, is converted to a boolean that decides both
        // the skip suffix and whether the countdown label reacts to taps.
        mADVideoIsShowSkip = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/videoAdShowSkip","0"));
        // The 34dp top margin holds only until setTopViewLocation runs, because setTopMargin
        // overwrites all four margins of the countdown label.
        if(mADVideoIsShowSkip){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideo_player_ad_times.getLayoutParams();
            params.topMargin = Util.dip2px(34);
            mVideo_player_ad_times.setLayoutParams(params);
        }

        // The inflated tree is this view's only child; every ad view lives inside it.
        this.addView(view);
    }

    /**
     * Does nothing when adbasebean is null, leaving listeners unset. The music stream volume read
     * here is the level restored after mute and when a muted ad ends.
     */
    public void initAdLayout(AdBaseBean adbasebean,PlayBean bean,VideoPlayerBase mVideoViewLayout,VideoPlayListener listener) {
        if(adbasebean == null){
            return;
        }

        this.bean = bean;
        this.adbasebean = adbasebean;
        this.mVideoViewLayout = mVideoViewLayout;
        this.mVideoLayoutListener = listener;

        // The AudioManager is fetched here, so mute and volume restore work only after
        // initAdLayout has run with non-null ad data.
        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The ad container fills its parent until setAdVideoSize gives it an explicit size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVideo_player_ad.setLayoutParams(lp);
        // Pause, start and end ads are single beans kept apart from the timeline; they are shown
        // by showPauseAd, startAdShow and endAdShow rather than through adMap.
        adPauseBean = adbasebean.getPause_bean();
        adStartBean = adbasebean.getStart_bean();
        adEndBean = adbasebean.getEnd_bean();

        // Logo ads do not wait for a position; they appear as soon as the layout is set up.
        loadAd(AD_LOGO,null);

        // Listeners are wired last because their callbacks use mVideoViewLayout, mAM and the beans
        // assigned above.
        setListener();
    }

    /**
     * 按开始时间合并广告数据
     */
    public void onMergeAdData(){
        // Needs initAdLayout to have stored non-null ad data first; an absent insert list becomes
        // empty so getInsertAdData returns a list afterwards.
        insertList = adbasebean.getInsert_bean();
        if(insertList == null){
            insertList = new ArrayList<>();
        }
        //合并插播数据
        if(insertList != null && insertList.size() > 0){
            for(int i = 0; i < insertList.size(); i++){
                AdBean bean = insertList.get(i);
                if(bean == null){
                    continue;
                }
                // Each non-null ad is wrapped with its type code and start time so inserts, rolls
                // and floats can share one list; null entries are skipped.
                AdTypeBean typeBean = new AdTypeBean();
                typeBean.setStartTime(bean.getStarttime());
                typeBean.setAdType(AD_INSERT);
                typeBean.setAdBean(bean);
                adAllList.add(typeBean);
            }
        }
        ArrayList<AdBean> rollList = adbasebean.getRoll_bean();
        if(rollList != null && rollList.size() > 0){
            for(int i = 0; i < rollList.size(); i++){
                AdBean bean = rollList.get(i);
                if(bean == null){
                    continue;
                }
                AdTypeBean typeBean = new AdTypeBean();
                typeBean.setStartTime(bean.getStarttime());
                typeBean.setAdType(AD_ROLL);
                typeBean.setAdBean(bean);
                adAllList.add(typeBean);
            }
        }
        ArrayList<AdBean> floatList = adbasebean.getFloat_bean();
        if(floatList != null && floatList.size() > 0){
            for(int i = 0; i < floatList.size(); i++){
                AdBean bean = floatList.get(i);
                if(bean == null){
                    continue;
                }
                AdTypeBean typeBean = new AdTypeBean();
                typeBean.setStartTime(bean.getStarttime());
                typeBean.setAdType(AD_FLOAT);
                typeBean.setAdBean(bean);
                adAllList.add(typeBean);
            }
        }

        if(adAllList != null && adAllList.size() > 0){
            // Groups by start time: with [insert@5000, roll@5000, float@10000], i=0 collects the
            // roll and removes it, leaving [insert, float] and adMap {5000: [insert, roll]}; i=1
            // then adds {10000: [float]}. Within a group, inserts come before rolls and rolls
            // before floats, the order they were appended.
            for(int i = 0; i < adAllList.size(); i++){
                AdTypeBean adBean = adAllList.get(i);
                if(adBean == null){
                    continue;
                }
                ArrayList<AdTypeBean> adBeanArrayList = new ArrayList<>();
                adBeanArrayList.add(adBean);
                long startTime = adBean.getStartTime();
                // Only entries after i are compared, since earlier ones were either grouped
                // already or removed.
                for(int j = 0; j < adAllList.size(); j++){
                    if(j <= i)
                        continue;
                    AdTypeBean tempBean = adAllList.get(j);
                    if(tempBean == null)
                        continue;

                    if(startTime == tempBean.getStartTime()){
                        adBeanArrayList.add(tempBean);
                        // Removing shifts later entries down one place, so j is stepped back to
                        // examine the entry that moved into slot j.
                        adAllList.remove(j);
                        j--;
                    }
                }

                // Start times are used as keys unchanged, while setAdShow rounds positions down to
                // whole seconds, so only start times that are multiples of 1000 ms can ever be
                // matched.
                adMap.put(startTime,adBeanArrayList);
            }
        }
    }

    /**
     * Logo ads reuse the float corner views; position 1 to 4 picks top-left, top-right,
     * bottom-left or bottom-right, and any other value is ignored. The close button is hidden so a
     * logo cannot be dismissed, and a failed image load hides its corner.
     */
    private void setAdLogoShow(){
        ArrayList<AdBean> list = adbasebean.getLogo_bean();
        if(list != null && list.size() > 0){
            for(int i = 0; i < list.size(); i++){
                final AdBean bean = list.get(i);
                if(bean == null)
                    continue;
                switch (bean.getPosition()){
                    case 1:
                        Util.setVisibility(mVideo_player_ad_left_top_view,View.VISIBLE);
                        Util.setVisibility(mVideo_player_ad_left_top_close,View.GONE);
                        // Image margins differ per corner; the bottom-left case sets none, so that
                        // image keeps whatever margins the layout or an earlier float ad left on
                        // it.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideo_player_ad_left_top_img.getLayoutParams();
                        lp.setMargins(0,0,0,0);
                        mVideo_player_ad_left_top_img.setLayoutParams(lp);
                        ImageLoaderUtil.loadingImg(mContext, bean.getMaterial(),mVideo_player_ad_left_top_img,0, new LoadingImageListener() {
                            @Override
                            public <T> void onResourceReady(T resource) {
                            }

                            @Override
                            public void onLoadFailed() {
                                Util.setVisibility(mVideo_player_ad_left_top_view,View.GONE);
                            }
                        },adWidth,adHeight);
                        break;
                    case 2:
                        Util.setVisibility(mVideo_player_ad_right_top_view,View.VISIBLE);
                        Util.setVisibility(mVideo_player_ad_right_top_close,View.GONE);
                        lp = (RelativeLayout.LayoutParams) mVideo_player_ad_right_top_img.getLayoutParams();
                        lp.setMargins(Util.dip2px(8),0,0,0);
                        mVideo_player_ad_right_top_img.setLayoutParams(lp);
                        ImageLoaderUtil.loadingImg(mContext, bean.getMaterial(),mVideo_player_ad_right_top_img,0, new LoadingImageListener() {
                            @Override
                            public <T> void onResourceReady(T resource) {
                            }

                            @Override
                            public void onLoadFailed() {
                                Util.setVisibility(mVideo_player_ad_right_top_view,View.GONE);
                            }
                        },adWidth,adHeight);
                        break;
                    case 3:
                        Util.setVisibility(mVideo_player_ad_left_bottom_view,View.VISIBLE);
                        Util.setVisibility(mVideo_player_ad_left_bottom_close,View.GONE);
                        ImageLoaderUtil.loadingImg(mContext, bean.getMaterial(),mVideo_player_ad_left_bottom_img,0, new LoadingImageListener() {
                            @Override
                            public <T> void onResourceReady(T resource) {

                            }

                            @Override
                            public void onLoadFailed() {
                                Util.setVisibility(mVideo_player_ad_left_bottom_view,View.GONE);
                            }
                        },adWidth,adHeight);
                        break;
                    case 4:
                        Util.setVisibility(mVideo_player_ad_right_bottom_view,View.VISIBLE);
                        Util.setVisibility(mVideo_player_ad_right_bottom_close,View.GONE);
                        lp = (RelativeLayout.LayoutParams) mVideo_player_ad_right_bottom_img.getLayoutParams();
                        lp.setMargins(Util.dip2px(8),Util.dip2px(8),0,0);
                        mVideo_player_ad_right_bottom_img.setLayoutParams(lp);
                        ImageLoaderUtil.loadingImg(mContext, bean.getMaterial(),mVideo_player_ad_right_bottom_img,0, new LoadingImageListener() {
                            @Override
                            public <T> void onResourceReady(T resource) {

                            }

                            @Override
                            public void onLoadFailed() {
                                Util.setVisibility(mVideo_player_ad_right_bottom_view,View.GONE);
                            }
                        },adWidth,adHeight);
                        break;
                }
            }
        }
    }

    private void setListener() {
        mVideo_player_ad_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Runs each time the ad video is prepared: it records the frame size, sizes the view,
            // seeks to the saved position, starts playback, restarts stall polling and starts the
            // countdown.
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A failure reading the frame size is ignored, leaving the previous values, and
                // setVideoSize then decides from whatever they hold.
                try {
                    videoSourceWidth = mp.getVideoWidth();
                    videoSourceHeight = mp.getVideoHeight();
                }catch (Exception e){}

                setVideoSize();

                mVideo_player_ad_video.seekTo(currentPosition);
                mVideo_player_ad_video.start();
                // Any queued poll is dropped first so only one HANDLER_AD_VIDEO loop runs at a
                // time.
                if(mHandler.hasMessages(HANDLER_AD_VIDEO)){
                    mHandler.removeMessages(HANDLER_AD_VIDEO);
                }
                mHandler.sendEmptyMessage(HANDLER_AD_VIDEO);

                if(adInsertCountDownTimer != null){
                    adInsertCountDownTimer.start();
                }
            }
        });

        mVideo_player_ad_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isAdPlay = false;
                mVideo_player_ad_times.setText("0s"+ (mADVideoIsShowSkip ? skipTip : ""));
                mVideo_player_ad_video.pause();
                currentPosition = 0;
                Util.setVisibility(mVideo_player_ad_video,View.GONE);
                Util.setVisibility(mVideo_player_ad_loading,View.GONE);
                if(mHandler.hasMessages(HANDLER_AD_VIDEO)){
                    mHandler.removeMessages(HANDLER_AD_VIDEO);
                }
                // Volume is written back only when the ad was muted and a nonzero level was saved.
                // Otherwise the current level is left as it is.
                if(currentVolume != 0 && mVideo_player_ad_bottom_mute.isSelected()){
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    mVideo_player_ad_bottom_mute.setSelected(false);
                }

                if(adVodAction == START){
                    mVideoViewLayout.setPlayBean(bean);
                }else if(adVodAction == END){
                    onEnd();
                }else {
                    mVideoViewLayout.onResume();
                }

                return false;
            }
        });

        mVideo_player_ad_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(mHandler.hasMessages(HANDLER_AD_VIDEO)){
                    mHandler.removeMessages(HANDLER_AD_VIDEO);
                }

                Util.setVisibility(mVideo_player_ad_loading,View.GONE);
                onVideoFinish();
                mVideoViewLayout.onResume();
            }
        });

        mVideo_player_ad_bottom_start_or_pause.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(mVideo_player_ad_bottom_start_or_pause.isSelected()){
                    mVideo_player_ad_bottom_start_or_pause.setSelected(false);
                    if(TextUtils.equals(insertAdType,AD_TYPE_VIDEO) && mVideo_player_ad_video != null){
                        mVideo_player_ad_video.resume();
                    }
                    if(adInsertCountDownTimer != null){
                        adInsertCountDownTimer.resume();
                    }
                }else{
                    mVideo_player_ad_bottom_start_or_pause.setSelected(true);
                    if(TextUtils.equals(insertAdType,AD_TYPE_VIDEO) && mVideo_player_ad_video != null){
                        mVideo_player_ad_video.pause();
                    }
                    if(adInsertCountDownTimer != null){
                        adInsertCountDownTimer.pause();
                    }
                    currentPosition = mVideo_player_ad_video.getCurrentPosition();
                    if(mHandler.hasMessages(HANDLER_AD_VIDEO)){
                        mHandler.removeMessages(HANDLER_AD_VIDEO);
                    }
                    Util.setVisibility(mVideo_player_ad_loading,View.GONE);
                }
            }
        });

        mVideo_player_ad_bottom_mute.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(mVideo_player_ad_bottom_mute.isSelected()){
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    mVideo_player_ad_bottom_mute.setSelected(false);
                }else {
                    currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    mVideo_player_ad_bottom_mute.setSelected(true);
                }
            }
        });

        mVideo_player_ad_bottom_change_screen.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(mVideoLayoutListener != null){
                    if(!mVideoViewLayout.isFull()){
                        mVideoLayoutListener.fullScreen();
                    }else {
                        mVideoLayoutListener.back();
                    }
                }
            }
        });

        mVideo_player_ad_more_info.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(currentAdInsertBean != null && !Util.isEmpty(currentAdInsertBean.getLink())){
                    Go2Util.goTo(mContext, "",currentAdInsertBean.getLink(), "", null);
                }
            }
        });

        mVideo_player_ad_back.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(mVideoLayoutListener != null){
                    if(!mVideoViewLayout.isFull()){
                        ((Activity)mContext).finish();
                    }else {
                        mVideoLayoutListener.back();
                    }
                }
            }
        });

        mVideo_player_ad_center_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(!Util.isEmpty(adPauseBean.getLink())){
                    Go2Util.goTo(mContext, "", adPauseBean.getLink(), "", null);
                }
            }
        });
        mVideo_player_ad_center_close.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Util.setVisibility(mVideo_player_ad_center_view,View.GONE);
            }
        });
        mVideo_player_ad_times.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Skipping ends the ad as its countdown would: the main player resumes, or
                // endADListen is told for the end ad.
                if(mADVideoIsShowSkip) {
                    adInsertCountDownTimer.cancel();
                    adInsertCountDownTimer.onFinish();
                }
            }
        });
    }

    /**
     * Reads the player's current size; the ad video view is resized to fill the player only once a
     * prepared video has reported a non-zero frame size.
     */
    private void setVideoSize() {
        videoWidth = mVideoViewLayout.getPlayerWidth();
        videoHeight = mVideoViewLayout.getPlayerHeight();

        if(videoSourceWidth != 0  && videoSourceHeight != 0){
           mVideo_player_ad_video.setVideoSize(videoWidth,videoHeight);
        }
    }

    /**
     * Called by the host when main playback pauses; it does nothing when there is no pause ad.
     */
    public void showPauseAd(){
        loadAd(AD_PAUSE,null);
    }

    public void hidePauseAd(){
        Util.setVisibility(mVideo_player_ad_center_view,View.GONE);
    }

    /**
     * Dispatches an ad to its display method; logo and pause ads ignore temp, while roll, float
     * and insert use it, and AD_INSERT reads its type without a null check.
     */
    private void loadAd(int adType,AdBean temp){
        switch (adType){
            case AD_PAUSE:
                setAdPauseShow();
                break;
            case AD_LOGO:
                setAdLogoShow();
                break;
            case AD_ROLL:
                setAdRollShow(temp);
                break;
            case AD_FLOAT:
                setAdFloatShow(temp);
                break;
            case AD_INSERT:
                if(TextUtils.equals("text",temp.getType())){
                    setAdRollShow(temp);
                }else{
                    setAdInsertShow(temp); //插播广告为视频、图片、混合类型
                }

                break;
        }
    }

    /**
     * The close button appears only when is_over is "1", the same rule the float ads use; the
     * image is loaded at the size set by setPauseViewSize.
     */
    private void setAdPauseShow(){
        if(adPauseBean != null){
            Util.setVisibility(mVideo_player_ad_center_view,View.VISIBLE);

            if(TextUtils.equals(adPauseBean.getIs_over(),"1"))
                Util.setVisibility(mVideo_player_ad_center_close,View.VISIBLE);
            else
                Util.setVisibility(mVideo_player_ad_center_close,View.GONE);

            ImageLoaderUtil.loadingImg(mContext, adPauseBean.getMaterial(),mVideo_player_ad_center_img,pasueImgWidth,pasueImgHeight);
        }
    }

    /**
     * An empty title shows nothing. num 1 scrolls once; num above 1 with no interval lets
     * ScrollTextView repeat num times itself. With a positive interval it scrolls once and
     * schedules HANDLER_AD_ROLL after each scroll: num 3, interval 2000 gives scroll (num 2), wait
     * 2s, scroll (num 1), wait 2s, scroll (num 0), stop. The count is written back into the bean.
     */
    private void setAdRollShow(final AdBean adBean){
        currentAdRollBean = adBean;

        final String adTile = adBean.getTitle();
        final int showNum = adBean.getNum();
        if(!Util.isEmpty(adTile)){
            Util.setVisibility(mVideo_player_ad_scroll_text,View.VISIBLE);
            mVideo_player_ad_scroll_text.setText(adTile);
            if(showNum == 1 ){
                mVideo_player_ad_scroll_text.init(mContext,showNum);
                setEndAdScrollEndListener(adBean);
            }else if(showNum > 1){
                if(currentAdRollBean.getInterval() <= 0){
                    mVideo_player_ad_scroll_text.init(mContext,showNum);
                    setEndAdScrollEndListener(adBean);
                }else {
                    int num = currentAdRollBean.getNum();
                    currentAdRollBean.setNum(num-1);
                    mVideo_player_ad_scroll_text.init(mContext,1);
                    mVideo_player_ad_scroll_text.setOnScrollEndListener(new ScrollTextView.OnScrollEndListener() {
                        @Override
                        public void OnEnd() {
                            if(currentAdRollBean.getNum() > 0){
                                mHandler.sendEmptyMessageDelayed(HANDLER_AD_ROLL,currentAdRollBean.getInterval());
                            }

                            // For an end ad (ad_style "1") the end listener is told after the
                            // first scroll; the later scrolls started by HANDLER_AD_ROLL use a
                            // listener that does not report.
                            if(TextUtils.equals("1",adBean.getAd_style()) &&  endADListen != null){
                                endADListen.endADComplete();
                                endADListen = null;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * ad_style "1" marks the end ad; its listener is told once when the scroll ends and then
     * cleared so it cannot fire twice.
     */
    private void setEndAdScrollEndListener(final AdBean adBean){
        mVideo_player_ad_scroll_text.setOnScrollEndListener(new ScrollTextView.OnScrollEndListener() {
            @Override
            public void OnEnd() {
                if(TextUtils.equals("1",adBean.getAd_style()) && endADListen != null){
                    endADListen.endADComplete();
                    endADListen = null;
                }
            }
        });
    }

    /**
     * Shows a float ad in the corner given by position; unknown positions do nothing. Once the
     * image loads, the bean is stored as the corner's tag and HANDLER_*_SHOW is scheduled after
     * the display time; a failed load hides the corner and no cycle starts.
     */
    private void setAdFloatShow(final AdBean adBean){
        if(adBean == null)
            return;

        int position = adBean.getPosition();
        switch (position){
            case 1:
                Util.setVisibility(mVideo_player_ad_left_top_view,View.VISIBLE);
                if(TextUtils.equals(adBean.getIs_over(),"1"))
                    Util.setVisibility(mVideo_player_ad_left_top_close,View.VISIBLE);
                else
                    Util.setVisibility(mVideo_player_ad_left_top_close,View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideo_player_ad_left_top_img.getLayoutParams();
                lp.setMargins(0,Util.dip2px(8),Util.dip2px(8),0);
                mVideo_player_ad_left_top_img.setLayoutParams(lp);
                ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(),mVideo_player_ad_left_top_img,0, new LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T resource) {
                        // Trace with num 3: on load num becomes 2; SHOW hides it and makes 1;
                        // INTERVAL shows it; SHOW hides it and makes 0; INTERVAL shows it; SHOW
                        // hides it and, with 0 left, schedules nothing, so the image appears three
                        // times.
                        if(adBean.getNum() > 1){
                            int num = adBean.getNum();
                            adBean.setNum(num - 1);
                        }
                        // The handler reads the bean back from the tag, so the tag must be set
                        // before the SHOW message can arrive.
                        mVideo_player_ad_left_top_view.setTag(adBean);
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_LT_SHOW,adBean.getTime());
                    }

                    @Override
                    public void onLoadFailed() {
                        Util.setVisibility(mVideo_player_ad_left_top_view,View.GONE);
                    }
                },adWidth,adHeight);

                mVideo_player_ad_left_top_img.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if(!Util.isEmpty(adBean.getLink())){
                            Go2Util.goTo(mContext, "", adBean.getLink(), "", null);
                        }
                    }
                });
                // While the corner is visible the pending message is SHOW, so removing it stops
                // the cycle for this corner.
                mVideo_player_ad_left_top_close.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Util.setVisibility(mVideo_player_ad_left_top_view,View.GONE);
                        mHandler.removeMessages(HANDLER_AD_FLOAT_LT_SHOW);
                    }
                });
                break;

            case 2:
                Util.setVisibility(mVideo_player_ad_right_top_view,View.VISIBLE);
                if(TextUtils.equals(adBean.getIs_over(),"1"))
                    Util.setVisibility(mVideo_player_ad_right_top_close,View.VISIBLE);
                else
                    Util.setVisibility(mVideo_player_ad_right_top_close,View.GONE);
                lp = (RelativeLayout.LayoutParams) mVideo_player_ad_right_top_img.getLayoutParams();
                lp.setMargins(0,Util.dip2px(8),Util.dip2px(8),0);
                mVideo_player_ad_right_top_img.setLayoutParams(lp);
                // Unlike the other corners, top-right shows a placeholder drawable while loading.
                ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(),mVideo_player_ad_right_top_img,com.zenbefen.android.factory.compbase.R.drawable.default_logo_50, new LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T resource) {
                        if(adBean.getNum() > 1){
                            int num = adBean.getNum();
                            adBean.setNum(num - 1);
                        }
                        mVideo_player_ad_right_top_view.setTag(adBean);
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_RT_SHOW,adBean.getTime());
                    }

                    @Override
                    public void onLoadFailed() {
                        Util.setVisibility(mVideo_player_ad_right_top_view,View.GONE);
                    }
                },adWidth,adHeight);

                mVideo_player_ad_right_top_img.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if(!Util.isEmpty(adBean.getLink())){
                            Go2Util.goTo(mContext, "", adBean.getLink(), "", null);
                        }
                    }
                });
                mVideo_player_ad_right_top_close.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Util.setVisibility(mVideo_player_ad_right_top_view,View.GONE);
                        mHandler.removeMessages(HANDLER_AD_FLOAT_RT_SHOW);
                    }
                });
                break;


            case 3:
                Util.setVisibility(mVideo_player_ad_left_bottom_view,View.VISIBLE);
                if(TextUtils.equals(adBean.getIs_over(),"1"))
                    Util.setVisibility(mVideo_player_ad_left_bottom_close,View.VISIBLE);
                else
                    Util.setVisibility(mVideo_player_ad_left_bottom_close,View.GONE);

                lp = (RelativeLayout.LayoutParams) mVideo_player_ad_left_bottom_img.getLayoutParams();
                lp.setMargins(0,Util.dip2px(8),Util.dip2px(8),0);
                mVideo_player_ad_left_bottom_img.setLayoutParams(lp);
                ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(),mVideo_player_ad_left_bottom_img,0, new LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T resource) {
                        if(adBean.getNum() > 1){
                            int num = adBean.getNum();
                            adBean.setNum(num - 1);
                        }
                        mVideo_player_ad_left_bottom_view.setTag(adBean);
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_LB_SHOW,adBean.getTime());
                    }

                    @Override
                    public void onLoadFailed() {
                        Util.setVisibility(mVideo_player_ad_left_bottom_view,View.GONE);
                    }
                },adWidth,adHeight);

                mVideo_player_ad_left_bottom_img.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if(!Util.isEmpty(adBean.getLink())){
                            Go2Util.goTo(mContext, "", adBean.getLink(), "", null);
                        }
                    }
                });
                mVideo_player_ad_left_bottom_close.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Util.setVisibility(mVideo_player_ad_left_bottom_view,View.GONE);
                        mHandler.removeMessages(HANDLER_AD_FLOAT_LB_SHOW);
                    }
                });
                break;


            case 4:
                Util.setVisibility(mVideo_player_ad_right_bottom_view,View.VISIBLE);
                if(TextUtils.equals(adBean.getIs_over(),"1"))
                    Util.setVisibility(mVideo_player_ad_right_bottom_close,View.VISIBLE);
                else
                    Util.setVisibility(mVideo_player_ad_right_bottom_close,View.GONE);
                lp = (RelativeLayout.LayoutParams) mVideo_player_ad_right_bottom_img.getLayoutParams();
                lp.setMargins(0,Util.dip2px(8),Util.dip2px(8),0);
                mVideo_player_ad_right_bottom_img.setLayoutParams(lp);
                ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(),mVideo_player_ad_right_bottom_img,0, new LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T resource) {
                        if(adBean.getNum() > 1){
                            int num = adBean.getNum();
                            adBean.setNum(num - 1);
                        }
                        mVideo_player_ad_right_bottom_view.setTag(adBean);
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_RB_SHOW,adBean.getTime());
                    }

                    @Override
                    public void onLoadFailed() {
                        Util.setVisibility(mVideo_player_ad_right_bottom_view,View.GONE);
                    }
                },adWidth,adHeight);

                mVideo_player_ad_right_bottom_img.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if(!Util.isEmpty(adBean.getLink())){
                            Go2Util.goTo(mContext, "", adBean.getLink(), "", null);
                        }
                    }
                });
                mVideo_player_ad_right_bottom_close.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Util.setVisibility(mVideo_player_ad_right_bottom_view,View.GONE);
                        mHandler.removeMessages(HANDLER_AD_FLOAT_RB_SHOW);
                    }
                });
                break;
        }
    }

    /**
     * Turns the screen over to a video or image ad: hides the main player, shows back, controls
     * and countdown, records the ad and its timeline role, then starts the countdown once the
     * material is ready.
     */
    private void setAdInsertShow(final AdBean adBean){
        isAdPlay = true;
        currentAdInsertBean = adBean;
        totalTime = (int) adBean.getTime();
        mVideoViewLayout.hide();
        // ad_style "1" is the end ad set by endAdShow; for every other ad the main player is
        // paused or resumed through doPauseOrResume and seeking is disabled at the ad's position,
        // which onVideoFinish enables again.
        if(!TextUtils.equals("1",adBean.getAd_style())){
            mVideoViewLayout.doPauseOrResume();
            mVideoViewLayout.setSeekUnEnable(adBean.getPosition());
        }

        Util.setVisibility(mVideo_player_ad_back,View.VISIBLE);
        Util.setVisibility(mVideo_player_ad_bottom_control_view,View.VISIBLE);

        // The more-info button is offered only when the ad has a link.
        if(Util.isEmpty(adBean.getLink())){
            Util.setVisibility(mVideo_player_ad_more_info,View.GONE);
        }else {
            Util.setVisibility(mVideo_player_ad_more_info,View.VISIBLE);
        }

        // Example with a 600000 ms main duration: starttime 0 gives START, 600000 gives END, 30000
        // gives PAUSE.
        if(currentAdInsertBean.getStarttime() == 0){
            adVodAction = START;
        }else if(currentAdInsertBean.getStarttime() == mVideoViewLayout.getDuration()){
            adVodAction = END;
        }else {
            adVodAction = PAUSE;
        }

        Util.setVisibility(mVideo_player_ad_times,View.VISIBLE);
        // Whole seconds by integer division, so 15500 ms shows "15s", plus the skip suffix when
        // enabled.
        mVideo_player_ad_times.setText((totalTime/1000)+"s" + (mADVideoIsShowSkip ? skipTip : ""));

        if(TextUtils.equals(adBean.getType(),AD_TYPE_VIDEO)){
            insertAdType = AD_TYPE_VIDEO;
            Util.setVisibility(mVideo_player_ad_video,View.VISIBLE);
            Util.setVisibility(mVideo_player_ad_image,View.GONE);

            Util.setVisibility(mVideo_player_ad_bottom_mute,View.VISIBLE);
            // Puts the ad video's surface above other media surfaces so it is drawn over the main
            // player.
            mVideo_player_ad_video.setZOrderMediaOverlay(true);
            if(!Util.isEmpty(adBean.getMaterial())) {
                mVideo_player_ad_video.setVideoPath(adBean.getMaterial());
            }
            // The timer is created here and started from onPrepared, or at once when there is no
            // video to load, so the countdown does not run while the video is still loading.
            adInsertCountDownTimer = new AdInsertCountDownTimer(totalTime,adBean.getAd_style());
            if(Util.isEmpty(adBean.getMaterial())) {
                adInsertCountDownTimer.start();
            }

            // This replaces the completion listener installed in setListener for this ad. The
            // countdown stops with the video. An end ad reports to endADListen, and any other ad
            // finishes and restores the player.
            mVideo_player_ad_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(adInsertCountDownTimer != null){
                        adInsertCountDownTimer.cancel();
                    }
                    if(TextUtils.equals("1",adBean.getAd_style()) && endADListen != null){
                        endADListen.endADComplete();
                        endADListen = null;
                    }else {
                        onVideoFinish();
                        mVideoViewLayout.onResume();
                    }
                }
            });
        }else {
            // Image ads count down from the moment the image is ready, or right away when there is
            // no material.
            adInsertCountDownTimer = new AdInsertCountDownTimer(totalTime,adBean.getAd_style());
            insertAdType = AD_TYPE_IMAGE;
            Util.setVisibility(mVideo_player_ad_video,View.GONE);
            Util.setVisibility(mVideo_player_ad_image,View.VISIBLE);
            Util.setVisibility(mVideo_player_ad_bottom_mute,View.GONE);
            // With no material, the image view gets a themed drawable and the countdown starts at
            // once.
            if(TextUtils.isEmpty(adBean.getMaterial())){
                mVideo_player_ad_image.setImageDrawable(ThemeUtil.getDrawable(0));
                Util.setVisibility(mVideo_player_ad_loading,View.GONE);
                adInsertCountDownTimer.start();
            }else {
                ImageLoaderUtil.loadingImg(mContext, adBean.getMaterial(),mVideo_player_ad_image,0, new LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T resource) {
                        Util.setVisibility(mVideo_player_ad_loading,View.GONE);
                        // Success and failure both start the countdown, so an image that cannot
                        // load still ends after totalTime.
                        adInsertCountDownTimer.start();
                    }

                    @Override
                    public void onLoadFailed() {
                        Util.setVisibility(mVideo_player_ad_loading,View.GONE);
                        adInsertCountDownTimer.start();
                    }
                },videoWidth,videoHeight);
            }

            // The image links to the current insert ad's link, read when tapped.
            mVideo_player_ad_image.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if(currentAdInsertBean != null && !Util.isEmpty(currentAdInsertBean.getLink())){
                        Go2Util.goTo(mContext, "",currentAdInsertBean.getLink(), "", null);
                    }
                }
            });
        }
    }

    /**
     * While an insert ad plays, every touch is consumed so nothing underneath reacts; otherwise
     * returning false lets touches pass through.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isAdPlay){
            return false;
        }
        event.getAction();
        return true;
    }

    /**
     * Created with the looper of the thread that builds the view, so every message here runs on
     * that thread and may touch views.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_AD_FLOAT_LT_SHOW:
                    Util.setVisibility(mVideo_player_ad_left_top_view,View.GONE);
                    // The tag is the bean stored when the image loaded or at the last message; its
                    // count decides whether another round is scheduled.
                    AdBean bean = (AdBean) mVideo_player_ad_left_top_view.getTag();
                    // SHOW hides the corner and consumes one count; with 0 left nothing more is
                    // scheduled and the corner stays hidden.
                    if(bean.getNum() >= 1){
                        bean.setNum(bean.getNum() - 1);
                        mVideo_player_ad_left_top_view.setTag(bean);
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_LT_INTERVAL,bean.getInterval());
                    }
                    break;

                case HANDLER_AD_FLOAT_LT_INTERVAL:
                    Util.setVisibility(mVideo_player_ad_left_top_view,View.VISIBLE);
                    bean = (AdBean) mVideo_player_ad_left_top_view.getTag();
                    // INTERVAL shows the corner again and always schedules the next SHOW, lowering
                    // the count only while it is above 1.
                    if(bean.getNum() > 1){
                        bean.setNum(bean.getNum() - 1);
                    }
                    mVideo_player_ad_left_top_view.setTag(bean);
                    mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_LT_SHOW,bean.getTime());
                    break;

                case HANDLER_AD_FLOAT_RT_SHOW:
                    Util.setVisibility(mVideo_player_ad_right_top_view,View.GONE);
                    bean = (AdBean) mVideo_player_ad_right_top_view.getTag();
                    if(bean.getNum() >= 1){
                        bean.setNum(bean.getNum() - 1);
                        mVideo_player_ad_right_top_view.setTag(bean);
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_RT_INTERVAL,bean.getInterval());
                    }
                    break;

                case HANDLER_AD_FLOAT_RT_INTERVAL:
                    Util.setVisibility(mVideo_player_ad_right_top_view,View.VISIBLE);
                    bean = (AdBean) mVideo_player_ad_right_top_view.getTag();
                    if(bean.getNum() > 1){
                        bean.setNum(bean.getNum() - 1);
                    }
                    mVideo_player_ad_right_top_view.setTag(bean);
                    mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_RT_SHOW,bean.getTime());
                    break;

                case HANDLER_AD_FLOAT_LB_SHOW:
                    Util.setVisibility(mVideo_player_ad_left_bottom_view,View.GONE);
                    bean = (AdBean) mVideo_player_ad_left_bottom_view.getTag();
                    if(bean.getNum() >= 1){
                        bean.setNum(bean.getNum() - 1);
                        mVideo_player_ad_left_bottom_view.setTag(bean);
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_LB_INTERVAL,bean.getInterval());
                    }
                    break;

                case HANDLER_AD_FLOAT_LB_INTERVAL:
                    Util.setVisibility(mVideo_player_ad_left_bottom_view,View.VISIBLE);
                    bean = (AdBean) mVideo_player_ad_left_bottom_view.getTag();
                    if(bean.getNum() > 1){
                        bean.setNum(bean.getNum() - 1);
                    }
                    mVideo_player_ad_left_bottom_view.setTag(bean);
                    mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_LB_SHOW,bean.getTime());
                    break;

                case HANDLER_AD_FLOAT_RB_SHOW:
                    Util.setVisibility(mVideo_player_ad_right_bottom_view,View.GONE);
                    bean = (AdBean) mVideo_player_ad_right_bottom_view.getTag();
                    if(bean.getNum() >= 1){
                        bean.setNum(bean.getNum() - 1);
                        mVideo_player_ad_right_bottom_view.setTag(bean);
                        mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_RB_INTERVAL,bean.getInterval());
                    }
                    break;

                case HANDLER_AD_FLOAT_RB_INTERVAL:
                    Util.setVisibility(mVideo_player_ad_right_bottom_view,View.VISIBLE);
                    bean = (AdBean) mVideo_player_ad_right_bottom_view.getTag();
                    if(bean.getNum() > 1){
                        bean.setNum(bean.getNum() - 1);
                    }
                    mVideo_player_ad_right_bottom_view.setTag(bean);
                    mHandler.sendEmptyMessageDelayed(HANDLER_AD_FLOAT_RB_SHOW,bean.getTime());
                    break;

                case HANDLER_AD_ROLL:
                    // Consumes one repeat and scrolls once more; the listener schedules another
                    // round after the interval while the count is still above 0.
                    int num = currentAdRollBean.getNum();
                    currentAdRollBean.setNum(num - 1);
                    mVideo_player_ad_scroll_text.init(mContext,1);
                    mVideo_player_ad_scroll_text.setOnScrollEndListener(new ScrollTextView.OnScrollEndListener() {
                        @Override
                        public void OnEnd() {
                            if(currentAdRollBean.getNum() > 0){
                                mHandler.sendEmptyMessageDelayed(HANDLER_AD_ROLL,currentAdRollBean.getInterval());
                            }
                        }
                    });
                    break;

                case HANDLER_AD_VIDEO: //插播广告定时查询播放器进度，进度不动时显示加载图标

                    // Polled every 500 ms while the ad runs: if the position has not moved since
                    // the last poll while the video reports playing, the loading image shows.
                    // Example: 3000 then 3000 shows it, then 3500 hides it.
                    int duration = mVideo_player_ad_video.getCurrentPosition();

                    if(isAdPlay && mVideo_player_ad_video.isPlaying()) {
                        if(old_duration == duration){
                            Util.setVisibility(mVideo_player_ad_loading,View.VISIBLE);
                        }else {
                            Util.setVisibility(mVideo_player_ad_loading,View.GONE);
                        }
                    }

                    // The position is saved on every poll, even when not playing, so the
                    // comparison always uses the last reading.
                    old_duration = duration;
                    // The poll reschedules itself; pause, error, completion, onVideoFinish and
                    // onDestroy are what stop it.
                    mHandler.sendEmptyMessageDelayed(HANDLER_AD_VIDEO,500);
                    break;
            }
        }
    };

    /**
     * Gives the ad container, the image ad view and this layout the same explicit size, then
     * recomputes the corner and pause image sizes from the player.
     */
    public void setAdVideoSize(int width, int height) {
        mVideo_player_ad.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        mVideo_player_ad_image.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Before this view is attached it may have no layout parameters, so new ones are made;
        // otherwise the existing ones are resized in place.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        setLayoutParams(layoutParams);
        onViewChanged();
    }

    public boolean isAdPlay(){
        return isAdPlay;
    }

    @Override
    public void onStop() {

    }

    /**
     * Hides the loading image and, if an ad is showing, clears the paused state; a video ad
     * resumes its video view, an image ad resumes its countdown.
     */
    @Override
    public void onResume() {
        Util.setVisibility(mVideo_player_ad_loading,View.GONE);
        if(isAdPlay){
            mVideo_player_ad_bottom_start_or_pause.setSelected(false);
            if(TextUtils.equals(insertAdType,AD_TYPE_VIDEO)){
                mVideo_player_ad_video.resume();
            }else {
                if(adInsertCountDownTimer != null){
                    adInsertCountDownTimer.resume();
                }
            }
        }
    }

    /**
     * Marks the ad paused; a video ad saves its position before pausing and stops stall polling,
     * an image ad pauses its countdown, which finishes the ad instead if a second or less is left.
     */
    @Override
    public void onPause() {
        if(isAdPlay){
            mVideo_player_ad_bottom_start_or_pause.setSelected(true);
            if(TextUtils.equals(insertAdType,AD_TYPE_VIDEO)){
                currentPosition = mVideo_player_ad_video.getCurrentPosition();
                mVideo_player_ad_video.pause();
                if(mHandler.hasMessages(HANDLER_AD_VIDEO)){
                    mHandler.removeMessages(HANDLER_AD_VIDEO);
                }
            }else {
                if(adInsertCountDownTimer != null){
                    adInsertCountDownTimer.pause();
                }
            }
        }
    }

    /**
     * Releases everything tied to the ad run; mHandler is set to null here, so code that still
     * posts to it after this point must check for null, as onVideoFinish does.
     */
    @Override
    public void onDestroy() {
        adMap.clear();
        adAllList.clear();
        if(insertList != null){
            insertList.clear();
        }
        if(adInsertCountDownTimer != null){
            adInsertCountDownTimer.cancel();
            adInsertCountDownTimer = null;
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if(mVideo_player_ad_video != null){
            mVideo_player_ad_video.stopPlayback();
        }
        // The saved volume is written back if the stream was left muted by the ad.
        if(currentVolume != 0 && mVideo_player_ad_bottom_mute.isSelected()){
            mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }


    /**
     * After one second lastPosition returns to -1, so setAdShow accepts earlier positions again.
     * Example: after 30000 was handled, a seek back to 10000 is ignored until the reset.
     */
    public void setlastPosition(){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                lastPosition = -1;
            }
        },1000);
    }

    public void setAdShow(long currentPosition){
        // Rounds down to the whole second to match adMap keys: 12345 becomes 12000.
        currentPosition = currentPosition/1000*1000; //保持跟adMap的key一致，方便取值（可根据广告时间点换算）

        // Positions must strictly increase, so the many calls within one second trigger each ad
        // only once.
        if(currentPosition <= lastPosition){
            return;
        }

        lastPosition = currentPosition;

        if(adMap == null || adMap.size() <= 0)
            return;

        // Only the key equal to the rounded position yields ads; each one found is loaded in the
        // order it was grouped.
        for(long startTime : adMap.keySet()){
            ArrayList<AdTypeBean>  adList = null;
            if(startTime == currentPosition){
                adList = adMap.get(startTime);
            }

            if(adList == null || adList.size() <= 0)
                continue;

            for(int i = 0; i < adList.size(); i++){
                AdTypeBean bean = adList.get(i);
                if(bean == null || bean.getAdBean() == null){
                    continue;
                }

                loadAd(bean.getAdType(),bean.getAdBean());
            }
        }
    }

    /**
     * Told once when the end ad finishes, or at once when there is none, then set to null.
     */
    private OnCompleteEndADListen endADListen;
    /**
     * With an end bean, its style is forced to "1" so the finishing paths report to listen, and it
     * is shown as an insert or, for text, as a roll. Without one, listen is told immediately.
     */
    public void endAdShow(OnCompleteEndADListen listen) {
        if(adEndBean != null){
            endADListen = listen;
            AdTypeBean bean = new AdTypeBean();
            bean.setAdType(AD_INSERT);
            adEndBean.setAd_style("1");
            bean.setAdBean(adEndBean);
            if(bean.getAdBean() != null){
                loadAd(bean.getAdType(),bean.getAdBean());
            }else {
                if(listen != null){
                    listen.endADComplete();
                    endADListen = null;
                }
            }
        }else {
            if(listen != null){
                listen.endADComplete();
                endADListen = null;
            }
        }
    }

    public AdBean getAdEndBean(){
        return adEndBean;
    }

    public AdBean getAdStartBean(){
        return adStartBean;
    }

    /**
     * The start ad gets style "2", so setAdInsertShow pauses the main player and blocks seeking,
     * and its countdown's onFinish resumes the player; nothing is shown when there is no start
     * bean.
     */
    public void startAdShow() {
        if(adStartBean != null){
            AdTypeBean bean = new AdTypeBean();
            bean.setAdType(AD_INSERT);
            adStartBean.setAd_style("2");
            bean.setAdBean(adStartBean);
            if(bean.getAdBean() != null){
                loadAd(bean.getAdType(),bean.getAdBean());
            }
        }
    }

    /**
     * Shows one given ad right away through the insert path; null is ignored.
     */
    public void setAdInsetShow(AdBean bean) {
        if(bean != null){
            loadAd(AD_INSERT,bean);
        }
    }

    /**
     * Returns the insert list held by this layout, not a copy, and null before onMergeAdData;
     * onDestroy clears it.
     */
    public ArrayList<AdBean> getInsertAdData(){
        if( insertList != null){
            return insertList;
        }
        return null;
    }

    /**
     * Recomputes sizes after the player changes size: a 1080 px wide player gives corner images of
     * 259 by 145 and a pause image of 583 by 297, then the full-screen button's selection follows
     * the player.
     */
    public void onViewChanged() {
        setVideoSize();

        adWidth = (int) (videoWidth * 0.24);
        adHeight = (int) (adWidth *0.56);
        onSetViewSize();

        if(mVideoViewLayout.isFull()){
            mVideo_player_ad_bottom_change_screen.setSelected(true);
        }else {
            mVideo_player_ad_bottom_change_screen.setSelected(false);
        }
    }

    public void onSetViewSize() {
        setViewSize(mVideo_player_ad_left_top_img,mVideo_player_ad_left_top_view);
        setViewSize(mVideo_player_ad_right_top_img,mVideo_player_ad_right_top_view);
        setViewSize(mVideo_player_ad_left_bottom_img,mVideo_player_ad_left_bottom_view);
        setViewSize(mVideo_player_ad_right_bottom_img,mVideo_player_ad_right_bottom_view);

        setPauseViewSize(mVideo_player_ad_center_img,mVideo_player_ad_center_view);
    }

    /**
     * The pause image is 54% of the player width and 51% of that high, and its container is given
     * the same size.
     */
    private void setPauseViewSize(ImageView img, RelativeLayout root) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
        pasueImgWidth = (int) (videoWidth * 0.54);
        pasueImgHeight = (int) (pasueImgWidth * 0.51);
        lp.width = pasueImgWidth;
        lp.height = pasueImgHeight;
        img.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) root.getLayoutParams();
        lp.width = pasueImgWidth;
        lp.height = pasueImgHeight;
        root.setLayoutParams(lp);
    }

    /**
     * The corner container is 8dp larger than its image each way, the same 8dp used for the image
     * margins.
     */
    private void setViewSize(ImageView img, RelativeLayout root) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
        lp.width = adWidth;
        lp.height = adHeight;
        img.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) root.getLayoutParams();
        lp.width = adWidth + Util.dip2px(8);
        lp.height = adHeight + Util.dip2px(8);
        root.setLayoutParams(lp);
    }

    /**
     * With isShow the top corners and countdown move 35dp down and the back button 25dp; otherwise
     * they sit 10dp down and the back button has no margin.
     */
    public void setTopViewLocation(boolean isShow) {
        if(isShow){
            setTopMargin(mVideo_player_ad_left_top_view,Util.dip2px(35));
            setTopMargin(mVideo_player_ad_right_top_view,Util.dip2px(35));
            setTopMargin(mVideo_player_ad_times,Util.dip2px(35));

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideo_player_ad_back.getLayoutParams();
            lp.setMargins(0,Util.dip2px(25),0,0);
            mVideo_player_ad_back.setLayoutParams(lp);
        }else{
            setTopMargin(mVideo_player_ad_left_top_view,Util.dip2px(10));
            setTopMargin(mVideo_player_ad_right_top_view,Util.dip2px(10));
            setTopMargin(mVideo_player_ad_times,Util.dip2px(10));

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideo_player_ad_back.getLayoutParams();
            lp.setMargins(0,0,0,0);
            mVideo_player_ad_back.setLayoutParams(lp);
        }
    }

    /**
     * Sets all four margins, 10dp on the sides and bottom, so any margin set earlier on the view,
     * such as the 34dp skip offset, is replaced.
     */
    private void setTopMargin(View view,int topMargin){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(Util.dip2px(10),topMargin,Util.dip2px(10),Util.dip2px(10));
        view.setLayoutParams(lp);
    }

    /**
     * Ends the current insert ad without resuming the main player, which the caller does; it needs
     * currentAdInsertBean to be set and re-enables seeking at that ad's position.
     */
    private void onVideoFinish(){
        isAdPlay = false;
        mVideo_player_ad_times.setText("0s" + (mADVideoIsShowSkip ? skipTip : ""));

        Util.setVisibility(mVideo_player_ad_back,View.GONE);
        Util.setVisibility(mVideo_player_ad_times,View.GONE);
        Util.setVisibility(mVideo_player_ad_bottom_control_view,View.GONE);
        Util.setVisibility(mVideo_player_ad_more_info,View.GONE);

        mVideoViewLayout.setSeekEnable(currentAdInsertBean.getPosition());


        // The saved volume is restored only when the ad was muted and a nonzero level was saved,
        // and the mute button is cleared for the next ad.
        if(currentVolume != 0 && mVideo_player_ad_bottom_mute.isSelected()){
            mAM.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            mVideo_player_ad_bottom_mute.setSelected(false);
        }

        // Only the view matching the finished ad's type is hidden; for a video, currentPosition
        // goes back to 0 so the next ad starts at its beginning.
        String adType = currentAdInsertBean.getType();
        if(TextUtils.equals(adType,AD_TYPE_VIDEO)){
            mVideo_player_ad_video.pause();
            currentPosition = 0;
            Util.setVisibility(mVideo_player_ad_video,View.GONE);
        }else if(TextUtils.equals(adType,AD_TYPE_IMAGE)){
            Util.setVisibility(mVideo_player_ad_image,View.GONE);
        }

        if(mHandler != null && mHandler.hasMessages(HANDLER_AD_VIDEO)){
            mHandler.removeMessages(HANDLER_AD_VIDEO);
        }
    }

    /**
     * With more than one entry in the player's drama adapter it moves to the next; otherwise the
     * player completes.
     */
    public void onEnd() {
        if(mVideoViewLayout.getDramaAdapter()!= null && mVideoViewLayout.getDramaAdapter().getCount() > 1){
            mVideoViewLayout.getDramaAdapter().next();
        }else{
            mVideoViewLayout.onComplete();
        }
    }

    public interface OnCompleteEndADListen{
        public void endADComplete();
    }

    /**
     * Countdown for an insert ad; tyle holds the ad's ad_style so onFinish can tell the end ad
     * from the others.
     */
    private class AdInsertCountDownTimer extends DownTimer {
        private String tyle;
        /**
         * Last reported time left in milliseconds; it stays 0 until the first onInterval.
         */
        private long remainTime = 0;

        public AdInsertCountDownTimer(long totalTime,String tyle) {
            super(totalTime);
            this.tyle = tyle;
        }

        @Override
        public void onInterval(long millisUntilFinished) {
            super.onInterval(millisUntilFinished);
            // Whole seconds left, rounded down: 7400 ms shows "7s".
            int second = (int) (millisUntilFinished/1000);
            mVideo_player_ad_times.setText(second+"s" + (mADVideoIsShowSkip ? skipTip : ""));
            remainTime = millisUntilFinished;
        }

        /**
         * Hides the ad, then either reports to the end listener when this is the end ad and one is
         * waiting, or resumes the main player.
         */
        @Override
        public void onFinish() {
            onVideoFinish();
            if(endADListen != null && TextUtils.equals("1",tyle)){
                endADListen.endADComplete();
                endADListen = null;
            }else {
                mVideoViewLayout.onResume();
            }
        }

        @Override
        public void pause() {
            super.pause();
            // A pause with a second or less left finishes the ad instead of pausing. Since
            // remainTime starts at 0, a pause before the first tick also finishes it.
            if(remainTime <= 1000){
                onFinish();
            }
        }
    }
}

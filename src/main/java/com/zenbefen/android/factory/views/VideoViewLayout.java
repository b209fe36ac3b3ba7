/*
 * Plays a video inside a FrameLayout and draws its own controls over it: a top bar, an
 * orientation-specific bottom bar, and popups for settings, episodes, stream rate, danmaku sending
 * and ads. init inflates the main layout and builds the portrait bottom bar. It registers a
 * connectivity receiver and starts a 100 ms Timer whose task posts messages to mHandler, which
 * keeps the seek bar, the loading spinner and the auto-hide of the controls in step with the
 * player on the main thread. onOrientationLandscape and onOrientationPortrait rebuild the bottom
 * bar through initViewByConfiguration and resize the video through setVideoLayout, and touch
 * gestures seek, set brightness or set volume in full screen. The host must forward onResume,
 * onPause, onStop and onDestroy, and onDestroy cancels the timers, clears and nulls the handler
 * and unregisters the receiver. Play, pause, stop and periodic polling events are posted as
 * statistics together with the identifiers given to setUploadData.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.bean.VideoChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.MyVideoView;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.CaptureUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomPopup;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The layout is inflated in init and added as the only child until initAdData adds an ad layout on
 * top; isFull and isShow are the two flags most methods branch on.
 */
@SuppressLint("NewApi")
public class VideoViewLayout extends FrameLayout {
    /**
     * context
     */
    private Context context;
    /**
     * 主界面 controller_layout
     */
    private RelativeLayout controller_layout;
    /**
     * 视频界面
     */
    private RelativeLayout videoviewlayout, video_container;
    /**
     * back_btn, logo and screen_shot come from the main layout, while pause_btn, next_btn,
     * volume_btn and full_screen are rebound by findView every time the bottom bar is rebuilt, so
     * they always point at the views of the current orientation.
     */
    private ImageView back_btn, pause_btn, next_btn, volume_btn, full_screen,
            logo, screen_shot;
    /**
     * cur_time and end_time also come from the bottom bar and are null-checked where the progress
     * text is written, because they are only bound once findView has run.
     */
    private TextView share_btn, video_drama, cur_time, end_time, new_share_tv, tip_tv, channel_name;
    /**
     * First bound from the main layout, then replaced by findView with the bottom-bar instance;
     * its range is set to 0..1000, so progress is per-mille of the duration.
     */
    private NoDragSeekBar seek_bar;
    /**
     * The actual player; every seek, start and pause goes through it, and its prepared, completion
     * and error listeners are reattached by setListeners.
     */
    private MyVideoView video_view;
    /**
     * Only exists after showMoreLayout has built the settings dialog the first time, so
     * checkVideoRatio may only run after that.
     */
    private RadioGroup video_screen_size;
    /**
     * The rate switch in the bottom bar; its checked state follows whether a rate popup is open
     * and is cleared by hide().
     */
    private CheckedTextView switch_videorate;
    /**
     * Checked means locked: onTouchEvent then ignores gestures and the orientation is pinned to
     * the current one.
     */
    private ToggleButton lock_screen;
    /**
     * 更多设置、剧集弹出框
     */
    private CustomDialog moredialog, dramadialog;
    /**
     * more pop 中的控件
     */
    private LinearLayout share_layout, download_layout, new_volume_layout,
            new_light_layout, new_progress_layout;
    /**
     * Icons and labels of the gesture overlays, updated by adjustProgress, setVolume and
     * setLightness while a drag is in progress.
     */
    private ImageView new_progress_icon, new_volume_icon, new_light_icon;
    private TextView new_progress_start, new_progress_total, new_volume_value,
            new_light_value;
    /**
     * The three danmaku position toggles in the settings dialog; getDanmuPosition folds their
     * states into one of the codes 0..7.
     */
    private ToggleButton danmu_toggle_position_top, danmu_toggle_position_scroll,
            danmu_toggle_position_bottom;
    /**
     * Screenshot share entry, shown only in landscape when canShot is true; the picture popup is
     * anchored below it.
     */
    private RelativeLayout new_share;
    /**
     * 弹幕容器
     */
    private FrameLayout danmaView,danmacontainer;
    /**
     * 转菊花界面
     */
    private LinearLayout loading_layout;
    /**
     * Spinner backdrop; the SHOW_LOADING handler paints it black when the URL changed since the
     * last spinner and transparent for a stall in the same stream.
     */
    private RelativeLayout loading_root_layout;
    /**
     * Animated loading icon, loaded once in init and resized to a 35 dp square.
     */
    private ImageView video_loading_icon;
    /**
     * 滑动手势生效的最小距离
     */
    final int ACTION_DISTANCE = 150;
    /**
     * 获取初始坐标,用于触摸结束时判断触摸方向
     */
    int x1 = 0, y1 = 0, x2 = 0, y2 = 0;

    /**
     * 弹幕显示位置
     */
    private static final int POSITION_NORMAL = 0x00;
    /**
     * The position codes 0..7 are the values getDanmuPosition returns, the values persisted under
     * "danmushowposition", and the cases setHideDanmuPosition switches on.
     */
    private static final int POSITION_TOP = 0x01;
    private static final int POSITION_SCROLL = 0x02;
    private static final int POSITION_BOTTOM = 0x03;
    private static final int POSITION_TOP_SCROLL = 0x04;
    private static final int POSITION_TOP_SCROLL_BOTTOM = 0x05;
    private static final int POSITION_TOP_BOTTOM = 0x06;
    private static final int POSITION_SCROLL_BOTTOM = 0x07;
    // 触摸位置 0:屏幕左半边，1:屏幕右半边
    int position = 0;

    /**
     * Gesture mode flags, set in ACTION_MOVE once a drag passes ACTION_DISTANCE and cleared on
     * ACTION_DOWN and ACTION_UP, so a gesture keeps its mode until the finger lifts.
     */
    boolean adjustlightorvolume = false;
    /**
     * Once set, horizontal seeking wins over brightness or volume for the rest of the gesture,
     * since the progress check comes first.
     */
    boolean adjustprogress = false;
    /**
     * Mirrors lock_screen; when true, onTouchEvent returns false without handling the event.
     */
    boolean locked = false;

    /**
     * Last coordinate at which an adjustment was applied; 0 means not yet set, so the first move
     * takes the down point, and both are reset on ACTION_UP.
     */
    int oldX = 0, oldY = 0;

    /**
     * Milliseconds before show() hides the controls again through a delayed HIDE_CONTROLBAR
     * message.
     */
    private static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Message codes handled by mHandler; CHECK_VIDEO_POSITION is posted every tick but its case
     * does nothing.
     */
    private static final int HIDE_LOADING = 0;
    private static final int PROGRESS_CHANGED = 1;
    private static final int HIDE_CONTROLBAR = 2;
    private static final int VOLUME_CHANGED = 3;
    private static final int CHECK_VIDEO_POSITION = 4;
    /**
     * Posted by isShowLoading when the playback position has not moved between two checks.
     */
    private static final int SHOW_LOADING = -1;
    /**
     * 弹幕 barragenum
     */
    private int danmuMaxNum = 10;
    /**
     * Overwritten in showMoreLayout from the "danmualpha" preference (default 100) and passed to
     * the danmaku as a fraction of 100, so 60 becomes 0.6.
     */
    private int danmuAlpha = 255;
    /**
     * Each send-option code is persisted under a key of the same name and mapped to a radio button
     * in showSendDanmuLayout; unknown codes check no button.
     */
    private int danmusendposition = 1;// 1:顶部，2滚动， 3:底部
    /**
     * Codes 1..5 follow the order of the color radio buttons that write them.
     */
    private int danmusendcolor = 1;// 1:白色，2:红色，3:黄色，4:蓝色，5:绿色
    /**
     * Codes 1 and 2 map to the small and big text radio buttons.
     */
    private int danmusendfont = 1;// 1:正常，2:大字体
    /**
     * Music-stream volume is read and written through this manager by the settings slider and the
     * vertical gesture.
     */
    private AudioManager mAM;
    /**
     * Highest music-stream index, used as the volume slider maximum and as the divisor for the
     * percent label.
     */
    private int maxVolume;

    /**
     * Side panel shown only in full screen by setVideoLayout and hidden on every hide().
     */
    private LinearLayout interaction_layout;
    private ToggleButton open_danmu;
    private ImageView send_danmu;
    private TextView video_more_setting;
    /**
     * Danmaku position indicators in the settings dialog; their visibility follows the three
     * position toggles.
     */
    ImageView top, scroll, bottom;
    private ImageView shot_picture;
    private Button btn_send_danmu;
    private EditText et_edit_danmu;
    private TextView tv_danmu_text_size;
    private RadioGroup rg_danmu_color, rg_danmu_font, rg_danmu_send_position;
    private SeekBar danmu_max_num_seekbar, danmu_alpha_seekbar, volumn_seekbar, light_seekbar;
    /**
     * Module configuration passed to setVideoLayoutBaseData; only "attrs/isOpenShare" is read from
     * it.
     */
    private Map<String, String> module_data;
    /**
     * When set and not in full screen, show() displays this bar, made transparent, instead of
     * top_bar.
     */
    private HogeActionBar actionBar;
    /**
     * When true and not in full screen, neither top_bar nor the action bar is toggled by show()
     * and hide().
     */
    private boolean hasFixedActionBar;
    /**
     * Counts successful screenshots; showPictureSharePop only acts when the count is exactly 1.
     */
    private int screenshottime = 0;
    /**
     * Created once by showPictureSharePop and then only dismissed, on tap or when the view goes to
     * portrait.
     */
    private PopupWindow picturePop;
    private Animation anim_top_in;
    private Animation anim_top_out;
    private Animation anim_right_in;
    private Animation anim_right_out;
    private Animation anim_bottom_in;
    private Animation anim_bottom_out;

    /**
     * Preference store that keeps danmaku options, the full-screen ratio and the screenshot
     * permission flag across sessions.
     */
    private SharedPreferenceService shared;
    /**
     * Connectivity broadcast action listened to by NetChangeReceiver.
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Every use is null-checked, so danmaku calls are skipped while it is null.
     */
    private DanmakuUtil danmakuUtil;
    /**
     * Field copy of the position code; showMoreLayout reads the preference into a local of the
     * same name instead.
     */
    private int danmuPositin = 0;// 默认显示
    /**
     * Not read by any method of this class.
     */
    private boolean isLocal = false;
    /**
     * Cleared by resetSetting on each new URL; setDanmu and setHasDanmu turn it on again.
     */
    private boolean hasDanmu = false, danmuopen = false;
    /**
     * canShot is set in init from the API level; hasDrama follows whether an episode adapter with
     * items is present.
     */
    private boolean hasDrama = false, canOffline = false, hasGift = true, canShot = false;
    /**
     * Outside full screen the video area is maxWidth wide and maxWidth*ratioHeight/ratioWidth
     * tall, e.g. 1080*3/4 = 810 px with the default 4:3.
     */
    private int maxWidth = Variable.WIDTH, ratioWidth = 4, ratioHeight = 3, videoViewWidth,
            videoViewHight, videoWidth = 0, videoHeight = 0;
    /**
     * Set to the inverse of the lock toggle; when true the activity follows the sensor
     * orientation.
     */
    private boolean autoRoate = false;
    /**
     * Position in ms to restore in onResume; -1 means nothing to restore, and onResume sets it
     * back to -1 after using it.
     */
    private long play_position = -1l;
    /**
     * When true, HIDE_LOADING leaves loading_root_layout visible so the backdrop stays over an
     * audio-only stream.
     */
    private boolean is_audio = false;
    /**
     * Duration in ms, refreshed by setProgress from the player and used to convert per-mille bar
     * values to positions.
     */
    private long mDuration;

    /**
     * isFull is set only by the orientation methods; isShow is set by show() and cleared by
     * hide().
     */
    private boolean isOpenShare = false, isFull = false, isShow = false, isMute = false;
    /**
     * True while the user drags the seek bar; setProgress then leaves the bar alone and the
     * progress loop stops rescheduling.
     */
    private boolean mDragging;
    /**
     * Cached music volume, refreshed every timer tick through VOLUME_CHANGED and on each
     * touch-down.
     */
    private int currentVolume;
    private int savecurrentVolume = -1;
    /**
     * Combined with isOpenShare: the full-screen share button shows only when both are true.
     */
    private boolean isShowShareBtn = true;
    private boolean withError;
    private RadioGroup screenSize;
    private VideoPayListener mVideoPayListener;

    /**
     * The order matters: every view is looked up and the layout added before onOrientationPortrait
     * builds the bottom bar and registers listeners on those views, and the timer starts last,
     * once mHandler and the views exist.
     */
    private void init(Context context) {
        this.context = context;
        // Screenshot and share controls are enabled only on API levels above 21;
        // showTypeTwoController checks canShot before showing them.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            canShot = true;
        }
        // Preferences must be ready before onOrientationPortrait, which reads "danmuopen" and
        // "videoratio".
        shared = SharedPreferenceService.getInstance(context);
        // Inflated without a parent and attached with addView, so this FrameLayout's default
        // params apply to it.
        View view = LayoutInflater.from(context).inflate(
                R.layout.video_typetwo_layout, null);
        videoviewlayout = (RelativeLayout) view
                .findViewById(R.id.videoviewlayout);
        video_container = (RelativeLayout) view.findViewById(R.id.video_container);
        send_danmu = (ImageView) view.findViewById(R.id.send_danmu);
        danmacontainer = (FrameLayout) view.findViewById(R.id.danmaView);
        tip_tv = (TextView) view.findViewById(R.id.tip_tv);
        video_view = (MyVideoView) view.findViewById(R.id.video_view);
        video_view_hide = view.findViewById(R.id.video_view_hide);
        loading_root_layout = (RelativeLayout) view.findViewById(R.id.loading_root_layout);
        logo = (ImageView) view.findViewById(R.id.logo);
        loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);

        controller_layout = (RelativeLayout) view
                .findViewById(R.id.controller_layout);
        top_bar = (RelativeLayout) view.findViewById(R.id.top_bar);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        share_btn = (TextView) view.findViewById(R.id.share_btn);
        bottom_bar = (FrameLayout) view.findViewById(R.id.bottom_bar);
        interaction_layout = (LinearLayout) view
                .findViewById(R.id.interaction_layout);

        video_loading_icon = (ImageView) view.findViewById(R.id.video_loading_icon);

        seek_bar = (NoDragSeekBar) view.findViewById(R.id.seek_bar);
        screen_shot = (ImageView) view.findViewById(R.id.screen_shot);
        lock_screen = (ToggleButton) view.findViewById(R.id.lock_screen);

        new_volume_layout = (LinearLayout) view
                .findViewById(R.id.new_volume_layout);
        new_light_layout = (LinearLayout) view
                .findViewById(R.id.new_light_layout);
        new_progress_layout = (LinearLayout) view
                .findViewById(R.id.new_progress_layout);

        new_progress_icon = (ImageView) view
                .findViewById(R.id.new_progress_icon);
        new_progress_start = (TextView) view
                .findViewById(R.id.new_progress_current);
        new_progress_total = (TextView) view.findViewById(R.id.new_progress_total);
        new_volume_icon = (ImageView) view.findViewById(R.id.new_volume_icon);
        new_light_icon = (ImageView) view.findViewById(R.id.new_light_icon);
        new_volume_value = (TextView) view.findViewById(R.id.new_volume_value);
        new_light_value = (TextView) view.findViewById(R.id.new_light_value);
        share_btn = (TextView) view.findViewById(R.id.share_btn);
        video_drama = (TextView) view.findViewById(R.id.video_drama);
        new_share = (RelativeLayout) view.findViewById(R.id.new_share);
        new_share_tv = (TextView) view.findViewById(R.id.new_share_tv);
        open_danmu = (ToggleButton) view.findViewById(R.id.open_danmu);
        video_more_setting = (TextView) view.findViewById(R.id.video_more_setting);
        video_loading_icon = (ImageView) view.findViewById(R.id.video_loading_icon);
        channel_name = (TextView) view.findViewById(R.id.channel_name);
        // The inflated tree becomes the first child; an ad layout added later by initAdData stacks
        // above it.
        addView(view);
        // The loading icon is set as an animated image and then forced to a 35 dp square with
        // LinearLayout params, which presumes a LinearLayout parent.
        ImageLoaderUtil.loadingApngImage(context, video_loading_icon, R.drawable.video_loading_icon);
        video_loading_icon.setLayoutParams(new LinearLayout.LayoutParams(
                Util.toDip(35), Util.toDip(35)));

        shared.get("danmushowposition", 0);
        // Default of 20 visible danmaku when nothing is stored.
        danmuMaxNum = shared.get("danmumaxnum", 20);
        initAnim();
        // The maximum music volume is read once here and reused for every slider and percent
        // computation.
        mAM = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAM.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC);

        // Builds the bottom bar, wires all listeners and sizes the video for the current
        // orientation; if the configuration is already landscape it runs the landscape setup from
        // inside.
        onOrientationPortrait();

        //注册网络变化广播
        registerNetChangeReceiver();
        // Shows the network tip at once if there is no connection or only mobile data, without
        // waiting for a broadcast.
        checkNetWork();

        // The timer is created only once; its task fires every 100 ms starting immediately and
        // runs until onDestroy cancels it.
        if (mVideoPlayTimer == null) {
            mVideoPlayTimer = new Timer();
            // VideoPlayThread runs on the timer's own thread and touches the UI only through
            // mHandler messages.
            mVideoPlayTimer.schedule(new VideoPlayThread(), 0, 100);
        }
        // 默认显示控制栏
        show();
    }
    /**
     * 描述：是否有弹幕功能
     *
     * @param data
     */
    public void setDanmu(String data) {
        // A null value turns danmaku off and hides both controls; any non-null string turns it on,
        // and the string's content is not read.
        if (data == null) {
            hasDanmu = false;
            Util.setVisibility(open_danmu, View.GONE);
            Util.setVisibility(send_danmu, View.GONE);
            return;
        } else {
            // The toggle appears only in landscape, and the send button only while the controls
            // are visible.
            hasDanmu = true;
            // In portrait nothing is shown here; showTypeTwoController hides both controls there
            // anyway.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Util.setVisibility(open_danmu, View.VISIBLE);
                if (isShow) {
                    Util.setVisibility(send_danmu, View.VISIBLE);
                }
            }
        }
        shared.get("danmushowposition", 0);
        danmuMaxNum = shared.get("danmumaxnum", 20);
    }

    /**
     * 根据横竖屏初始化底部控制栏
     */
    private void initViewByConfiguration() {
        // Removes the previous orientation's bottom layout before inflating the new one, so only
        // one is attached at a time.
        bottom_bar.removeAllViewsInLayout();
        View view = null;
        FrameLayout.LayoutParams params = null;
        Configuration mConfiguration = getResources()
                .getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        // Landscape uses the full layout with danmaku, episode, more-settings and rate controls;
        // portrait uses the compact layout.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {

            // Both layouts are inflated without a parent and added at the end with 40 dp height
            // params.
            view = LayoutInflater.from(context).inflate(
                    R.layout.video_typetwo_bottom_full_layout, null);
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Util.toDip(40));
            // Rebinding must happen before the visibility calls below and before setListeners, or
            // they would act on the views of the previous layout.
            findView(view);
            // Restores the saved danmaku on/off state into the freshly inflated toggle.
            danmuopen = shared.get("danmuopen", false);
            open_danmu.setChecked(danmuopen);
            // Danmaku controls depend on hasDanmu and episode controls on hasDrama, the same rule
            // resetSetting applies.
            if (hasDanmu) {
                Util.setVisibility(open_danmu, View.VISIBLE);
            } else {
                Util.setVisibility(open_danmu, View.GONE);
                Util.setVisibility(send_danmu, View.GONE);
            }
            // The episode entry shows only when an episode adapter is present.
            if (hasDrama) {
                Util.setVisibility(video_drama, View.VISIBLE);
            } else {
                Util.setVisibility(video_drama, View.GONE);
            }
            // The bottom-bar share text is hidden in landscape; full-screen sharing goes through
            // the top bar and the settings dialog.
            Util.setVisibility(share_btn, View.GONE);
            Util.setVisibility(video_more_setting, View.VISIBLE);
            showTypeTwoController();

        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Portrait layout; the rate switch there is hidden right after binding.
            view = LayoutInflater.from(context).inflate(
                    R.layout.video_typetwo_bottom_outfull_layout, null);
            // The portrait layout shares view ids with the landscape one, so the same findView
            // works for both.
            findView(view);
            // 系统默认将此按钮置为不显示
            Util.setVisibility(switch_videorate, View.GONE);
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Util.toDip(40));
            // Hides the lock, screenshot and send controls that are meant for full screen only.
            hideTypeTowController();
        }

        // The bar is restyled every time because findView just replaced it with a new instance.
        VideoPlayerUtil.setSeekBarBg(seek_bar);
        // Range 0..1000: setProgress writes 1000*position/duration and the listeners read
        // duration*progress/1000.
        seek_bar.setMax(1000);
        // Listeners are attached again on every rebuild; each setter replaces the previous
        // listener, so old views simply stop getting events.
        setListeners();
        // Attached last, after all bindings and listeners are in place.
        bottom_bar.addView(view, params);
    }

    /**
     * Both bottom layouts use the same ids, so the same lookups serve either orientation.
     */
    public void findView(View view) {
        pause_btn = (ImageView) view.findViewById(R.id.pause_btn);
        next_btn = (ImageView) view.findViewById(R.id.next_btn);
        seek_bar = (NoDragSeekBar) view.findViewById(R.id.seek_bar);
        cur_time = (TextView) view.findViewById(R.id.cur_time);
        end_time = (TextView) view.findViewById(R.id.end_time);
        switch_videorate = (CheckedTextView) view
                .findViewById(R.id.switch_videorate);
        volume_btn = (ImageView) view.findViewById(R.id.volume_btn);
        full_screen = (ImageView) view.findViewById(R.id.full_screen);
    }

    /**
     * 描述：设置顶部返回按钮显示
     *
     * @param show
     */
    public void setShowTopBack(boolean show) {
        // Shows or hides the top-bar back button; the click handler calls the layout listener's
        // back().
        Util.setVisibility(back_btn, show ? View.VISIBLE : View.GONE);
    }

    public boolean isHasDanmu() {
        return hasDanmu;
    }

    /**
     * 描述：是否有弹幕功能
     *
     * @param hasDanmu
     */
    public void setHasDanmu(boolean hasDanmu) {
        // In portrait both danmaku controls are hidden; in landscape with false, the current
        // visibility is left unchanged.
        this.hasDanmu = hasDanmu;
        // The send button is shown only when the controls are currently visible.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (hasDanmu) {
                Util.setVisibility(open_danmu, View.VISIBLE);
                if (isShow) {
                    Util.setVisibility(send_danmu, View.VISIBLE);
                }
            }
        } else {
            Util.setVisibility(open_danmu, View.GONE);
            Util.setVisibility(send_danmu, View.GONE);
        }
    }

    public boolean isCanOffline() {
        return canOffline;
    }

    /**
     * Offline download needs both this flag and the global Variable.VIDEOCACHE switch;
     * showMoreLayout applies the same rule whenever the dialog opens.
     */
    public void setCanOffline(boolean canOffline) {
        this.canOffline = canOffline;
        // setVideoUrl sets this flag itself, turning it off for URLs ending in "m3u8File.m3u8".
        if (!canOffline) {
            Util.setVisibility(download_layout, View.GONE);
        } else if (canOffline && Variable.VIDEOCACHE) {
            Util.setVisibility(download_layout, View.VISIBLE);
        }
    }

    public boolean isHasGift() {
        return hasGift;
    }

    public void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;
    }

    /**
     * Animations are loaded once and reused by show, hide and the network tip; the bottom pair is
     * for the control bar, the others for the top bar and side panel.
     */
    private void initAnim() {
        // popwindow动画
        anim_top_in = AnimationUtils.loadAnimation(context, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(context, R.anim.video_anim_top_out);
        anim_right_in = AnimationUtils.loadAnimation(context, R.anim.video_anim_right_in);
        anim_right_out = AnimationUtils.loadAnimation(context, R.anim.video_anim_right_out);
        // 默认状态栏动画
        anim_bottom_in = AnimationUtils.loadAnimation(context, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(context, R.anim.video_anim_bottom_out);
    }

    /**
     * Created anew on every open by initNewRatePop or initRatePop; hide() dismisses it if it is
     * showing.
     */
    private PopupWindow switchrate_pop;
    /**
     * Content view shared by both rate popups; whichever method runs first inflates it and sets
     * its list adapter.
     */
    private View video_pop_layout;
    /**
     * Adapter for the four fixed quality labels used by initNewRatePop.
     */
    private VideoStreamAdapter streamAdapter;
    /**
     * Rows for the SimpleAdapter of initRatePop, one "title" entry per available rate.
     */
    private List<Map<String, String>> switchratelist = new ArrayList<Map<String, String>>();
    /**
     * Stream name of the selected rate; empty means none yet, so setLiveChannelRateList takes the
     * first entry.
     */
    private String currentRateType = "";// 当前码率选项
    /**
     * Run on every bottom-bar rebuild, after findView, so each listener is bound to the views now
     * on screen.
     */
    private void setListeners() {
        // Tapping the network tip hides it before its 2 s timeout.
        tip_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hidTip();
            }
        });
        // 暂停播放
        pause_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        // 全屏
        full_screen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only notifies the layout listener (back() in full screen, fullScreen()
                // otherwise); the orientation methods are then expected to be called back.
                if (isFull) {
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.back();
                    }
                } else {
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.fullScreen();
                    }
                }

            }
        });
        // 返回按钮
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mVideoLayoutListener != null) {
                    mVideoLayoutListener.back();
                }
            }
        });
        // 设置seekbar的点击事件
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seek input is ignored until a duration is known and the bar allows dragging;
                // setProgress enables dragging once it sees a positive position and duration.
                if (video_view.getDuration() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                // On release the controls get a fresh 5 s timeout and progress polling resumes
                // after 1 s, giving the seek time to land before the bar is overwritten.
                show(DEFAULT_TIMEOUT);
                mHandler.removeMessages(PROGRESS_CHANGED);
                mDragging = false;
                mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (video_view.getDuration() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                // Dragging marks the state so setProgress stops writing the bar while the finger
                // is on it.
                mDragging = true;
                // One hour acts as keeping the controls up for the whole drag; release restarts
                // the normal 5 s timeout.
                show(3600000);
                mHandler.removeMessages(PROGRESS_CHANGED);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress,
                                          boolean fromuser) {
                // Every progress change seeks at once, so a drag seeks continuously rather than
                // only on release.
                if (video_view.getDuration() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                // Programmatic setProgress calls arrive with fromuser false and must not seek, or
                // the playback loop would feed back into itself.
                if (!fromuser)
                    return;
                // Per-mille to milliseconds, e.g. mDuration 600000 and progress 250 give 150000
                // ms.
                long newposition = (mDuration * progress) / 1000;
                video_view.seekTo((int) newposition);
                String cur_text = Util.generateTime(newposition);
                if (cur_time != null)
                    cur_time.setText(cur_text);
            }
        });

        // 视频尺寸监听
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The native video size is kept for setVideoSize's "100%" case; 0 means unknown
                // there.
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                // A fresh prepare clears completion, so buffering updates and the stall check run
                // again.
                isPlayComplete = false;
                // 全屏时按保存的比例设置画面尺寸
                if (isFull) {
                    // In full screen the saved ratio choice (0..3) is applied as soon as the real
                    // size is known.
                    int videoSize = shared.get("videoratio",
                            Variable.DEFAULT_VIDEO_RATIO);
                    setVideoSize(videoSize);
                }
                // Preparing the main video ends the ad state, which re-enables touch handling in
                // onTouchEvent.
                if (ad_layout != null) {
                    ad_layout.setAdOn(false);
                }
                // Playback starts on prepare; when isonStop is set the saved pause_time is
                // restored and the flag cleared.
                video_view.start();
                if (isonStop) {
                    video_view.seekTo((int) pause_time);
                    isonStop = false;
                }
                // The buffering listener goes on the MediaPlayer itself and is set again on each
                // prepare.
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (!isPlayComplete) {
                            // Percent to per-mille, e.g. 40% of max 1000 gives 400; updates stop
                            // after completion so the reset bar stays empty.
                            int tempProgress = seek_bar.getMax() * percent / 100;
                            seek_bar.setSecondaryProgress(tempProgress);
                        }
                    }
                });

                // Removes the cover view that onStop put over the video.
                Util.setVisibility(video_view_hide, View.GONE);
            }
        });

        video_view
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion resets the bar and time text and records isPause, so the
                        // stall check will not raise the spinner.
                        seek_bar.setProgress(0);
                        seek_bar.setSecondaryProgress(0);
                        cur_time.setText("00:00");
                        isPlayComplete = true;
                        pause_time = 0;
                        isPause = true;
                        // Any open settings, episode or danmaku dialog is closed when the video
                        // ends.
                        hideDialog();
                        // With an ad layout, an end ad is loaded when the ad data has one; without
                        // an end ad, or without an ad layout, the next episode starts after 200 ms
                        // if the episode list has items.
                        if (ad_layout != null) {
                            hideAdImage();
                            // With an ad layout but no ad data, nothing advances automatically.
                            if (adbasebean != null) {
                                AdBean end_bean = adbasebean.getEnd_bean();
                                if (end_bean != null) {
                                    ad_layout.loadAd(2);
                                } else {
                                    // The 200 ms delay lets the completion state settle before the
                                    // listener loads the next item.
                                    if (dramaAdapter != null && dramaAdapter.getCount() > 0) {
                                        // 有下一集
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mVideoLayoutListener.next();
                                            }
                                        }, 200);
                                    }
                                }
                            }

                        } else {
                            // Same auto-advance rule as the ad branch, used when no ad layout
                            // exists.
                            if (dramaAdapter != null && dramaAdapter.getCount() > 0) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mVideoLayoutListener.next();
                                    }
                                }, 200);
                            }
                        }
                        // The external completion callback runs last, after this view has updated
                        // its own state.
                        if (mVideoCompletionListener != null) {
                            mVideoCompletionListener.onCompletion(mp);
                        }
                    }
                });

        // 错误监听
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Only the unknown/timed-out pair produces a toast; any other error is consumed
                // silently.
                if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    CustomToast.showToast(context, Util.getString(R.string.net_outof_time), 100);
                }
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with a completion callback.
                return true;
            }
        });
        // The rate switch opens the fixed-label quality popup; initRatePop is the alternative list
        // built from the rate names.
        switch_videorate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initNewRatePop();
            }
        });
        // Locking hides the controls and pins the current orientation; unlocking hands rotation
        // back to the sensor.
        lock_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                locked = isChecked;
                // Controls are hidden only when locking; unlocking leaves them as they are.
                if (isChecked) {
                    hide();
                }
                // autoRoate becomes the inverse of the lock state before it is read on the next
                // line.
                setAutoRoate(!lock_screen.isChecked());
                if (autoRoate) {
                    ((Activity) context)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    // When locked, the requested orientation is fixed to whatever the
                    // configuration currently is.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ((Activity) context)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        ((Activity) context)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        });

        // 播放下一个
        next_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moving to the next item also deletes the screenshot directory, so share previews
                // from the previous item are discarded.
                mVideoLayoutListener.next();
                // Deletion runs on a background task and does not block the click.
                deletePicture();
            }
        });

        // 截屏
        screen_shot.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Controls are hidden first so the capture runs with the overlay gone.
                hide();
                // The "screenpermission" preference decides whether a capture is attempted;
                // without it the user is only asked for permission.
                boolean havePermission = (boolean) SharedPreferenceService.getInstance(context)
                        .get("screenpermission", false);
                //获取录屏管理器
                MediaProjectionManager mMediaProjectionManager = Variable.mMediaProjectionManager;
                // The projection manager is cached in a global and looked up only once.
                if (mMediaProjectionManager == null) {
                    mMediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Variable.mMediaProjectionManager = mMediaProjectionManager;
                }
                // Without the stored flag only the permission prompt is started; no capture is
                // attempted on this click.
                if (!havePermission) {
                    Util.setVisibility(video_view_hide, View.GONE);
                    // 申请录屏权限
                    ((Activity) context).startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), Variable.REQUEST_MEDIA_PROJECTION);
                } else {
                    Util.setVisibility(video_view_hide, View.GONE);
                    // Both branches start the permission intent again and then run the capture
                    // after 100 ms through CaptureUtil; they differ only in call order inside the
                    // callback.
                    if (Variable.CAPTUREINTENT == null) {
                        // 重新申请录屏权限
                        ((Activity) context).startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), Variable.REQUEST_MEDIA_PROJECTION);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CaptureUtil.getInstance(context).shot(new CaptureUtil.ScreenShotCallBack() {
                                    @Override
                                    public void screenShotSucess(String url) {
                                        // On success the controls stay up with no timeout, the
                                        // counter rises, and the share preview is offered on the
                                        // first shot only.
                                        show(0);
                                        screenshottime++;
                                        showPictureSharePop(url);
                                        Util.setVisibility(shot_picture, View.VISIBLE);
                                    }
                                });
                            }
                        }, 100);
                    } else {
                        //申请权限
                        ((Activity) context).startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), Variable.REQUEST_MEDIA_PROJECTION);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CaptureUtil.getInstance(context).shot(new CaptureUtil.ScreenShotCallBack() {
                                    @Override
                                    public void screenShotSucess(String url) {
                                        show(0);
                                        Util.setVisibility(shot_picture, View.VISIBLE);
                                        screenshottime++;
                                        showPictureSharePop(url);
                                    }
                                });
                            }
                        }, 100);
                    }
                }
            }
        });
        // 开始发送弹幕
        send_danmu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty user token means not logged in: a toast is shown and 600 ms later
                // sendDanmu(null) asks the listener to handle it.
                if (Variable.SETTING_USER_TOKEN.equals("")) {
                    CustomToast.showToast(context, Util.getString(R.string.please_to_login) + "!", 0);
                    // The delay lets the toast appear before the listener acts.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideoLayoutListener.sendDanmu(null);
                        }
                    }, 600);

                } else {
                    // Logged-in users get the controls hidden, the keyboard toggled and the send
                    // dialog opened.
                    hide();
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state, so it opens when closed.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    showSendDanmuLayout();
                }
            }
        });
        // 打开剧集界面
        video_drama.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Controls are hidden so the episode dialog is not covered.
                hide();
                showDramaLayout();
            }
        });
        // 打开更多设置
        video_more_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Controls are hidden before the settings dialog opens on the right side.
                hide();
                showMoreLayout();
            }
        });
        // 新的截屏分享
        new_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares all stored screenshots; an empty or null list gives a "take a screenshot"
                // toast instead.
                ArrayList<String> list = Util.getScreenShotPicture();
                if (list != null && list.size() > 0) {
                    mVideoLayoutListener.newShare(list);
                } else {
                    CustomToast.showToast(context, Util.getString(R.string.to_screenshot) + "!", 0);
                }
            }
        });
    }

    /**
     * Shows a small preview of the screenshot under the share button, only for the first
     * screenshot and only once, since picturePop is never reset to null.
     */
    public void showPictureSharePop(String url) {
        // Later screenshots skip the popup entirely; they can still be shared with the share
        // button.
        if (screenshottime == 1) {
            if (picturePop == null) {
                show(5000);
                View view = LayoutInflater.from(context).inflate(
                        R.layout.video_typetwo_picture_pop, null);
                ImageView share_picture = (ImageView) view
                        .findViewById(R.id.video_share_picture);
                // A missing file leaves picturePop null, so the next call with screenshottime at 1
                // could still show it.
                File imgFile = new File(url);
                if (imgFile.exists()) {
                    ImageLoaderUtil.loadingImg(context, imgFile,
                            share_picture,
                            ImageLoaderUtil.loading_400);
                    // The anchor width is read here to shift the popup left of the share button.
                    int share_width = new_share.getMeasuredWidth();
                    // Fixed 180x80 dp popup that takes focus.
                    picturePop = new PopupWindow(view, Util.toDip(180), Util.toDip(80), true);
                    picturePop.setFocusable(true);
                    picturePop.setOutsideTouchable(true);
                    // A background drawable is set so touches outside can dismiss the popup.
                    picturePop.setBackgroundDrawable(new BitmapDrawable());
                    // Any touch on the preview shares all screenshots and closes it.
                    view.setOnTouchListener(new OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (picturePop != null && picturePop.isShowing()) {
                                ArrayList<String> screenshot = Util.getScreenShotPicture();
                                mVideoLayoutListener.newShare(screenshot);
                                picturePop.dismiss();
                            }
                            return true;
                        }
                    });
                    picturePop.setAnimationStyle(R.style.popAnimationFade);
                    // The x offset is minus half the popup width minus the anchor width, e.g. 540
                    // px popup and 120 px anchor give -390 px.
                    picturePop.showAsDropDown(new_share, -Util.toDip(180) / 2 - share_width, 10, Gravity.BOTTOM);
                }
            }
        }
    }

    /**
     * Send-danmaku dialog, built on first use and reused afterwards.
     */
    private CustomDialog danmudialog;

    // 发送弹幕
    public void showSendDanmuLayout() {
        // The first call builds the dialog and its listeners; later calls only reload the saved
        // options, clear the text and show it again.
        if (danmudialog == null) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.video_typetwo_send_danmu_layout, null);
            et_edit_danmu = (EditText) view.findViewById(R.id.et_edit_danmu);
            tv_danmu_text_size = (TextView) view
                    .findViewById(R.id.tv_danmu_text_size);
            btn_send_danmu = (Button) view.findViewById(R.id.btn_send_danmu);
            rg_danmu_color = (RadioGroup) view
                    .findViewById(R.id.rg_danmu_color);
            rg_danmu_font = (RadioGroup) view.findViewById(R.id.rg_danmu_font);
            rg_danmu_send_position = (RadioGroup) view
                    .findViewById(R.id.rg_danmu_send_position);

            // Only afterTextChanged does work; the counter shows how many of 40 characters remain.
            et_edit_danmu.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Remaining characters, e.g. 12 typed give "28"; beyond 40 the label stops
                    // changing.
                    if (s.length() <= 40) {
                        tv_danmu_text_size.setText(40 - s.length() + "");
                    }
                }
            });

            rg_danmu_color
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                            // Each color choice is written to preferences at once, so the
                            // selection survives the dialog.
                            if (checkedId == R.id.rb_danmu_color_white) {
                                danmusendcolor = 1;
                                shared.put("danmusendcolor", danmusendcolor);
                            } else if (checkedId == R.id.rb_danmu_color_red) {
                                danmusendcolor = 2;
                                shared.put("danmusendcolor", danmusendcolor);
                            } else if (checkedId == R.id.rb_danmu_color_yellow) {
                                danmusendcolor = 3;
                                shared.put("danmusendcolor", danmusendcolor);
                            } else if (checkedId == R.id.rb_danmu_color_blue) {
                                danmusendcolor = 4;
                                shared.put("danmusendcolor", danmusendcolor);
                            } else if (checkedId == R.id.rb_danmu_color_green) {
                                danmusendcolor = 5;
                                shared.put("danmusendcolor", danmusendcolor);
                            }
                        }
                    });
            rg_danmu_font
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                            // Font codes 1 and 2 are persisted the same way.
                            if (checkedId == R.id.rb_danmu_small_text) {
                                danmusendfont = 1;
                                shared.put("danmusendfont", danmusendfont);
                            } else if (checkedId == R.id.rb_danmu_big_text) {
                                danmusendfont = 2;
                                shared.put("danmusendfont", danmusendfont);
                            }
                        }
                    });
            rg_danmu_send_position
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                            // Send position codes 1..3 are persisted the same way.
                            if (checkedId == R.id.rb_danmu_send_top) {
                                danmusendposition = 1;
                                shared.put("danmusendposition",
                                        danmusendposition);
                            } else if (checkedId == R.id.rb_danmu_send_scroll) {
                                danmusendposition = 2;
                                shared.put("danmusendposition",
                                        danmusendposition);
                            } else if (checkedId == R.id.rb_danmu_send_bottom) {
                                danmusendposition = 3;
                                shared.put("danmusendposition",
                                        danmusendposition);
                            }
                        }
                    });

            // Preferences are read after the listeners are attached, so the check() calls below
            // fire them and write the same values back.
            danmusendposition = shared.get("danmusendposition", 1);
            danmusendcolor = shared.get("danmusendcolor", 1);
            danmusendfont = shared.get("danmusendfont", 1);
            // Unknown stored codes fall to default and leave the group without a checked button.
            switch (danmusendcolor) {
                case 1:
                    rg_danmu_color.check(R.id.rb_danmu_color_white);
                    break;
                case 2:
                    rg_danmu_color.check(R.id.rb_danmu_color_red);
                    break;
                case 3:
                    rg_danmu_color.check(R.id.rb_danmu_color_yellow);
                    break;
                case 4:
                    rg_danmu_color.check(R.id.rb_danmu_color_blue);
                    break;
                case 5:
                    rg_danmu_color.check(R.id.rb_danmu_color_green);
                    break;
                default:
                    break;
            }
            switch (danmusendfont) {
                case 1:
                    rg_danmu_font.check(R.id.rb_danmu_small_text);
                    break;
                case 2:
                    rg_danmu_font.check(R.id.rb_danmu_big_text);
                    break;
                default:
                    break;
            }
            switch (danmusendposition) {
                case 1:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_top);
                    break;
                case 2:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_scroll);
                    break;
                case 3:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_bottom);
                    break;
                default:
                    break;
            }
            // setMaxEms limits the field width in ems, not the number of characters.
            et_edit_danmu.setMaxEms(20);
            // The send button clears a non-empty input and dismisses the dialog.
            btn_send_danmu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!et_edit_danmu.getText().toString().equals("")) {
                        et_edit_danmu.setText("");
                    }
                    danmudialog.getDialog().dismiss();
                }
            });

            // The dialog is created after all listeners exist, then shown with the keyboard
            // requested for the input field.
            danmudialog = new CustomDialog(context, view, R.style.myDialogTheme);
            danmudialog.showOfPopDialogView();
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The soft-input mode below keeps the keyboard visible while the dialog is shown.
            inputManager.showSoftInput(et_edit_danmu, 0);
            // SOFT_INPUT_STATE_ALWAYS_VISIBLE applies whenever the dialog window takes focus.
            danmudialog
                    .getDialog()
                    .getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {

            // Reopening reloads the stored options, which may have changed since the dialog was
            // built.
            danmusendposition = shared.get("danmusendposition", 1);
            danmusendcolor = shared.get("danmusendcolor", 1);
            danmusendfont = shared.get("danmusendfont", 1);
            switch (danmusendcolor) {
                case 1:
                    rg_danmu_color.check(R.id.rb_danmu_color_white);
                    break;
                case 2:
                    rg_danmu_color.check(R.id.rb_danmu_color_red);
                    break;
                case 3:
                    rg_danmu_color.check(R.id.rb_danmu_color_yellow);
                    break;
                case 4:
                    rg_danmu_color.check(R.id.rb_danmu_color_blue);
                    break;
                case 5:
                    rg_danmu_color.check(R.id.rb_danmu_color_green);
                    break;
                default:
                    break;
            }
            switch (danmusendfont) {
                case 1:
                    rg_danmu_font.check(R.id.rb_danmu_small_text);
                    break;
                case 2:
                    rg_danmu_font.check(R.id.rb_danmu_big_text);
                    break;
                default:
                    break;
            }
            switch (danmusendposition) {
                case 1:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_top);
                    break;
                case 2:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_scroll);
                    break;
                case 3:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_bottom);
                    break;
                default:
                    break;
            }
            // The text is cleared and the counter reset to 40 on every reopen.
            et_edit_danmu.setText("");
            tv_danmu_text_size.setText("40");
            danmudialog.showOfPopDialogView();
        }
    }

    // 弹出设置界面
    public void showMoreLayout() {
        // The first call builds the settings dialog, styles it with the configured scheme color
        // and attaches all listeners; later calls refresh values and reshow the same dialog.
        if (moredialog == null) {
            int toptabcolor = ConfigureUtils.getMultiColor(
                    ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
            View view = LayoutInflater.from(context).inflate(
                    R.layout.video_typetwo_video_more, null);
            download_layout = (LinearLayout) view
                    .findViewById(R.id.download_layout);
            share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
            danmu_max_num_seekbar = (SeekBar) view
                    .findViewById(R.id.danmu_max_num_seekbar);
            volumn_seekbar = (SeekBar) view.findViewById(R.id.volumn_seekbar);
            light_seekbar = (SeekBar) view.findViewById(R.id.light_seekbar);
            danmu_alpha_seekbar = (SeekBar) view
                    .findViewById(R.id.danmu_alpha_seekbar); // 弹幕透明度

            // The position indicators take the scheme color.
            top.setBackgroundColor(toptabcolor);
            scroll.setBackgroundColor(toptabcolor);
            bottom.setBackgroundColor(toptabcolor);

            danmu_max_num_seekbar.setProgressDrawable(ThemeUtil
                    .getClipDrawable(ThemeUtil.getColorDrawable(toptabcolor), 3,
                            1));
            volumn_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(
                    ThemeUtil.getColorDrawable(toptabcolor), 3, 1));
            danmu_alpha_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(
                    ThemeUtil.getColorDrawable(toptabcolor), 3, 1));
            light_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(
                    ThemeUtil.getColorDrawable(toptabcolor), 3, 1));

            // The four ratio buttons in order map to ratio codes 0..3.
            video_screen_size = (RadioGroup) view
                    .findViewById(R.id.video_screen_size);
            // Children are taken by index, so the layout must keep the 50, 75, 100 and full order.
            RadioButton video_50 = (RadioButton) video_screen_size
                    .getChildAt(0);
            RadioButton video_75 = (RadioButton) video_screen_size
                    .getChildAt(1);
            RadioButton video_100 = (RadioButton) video_screen_size
                    .getChildAt(2);
            RadioButton video_fullscreen = (RadioButton) video_screen_size
                    .getChildAt(3);

            // Each button uses the unchecked color and the scheme color for its checked state.
            int textcolor = getResources().getColor(
                    R.color.video_typetwo_screensize_unchecked);
            video_50.setTextColor(ShapeUtil
                    .getTabTextColor(textcolor, toptabcolor));
            video_75.setTextColor(ShapeUtil
                    .getTabTextColor(textcolor, toptabcolor));
            video_100.setTextColor(ShapeUtil
                    .getTabTextColor(textcolor, toptabcolor));
            video_fullscreen.setTextColor(ShapeUtil.getTabTextColor(textcolor,
                    toptabcolor));

            danmu_toggle_position_top = (ToggleButton) view
                    .findViewById(R.id.danmu_toggle_position_top);
            danmu_toggle_position_scroll = (ToggleButton) view
                    .findViewById(R.id.danmu_toggle_position_scroll);
            danmu_toggle_position_bottom = (ToggleButton) view
                    .findViewById(R.id.danmu_toggle_position_bottom);

            // Same rule as setCanOffline: download needs both canOffline and the global cache
            // switch.
            if (canOffline && Variable.VIDEOCACHE) {
                Util.setVisibility(download_layout, View.VISIBLE);
            } else {
                Util.setVisibility(download_layout, View.GONE);
            }
            // Toggle listeners are attached before setHideDanmuPosition sets the toggles, so those
            // listeners fire and persist the position again.
            changeDanmuPosition();
            // The position code comes from preferences, default 0 (none).
            int danmuShowPosition = shared.get("danmushowposition", 0);
            danmuMaxNum = shared.get("danmumaxnum", 20);
            danmuAlpha = shared.get("danmualpha", 100);
            // Up to 40 visible danmaku; the stored default is 20.
            danmu_max_num_seekbar.setMax(40);
            danmu_max_num_seekbar.setProgress(danmuMaxNum);
            danmu_alpha_seekbar.setProgress(danmuAlpha);
            // The danmaku engine and the dialog both receive the saved position.
            hideDanmuPosition(danmuShowPosition);
            setHideDanmuPosition(danmuShowPosition);
            // Alpha as progress/100, e.g. 100 gives 1.0, and the visible count is pushed to the
            // danmaku engine when it exists.
            if (danmakuUtil != null) {
                danmakuUtil.setDanmaAlpha((float) danmuAlpha / 100);
                danmakuUtil.setMaxVisiableInScreen(danmuMaxNum);
            }
            // The volume slider works in raw stream indices, 0..maxVolume.
            volumn_seekbar.setMax(maxVolume);
            light_seekbar.setMax(255);
            // The slider starts at the current music volume.
            currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumn_seekbar.setProgress(currentVolume);
            ContentResolver contentResolver = context.getContentResolver();

            // The system brightness (0..255) seeds the slider; if the setting is missing the
            // slider stays at 0.
            try {
                light_seekbar.setProgress(android.provider.Settings.System
                        .getInt(contentResolver, "screen_brightness"));
            } catch (Settings.SettingNotFoundException e) {
            }

            // Selects the saved ratio; the checked listener is attached after this, so no resize
            // happens here.
            checkVideoRatio(shared.get("videoratio",
                    Variable.DEFAULT_VIDEO_RATIO));
            video_screen_size
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                            // Each choice is saved and applied at once: 0, 1 and 2 for the three
                            // sizes, any other id for full.
                            if (checkedId == R.id.video_50) {
                                shared.put("videoratio", 0);
                                setVideoSize(0);
                            } else if (checkedId == R.id.video_75) {
                                shared.put("videoratio", 1);
                                setVideoSize(1);
                            } else if (checkedId == R.id.video_100) {
                                shared.put("videoratio", 2);
                                setVideoSize(2);
                            } else {
                                // The full option is the fallback for any id that is not one of
                                // the first three.
                                shared.put("videoratio", 3);
                                setVideoSize(3);
                            }
                        }
                    });
            // Download is handled by the layout listener.
            download_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mVideoLayoutListener.download();
                }
            });
            // The dialog is dismissed before share() runs so the share screen is not covered.
            share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVideoLayoutListener != null) {
                        // The dialog is dismissed only when it exists.
                        if (moredialog != null) {
                            CustomDialog
                                    .dissmissDialog(moredialog.getDialog());
                        }
                        mVideoLayoutListener.share();
                    }
                }
            });
            danmu_max_num_seekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // The count is persisted and applied only on release, not during the
                            // drag.
                            shared.put("danmumaxnum",
                                    danmu_max_num_seekbar.getProgress());
                            if (danmakuUtil != null) {
                                danmakuUtil.setMaxVisiableInScreen(seekBar
                                        .getProgress());
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {

                        }
                    });
            volumn_seekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar bar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar bar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar bar,
                                                      int progress, boolean fromuser) {
                            // 0 marks the view as muted; any other value unmutes the stream before
                            // setting it.
                            if (progress == 0) {
                                isMute = true;
                            } else {
                                mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
                                isMute = false;
                            }
                            // FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the system feedback on each
                            // change.
                            mAM.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                        }
                    });
            light_seekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Only user changes alter the window brightness, so setting the slider
                            // in code does not change the screen.
                            if (fromUser) {
                                Window localWindow = ((Activity) context)
                                        .getWindow();
                                WindowManager.LayoutParams localLayoutParams = localWindow
                                        .getAttributes();
                                // Slider to window brightness, e.g. 128/255 ≈ 0.50, clamped to
                                // 0.01..1 so 0 never blanks the screen.
                                float f = progress / 255.0F;
                                if (f >= 1f)
                                    f = 1.0f;
                                if (f < 0.01f)
                                    f = 0.01f;
                                // Only this activity's window brightness changes; the system
                                // setting is untouched.
                                localLayoutParams.screenBrightness = f;
                                ((Activity) context).getWindow().setAttributes(
                                        localLayoutParams);
                            }
                        }
                    });
            danmu_alpha_seekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar arg0) {
                            // The alpha is persisted and applied only on release.
                            shared.put("danmualpha", danmu_alpha_seekbar.getProgress());
                            if (danmakuUtil != null) {
                                danmakuUtil.setDanmaAlpha((float) danmu_alpha_seekbar
                                        .getProgress() / 100);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar arg0) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar arg0,
                                                      int arg1, boolean arg2) {

                        }
                    });
            // The dialog is sized to 70% of the screen width and full height and docked to the
            // right, e.g. 1920 px wide gives 1344 px.
            moredialog = new CustomDialog(context, view, R.style.myDialogTheme);
            Window window = moredialog.getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The size comes from display metrics at build time and is not recomputed on reopen.
            params.width = (int) (dm.widthPixels * 0.7);
            params.height = dm.heightPixels;
            window.setAttributes(params);
            // The dialog is docked to the right edge.
            window.setGravity(Gravity.RIGHT);
            moredialog.showOfTypeTwoView();
        } else {
            // On reopen the download entry, volume, brightness and danmaku toggles are refreshed;
            // the other sliders keep their last values.
            if (canOffline && Variable.VIDEOCACHE) {
                Util.setVisibility(download_layout, View.VISIBLE);
            } else {
                Util.setVisibility(download_layout, View.GONE);
            }

            // The volume is read again because gestures or hardware keys may have changed it.
            currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumn_seekbar.setProgress(currentVolume);
            // Here brightness comes from the window, not from the system setting: the default -1
            // clamps to 0.01, giving a slider value of 2.
            float curBright = getLightness(context);
            if (curBright >= 1f)
                curBright = 1.0f;
            else if (curBright <= 0.01f)
                curBright = 0.01f;
            // The saved position is reapplied so the toggles match the current preference.
            int danmuPositin = shared.get("danmushowposition", 0);
            setHideDanmuPosition(danmuPositin);
            // Window brightness 0.01..1 back to 0..255, e.g. 0.5 gives 127.
            light_seekbar
                    .setProgress((int) (curBright * 255));
            // The same dialog instance is reshown.
            moredialog.showOfTypeTwoView();
        }
    }

    /**
     * 得到弹幕的位置
     *
     * @return
     */
    public int getDanmuPosition() {
        // Folds the three toggles into one code: none 0, top 1, scroll 2, bottom 3, top+scroll 4,
        // all three 5, top+bottom 6, scroll+bottom 7.
        int danmuPositin = 0;
        // With no toggle checked the code stays 0, which hides all danmaku positions.
        if (danmu_toggle_position_top.isChecked()
                || danmu_toggle_position_scroll.isChecked()
                || danmu_toggle_position_bottom.isChecked()) {
            if (danmu_toggle_position_top.isChecked()
                    && !danmu_toggle_position_scroll.isChecked()
                    && !danmu_toggle_position_bottom.isChecked()) {
                danmuPositin = 1;// 顶部
            } else if (!danmu_toggle_position_top.isChecked()
                    && danmu_toggle_position_scroll.isChecked()
                    && !danmu_toggle_position_bottom.isChecked()) {
                danmuPositin = 2;// 滚动
            } else if (!danmu_toggle_position_top.isChecked()
                    && !danmu_toggle_position_scroll.isChecked()
                    && danmu_toggle_position_bottom.isChecked()) {
                danmuPositin = 3;// 底部
            } else if (danmu_toggle_position_top.isChecked()
                    && danmu_toggle_position_scroll.isChecked()
                    && !danmu_toggle_position_bottom.isChecked()) {
                danmuPositin = 4;// 顶部加滚动
            } else if (danmu_toggle_position_top.isChecked()
                    && danmu_toggle_position_scroll.isChecked()
                    && danmu_toggle_position_bottom.isChecked()) {
                danmuPositin = 5;// 顶部+滚动+底部
            } else if (danmu_toggle_position_top.isChecked()
                    && !danmu_toggle_position_scroll.isChecked()
                    && danmu_toggle_position_bottom.isChecked()) {
                danmuPositin = 6;// 顶部底部
            } else if (!danmu_toggle_position_top.isChecked()
                    && danmu_toggle_position_scroll.isChecked()
                    && danmu_toggle_position_bottom.isChecked()) {
                danmuPositin = 7;// 滚动底部
            }
        }

        return danmuPositin;
    }

    /**
     * Maps the stored ratio code to its radio button; unknown codes leave the selection as it is.
     */
    public void checkVideoRatio(int videoSize) {
        switch (videoSize) {
            case 0:
                video_screen_size.check(R.id.video_50);
                break;
            case 1:
                video_screen_size.check(R.id.video_75);
                break;
            case 2:
                video_screen_size.check(R.id.video_100);
                break;
            case 3:
                video_screen_size.check(R.id.video_full);
                break;

            default:
                break;
        }
    }

    /**
     * Each toggle recomputes the combined code from all three, persists it, updates its own
     * indicator and passes the code to the danmaku engine.
     */
    public void changeDanmuPosition() {
        danmu_toggle_position_top
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The code is read after the toggle has changed, so it already includes
                        // this toggle's new state.
                        int danmuPosition = getDanmuPosition();
                        // INVISIBLE keeps the indicator's space, whereas setHideDanmuPosition uses
                        // GONE.
                        top.setVisibility(isChecked ? VISIBLE : INVISIBLE);
                        shared.put("danmushowposition", danmuPosition);
                        hideDanmuPosition(danmuPosition);
                    }
                });

        danmu_toggle_position_scroll
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        int danmuPosition = getDanmuPosition();
                        shared.put("danmushowposition", danmuPosition);
                        scroll.setVisibility(isChecked ? VISIBLE : INVISIBLE);
                        hideDanmuPosition(danmuPosition);
                    }
                });

        danmu_toggle_position_bottom
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        int danmuPosition = getDanmuPosition();
                        bottom.setVisibility(isChecked ? VISIBLE : INVISIBLE);
                        shared.put("danmushowposition", danmuPosition);
                        hideDanmuPosition(danmuPosition);
                    }
                });
    }

    /**
     * The code goes to the danmaku engine only when one exists.
     */
    public void hideDanmuPosition(int danmushowposition) {
        if (danmakuUtil != null)
            danmakuUtil.hideDanmaPositon(danmushowposition);
    }

    /**
     * The inverse of getDanmuPosition: sets indicators and toggles from a code, and each
     * setChecked fires changeDanmuPosition's listeners.
     */
    public void setHideDanmuPosition(int danmushowposition) {

        // Codes outside 0..7 change nothing.
        switch (danmushowposition) {
            // Code 0 unchecks all three toggles and hides every indicator.
            case POSITION_NORMAL:
                top.setVisibility(View.GONE);
                scroll.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_TOP:
                top.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_SCROLL:
                top.setVisibility(View.GONE);
                scroll.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_BOTTOM:
                top.setVisibility(View.GONE);
                scroll.setVisibility(View.GONE);
                bottom.setVisibility(View.VISIBLE);
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case POSITION_TOP_SCROLL:
                top.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case POSITION_TOP_SCROLL_BOTTOM:
                top.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case POSITION_TOP_BOTTOM:
                top.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                bottom.setVisibility(View.VISIBLE);
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case POSITION_SCROLL_BOTTOM:
                top.setVisibility(View.GONE);
                scroll.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);
                break;

            default:
                break;
        }
    }

    /**
     * The same adapter drives the episode dialog, auto-advance on completion and resetSetting.
     */
    public BaseAdapter getDramaAdapter() {
        return dramaAdapter;
    }

    /**
     * Visibility here is decided from the dramaAdapter field; the argument itself is not read.
     */
    public void setDramaAdapter(BaseAdapter adapter) {
        // With no adapter both the episode entry and the next button are hidden.
        if (dramaAdapter == null) {
            hasDrama = false;
            Util.setVisibility(video_drama, View.GONE);
            Util.setVisibility(next_btn, View.GONE);
        } else {
            hasDrama = true;

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(next_btn, View.VISIBLE);
            } else {
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
            }
        }
    }

    public void setAboutAdapter(BaseAdapter adapter) {
        // Stores the adapter used for the episode dialog and for auto-advance; controls show only
        // in landscape.
        dramaAdapter = adapter;
        if (dramaAdapter == null) {
            hasDrama = false;
            Util.setVisibility(video_drama, View.GONE);
            Util.setVisibility(next_btn, View.GONE);
        } else {
            hasDrama = true;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(next_btn, View.VISIBLE);
            } else {
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
            }
            // The entry's label is replaced with the "relative" string whenever an adapter is set.
            video_drama.setText(Util.getString(R.string.relative));
        }
    }

    /**
     * Sizes the video surface in full screen, with Variable.HEIGHT as the width and Variable.WIDTH
     * as the height.
     */
    public void setVideoSize(int videoSize) {
        // Before the real size is known, the screen dimensions stand in, e.g. 1080x1920, which
        // gives 1920*1920/1080 = 3413 in case 2 and so fills the screen.
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = Variable.WIDTH;
            videoHeight = Variable.HEIGHT;
        }

        // Codes: 0 half of the area, 1 three quarters, 2 full width with height by aspect, 3 the
        // whole area.
        switch (videoSize) {
            // e.g. a 1920x1080 area gives 960x540 for code 0 and 1440x810 for code 1.
            case 0:
                video_view.setVideoSize((int) (Variable.HEIGHT * 0.5),
                        (int) (Variable.WIDTH * 0.5));
                break;
            case 1:
                video_view.setVideoSize((int) (Variable.HEIGHT * 0.75),
                        (int) (Variable.WIDTH * 0.75));
                break;
            case 2:
                // Full width, with the height from the aspect ratio capped at the area: a 1280x720
                // video gives 1080, so 1920x1080, while 1920x816 gives 1920x816.
                if ((Variable.HEIGHT * videoHeight / videoWidth) >= Variable.WIDTH) {
                    video_view.setVideoSize(Variable.HEIGHT, Variable.WIDTH);
                } else {
                    video_view.setVideoSize(Variable.HEIGHT, videoHeight
                            * Variable.HEIGHT / videoWidth);
                }
                break;
            // Stretches to the whole area regardless of aspect.
            case 3:
                video_view.setVideoSize(Variable.HEIGHT, Variable.WIDTH);
                break;
            default:
                break;
        }
    }

    /**
     * Episode list inside the drama dialog, kept so a reopen can attach the current adapter.
     */
    private ListView dramaList;

    @SuppressWarnings("deprecation")
    public void showDramaLayout() {
        // The dialog is built once; each show attaches the current adapter again, so a replaced
        // adapter appears.
        if (dramadialog == null) {

            View view = LayoutInflater.from(context).inflate(
                    R.layout.video_typetwo_video_drama, null);
            dramadialog = new CustomDialog(context, view, R.style.myDialogTheme);
            dramaList = (ListView) view.findViewById(R.id.video_drama_list);
            dramaList.setAdapter(dramaAdapter);
            dramadialog.showOfTypeTwoView();
        } else {
            // Reattaching also refreshes the list when the adapter has changed.
            dramaList.setAdapter(dramaAdapter);
            dramadialog.showOfTypeTwoView();
        }
    }

    /**
     * Lets callers know whether the seek bar is being dragged.
     */
    public boolean getDragState() {
        return mDragging;
    }

    /**
     * Returns early before the bottom bar exists, since pause_btn is bound by findView.
     */
    private void updatePausePlay() {
        if (pause_btn == null)
            return;

        // The icon shows pause while playing and play otherwise.
        if (video_view.isPlaying()) { // 暂停
            ThemeUtil.setImageResource(context, pause_btn,
                    R.drawable.video_player_pause);
        } else
            ThemeUtil.setImageResource(context, pause_btn,
                    R.drawable.video_player_play);
    }

    /**
     * Toggles playback: pausing records the position and shows the pause ad or the controls;
     * resuming clears the overlays and restarts the player.
     */
    protected void doPauseResume() {
        if (video_view.isPlaying()) {
            // No pause while a gesture is moving, so a drag cannot also pause the video.
            if (isMove) {
                return;
            }

            // The danmaku is paused and hidden together with the video.
            if (danmakuUtil != null) {
                danmakuUtil.pause();
                danmakuUtil.hide();
            }
            video_view.pause();
            // The position is kept so onPrepared can restore it if the player is prepared again.
            pause_time = video_view.getCurrentPosition();

            // With an ad layout the controls are hidden and the pause ad is loaded; otherwise the
            // controls stay up with no timeout.
            if (ad_layout != null) {
                hide();
                ad_layout.loadAd(1);
            } else {
                show(0);
            }
            // A "paused" statistics event goes out on every user pause.
            upLoadDataStatistics(VIDEO_PLAY_PAUSE);
            isPause = true;
        } else {
            // Resuming hides the ad layout, the cover and both spinner layers before starting.
            if (ad_layout != null) {
                Util.setVisibility(ad_layout, View.GONE);
            }
            Util.setVisibility(video_view_hide, View.GONE);
            Util.setVisibility(loading_layout, View.GONE);
            Util.setVisibility(loading_root_layout, View.GONE);
            Util.setVisibility(video_view, View.VISIBLE);

            // A "playing" event is posted after start.
            video_view.start();
            upLoadDataStatistics(VIDEO_PLAY_PLAY);
            isPause = false;
        }
        // The icon is updated after either branch.
        updatePausePlay();

    }

    /**
     * resume_play is the "continue" button inside the pause ad dialog.
     */
    private LinearLayout resume_play;
    private ImageView pop_pause_ad_image;
    private ImageView pop_end_ad_image;
    /**
     * Both ad dialogs are created only after their images load, so they stay null when loading
     * fails.
     */
    private CustomDialog adpausedialog, adenddialog;

    @SuppressLint("InflateParams")
    public void showPauseAdImage(AdBean ad_bean) {
        // The pause ad shows only in landscape and only when ad data and a pause bean are present.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Without ad data nothing happens, even when a bean is given.
            if (adbasebean != null) {
                if (ad_bean != null) {
                    if (adpausedialog == null) {
                        View view = LayoutInflater.from(context).inflate(
                                R.layout.video_typetwo_image_ad_pop, null);
                        pop_pause_ad_image = (ImageView) view
                                .findViewById(R.id.pop_ad_image);
                        pop_pause_ad_image
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (ad_layout != null) {
                                            String outlink = ad_layout
                                                    .getOutLink();
                                            // Tapping the ad opens its link only when it is
                                            // non-empty, then hides the ad overlay and dialogs.
                                            if (!outlink.equals("")) {
                                                Go2Util.goTo(context, "", outlink,
                                                        "", null);
                                                Util.setVisibility(ad_layout, View.GONE);
                                                hideAdImage();
                                            }
                                        }
                                    }
                                });
                        resume_play = (LinearLayout) view
                                .findViewById(R.id.resume_play);

                        // The dialog is created in the load callback, so it appears only after the
                        // image is ready; on failure nothing is shown.
                        ImageLoaderUtil.loadingImg(context,
                                ad_bean.getMaterial(),
                                pop_pause_ad_image, ImageLoaderUtil.loading_400, new LoadingImageListener() {
                                    @Override
                                    public <T> void onResourceReady(T resource) {
                                        // Later calls reuse this dialog as long as it is not null.
                                        adpausedialog = new CustomDialog(context, view);
                                        adpausedialog.getDialog().setCanceledOnTouchOutside(false);
                                        adpausedialog.showOfAdDialogView();
                                        resume_play
                                                .setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        Util.setVisibility(ad_layout, View.GONE);
                                                        hideAdImage();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onLoadFailed() {

                                    }
                                }, false, true, Util.toDip((int) (Variable.HEIGHT * 0.7)), Util.toDip((int) (Variable.WIDTH * 0.7 * 0.618)));
                    } else {
                        adpausedialog.showOfAdDialogView();
                    }
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    public void showEndImageAdImage(AdBean endbean) {
        // Builds and shows the end ad once its image loads, then schedules a move to the next
        // episode after the ad's display time.
        if (adbasebean != null) {
            if (endbean != null) {
                if (adenddialog != null && adenddialog.getDialog() == null) {
                    adpausedialog.showOfAdDialogView();
                } else {
                    View view = LayoutInflater.from(context).inflate(
                            R.layout.video_typetwo_end_ad, null);
                    pop_end_ad_image = (ImageView) view
                            .findViewById(R.id.pop_ad_image);
                    pop_end_ad_image
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (ad_layout != null) {
                                        String outlink = ad_layout
                                                .getOutLink();
                                        if (!outlink.equals("")) {
                                            Go2Util.goTo(context, "", outlink,
                                                    "", null);
                                            Util.setVisibility(ad_layout, View.GONE);
                                            hideAdImage();
                                        }
                                    }
                                }
                            });
                    endresume = (LinearLayout) view
                            .findViewById(R.id.resume_play);

                    ImageLoaderUtil.loadingImg(context,
                            endbean.getMaterial(),
                            pop_end_ad_image, ImageLoaderUtil.loading_400, new LoadingImageListener() {
                                @Override
                                public <T> void onResourceReady(T resource) {
                                    adenddialog = new CustomDialog(context, view);
                                    adenddialog.getDialog().setCanceledOnTouchOutside(false);
                                    adenddialog.showOfAdDialogView();
                                    endresume
                                            .setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    if (dramaAdapter != null && dramaAdapter.getCount() > 0) {
                                                        mVideoLayoutListener.next();
                                                    }
                                                    Util.setVisibility(ad_layout, View.GONE);
                                                    hideAdImage();
                                                }
                                            });
                                }

                                @Override
                                public void onLoadFailed() {

                                }
                            }, false, true, Util.toDip((int) (Variable.HEIGHT * 0.7)), Util.toDip((int) (Variable.WIDTH * 0.7 * 0.618)));

                }
                // Auto-advance happens only when the episode list has items; otherwise the ad
                // stays until the user dismisses it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delay comes from getTime, 5000 ms by default.
                        if (dramaAdapter != null && dramaAdapter.getCount() > 0) {
                            mVideoLayoutListener.next();
                            hideAdImage();
                        }
                    }
                }, getTime(endbean));
            }

        }
    }

    /**
     * Dismisses only the end ad dialog, leaving the pause ad alone.
     */
    public void hideEndImageAdImage() {
        if (adenddialog != null) {
            adenddialog.getDialog().dismiss();
        }
    }

    /**
     * Display time in ms: values under 1000 are treated as seconds, e.g. 5 gives 5000, while 1500
     * stays 1500.
     */
    public long getTime(AdBean ad_bean) {
        long time = 5000;
        long t = 5000;
        try {
            t = ad_bean.getTime();
        } catch (NumberFormatException e) {
        }
        // Zero or negative values stay at or below 0 after scaling, e.g. -3 gives -3000, and fall
        // back to 5000.
        if (t < 1000) {
            t *= 1000;
        }
        // If getTime throws NumberFormatException, t keeps 5000.
        if (t > 0) {
            time = t;
        }
        return time;
    }

    /**
     * Dismisses whichever ad dialogs exist; called on orientation changes, resume and ad clicks.
     */
    public void hideAdImage() {
        if (adpausedialog != null) {
            CustomDialog
                    .dissmissDialog(adpausedialog.getDialog());
        }

        if (adenddialog != null) {
            CustomDialog
                    .dissmissDialog(adenddialog.getDialog());
        }
    }

    /**
     * Shows the controls with the default 5 s auto-hide.
     */
    private void show() {
        show(DEFAULT_TIMEOUT);
    }

    // 显示所有的视图
    public void show(int timeout) {
        // The action bar is hidden first and then shown again only in the non-full-screen
        // action-bar case.
        Util.setVisibility(actionBar, View.GONE);
        // Full screen uses top_bar, with the share button only when both share flags are set.
        if (isFull) {
            Util.setVisibility(share_btn, isShowShareBtn && isOpenShare ? View.VISIBLE : View.GONE);
            Util.setVisibility(top_bar, View.VISIBLE);
            top_bar.startAnimation(anim_top_in);
        } else if (hasFixedActionBar) {
            // A fixed action bar means this view never shows its own top bar outside full screen.
            Util.setVisibility(top_bar, View.GONE);
        } else if (actionBar != null) {
            // A supplied action bar replaces top_bar and is made transparent before it slides in.
            Util.setVisibility(top_bar, View.GONE);
            resetActionBar();
            Util.setVisibility(actionBar, View.VISIBLE);
            Util.startAnimation(actionBar, anim_top_in);
        } else {
            Util.setVisibility(top_bar, View.VISIBLE);
            top_bar.startAnimation(anim_top_in);
        }
        // The bottom bar is always shown and animated in.
        Util.setVisibility(bottom_bar, View.VISIBLE);
        bottom_bar.startAnimation(anim_bottom_in);
        // Second-level controls follow the orientation and the feature flags.
        showTypeTwoController();
        isShow = true;
        updatePausePlay();
        // Starts the progress loop; PROGRESS_CHANGED reschedules itself while isShow is true.
        mHandler.sendEmptyMessage(PROGRESS_CHANGED);
        // A timeout of 0 posts no hide, and it does not remove a hide already queued.
        if (timeout != 0) {
            // Removing first keeps at most one pending hide, so each call restarts the countdown.
            mHandler.removeMessages(HIDE_CONTROLBAR);
            Message msg = mHandler.obtainMessage(HIDE_CONTROLBAR);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    // 隐藏所有的视图
    protected void hide() {
        // Does nothing when already hidden.
        if (!isShow)
            return;
        // The side panel is hidden in every mode.
        Util.setVisibility(interaction_layout, View.GONE);
        if (isFull) {
            Util.setVisibility(top_bar, View.GONE);
            Util.startAnimation(top_bar, anim_top_out);
        } else if (hasFixedActionBar) {
            Util.setVisibility(top_bar, View.GONE);
        } else if (!isFull && actionBar == null) {
            Util.setVisibility(top_bar, View.GONE);
            Util.startAnimation(top_bar, anim_top_out);
        } else if (!isFull && actionBar != null) {
            Util.setVisibility(actionBar, View.GONE);
            Util.startAnimation(actionBar, anim_top_out);
        }
        if (isFull)
            Util.startAnimation(interaction_layout, anim_right_out);

        // Stops the progress loop; it restarts on the next show().
        mHandler.removeMessages(PROGRESS_CHANGED);
        Util.setVisibility(new_volume_layout, View.GONE);
        Util.setVisibility(new_light_layout, View.GONE);
        Util.setVisibility(new_progress_layout, View.GONE);

        // Hides the lock, screenshot and send controls, keeping the lock visible while locked.
        hideTypeTowController();
        bottom_bar.startAnimation(anim_bottom_out);
        Util.setVisibility(bottom_bar, View.GONE);
        // Closing the controls also unchecks the rate switch and closes its popup.
        switch_videorate.setChecked(false);
        if (switchrate_pop != null && switchrate_pop.isShowing()) {
            switchrate_pop.dismiss();
        }
        isShow = false;
    }

    /**
     * 呈现2级按钮
     */
    public void showTypeTwoController() {
        // In landscape, danmaku, episode, lock, screenshot and settings controls appear according
        // to their flags.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (hasDanmu) {
                Util.setVisibility(open_danmu, View.VISIBLE);
                Util.setVisibility(send_danmu, View.VISIBLE);
            } else {
                Util.setVisibility(send_danmu, View.GONE);
                Util.setVisibility(open_danmu, View.GONE);
            }
            if (hasDrama) {
                Util.setVisibility(next_btn, View.VISIBLE);
                Util.setVisibility(video_drama, View.VISIBLE);
            } else {
                Util.setVisibility(next_btn, View.GONE);
                Util.setVisibility(video_drama, View.GONE);
            }
            // The lock is always offered in landscape.
            Util.setVisibility(lock_screen, View.VISIBLE);
            // Screenshot and share appear only where canShot is true.
            if (canShot) {
                Util.setVisibility(screen_shot, View.VISIBLE);
                Util.setVisibility(new_share, View.VISIBLE);
                Util.setVisibility(new_share_tv, View.VISIBLE);
            }
            Util.setVisibility(video_more_setting, View.VISIBLE);
        } else {
            // Portrait hides all the full-screen-only controls, including the rate switch.
            Util.setVisibility(open_danmu, View.GONE);
            Util.setVisibility(new_share, View.GONE);
            Util.setVisibility(video_drama, View.GONE);
            Util.setVisibility(send_danmu, View.GONE);
            Util.setVisibility(next_btn, View.GONE);
            Util.setVisibility(video_more_setting, View.GONE);
            Util.setVisibility(screen_shot, View.GONE);
            Util.setVisibility(switch_videorate, View.GONE);
        }
    }

    /**
     * 隐藏2级按钮
     */
    public void hideTypeTowController() {
        // A checked lock stays visible so the user can still unlock while the controls are hidden.
        if (lock_screen.isChecked()) {
            Util.setVisibility(lock_screen, View.VISIBLE);
        } else {
            Util.setVisibility(lock_screen, View.GONE);
        }
        Util.setVisibility(screen_shot, View.GONE);
        Util.setVisibility(send_danmu, View.GONE);
    }

    public void hideDialog() {
        // Dialogs are not touched while the activity is finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (moredialog != null) {
            CustomDialog.dissmissDialog(moredialog.getDialog());
        }
        if (dramadialog != null) {
            CustomDialog.dissmissDialog(dramadialog.getDialog());
        }
        if (danmudialog != null) {
            CustomDialog.dissmissDialog(danmudialog.getDialog());
        }
    }

    /**
     * Writes the per-mille position and time labels from the player and returns the position in
     * ms, or 0 while dragging.
     */
    private long setProgress() {
        if (mDragging)
            return 0;
        // Nothing is written until both position and duration are positive, so the bar does not
        // jump to 0 while the player starts.
        long position = video_view.getCurrentPosition();
        long duration = video_view.getDuration();
        if (duration > 0 && position > 0) {
            // e.g. 90000 ms of 600000 gives 150; a result of 0 is not written.
            int pos = (int) (1000 * position / duration);
            if (pos > 0) {
                seek_bar.setProgress(pos);
            }
            // mDuration is refreshed here, which the seek listener and getCurrentPosition rely on.
            mDuration = duration;
            if (end_time != null) {
                String end = Util.generateTime(mDuration);
                end_time.setText(end);
            }
            if (cur_time != null) {
                String start = Util.generateTime(position);
                cur_time.setText(start);
            }
            // Dragging is allowed only after a valid position has been seen.
            seek_bar.setDragEnable(true);
        }
        // The returned position lets the handler align the next update to the next whole second.
        return position;
    }

    /**
     * Refreshes the cached music volume; called every 100 ms through VOLUME_CHANGED.
     */
    private void setVolume() {
        currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);

    }

    /**
     * Runs every 100 ms on the timer thread; UI work goes through mHandler messages.
     */
    class VideoPlayThread extends TimerTask {
        @Override
        public void run() {
            // Both messages are handled on the main thread by mHandler.
            mHandler.sendEmptyMessage(VOLUME_CHANGED);
            mHandler.sendEmptyMessage(CHECK_VIDEO_POSITION);
            // The stall check itself runs only every tenth tick.
            isShowLoading();
            // Runs on the timer thread and stops or pauses the audio service while video is
            // playing.
            stopAudioService();
            //定时上传视频信息
            if (timerCount % 300 == 0) {
                upLoadDataStatistics(VIDEO_PLAY_POLLING);
            }
            // Tick 0 sends a polling event at once, then every 300 ticks, about every 30 s.
            timerCount++;
        }
    }

    /**
     * Registered in init and unregistered in onDestroy; a receiver left registered after the view
     * is gone would hold on to it.
     */
    private void registerNetChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        // Priority 1000 asks to be delivered early among ordered receivers.
        filter.setPriority(1000);
        mNetChangeReceiver = new NetChangeReceiver();
        context.registerReceiver(mNetChangeReceiver, filter);
    }

    /**
     * Reruns the network check on every connectivity broadcast.
     */
    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored.
            if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
                checkNetWork();
            }
        }
    }

    /**
     * Set to null after unregistering so a second unregister is skipped.
     */
    private NetChangeReceiver mNetChangeReceiver;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_LOADING:
                    // Audio-only streams keep the backdrop so there is no blank video surface.
                    Util.setVisibility(loading_root_layout, is_audio ? View.VISIBLE : View.GONE);
                    Util.setVisibility(loading_layout, View.GONE);
                    break;
                case SHOW_LOADING:
                    // The spinner is shown only when playback is not paused and it is not already
                    // visible.
                    if (!isPause) {
                        if (loading_layout.getVisibility() == View.GONE) {
                            // A new URL gets a black backdrop to hide the previous frame; a stall
                            // in the same stream keeps the frame visible behind the spinner.
                            if (!TextUtils.equals(old_videoUrl, videoUrl)) {
                                loading_root_layout.setBackgroundColor(Color.BLACK);
                            } else {
                                loading_root_layout.setBackgroundColor(Color.TRANSPARENT);
                            }

                            // Remembers the URL so the next stall of the same stream uses the
                            // transparent backdrop.
                            old_videoUrl = videoUrl;
                            Util.setVisibility(loading_root_layout, View.VISIBLE);
                            Util.setVisibility(loading_layout, View.VISIBLE);
                        }
                    }
                    break;
                // Posted every tick with no action.
                case CHECK_VIDEO_POSITION:
                    break;
                // Posted by show() after its timeout.
                case HIDE_CONTROLBAR:
                    hide();
                    break;
                case PROGRESS_CHANGED:
                    // The loop stops while dragging or hidden and show() starts it again.
                    long pos = setProgress();
                    if (!mDragging && isShow) {
                        msg = obtainMessage(PROGRESS_CHANGED);
                        // Aligns to the next second, e.g. position 12340 waits 1000-340 = 660 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case VOLUME_CHANGED:
                    setVolume();
                    break;
            }

            // Falls through to the default handling after each case.
            super.handleMessage(msg);
        }
    };

    /**
     * 显示网络状态提示
     */
    private void showTip() {
        // Shows the tip only if it is not already visible, then hides it after 2 s.
        if (tip_tv == null) {
            return;
        }
        // A tip already on screen is not restarted.
        if (tip_tv.getVisibility() == View.VISIBLE) {
            return;
        }
        Util.setVisibility(tip_tv, View.VISIBLE);
        tip_tv.startAnimation(anim_top_in);
        // The 2 s auto-hide is independent of the control bar timeout.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hidTip();
            }
        }, 2000);
    }

    /**
     * Hides the tip only when it is visible.
     */
    private void hidTip() {
        if (tip_tv == null) {
            return;
        }
        if (View.GONE == tip_tv.getVisibility()) {
            return;
        }
        Util.setVisibility(tip_tv, View.GONE);
        tip_tv.startAnimation(anim_top_out);
    }

    /**
     * 取消监听各种广播接收器
     */
    private void unregisterBroadcastReceiver() {
        // The network receiver is the only one this view registers.
        unregisterNetChangeReceiver();
    }

    /**
     * Every tenth tick (about 1 s) compares the playback position with the last check to detect a
     * stall.
     */
    private void isShowLoading() {
        // Skipped after completion, since the position no longer moves then.
        if (timerCount % 10 != 0 || isPlayComplete) {
            return;
        }
        // An unchanged position means stalled, e.g. 5000 then 5000 shows the spinner, while 5000
        // then 6000 hides it.
        if (old_poaition == getCurrentPosition()) {
            mHandler.sendEmptyMessage(SHOW_LOADING);
        } else {
            mHandler.sendEmptyMessage(HIDE_LOADING);
        }
        // old_poaition starts at -1, so the first check counts as moving.
        old_poaition = getCurrentPosition();
    }

    /**
     * 视频播放时停止音频服务
     */
    private void stopAudioService() {
        // While video plays, the audio service is paused when the floating window service runs and
        // stopped otherwise; exceptions are swallowed so the timer keeps running.
        try {
            if (video_view != null) {
                if (video_view.isPlaying()) {
                    // The checks run every 100 ms, so a playing audio service is stopped almost as
                    // soon as video starts.
                    if (Util.isServiceRunning(context, "com.zenbefen.android.factory.service.AudioService")) {
                        // The floating window decides between pausing and stopping.
                        boolean isShowing = Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService");
                        if (isShowing) {
                            Intent intent = new Intent(context, AudioService.class);
                            intent.putExtra("state", "pause");
                            intent.putExtra("outLink", AudioService.outLink);
                            context.startService(intent);
                        } else {
                            // Stops the service outright.
                            context.stopService(new Intent(context, AudioService.class));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Exceptions, such as unregistering twice, are caught and ignored.
     */
    private void unregisterNetChangeReceiver() {
        try {
            if (mNetChangeReceiver != null) {
                context.unregisterReceiver(mNetChangeReceiver);
                // Nulling the field makes later calls no-ops.
                mNetChangeReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * With no connection the error tip is shown; on a connection other than Wi-Fi the mobile-data
     * tip is shown; on Wi-Fi nothing is shown.
     */
    private void checkNetWork() {
        if (!Util.isConnected()) {
            tip_tv.setText(Util.getString(R.string.video_network_error));
            showTip();
        } else if (!Util.isWifiActive(context)) {
            // The mobile-data tip reuses the same view and 2 s timeout.
            tip_tv.setText(Util.getString(R.string.video_use_mobile_network));
            showTip();
        }
    }

    /**
     * 根据是否全屏设置视频区域尺寸
     */
    private void setVideoLayout() {
        // 根据条件显示相应控件
        Util.setVisibility(interaction_layout, isFull ? View.VISIBLE : View.GONE);
        // The side panel shows only in full screen, and both top bars start hidden.
        Util.setVisibility(actionBar, View.GONE);
        Util.setVisibility(top_bar, View.GONE);

        // Full screen takes Variable.HEIGHT by Variable.WIDTH; otherwise maxWidth with the
        // configured ratio.
        if (isFull) {
            videoViewWidth = Variable.HEIGHT;
            videoViewHight = Variable.WIDTH;
        } else {
            videoViewWidth = maxWidth;
            // e.g. maxWidth 1080 at 16:9 gives 1080*9/16 = 607 px after integer division.
            videoViewHight = maxWidth * ratioHeight / ratioWidth;
        }
        video_container.getLayoutParams().width = videoViewWidth;
        video_container.getLayoutParams().height = videoViewHight;
        // Full screen applies the saved ratio; portrait sizes the video and its surface to the
        // container.
        if (isFull) {
            int videoSize = shared.get("videoratio",
                    Variable.DEFAULT_VIDEO_RATIO);
            setVideoSize(videoSize);
        } else {
            // The video size and the surface's fixed size are both set to the container.
            video_view.setVideoSize(videoViewWidth, videoViewHight);
            // Fixing the surface size keeps the buffer matched to the container.
            video_view.getHolder().setFixedSize(videoViewWidth, videoViewHight);
        }

        // The outer video layout gets the same size.
        videoviewlayout.setLayoutParams(new RelativeLayout.LayoutParams(videoViewWidth, videoViewHight));

        // The ad layout is resized to the same area, and the controls and ad dialogs are hidden.
        if (ad_layout != null) {
            ad_layout.setAdVideoSize(videoViewWidth, videoViewHight);
            hide();
            hideAdImage();
        }
    }

    /**
     * 设置视频模块的宽高等属性
     *
     * @param module_data
     * @param ratioWidth
     * @param ratioHeight
     * @param maxWidth
     */
    public VideoViewLayout setVideoLayoutBaseData(
            Map<String, String> module_data, int ratioWidth, int ratioHeight, int maxWidth) {
        // Zero ratio values keep the previous ones (4:3 by default); maxWidth is always replaced.
        this.module_data = module_data;
        // A zero on either side ignores both values.
        if (ratioWidth != 0 && ratioHeight != 0) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
            LogUtil.d(Util.getString(R.string.video_aspect_ratio) + "：" + ratioWidth + "  " + ratioHeight);
        }

        // Sharing is on only when "attrs/isOpenShare" converts to true; the default "0" is false.
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(
                module_data, "attrs/isOpenShare", "0"), false);
        // Takes effect on the next setVideoLayout, i.e. the next orientation call.
        this.maxWidth = maxWidth;
        return this;
    }

    private String videoid, name, column_id, column_name;
    private boolean isLiveVideo;

    /**
     * 设置上传视频统计所需数据
     *
     * @param isLiveVideo 是否是直播流
     * @param videoid
     * @param name
     * @param column_id
     * @param column_name
     */
    public VideoViewLayout setUploadData(boolean isLiveVideo, String videoid, String name, String column_id, String column_name) {
        // Stores the fields sent with every statistics event, then resets the per-video controls.
        this.isLiveVideo = isLiveVideo;
        this.videoid = videoid;
        this.name = name;
        this.column_id = column_id;
        this.column_name = column_name;
        // resetSetting also clears hasDanmu, so danmaku must be enabled again after this call.
        resetSetting();
        return this;
    }

    public VideoViewLayout setProgramName(String name) {
        // An empty name leaves the previous text.
        if (!Util.isEmpty(name)) {
            channel_name.setText(name);
        }
        return this;
    }

    public VideoViewLayout displayLogo(String url) {
        LogUtil.log("视频logo", url);
        // An empty URL hides the logo; otherwise it loads at 100 dp.
        if (!Util.isEmpty(url)) {
            Util.setVisibility(logo, View.VISIBLE);
            ImageLoaderUtil.loadingImg(context, url, logo, Util.toDip(100), Util.toDip(100));
        } else {
            Util.setVisibility(logo, View.GONE);
        }
        return this;
    }

    /**
     * 设置是否是音频
     */
    public VideoViewLayout setIs_audio(String is_audio) {
        // Conversion from the string value is left to ConvertUtils.
        this.is_audio = ConvertUtils.toBoolean(is_audio);
        return this;
    }

    /**
     * URL of the current video; an empty value makes onResume, onStop and statistics do nothing.
     */
    private String videoUrl;

    public VideoViewLayout setVideoUrlOnly(String url) {
        // Stores the URL without loading it; the ad flow uses this before the ad finishes.
        videoUrl = url;
        LogUtil.d("视频播放url：" + url);
        return this;
    }

    /**
     * 描述：播放视频
     */
    public VideoViewLayout setVideoUrl(String url) {
        // Resets the bar before loading.
        seek_bar.setProgress(0);
        return setVideoUrl(url, 0);
    }

    /**
     * Position in ms saved on pause and restored in onPrepared when isonStop is set.
     */
    private long pause_time = 0;

    public VideoViewLayout setVideoUrl(String oldvideourl, int currentDevice) {
        // An empty URL is ignored; otherwise playback state is reset and the path is handed to the
        // player.
        if (TextUtils.isEmpty(oldvideourl)) {
            return this;
        }
        // videoUrl is also updated, which the spinner and statistics read.
        setVideoUrlOnly(oldvideourl);
        try {
            pause_time = 0;
            currentUrl = oldvideourl;
            isPause = false;
            isPlayComplete = false;
            // URLs ending in "m3u8File.m3u8" disable danmaku and offline download; all others
            // allow offline.
            if (oldvideourl.endsWith("m3u8File.m3u8")) {
                setHasDanmu(false);
                canOffline = false;
            } else {
                canOffline = true;
            }
            // The player prepares this path; playback starts in onPrepared.
            video_view.setVideoPath(oldvideourl);
            video_view.requestFocus();
            // Exceptions in this block are swallowed, so a bad path gives no feedback here.
            resetSetting();
        } catch (Exception e) {
        }
        return this;
    }

    public void showVideoView() {
        // Shows the video and hides the ad overlay, but only when an ad layout exists.
        if (ad_layout != null) {
            Util.setVisibility(ad_layout, View.GONE);
            Util.setVisibility(video_view_hide, View.GONE);
            Util.setVisibility(loading_root_layout, View.GONE);
            Util.setVisibility(video_view, View.VISIBLE);
        }
    }

    public void resetSetting() {
        // With episodes the episode controls and danmaku toggle show in landscape; without, they
        // are hidden; hasDanmu is cleared in both branches.
        if (dramaAdapter != null && dramaAdapter.getCount() > 0) {
            hasDrama = true;
            // Danmaku is turned off on each reset even though the toggle may show.
            hasDanmu = false;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Util.setVisibility(open_danmu, View.VISIBLE);
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(next_btn, View.VISIBLE);
            } else {
                Util.setVisibility(open_danmu, View.GONE);
                Util.setVisibility(send_danmu, View.GONE);
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
                Util.setVisibility(switch_videorate, View.GONE);
            }
        } else {
            // Without episodes every optional control is hidden.
            hasDrama = false;
            hasDanmu = false;
            Util.setVisibility(open_danmu, View.GONE);
            Util.setVisibility(send_danmu, View.GONE);
            Util.setVisibility(video_drama, View.GONE);
            Util.setVisibility(next_btn, View.GONE);
            Util.setVisibility(switch_videorate, View.GONE);
        }
        // The screenshot preview icon is hidden for each new video.
        Util.setVisibility(shot_picture, View.GONE);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * URL set by setVideoUrl and returned by getCurrentUrl.
     */
    private String currentUrl;

    /**
     * 获取媒资播放地址
     *
     * @param mLiveChannelRateList
     * @param currentUrl
     * @return
     */
    public String getCurrentRateUrl(ArrayList<VideoRateBean> mLiveChannelRateList, String currentUrl) {
        // Only lists with more than one rate are used; otherwise the given URL is returned
        // unchanged.
        if (mLiveChannelRateList != null && mLiveChannelRateList.size() > 1) {
            //默认码率
            String currentRateType = getCurrentRateType();
            // With no selection the first rate's URL is used.
            if (TextUtils.isEmpty(currentRateType)) {
                currentUrl = mLiveChannelRateList.get(0).getM3u8();
            } else {
                // Every entry with the selected stream name sets the URL and quality label, so the
                // last match wins.
                for (VideoRateBean videoRateBean : mLiveChannelRateList) {
                    if (currentRateType.equals(videoRateBean.getStream_name())) {
                        currentUrl = videoRateBean.getM3u8();
                        video_quality = videoRateBean.getName() + "  " + videoRateBean.getStream_name();
                    }
                }
            }

            // The list is stored, which may also set the initial selection and switch label.
            setLiveChannelRateList(mLiveChannelRateList);
        }
        return currentUrl;
    }

    private String getCurrentRateType() {
        return currentRateType;
    }

    /**
     * Rates of the current live channel, read by both rate popups.
     */
    private ArrayList<VideoRateBean> mLiveChannelRateList;

    public void setLiveChannelRateList(ArrayList<VideoRateBean> mLiveChannelRateList) {
        // An existing selection is kept; otherwise the first rate becomes current and labels the
        // switch.
        this.mLiveChannelRateList = mLiveChannelRateList;
        // Returns before the label is touched when a rate is already selected.
        if (!TextUtils.isEmpty(currentRateType)) {
            return;
        }
        // A null or empty list leaves the selection empty.
        if (mLiveChannelRateList != null && mLiveChannelRateList.size() > 0) {
            VideoRateBean bean = mLiveChannelRateList.get(0);
            currentRateType = bean.getStream_name();
            switch_videorate.setText(bean.getName());
        }
    }

    public VideoViewLayout setOnVideoLayoutListener(VideoLayoutListener videoLayoutListener) {
        // Several handlers (next, download, danmaku login) call it without a null check, so it
        // must be set before those controls are used.
        mVideoLayoutListener = videoLayoutListener;
        return this;
    }

    /**
     * Also passed to the ad layout by initAdData.
     */
    private VideoLayoutListener mVideoLayoutListener;

    public VideoViewLayout setTopShareBtnVisible(boolean isShowShareBtn) {
        // Read only by show() in full screen.
        this.isShowShareBtn = isShowShareBtn;
        return this;
    }

    public VideoViewLayout setPlay_position(long play_position) {
        // The position to restore in onResume; -1 means none.
        this.play_position = play_position;
        return this;
    }

    /**
     * 描述：横竖屏是否自动旋转
     *
     * @param autoRoate
     */
    public VideoViewLayout setAutoRoate(boolean autoRoate) {
        // Read by the orientation methods and the lock listener.
        this.autoRoate = autoRoate;
        return this;
    }

    public VideoViewLayout showWithActionBar(HogeActionBar actionBar) {
        // When set, show() uses it instead of top_bar outside full screen.
        this.actionBar = actionBar;
        return this;
    }

    private void resetActionBar() {
        // Makes the action bar transparent with no divider before it is shown over the video.
        if (actionBar != null) {
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            actionBar.hideDivider();
        }
    }

    public VideoViewLayout setHasFixedActionBar(boolean hasFixedActionBar) {
        // Takes effect on the next show() or hide().
        this.hasFixedActionBar = hasFixedActionBar;
        return this;
    }

    public VideoViewLayout onOrientationLandscape() {
        // isFull must be set first because initViewByConfiguration, setVideoLayout and show all
        // read it.
        isFull = true;
        // Hides the status and navigation bars.
        hideSystemUI();
        // Builds the landscape bottom bar from the current configuration.
        initViewByConfiguration();
        setVideoLayout();
        show();
        // Any open dialogs are closed when an ad layout exists.
        if (ad_layout != null) {
            hideDialog();
        }
        // With auto-rotate on, the activity follows the sensor again.
        if (autoRoate) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // The full-screen button icon reflects isFull.
        ThemeUtil.setImageResource(context, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);
        return this;
    }

    public VideoViewLayout onOrientationPortrait() {
        // Clears full screen and closes the screenshot preview before rebuilding.
        isFull = false;
        // The preview is anchored to a landscape-only view, so it is closed here.
        if (picturePop != null && picturePop.isShowing()) {
            picturePop.dismiss();
        }
        // If the configuration still reports landscape, the landscape setup runs first, leaving
        // isFull true for the steps below.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationLandscape();
        }

        // Ad dialogs are closed and the status bar restored.
        hideAdImage();
        showSystemUI();
        initViewByConfiguration();
        setVideoLayout();
        // Controls and dialogs start hidden in portrait.
        hide();
        hideDialog();
        // With auto-rotate on, the activity follows the sensor again.
        if (autoRoate) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // The icon is set from isFull as it is after the steps above.
        ThemeUtil.setImageResource(context, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);
        return this;
    }

    /**
     * FLAG_FULLSCREEN hides the status bar and the UI flag hides the navigation bar.
     */
    private void hideSystemUI() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Clears only the fullscreen flag; the navigation flag is not touched here.
     */
    private void showSystemUI() {
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Callbacks to the host; this class calls back, next, download, sendDanmu, fullScreen, share,
     * newShare and loadVideoUrl, and the ad layout also receives the listener.
     */
    public interface VideoLayoutListener {
        /**
         * 返回事件
         */
        void back();

        /**
         *  下一集
         */
        void next();

        /**
         * 下载
         */
        void download();

        /**
         * 弹幕
         */
        void sendDanmu(DanmuBean bean);

        /**
         * 全屏事件
         */
        void fullScreen();

        /**
         * 分享
         */
        void share();

        /**
         * 截图分享
         */
        void newShare(ArrayList<String> list);

        /**
         * 评论
         */
        void comment();

        /**
         * 加载视频地址
         * @param url
         */
        void loadVideoUrl(String url);

        void finish();
    }

    /**
     * Called at the end of this view's own completion handling.
     */
    public void setOnCompletionListener(VideoCompletionListener videoCompletionListener) {
        mVideoCompletionListener = videoCompletionListener;
    }

    public interface VideoPayListener {
        void vipOnClick();

        void goLoginOnClick();

        void movieOnClick();
    }


    private VideoCompletionListener mVideoCompletionListener;

    /**
     * Receives the MediaPlayer of the finished video.
     */
    public interface VideoCompletionListener {
        /**
         * 描述：视频播放完成后的监听事件
         *
         * @param arg0
         */
        void onCompletion(MediaPlayer arg0);
    }

    /**
     * Size of the video area computed by setVideoLayout.
     */
    public int getVideoViewWidth() {
        return videoViewWidth;
    }

    public int getVideoViewHight() {
        return videoViewHight;
    }

    public boolean isFull() {
        return isFull;
    }

    public MyVideoView getVideoView() {
        return video_view != null ? video_view : null;
    }

    /**
     * Cover view shown in onStop and hidden on prepare, resume or play.
     */
    private View video_view_hide;
    /**
     * Window brightness captured on touch-down.
     */
    float currentLigth;
    /**
     * Returned by getImageOnVideoView; not assigned in this class.
     */
    private ImageView video_view_img;

    /**
     * Player position in ms, falling back to the seek bar when the player returns 0 or throws.
     */
    public long getCurrentPosition() {
        long position = 0L;
        try {
            // IllegalStateException, thrown when the player is not in a valid state, is caught and
            // leaves 0.
            position = video_view.getCurrentPosition();
        } catch (IllegalStateException e) {

        }

        // e.g. progress 400 of a 600000 ms duration gives 240000 ms.
        if (position == 0 && seek_bar != null) {
            position = (mDuration * seek_bar.getProgress()) / 1000;
        }
        return position;
    }

    /**
     * Position from the seek bar alone, 0 while the duration is unknown.
     */
    public long getResumeTime() {
        long resumeTime = 0;
        if (mDuration != 0) {
            resumeTime = (mDuration * seek_bar.getProgress()) / 1000;
        }
        return resumeTime;
    }

    public ImageView getImageOnVideoView() {
        return video_view_img;
    }

    /**
     * -1 never matches a real position, so the first stall check counts as moving.
     */
    private long old_poaition = -1;
    /**
     * URL at the last spinner show, used to choose its backdrop color.
     */
    private String old_videoUrl = null;

    public void onResume() {
        // Does nothing before a URL is set.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // With an ad running the ad layout handles resume through loadAd(3).
        if (ad_layout != null && ad_layout.isAdOn()) {
            Util.setVisibility(video_view_hide, View.GONE);
            ad_layout.loadAd(3);
        } else {
            // The cover is removed after 200 ms, once the surface has had time to come back.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Util.setVisibility(video_view_hide, View.GONE);
                }
            }, 200);
            // The restore needs both a saved position and a known duration.
            if (play_position != -1 && mDuration != 0) {
                video_view.seekTo((int) play_position);
                // The bar is synced, e.g. 90000 of 600000 gives 150.
                seek_bar.setProgress((int) (play_position * 1000 / mDuration));
                video_view.start();
                // When isonStop is set, a second seek goes to the bar's position.
                if (isonStop) {
                    video_view.seekTo((int) getResumeTime());
                }
                Util.setVisibility(ad_layout, View.GONE);
                hideAdImage();
                play_position = -1;
            }
            // A "playing" event is posted whenever resume is not handled by an ad.
            upLoadDataStatistics(VIDEO_PLAY_PLAY);
        }
    }

    /**
     * Closes the episode dialog if it exists.
     */
    public void hideDramaDialog() {
        if (dramadialog != null) {
            CustomDialog
                    .dissmissDialog(dramadialog.getDialog());
        }
    }

    /**
     * Set on completion and cleared on prepare and on each new URL; it stops buffering and stall
     * updates.
     */
    private boolean isPlayComplete = false;
    private boolean needPlay = false;

    /**
     * Pauses and records the position; unlike onStop there is no URL check and no statistics.
     */
    public void onPause() {
        // The player is paused before its position is read.
        video_view.pause();
        pause_time = video_view.getCurrentPosition();
    }

    private boolean needPause = true;
    /**
     * When true, onPrepared seeks to pause_time and onResume to the resume time; only ever reset
     * to false in this class.
     */
    private boolean isonStop = false;

    public void onStop() {

        // Does nothing before a URL is set.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // A running ad is handed its stop handling through loadAd(4).
        if (ad_layout != null && ad_layout.isAdOn()) {
            ad_layout.loadAd(4);
        }
        // The cover hides the surface while stopped.
        Util.setVisibility(video_view_hide, View.VISIBLE);
        // The position is saved so onResume can seek back to it.
        play_position = getCurrentPosition();
        try {
            // For URLs served by the local download cache, the watch position is stored in the
            // download database; errors are only printed.
            if (videoUrl.startsWith("http://localhost:12345")) {
                DownloadDBHelper.getInstance(Util.getFinalDb(), context).updateWatchTime(
                        videoUrl, play_position, context, Variable.PACKAGE_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A "paused" event is posted on stop.
        upLoadDataStatistics(VIDEO_PLAY_PAUSE);
    }

    public void onDestroy() {
        // Tear-down order: screenshots, timers, ad layout, handler, player, final statistics,
        // receiver.
        deletePicture();
        // Timers are cancelled before the handler is nulled so no new task posts to it.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Cancelling stops future ticks; a tick already running may still finish.
        if (mVideoPlayTimer != null) {
            mVideoPlayTimer.cancel();
            mVideoPlayTimer = null;
        }

        // The ad layout is torn down too.
        if (ad_layout != null) {
            ad_layout.onDestroy();
        }

        // Pending messages and runnables are removed and the handler nulled; no method that posts
        // to mHandler may be called afterwards.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Stops the player and releases its resources.
        video_view.stopPlayback();
        upLoadDataStatistics(VIDEO_PLAY_STOP);
        // Statistics are posted before the receiver is removed.
        unregisterBroadcastReceiver();
    }

    /**
     * Disables the next button and swaps in its disabled icon.
     */
    public void banNextBtn() {
        next_btn.setEnabled(false);
        ThemeUtil.setImageResource(next_btn, R.drawable.video_typetwo_next_btn);
    }

    /**
     * Re-enables the next button with its normal icon.
     */
    public void resetNextBtn() {
        next_btn.setEnabled(true);
        ThemeUtil.setImageResource(next_btn, R.drawable.video_typetwo_play_next);
    }

    /**
     * Deletes the screenshot folder on a background thread so the UI thread is not blocked.
     */
    public void deletePicture() {
        AsyncTask<String, Void, Void> asyncTask = new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                // The folder is <external storage>/Android/data/<package>/screenshot/.
                File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + Variable.PACKAGE_NAME + "/screenshot/");
                FileUtils.deleteFile(file);
                return null;
            }
        };
        // The argument is not used by the task.
        asyncTask.execute("");
    }

    /**
     * Event names sent as "event" in the statistics post.
     */
    private final static String VIDEO_PLAY_PLAY = "playing";
    private final static String VIDEO_PLAY_PAUSE = "paused";
    private final static String VIDEO_PLAY_STOP = "stopped";
    private final static String VIDEO_PLAY_POLLING = "polling";

    /**
     * Quality label sent with statistics; set when a rate matches in getCurrentRateUrl.
     */
    private String video_quality;
    /**
     * Rises once per 100 ms timer tick; drives the stall and polling intervals.
     */
    private int timerCount = 0;

    /**
     * 上传视频播放数据信息
     */
    private void upLoadDataStatistics(String playStatus) {
        // No event is sent before a URL is set.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // The endpoint goes through ConfigureUtils.getUrl before use.
        String s = ConfigureUtils.getUrl("http://statcollect.example/log/v1/playerstat/", null);
        // stay_time is milliseconds since _operationOccurTime, sent in whole seconds.
        int stayTime = (int) (System.currentTimeMillis() - _operationOccurTime);
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_token", Util.getDeviceToken(context));
        params.put("customer_id", Variable.CUSTOMER_ID);
        params.put("appid", Variable.ANDROID_ID);
        params.put("member_id", Variable.SETTING_USER_ID);
        params.put("system", android.os.Build.VERSION.RELEASE);
        params.put("types", android.os.Build.MODEL);
        params.put("client_type", "android");
        params.put("program_version", Variable.APP_VERSION_NAME);
        params.put("program_name", Util.getProgramName(context));
        params.put("network", Util.isWifiActive(context) ? "WiFi" : "CellNetwork");
        params.put("event", playStatus);
        params.put("isplaying", video_view.isPlaying() ? "1" : "0");
        // "live" or "vod" depends on the flag from setUploadData.
        params.put("type", isLiveVideo ? "live" : "vod");
        params.put("videoid", videoid);
        params.put("name", name);
        // Column fields are sent only for on-demand video.
        if (!isLiveVideo) {
            params.put("column_id", column_id);
            params.put("column_name", column_name);
        }
        // Duration in seconds, e.g. 600000 ms gives 600.
        params.put("duration", mDuration / 1000);
        params.put("video_quality", video_quality);
        // Seconds, from the millisecond value computed above.
        params.put("stay_time", stayTime / 1000);
        params.put("fullscreen_state", isFull ? "1" : "0");
        // Fire-and-forget post; success and failure are only logged.
        DataRequestUtil.getInstance(context).post(s, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.i("上传视频信息：" + response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                LogUtil.e("上传视频信息：" + errorMsg);
            }

        }, params);
    }

    /**
     * The 100 ms ticker started in init and cancelled in onDestroy.
     */
    private Timer mVideoPlayTimer;//视频播放过程中各种视图界面的消失显示
    private Timer mTimer;

    @SuppressLint("NewApi")
    private void screenShot() {


    }

    /**
     * Start time for stay_time; not assigned in this class.
     */
    private long _operationOccurTime;

    /**
     * Holds exactly one orientation-specific bottom layout, replaced on each rebuild.
     */
    private FrameLayout bottom_bar;

    /**
     * An adapter with items enables the episode controls and auto-advance.
     */
    private BaseAdapter dramaAdapter;

    /**
     * Created once by initAdData and found again by its "ADLAYOUT" tag.
     */
    private VideoViewAdLayout ad_layout;

    /**
     * Ad data; the pause and end ads only appear when it is set.
     */
    private AdBaseBean adbasebean;

    /**
     * Own top bar, used in full screen or when there is no action bar.
     */
    private RelativeLayout top_bar;
    private LinearLayout endresume;
    /**
     * Suppresses the stall spinner while paused or after completion.
     */
    private boolean isPause;

    /**
     * Lists the four quality labels, highlighting the selected row and graying out unavailable
     * ones.
     */
    public class VideoStreamAdapter extends DataListAdapter {
        /**
         * Highlighted row; starts at 1 and moves to the clicked row.
         */
        private int index = 1;

        /**
         * Moves the highlight and redraws the list.
         */
        private void setType(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(VideoViewLayout.this.context).inflate(R.layout.video_typetwo_pop_item, null);
            }
            VideoChannelBean vcb = (VideoChannelBean) items.get(position);
            TextView tv = (TextView) ViewHolder.getView(convertView, R.id.videorate_type);
            tv.setText(vcb.getStreamname());

            // The selected row gets the highlight color; other rows are white when available and
            // gray when not.
            if (index == position && index != -1) {
                tv.setTextColor(Color.parseColor("#FF19C06E"));
            } else {
                // Availability comes from each label's state, set when a matching stream exists.
                if (vcb.isState()) {
                    tv.setTextColor(Color.WHITE);
                } else if (!vcb.isState()) {
                    tv.setTextColor(Color.GRAY);
                }
            }
            return convertView;
        }
    }

    /**
     * Acts as a toggle: an open popup is closed, otherwise the controls get 10 s and the popup
     * opens.
     */
    private void initNewRatePop() {
        // Opening extends the controls so they do not hide while the popup is up.
        if (switchrate_pop == null || !switchrate_pop.isShowing()) {
            show(10000);
        } else {
            switchrate_pop.dismiss();
            return;
        }
        // The list is built once; later opens only refresh it.
        if (video_pop_layout == null) {
            video_pop_layout = LayoutInflater.from(context).inflate(R.layout.video_pop_layout, null, false);
            ListView listview = (ListView) video_pop_layout.findViewById(R.id.videoplayer_poplist);
            streamAdapter = new VideoStreamAdapter();
            streams = new ArrayList<VideoChannelBean>();
            // The first three labels start unavailable; the fourth (automatic) is always
            // available.
            VideoChannelBean vcb0 = new VideoChannelBean(Util.getString(R.string.video_high_definition), false);
            VideoChannelBean vcb1 = new VideoChannelBean(Util.getString(R.string.video_sd), false);
            VideoChannelBean vcb2 = new VideoChannelBean(Util.getString(R.string.video_fluent), false);
            // The automatic label maps to the first rate in the click handler.
            VideoChannelBean vcb3 = new VideoChannelBean(Util.getString(R.string.video_automic), true);
            streams.add(vcb0);
            streams.add(vcb1);
            streams.add(vcb2);
            streams.add(vcb3);
            streamAdapter.appendData(streams);

            // Stream names "720p", "hd" and "sd" mark the first three labels available; other
            // names mark nothing.
            if (mLiveChannelRateList != null) {
                for (int i = 0; i < mLiveChannelRateList.size(); i++) {
                    VideoRateBean rate = mLiveChannelRateList.get(i);
                    // Availability is set only on the first build, so a later rate list does not
                    // update it.
                    if (rate.getStream_name().equals("720p")) {
                        streams.get(0).setState(true);
                    } else if (rate.getStream_name().equals("hd")) {
                        streams.get(1).setState(true);
                    } else if (rate.getStream_name().equals("sd")) {
                        streams.get(2).setState(true);
                    }
                }
            }
            // The click handler needs mLiveChannelRateList; without it clicks do nothing.
            listview.setAdapter(streamAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    if (mLiveChannelRateList != null) {
                        // Each fixed label is matched to the rate list by stream name. The
                        // automatic label takes the first, default entry.
                        VideoRateBean rate = findRateForLabel(position);
                        // A label without a matching rate is ignored and the popup stays open.
                        if (rate != null) {
                            // The selection is stored by stream name so getCurrentRateUrl can find
                            // it again.
                            currentRateType = rate.getStream_name();
                            mVideoLayoutListener.loadVideoUrl(rate.getM3u8());
                            switch_videorate.setText(streams.get(position).getStreamname());
                            switchrate_pop.dismiss();
                            // The highlight moves to the clicked row.
                            streamAdapter.setType(position);
                        }
                    }
                }
            });
        } else {
            // Reopens redraw the existing list.
            streamAdapter.notifyDataSetChanged();
        }

        int video_rate_width = 0;
        // The switch width is read to center the popup under it.
        video_rate_width = switch_videorate.getMeasuredWidth();
        // The popup is 52 dp wide with room for four 38 dp rows, created new on each open.
        switchrate_pop = new PopupWindow(video_pop_layout, Util.toDip(52), Util.toDip(38)
                * 4, true);
        switchrate_pop.setFocusable(true);
        switchrate_pop.setOutsideTouchable(true);
        switchrate_pop.setBackgroundDrawable(new BitmapDrawable());
        switchrate_pop.setAnimationStyle(R.style.popAnimationFade);

        // x offset centers it: minus half the popup width plus half the switch width.
        switchrate_pop.showAsDropDown(switch_videorate,
                -Util.toDip(52) / 2 + video_rate_width / 2,
                10, Gravity.BOTTOM);
        // The switch stays checked while the popup is open; hide() unchecks it.
        switch_videorate.setChecked(true);
    }

    /**
     * Label positions 0..2 map to "720p", "hd" and "sd" and return the first rate with that stream
     * name, or null.
     */
    private VideoRateBean findRateForLabel(int position) {
        String[] names = {"720p", "hd", "sd"};
        // Any higher position is the automatic label.
        if (position < names.length) {
            for (VideoRateBean rate : mLiveChannelRateList) {
                if (names[position].equals(rate.getStream_name())) {
                    return rate;
                }
            }
            return null;
        }
        // Automatic takes the first rate, or null when the list is empty.
        return mLiveChannelRateList.isEmpty() ? null : mLiveChannelRateList.get(0);
    }

    public interface VideoLifeListener {

        void onPause();

        void onResume();

        void onStop();
    }

    /**
     * The four fixed labels shown by VideoStreamAdapter.
     */
    private ArrayList<VideoChannelBean> streams;

    /**
     * Alternative popup listing every rate by name; it shares video_pop_layout with
     * initNewRatePop, so only the popup built first sets the list adapter.
     */
    private void initRatePop() {
        // Does nothing without rates.
        if (mLiveChannelRateList == null || mLiveChannelRateList.size() == 0) {
            return;
        }
        // Acts as a toggle: an open popup is closed.
        if (switchrate_pop != null && switchrate_pop.isShowing()) {
            switchrate_pop.dismiss();
            return;
        }
        // Rows are rebuilt from the current list on each open.
        switchratelist.clear();
        for (VideoRateBean bean : mLiveChannelRateList) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", bean.getName());
            switchratelist.add(map);
        }
        // If initNewRatePop built the view first, this branch is skipped and only this adapter is
        // refreshed.
        if (video_pop_layout == null) {
            video_pop_layout = LayoutInflater.from(context).inflate(R.layout.video_pop_layout, null, false);
            ListView listview = (ListView) video_pop_layout.findViewById(R.id.videoplayer_poplist);
            // One row per rate, showing its "title".
            adapter = new SimpleAdapter(context, switchratelist, R.layout.video_pop_item,
                    new String[]{"title"}, new int[]{R.id.videorate_type});
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    // The row index maps straight to the rate list.
                    VideoRateBean bean = mLiveChannelRateList.get(position);
                    currentRateType = bean.getStream_name();
                    switch_videorate.setText(bean.getName());
                    switchrate_pop.dismiss();
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.loadVideoUrl(bean.getM3u8());
                    }

                }
            });
        } else {
            // Refreshes the rows after they were rebuilt above.
            adapter.notifyDataSetChanged();
        }

        // Height grows with the rate count, 25 dp per row.
        switchrate_pop = CustomPopup.initPopupWindow(
                video_pop_layout,
                switch_videorate,
                1,
                Util.toDip(42),
                switchratelist.size()
                        * Util.toDip(25),
                0,
                null,
                new CustomPopup.PopTouchListener() {

                    @Override
                    public void setOnDismissListener() {
                        // Dismissing the popup unchecks the rate switch.
                        switch_videorate.setChecked(false);
                    }
                });
        switch_videorate.setChecked(true);
    }

    /**
     * Returns the window's brightness override; -1 means the window follows the system brightness.
     * The context must be an Activity.
     */
    public static float getLightness(Context activity) {
        float currentLight = -1;
        Window localWindow = ((Activity) activity).getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow
                .getAttributes();
        // Read from the window attributes, not the system setting.
        currentLight = localLayoutParams.screenBrightness;
        return currentLight;
    }

    /**
     * True only during the handling of a move event; doPauseResume refuses to pause while it is
     * set.
     */
    boolean isMove;

    /**
     * Adapter of initRatePop's list.
     */
    private SimpleAdapter adapter;

    /**
     * Duration in ms as last read by setProgress.
     */
    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    /**
     * 按下时的播放进度
     */
    int curPlayRate;

    /**
     * Handles taps and drags on the player: tap toggles the controls, double tap toggles playback,
     * and drags seek or adjust brightness and volume.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused while an ad runs or the screen is locked; returning false leaves the
        // event to other views.
        if (ad_layout != null && ad_layout.isAdOn() || locked) {
            return false;
        }
        // Every handled action returns true so later events of the gesture are delivered here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the origin for distance and seek offset.
                x1 = (int) event.getX();
                y1 = (int) event.getY();
                // 右半边调节音量，左半边调节亮度
                if ((int) event.getRawX() > Variable.HEIGHT / 2) {
                    // The raw X is compared with half of Variable.HEIGHT: the right half adjusts
                    // volume, the left half brightness, e.g. 960 with 1920.
                    position = 1;
                } else {
                    position = 0;
                }
                // Volume, brightness and bar progress are captured as baselines for the gesture.
                currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
                currentLigth = getLightness(context);
                // Horizontal seeking adds its offset to this starting progress.
                curPlayRate = seek_bar.getProgress();
                isMove = false;
                adjustlightorvolume = false;
                adjustprogress = false;
                break;
            case MotionEvent.ACTION_UP:
                // A fast second tap toggles playback; a single tap shows or hides the controls.
                if (Util.isFastDoubleClick()) {
                    doPauseResume();
                } else {
                    // Lifting after a drag also toggles the controls.
                    if (isShow) {
                        hide();
                    } else {
                        show();
                    }
                    isMove = false;
                }
                // Move state is reset for the next gesture.
                oldX = 0;
                oldY = 0;
                adjustlightorvolume = false;
                adjustprogress = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the down point, not from the previous move.
                x2 = (int) event.getX();
                y2 = (int) event.getY();
                // Absolute distances, so direction comes from comparing with oldX and oldY.
                int distanceY = Math.abs(y1 - y2);
                int distanceX = Math.abs(x1 - x2);
                // The first move uses the down point as the previous position.
                if (oldY == 0) {
                    oldY = y1;
                }
                if (oldX == 0) {
                    oldX = x1;
                }
                // tan(15°) ≈ 0.27; the divisions below are integer, so the test passes whenever
                // the minor distance is smaller than the major one, e.g. 100 vs 300 gives 0.
                double angle = Math.toRadians(15);
                // Horizontal wins when both pass 150 px; the flags stay set until the finger
                // lifts.
                if (distanceX > ACTION_DISTANCE) {
                    adjustprogress = true;
                } else if (distanceY > ACTION_DISTANCE) {
                    adjustlightorvolume = true;
                }
                // Seeking applies only in full screen.
                if (adjustprogress) {
                    isMove = true;
                    show(0);
                    // 横向滑动调节进度
                    if (distanceX != 0 && distanceY / distanceX < Math.tan(angle) && isFull) {
                        // The direction only picks the icon; the seek uses the total distance from
                        // the down point.
                        if (oldX - x2 > 0) {
                            adjustProgress(x2 - x1, false);
                        } else {
                            adjustProgress(x2 - x1, true);
                        }
                        // The current X becomes the reference for the next direction check.
                        oldX = x2;
                    }
                } else if (adjustlightorvolume) {
                    // Vertical drags adjust brightness or volume only in full screen.
                    isMove = true;
                    show(0);
                    // 纵向滑动调节亮度或音量
                    if (distanceY != 0 && distanceX / distanceY < Math.tan(angle) && isFull) {
                        // Up is positive since oldY - y2 grows as the finger rises; each event
                        // moves one step.
                        if (position == 0) {
                            lightAdjust(oldY - y2);
                        } else {
                            volumeAdjust(oldY - y2);
                        }
                        // The current Y becomes the reference for the next step.
                        oldY = y2;
                    }
                }
                // Cleared at the end of every move event.
                isMove = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 手势调节播放进度
     *
     * @param distance 横向滑动距离
     * @param forward  是否向右滑动
     */
    private void adjustProgress(int distance, boolean forward) {
        // The overlay is shown first; seeking only happens when Variable.VIDEO_CAN_GESTURE is on.
        Util.setVisibility(new_progress_layout, View.VISIBLE);
        // With the global switch off only the overlay appears.
        if (Variable.VIDEO_CAN_GESTURE) {
            new_progress_total.setText(Util.generateTime(mDuration));
            // Pixels to per-mille of the video width, e.g. +480 px on 1920 gives +250.
            double offset = (double) (distance * 1000) / videoViewWidth;
            if (forward) {
                ThemeUtil.setImageResource(new_progress_icon, R.drawable.video_typetwo_left_to_right);
            } else {
                ThemeUtil.setImageResource(new_progress_icon, R.drawable.video_typetwo_right_to_left);
            }
            // Added to the progress at touch-down, e.g. 300 + 250 = 550, which seeks to 55% of the
            // duration.
            int progress = (int) (curPlayRate + offset);
            // Only in-range values seek; below 0 the label shows the start and above 1000 nothing
            // changes.
            if (progress <= 1000 && progress >= 0) {
                seek_bar.setProgress(progress);
                video_view.seekTo((int) (mDuration * progress / 1000));
                new_progress_start.setText(Util.generateTime(mDuration * progress / 1000));
            } else if (progress <= 0) {
                new_progress_start.setText(Util.generateTime(0));
            } else if (progress == 1000) {
                new_progress_start.setText(Util.generateTime(mDuration));
            }
        }
    }

    /**
     * Moves volume one index per move event, upward for a positive distance; the size of the
     * distance is ignored.
     */
    public void volumeAdjust(int distance) {
        int volume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Zero distance changes nothing.
        if (distance > 0) {
            volume++;
            setVolume(volume);
        } else if (distance < 0) {
            volume--;
            setVolume(volume);
        }
    }

    /**
     * Clamps to 0..maxVolume, sets the stream and shows the percentage, e.g. 7 of 15 gives 46.
     */
    public void setVolume(int volume) {
        Util.setVisibility(new_volume_layout, View.VISIBLE);
        if (Variable.VIDEO_CAN_GESTURE) {
            // 0 or below mutes to 0 with the low-volume icon.
            if (volume <= 0) {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                new_volume_value.setText("0");
                ThemeUtil.setImageResource(new_volume_icon, R.drawable.video_typetwo_more_left_volumn);
            } else if (volume >= maxVolume) {
                // At or above the maximum the stream is capped and the label shows 100.
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                new_volume_value.setText("100");
                ThemeUtil.setImageResource(new_volume_icon, R.drawable.video_typetwo_more_right_volumn);
            } else {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                // Integer percent, rounded down.
                int percent = volume * 100 / maxVolume;
                new_volume_value.setText("" + percent);
                ThemeUtil.setImageResource(new_volume_icon, R.drawable.video_typetwo_more_right_volumn);
            }
        }
    }

    /**
     * Moves brightness by 0.01 per move event from the clamped current value.
     */
    private void lightAdjust(float distance) {
        // The window default -1 becomes 0.01, so the first upward step gives 0.02.
        float curBright = getLightness(context);
        if (curBright >= 1f)
            curBright = 1.0f;
        else if (curBright <= 0.01f)
            curBright = 0.01f;
        // Only the sign matters; each event moves one step.
        if (distance > 0) {
            setLightness(context, (float) (curBright + 0.01));
        } else if (distance < 0) {
            setLightness(context, (float) (curBright - 0.01));
        }
    }

    /**
     * Applies the brightness to the window and updates the overlay label; exceptions are
     * swallowed.
     */
    public void setLightness(Context context, float screenBrightness) {
        try {
            Util.setVisibility(new_light_layout, View.VISIBLE);
            if (Variable.VIDEO_CAN_GESTURE) {
                // The label is clamped to 0..100, e.g. 0.37 shows 37.
                if (screenBrightness <= 0) {
                    new_light_value.setText("0");
                    ThemeUtil.setImageResource(new_light_icon, R.drawable.video_typetwo_more_light_left);
                } else if (screenBrightness >= 1) {
                    new_light_value.setText("100");
                    ThemeUtil.setImageResource(new_light_icon, R.drawable.video_typetwo_more_light_right);
                } else {
                    new_light_value.setText("" + (int) (100 * screenBrightness));
                    ThemeUtil.setImageResource(new_light_icon, R.drawable.video_typetwo_more_light_right);
                }
            }
            // The window value is applied even when the gesture switch is off and is not clamped
            // here.
            WindowManager.LayoutParams localLayoutParams = ((Activity) context).getWindow().getAttributes();
            localLayoutParams.screenBrightness = screenBrightness;
            ((Activity) context).getWindow().setAttributes(localLayoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Uses INVISIBLE, which keeps layout space, unlike hide() which uses GONE.
     */
    public void hideMediaSetting() {
        Util.setVisibility(new_volume_layout, View.INVISIBLE);
        Util.setVisibility(new_light_layout, View.INVISIBLE);
        Util.setVisibility(new_progress_layout, View.INVISIBLE);
    }

    /**
     * 初始化广告数据，没有广告时直接播放视频
     */
    public void initAdData(AdBaseBean adbasebean, String url) {
        // Without ad data the video plays right away through setVideoUrl.
        if (adbasebean == null) {
            setVideoUrl(url);
            return;
        }
        // The ad data is kept for the pause and end ads.
        this.adbasebean = adbasebean;
        // Only the URL is stored; the ad layout decides when the main video loads.
        setVideoUrlOnly(url);
        hide();
        resetSetting();
        // The tag check ensures only one ad layout is ever added.
        if (findViewWithTag("ADLAYOUT") == null) {
            ad_layout = new VideoViewAdLayout(context);
            ad_layout.setTag("ADLAYOUT");
            addView(ad_layout);
        }
        // The ad layout receives the ad data, URL, this view and the host listener.
        ad_layout.initAdLayout(adbasebean, url, this, mVideoLayoutListener);
        // Sized to the current video area, so setVideoLayout must have run first.
        ad_layout.setLayoutParams(new FrameLayout.LayoutParams(videoViewWidth, videoViewHight));
        ad_layout.initValue(ratioWidth, ratioHeight, maxWidth);
    }

    /**
     * All three constructors call init, so every instance builds its views, registers the receiver
     * and starts the timer on creation.
     */
    public VideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflation constructor, used when the view is declared in XML.
     */
    public VideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Code-only constructor, with the same init.
     */
    public VideoViewLayout(Context context) {
        super(context);
        init(context);
    }
}

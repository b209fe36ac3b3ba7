/*
 * Manages one overlay bar anchored to the bottom of the screen. It is kept in a static field and
 * built on the application context, so it outlives activities. saveMusic2DBTask stores the title
 * and picture in shared preferences, and showFloatView builds the bar once and reads the title
 * back on every call. The play button toggles AudioService through an intent, and
 * closeFloatViewAndSerivce removes the bar and stops the service.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 音频悬浮播放条：显示正在播放的曲目（saveMusic2DBTask 记下），可暂停/继续、关闭（同时停止 AudioService）。
 */
public class FloatViewUtil {
    /**
     * Preference keys shared by saveMusic2DBTask, which writes them, and showFloatView, which
     * reads the title.
     */
    private static final String SP_MUSIC_TITLE = "float_music_title";
    private static final String SP_MUSIC_PIC = "float_music_pic";

    /** 我的下载（音频缓存）界面是否打开着 */
    public static boolean ISAUDIODOWNLOAD = false;

    /**
     * Non-null from the first show until close; while it is set, showFloatView only updates the
     * existing bar instead of building a new one.
     */
    private static View floatView;

    /**
     * 记下要在悬浮条上显示的曲目
     *
     * @param sign    来源模块
     * @param outLink 点悬浮条回到的页面
     * @param isAudio 是否音频
     */
    public static void saveMusic2DBTask(Context context, VodBean bean, String sign, String outLink, boolean isAudio) {
        // A null bean leaves the previously stored track unchanged.
        if (bean == null) {
            return;
        }
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        // Nulls are stored as empty strings, so readers always get a string.
        sp.put(SP_MUSIC_TITLE, bean.getTitle() == null ? "" : bean.getTitle());
        sp.put(SP_MUSIC_PIC, bean.getIndexpic() == null ? "" : bean.getIndexpic());
    }

    /**
     * 显示悬浮播放条（已显示时只更新曲目）
     */
    public static void showFloatView(final Context context, String sign) {
        // The application context is used so the shared view and its listeners hold no activity.
        final Context app = context.getApplicationContext();
        if (floatView == null) {
            floatView = LayoutInflater.from(app).inflate(R.layout.audio_float_view, null);
            final ImageView play = floatView.findViewById(R.id.audio_float_play);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(app, AudioService.class);
                    // The service's static playing flag picks the command: pause while playing,
                    // otherwise resume.
                    intent.putExtra("state", AudioService.playing ? "pause" : "playing");
                    app.startService(intent);
                    // The flag is read before the service handles the intent, so its negation is
                    // the new state.
                    play.setSelected(!AudioService.playing);
                }
            });
            floatView.findViewById(R.id.audio_float_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFloatViewAndSerivce(app);
                }
            });
            // Full width and content height. NOT_FOCUSABLE lets key input reach the app below.
            // From Android O the overlay type must be TYPE_APPLICATION_OVERLAY; earlier versions
            // use TYPE_PHONE.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM;
            getWindowManager(app).addView(floatView, params);
        }
        ((TextView) floatView.findViewById(R.id.audio_float_title)).setText(
                SharedPreferenceService.getInstance(app).get(SP_MUSIC_TITLE, ""));
        // Every show marks the play button selected, treating the track as playing.
        floatView.findViewById(R.id.audio_float_play).setSelected(true);
    }

    /**
     * 关掉悬浮播放条并停止播放
     */
    public static void closeFloatViewAndSerivce(Context context) {
        Context app = context.getApplicationContext();
        // When no bar is showing, only the service is stopped.
        if (floatView != null) {
            getWindowManager(app).removeView(floatView);
            floatView = null;
        }
        app.stopService(new Intent(app, AudioService.class));
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}

/*
 * Runs a bound service that shows a floating news reader in style two, with a collapsed float icon
 * and an expandable spread menu. onBind reads the display options from the intent extras and
 * builds the float windows only when showFloat is set. It then returns a NewsBinder so an
 * in-process client can reach this instance. Every menu click first goes through the superclass
 * handler, then sets the icon rotation to match mState_Start. Settings, dismiss and download are
 * the only ids this class adds behaviour for.
 */
package com.zenbefen.android.factory.baiduspeech.services;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.baiduspeech.BDTTsDialogStyleTwoActivity;
import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.beans.NewsHistoryBean;
import com.zenbefen.android.factory.baiduspeech.views.FloatWindows;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.EventUtil;

/**
 * Description :布局样式二 悬浮导航 <br/>
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ReadNewsStyleTwoService extends ReadNewsService implements View.OnClickListener {

    /**
     * Created lazily on the first setAnimation call and then reused; it spins the spread menu's
     * close icon.
     */
    private ObjectAnimator animator_close_spread_iv = null;
    /**
     * Created lazily on the first setAnimation call and then reused; it spins the float view's
     * image.
     */
    private ObjectAnimator animator_float_view_cv = null;

    /**
     * Kept from onBind so the dismiss button can stop this service with the same intent it was
     * bound with.
     */
    private Intent mReadNewsStyleTwoIntent;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returned from onBind; ReflectServices casts the IBinder to this type to get the running
     * instance directly, which works only for a client in the same process.
     */
    public class NewsBinder extends Binder {
        public ReadNewsStyleTwoService getService() {
            return ReadNewsStyleTwoService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Missing extras fall back to defaults: sign becomes null, the float window and
        // time/source are shown, and the full text is read. The shortest
        // ReflectServices.BindSercice overload puts only sign, so the other three take these
        // defaults.
        mReadNewsStyleTwoIntent = intent;
        sign = mReadNewsStyleTwoIntent.getStringExtra("sign");
        showFloat = mReadNewsStyleTwoIntent.getBooleanExtra("showFloat", true);
        showTimeSource = mReadNewsStyleTwoIntent.getBooleanExtra("showTimeSource", true);
        isOnlyReadContent = mReadNewsStyleTwoIntent.getBooleanExtra("isOnlyReadContent", false);

        // When showFloat is false, no float or spread view is inflated and mFloatWindows is not
        // created here.
        if(showFloat){
            initFloatWindows();
        }
        return new NewsBinder();
    }

    /**
     * Both views must be inflated before FloatWindows is constructed and handed them, because
     * setFloatView and setSpreadView receive whatever references exist at that moment.
     */
    public void initFloatWindows() {
        initSpreadView();
        initFloatView();
        mFloatWindows = new FloatWindows(this);
        mFloatWindows.setFloatView(mFloatView);
        mFloatWindows.setSpreadView(mSpreadView);
    }

    protected void initSpreadView() {
        // Inflated with no parent; the view is handed to FloatWindows instead of being attached to
        // a layout here.
        mSpreadView = LayoutInflater.from(this).inflate(R.layout.news_speech_menu_style_two_layout, null);
        llSpreadFloatView = mSpreadView.findViewById(R.id.ll_spread_float_view);
        // The color comes from configuration, falling back to #F2F5F7 when the key is absent.
        int backgroundColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/readNewsSpreadFloatViewBg", "#F2F5F7");//根据配置更改颜色
        // The cast requires the layout background to be a GradientDrawable, or it throws
        // ClassCastException; setColor replaces only the fill, so the shape's outline settings
        // stay.
        GradientDrawable gradientDrawable = (GradientDrawable) llSpreadFloatView.getBackground();
        gradientDrawable.setColor(backgroundColor);
        llSpreadFloatView.setBackground(gradientDrawable);
        close_spread_iv = mSpreadView.findViewById(R.id.close_spread_iv);
        // Each menu button routes to this service's onClick, which lets the superclass handle the
        // id first.
        close_spread_iv.setOnClickListener(this);
        menu_news_title_tv = mSpreadView.findViewById(R.id.menu_news_title_tv);
        menu_back_iv = mSpreadView.findViewById(R.id.menu_back_iv);
        menu_back_iv.setOnClickListener(this);
        menu_resume_iv = mSpreadView.findViewById(R.id.menu_resume_iv);
        menu_resume_iv.setOnClickListener(this);
        menu_go_iv = mSpreadView.findViewById(R.id.menu_go_iv);
        menu_go_iv.setOnClickListener(this);
        menu_setting_iv = mSpreadView.findViewById(R.id.menu_setting_iv);
        menu_setting_iv.setOnClickListener(this);
        menu_dismiss_iv = mSpreadView.findViewById(R.id.menu_dismiss_iv);
        menu_dismiss_iv.setOnClickListener(this);
        // The download button is not kept in a field; its only use here is the click that leads to
        // DownLoadNewsFile.
        mSpreadView.findViewById(R.id.menu_download_iv).setOnClickListener(this);
        menu_setting_iv = mSpreadView.findViewById(R.id.menu_setting_iv);
        menu_setting_iv.setOnClickListener(this);
    }

    @Override
    protected void loadNewsHistoryView(NewsHistoryBean bean) {
        // The superclass fills the history view first, then the float icon gets this style's
        // header image and rotation starts.
        super.loadNewsHistoryView(bean);
        ThemeUtil.setImageResource(float_view_cv, R.drawable.new_float_read_header_bg2);
        setAnimation(true);
    }

    /**
     * 管理动画，开始暂停等。
     */
    private void setAnimation(boolean flag) {

        // The first call creates and starts each animator whatever flag is; later calls start it
        // on true and pause it on false. Going from -1 to 359 degrees over 20000 ms is one
        // 360-degree turn every 20 s, 18 degrees per second, and each cycle restarts from the
        // beginning.
        try {
            if (null == animator_close_spread_iv) {
                animator_close_spread_iv = ObjectAnimator.ofFloat(close_spread_iv, "rotation", -1, 359);
                animator_close_spread_iv.setDuration(20000);
                animator_close_spread_iv.setInterpolator(new LinearInterpolator()); // 设置动画的播放速度，匀速
                animator_close_spread_iv.setRepeatCount(Animation.INFINITE);//动画无限循环
                animator_close_spread_iv.setRepeatMode(Animation.RESTART);
                animator_close_spread_iv.start();
            } else if (flag) {
                animator_close_spread_iv.start();
            } else {
                animator_close_spread_iv.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in its own try block so an exception on the close icon's animator does not stop the
        // float icon's animator from being built or driven.
        try {
            if (null == animator_float_view_cv) {
                animator_float_view_cv = ObjectAnimator.ofFloat(float_view_cv, "rotation", -1, 359);
                animator_float_view_cv.setDuration(20000);
                animator_float_view_cv.setInterpolator(new LinearInterpolator()); // 设置动画的播放速度，匀速
                animator_float_view_cv.setRepeatCount(Animation.INFINITE);//动画无限循环
                animator_float_view_cv.setRepeatMode(Animation.RESTART);
                animator_float_view_cv.start();
            } else if (flag) {
                animator_float_view_cv.start();
            } else {
                animator_float_view_cv.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Runs after the superclass handler, so the rotation follows the value that handler leaves
        // in mState_Start: started when true, paused when false.
        setAnimation(mState_Start);

        if (view.getId() == R.id.menu_setting_iv) {
            Intent settingIntent = new Intent(this, BDTTsDialogStyleTwoActivity.class);
            // A service has no task of its own, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(settingIntent);
        } else if (view.getId() == R.id.menu_dismiss_iv) {//关闭，销毁
            // stopService does not end a service that still has bound clients; the posted event
            // tells listeners that the float window was closed.
            stopService(mReadNewsStyleTwoIntent);
            EventUtil.getInstance().post("readNewsFloatWindowClose", null);
        } else if (view.getId() == R.id.menu_download_iv) {
            DownLoadNewsFile();
        }
    }

}

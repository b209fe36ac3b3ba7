/*
 * Base share panel screen. It reads the launch extras into fields, then calls the subclass hooks
 * in a fixed order to build the window, views, icon map, function items and listeners. Subclasses
 * record the platform the user last picked in iShare, and onNewIntent uses it to hand a returning
 * Weibo result to that platform.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.share.WbShareHandler;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享面板：上排分享平台（CompShareView），下排功能项（CompShareFuncView）。
 * 启动参数（Go2Util.goShareActivity）：title、content、content_url、pic_url、sign、id、
 * share_collect_state、is_night_mode、from_full_video、newReportLink，share_map 为分享内容的覆盖值
 */
public abstract class CompShareBaseActivity extends Activity {

    protected Activity mActivity;
    protected Bundle bundle;
    protected String sign;
    protected String id_2;
    /**
     * "1" 已收藏
     */
    protected String collectState;
    protected String newReportLink;
    /**
     * "1" 从全屏视频打开
     */
    protected String isFullVideo;
    protected boolean isNightMode;

    /**
     * 平台标识（SharePlatform）-> 图标
     */
    protected Map<String, Integer> iconResMap = new HashMap<>();
    protected ArrayList<IShare> mFuncPlats;
    protected CompShareFuncView.IShareFuncCallBack mFuncListener;
    /**
     * 最近点的分享平台
     */
    protected IShare iShare;

    protected LinearLayout mShareLayout;
    protected CompShareView mShareView;
    protected CompShareFuncView mShareFuncView;
    protected TextView mCancleTv;
    protected RelativeLayout mShareRootLayout;

    protected int itemWidth;
    protected int iconWidth;
    protected int itemPadding;
    protected int itemTopPadding;
    protected int fontSize;
    protected int fontTextColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Missing extras become an empty Bundle, so later getString calls never hit a null bundle.
        bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        ShareCommonUtil.initScreenSize();
        // Screen properties are set up from this Activity only while Variable.WIDTH is still 0.
        if (Variable.WIDTH == 0) {
            ScreenUtil.initScreenProperties(this);
        }
        // Params are read first, so initWindow and initView can already use sign, collectState and
        // isNightMode. setViewListener runs last, after every view and list exists.
        initParams();
        initWindow();
        initView();
        initIconResMap();
        initFuncPlats();
        setViewListener();
    }

    protected void initParams() {
        sign = bundle.getString("sign");
        id_2 = bundle.getString("id");
        // Missing values default to "0", meaning not collected here and, two lines below, not
        // opened from full-screen video.
        collectState = bundle.getString("share_collect_state", "0");
        newReportLink = bundle.getString("newReportLink");
        isFullVideo = bundle.getString("from_full_video", "0");
        isNightMode = bundle.getBoolean("is_night_mode", false);
    }

    protected void initFuncPlats() {
        // Starts empty. Subclasses that offer function items override this to fill the list.
        mFuncPlats = new ArrayList<>();
    }

    protected abstract void initView();

    protected abstract int getResLayoutId();

    protected abstract void initIconResMap();

    protected abstract ArrayList<IShare> getSharePlats();

    protected abstract void initIconSize();

    protected abstract void initWindow();

    protected abstract void setViewListener();

    /**
     * 夜间模式：面板用深色
     */
    protected void setNightMode() {
        // Views are null-checked, so calling this before initView does not fail, but it then
        // changes nothing.
        if (mShareLayout != null) {
            mShareLayout.setBackgroundColor(Color.parseColor("#2b2b2b"));
        }
        if (mCancleTv != null) {
            mCancleTv.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 微博分享的回答
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WbShareHandler shareHandler = SinaWeibo.getShareHandler();
        // The result is delivered only when a Weibo handler exists and the last picked platform is
        // a SinaWeibo, which then receives it as the callback.
        if (shareHandler != null && iShare instanceof SinaWeibo) {
            shareHandler.doResultIntent(intent, (SinaWeibo) iShare);
        }
    }
}

/*
 * Overlays a native video player on an X5 web view, at a rectangle the page reports. setActionbar
 * must be called first to supply the overlay layout and sign. addVideoView then replaces any
 * current player with a new one positioned from the page's JSON, and the owning screen forwards
 * resume, pause, configuration changes and destroy. Only one player exists at a time, in mPlayer,
 * and mLeft/mTop keep its portrait position so it can return there after landscape.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页内嵌视频（embedVideoPlayer）：应用的播放器放在网页上层的 video_layout 中，位置和大小由页面给出
 * （{"url","width","height","offsetX","offsetY"}，网页 CSS 像素）；横屏时铺满并隐藏导航栏，随界面暂停、继续和销毁。
 */
public class X5WebFixedVideoUtil {
    private Activity mActivity;
    private X5BridgeWebView mWebView;
    private HogeActionBar mActionBar;
    private String mSign;
    private FrameLayout mVideoLayout;
    private VideoPlayerBase mPlayer;
    /** 竖屏时播放器在网页上的位置 */
    private int mLeft, mTop;

    public X5WebFixedVideoUtil(Activity activity, X5BridgeWebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    /**
     * Without videoLayout, addVideoView returns without doing anything.
     */
    public void setActionbar(HogeActionBar actionBar, String sign, String containerSign, FrameLayout videoLayout) {
        this.mActionBar = actionBar;
        this.mSign = sign;
        this.mVideoLayout = videoLayout;
    }

    public void addVideoView(String data) {
        if (mVideoLayout == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // The earlier player is destroyed and removed only after the JSON parses, so malformed
            // data leaves it in place.
            destory();
            float density = mActivity.getResources().getDisplayMetrics().density;
            // CSS pixels are scaled by screen density; for example, width 320 at density 3.0 gives
            // 960 px. Missing keys give 0.
            int width = (int) (json.optInt("width") * density);
            int height = (int) (json.optInt("height") * density);
            mPlayer = VideoPlayer.createVideoPlayer(mActivity, false);
            mPlayer.setVideoLayoutBaseData(mSign, null, width, height, Variable.WIDTH);
            // The web view's current scroll is subtracted. For example, offsetY 200 at density 2
            // with scrollY 150 gives a top margin of 250.
            mLeft = (int) (json.optInt("offsetX") * density) - mWebView.getScrollX();
            mTop = (int) (json.optInt("offsetY") * density) - mWebView.getScrollY();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.leftMargin = mLeft;
            lp.topMargin = mTop;
            mVideoLayout.addView(mPlayer, lp);
            // The URL is set only after the player is attached to the layout.
            mPlayer.setVideoUrl(json.optString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        if (mPlayer != null) {
            mPlayer.onResume();
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.onPause();
        }
    }

    public void onConfigurationChangedAction(HogeActionBar actionBar, Configuration newConfig) {
        // With no player, the action bar is left as it is.
        if (mPlayer == null) {
            return;
        }
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        Util.setVisibility(actionBar, landscape ? View.GONE : View.VISIBLE);
        // The cast holds because addVideoView attached the player with FrameLayout params.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPlayer.getLayoutParams();
        // Landscape pins the player to 0,0 for fullscreen; portrait restores the saved margins.
        lp.leftMargin = landscape ? 0 : mLeft;
        lp.topMargin = landscape ? 0 : mTop;
        if (landscape) {
            mPlayer.onOrientationLandscape();
        } else {
            mPlayer.onOrientationPortrait();
        }
    }

    /**
     * Does nothing when no player exists, so addVideoView can call it unconditionally.
     */
    public void destory() {
        if (mPlayer != null) {
            mPlayer.onDestroy();
            mVideoLayout.removeView(mPlayer);
            mPlayer = null;
        }
    }
}

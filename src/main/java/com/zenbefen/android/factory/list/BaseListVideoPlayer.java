/*
 * Floats one VideoView over a list item: startMoveFloatContainer adds it to parent at a fixed
 * width and height, offsets it onto the anchor view and optionally starts playback. The scroll and
 * header listeners it hands out call moveToAnchor so the player follows the anchor, and once the
 * anchor is no longer shown the player is torn down. Calls must go initVideoView, setParent and
 * setPlayInfo before startMoveFloatContainer; after onDestroy the VideoView is gone and nothing
 * works until initVideoView runs again.
 */
package com.zenbefen.android.factory.list;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.Map;

/**
 * 列表视频播放器：在 parent 里放一个与点中图片同大同位的 VideoView 播放，
 * 列表滚动时跟着图片移动，图片滚出列表时停止
 */
public class BaseListVideoPlayer implements IListVideoPlayer {

    /**
     * Has the same two methods as AbsListView.OnScrollListener.
     */
    public interface IListScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private Context mContext;
    private VideoView videoView;
    private ViewGroup parent;
    private ViewGroup fragmentLayout;
    private View anchor;
    private ListVideoBean playBean;
    private String sign;
    /**
     * Portrait size of the player, given to initVideoView and restored when leaving landscape.
     */
    private int width, height;
    private boolean isBaseCardItemView;

    @Override
    public void initVideoView(Context context, Map<String, String> module_data, int width, int height) {
        this.mContext = context;
        this.width = width;
        this.height = height;
        videoView = new VideoView(context);
    }

    @Override
    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public void setFragmentParent(SystemBarTintManager tintManager, ViewGroup fragmentLayout) {
        this.fragmentLayout = fragmentLayout;
    }

    @Override
    public IListScrollListener getScrollListener() {
        return new IListScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll step re-aligns the player; this is also where a scrolled-away
                // anchor triggers teardown.
                moveToAnchor();
            }
        };
    }

    @Override
    public void setIsBaseCardItemView(boolean isBaseCardItemView) {
        this.isBaseCardItemView = isBaseCardItemView;
    }

    @Override
    public XListView.ResetListHeaderListener getResetHeaderListener() {
        return new XListView.ResetListHeaderListener() {
            @Override
            public void onHeaderMove(int headerHeight) {
                // Pulling the header shifts the list content, so the player is re-aligned here
                // too.
                moveToAnchor();
            }
        };
    }

    @Override
    public void setPlayInfo(ListVideoBean bean, String sign) {
        this.playBean = bean;
        this.sign = sign;
    }

    /**
     * 把播放器放到 anchor 上；start 为 true 时开始播放
     */
    @Override
    public void startMoveFloatContainer(View anchor, boolean start) {
        // The anchor is stored even when the early return below fires, so later scroll calls still
        // follow it.
        this.anchor = anchor;
        if (parent == null || videoView == null || playBean == null) {
            return;
        }
        // Adding only when unattached avoids adding the same view twice, which Android rejects
        // with an exception.
        if (videoView.getParent() == null) {
            parent.addView(videoView, new FrameLayout.LayoutParams(width, height));
        }
        moveToAnchor();
        if (start) {
            // Each start call sets the bean's URL again, so playback begins anew.
            videoView.setVideoURI(Uri.parse(playBean.getUrl()));
            videoView.start();
        }
    }

    /**
     * 按 anchor 在屏幕上的位置摆放播放器；anchor 已不在界面上时停止播放
     */
    private void moveToAnchor() {
        if (anchor == null || videoView == null || parent == null) {
            return;
        }
        // isShown is false when the anchor or any ancestor is not visible, or when the view is not
        // attached to a window.
        if (!anchor.isShown()) {
            onDestroy();
            return;
        }
        int[] anchorPos = new int[2];
        int[] parentPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        parent.getLocationInWindow(parentPos);
        // Both positions are window coordinates, so the difference is the anchor's offset inside
        // parent: anchor at y 600 and parent at y 200 give translationY 400.
        videoView.setTranslationX(anchorPos[0] - parentPos[0]);
        videoView.setTranslationY(anchorPos[1] - parentPos[1]);
    }

    @Override
    public VideoView getVideoPlayer() {
        return videoView;
    }

    /**
     * 横屏时铺满界面，竖屏时回到图片上
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // LayoutParams are null until the view has been added to parent, so nothing changes before
        // the first start.
        if (videoView == null || videoView.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Translation is cleared so the full-size player sits at parent's origin.
            videoView.setTranslationX(0);
            videoView.setTranslationY(0);
        } else {
            lp.width = width;
            lp.height = height;
            moveToAnchor();
        }
        videoView.setLayoutParams(lp);
    }

    @Override
    public void onDestroy() {
        if (videoView == null) {
            return;
        }
        // Stops playback and detaches before dropping the reference; clearing anchor stops the
        // listeners from re-aligning.
        videoView.stopPlayback();
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        videoView = null;
        anchor = null;
    }
}

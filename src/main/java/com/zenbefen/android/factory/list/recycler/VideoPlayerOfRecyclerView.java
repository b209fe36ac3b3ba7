package com.zenbefen.android.factory.list.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.player.ListVideoPlayer;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;

import java.util.Map;

/**
 * RecyclerView 列表中就地播放视频：播放交给 ListVideoPlayer，播放器放在浮动容器 parent 中，
 * parent 移到点中的封面上；列表滚动、下拉头移动时跟着封面走，封面滚出屏幕时停止。
 */
public class VideoPlayerOfRecyclerView {

    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView view, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    private Context mContext;
    private Map<String, String> module_data;
    private int width, height;
    private ViewGroup parent;
    private LinearLayoutManager layoutManager;
    private ListVideoPlayer videoPlayer;
    private ListVideoBean playBean;
    private View anchor;

    public void initVideoView(Context context, Map<String, String> module_data, int width, int height) {
        this.mContext = context;
        this.module_data = module_data;
        this.width = width;
        this.height = height;
    }

    /**
     * parent：浮动容器；layoutManager：列表的，用来判断封面那一行是否还在屏幕上
     */
    public void setParams(ViewGroup parent, LinearLayoutManager layoutManager) {
        this.parent = parent;
        this.layoutManager = layoutManager;
        videoPlayer = new ListVideoPlayer(mContext, (Activity) mContext);
        videoPlayer.setContainer(parent, new RelativeLayout.LayoutParams(width, height));
        videoPlayer.init(module_data);
    }

    /**
     * 页面自己在横屏时收起栏目和列表（见页面的 onConfigurationChanged），播放器留在浮动容器中铺满
     */
    public void setFragmentParent(SystemBarTintManager tintManager, ViewGroup fragmentLayout) {
    }

    public void setPlayInfo(ListVideoBean bean, String sign) {
        this.playBean = bean;
    }

    /**
     * 把浮动容器移到 view（封面）上；start 为 true 时开始播放
     */
    public void startMoveFloatContainer(View view, boolean start) {
        this.anchor = view;
        if (videoPlayer == null || playBean == null) {
            return;
        }
        videoPlayer.setCurrentView(view, playBean.getPosition());
        moveToAnchor();
        if (start) {
            videoPlayer.play(playBean.getUrl(), width, height);
        }
    }

    private void moveToAnchor() {
        if (anchor == null || parent == null || !(parent.getParent() instanceof View)) {
            return;
        }
        int[] anchorPos = new int[2];
        int[] parentPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        ((View) parent.getParent()).getLocationInWindow(parentPos);
        parent.setTranslationX(anchorPos[0] - parentPos[0]);
        parent.setTranslationY(anchorPos[1] - parentPos[1]);
    }

    /**
     * 封面那一行已不在屏幕上时停止，否则跟着移动
     */
    private void followAnchor() {
        if (videoPlayer == null || playBean == null) {
            return;
        }
        int position = playBean.getPosition();
        if (layoutManager != null && (position < layoutManager.findFirstVisibleItemPosition()
                || position > layoutManager.findLastVisibleItemPosition())) {
            videoPlayer.setStop();
            return;
        }
        moveToAnchor();
        videoPlayer.setOnScrollStateChanged();
    }

    public IListScrollListener getScrollListener() {
        return new IListScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                followAnchor();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                followAnchor();
            }
        };
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return new RecyclerHeaderMoveListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                followAnchor();
            }
        };
    }

    public ListVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * 横屏铺满（容器回到左上角），竖屏回到封面上
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.setOnConfigurationChanged((Activity) mContext);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            parent.setTranslationX(0);
            parent.setTranslationY(0);
        } else {
            moveToAnchor();
        }
    }

    public void onResume() {
        if (videoPlayer != null) {
            videoPlayer.setResume();
        }
    }

    public void onPause() {
        if (videoPlayer != null) {
            videoPlayer.setPause();
        }
    }

    public void onDestroy() {
        if (videoPlayer != null) {
            videoPlayer.setDestroy();
            videoPlayer = null;
        }
        anchor = null;
    }
}

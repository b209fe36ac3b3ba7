/*
 * Adapts BaseListVideoPlayer to a RecyclerView. Every player call is forwarded to one owned
 * BaseListVideoPlayer. The list's LinearLayoutManager is used to turn RecyclerView scrolls into
 * the first, count and total form the player's scroll listener takes. On each scroll it also
 * checks whether the row of the bean given to setPlayInfo is still on screen, and destroys the
 * player once that row leaves. setParams must be called before scroll events are useful, because
 * the layout manager is needed for both jobs.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.list.BaseListVideoPlayer;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;

import java.util.Map;

/**
 * RecyclerView 列表中就地播放视频：播放交给 BaseListVideoPlayer（播放器浮在点中的封面上）；
 * 列表滚动、下拉头移动时跟着封面走，封面那一行滚出屏幕时停止。
 */
public class VideoPlayerOfRecyclerView {

    /**
     * Mirrors the two RecyclerView.OnScrollListener callbacks, so a RecyclerView scroll listener
     * can forward straight into the object from getScrollListener.
     */
    public interface IListScrollListener {
        void onScrollStateChanged(RecyclerView view, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Created with this object and never replaced, so onDestroy here and the stop inside
     * stopIfRowGone act on the same player.
     */
    private final BaseListVideoPlayer player = new BaseListVideoPlayer();
    private LinearLayoutManager layoutManager;
    /**
     * Set only by setPlayInfo; its position is compared with the visible range in stopIfRowGone.
     */
    private ListVideoBean playBean;

    public void initVideoView(Context context, Map<String, String> module_data, int width, int height) {
        player.initVideoView(context, module_data, width, height);
    }

    /**
     * parent：放播放器的浮动容器；layoutManager：列表的，用来判断封面那一行是否还在屏幕上
     */
    public void setParams(ViewGroup parent, LinearLayoutManager layoutManager) {
        player.setParent(parent);
        this.layoutManager = layoutManager;
    }

    public void setFragmentParent(SystemBarTintManager tintManager, ViewGroup fragmentLayout) {
        player.setFragmentParent(tintManager, fragmentLayout);
    }

    public void setPlayInfo(ListVideoBean bean, String sign) {
        this.playBean = bean;
        player.setPlayInfo(bean, sign);
    }

    /**
     * 把播放器放到 view（封面）上；start 为 true 时开始播放
     */
    public void startMoveFloatContainer(View view, boolean start) {
        player.startMoveFloatContainer(view, start);
    }

    /**
     * 封面那一行已不在屏幕上时停止（行视图可能已给别的行复用），否则交给播放器跟着封面移动
     */
    private boolean stopIfRowGone() {
        // Before setPlayInfo or setParams nothing is stopped, and the method reports false.
        if (playBean == null || layoutManager == null) {
            return false;
        }
        int position = playBean.getPosition();
        // For example, with rows 3 to 7 visible, a played position of 9 stops playback and returns
        // true. With no rows the layout manager reports -1 for both ends, so any position stops.
        if (position < layoutManager.findFirstVisibleItemPosition() || position > layoutManager.findLastVisibleItemPosition()) {
            player.onDestroy();
            return true;
        }
        return false;
    }

    public IListScrollListener getScrollListener() {
        final BaseListVideoPlayer.IListScrollListener listener = player.getScrollListener();
        return new IListScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // A state change only checks whether to stop; the player is not moved here.
                stopIfRowGone();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scroll is forwarded only while the row is still visible. For example, first 3,
                // last 7 and 20 items give onScroll(null, 3, 5, 20), with count = last - first + 1
                // and a null list view.
                if (!stopIfRowGone() && layoutManager != null) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    listener.onScroll(null, first, layoutManager.findLastVisibleItemPosition() - first + 1, layoutManager.getItemCount());
                }
            }
        };
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return new RecyclerHeaderMoveListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                // Only the pixel offset is passed on; headerMovePercent is dropped.
                player.getResetHeaderListener().onHeaderMove(offsetY);
            }
        };
    }

    public VideoView getVideoPlayer() {
        return player.getVideoPlayer();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        player.onConfigurationChanged(newConfig);
    }

    public void onResume() {
        // Does nothing when the player has no VideoView.
        if (player.getVideoPlayer() != null) {
            player.getVideoPlayer().start();
        }
    }

    public void onPause() {
        if (player.getVideoPlayer() != null) {
            player.getVideoPlayer().pause();
        }
    }

    public void onDestroy() {
        player.onDestroy();
    }
}

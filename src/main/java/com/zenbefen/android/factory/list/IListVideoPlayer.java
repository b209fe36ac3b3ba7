/*
 * Declares a player that plays a list item's video in place. Callers set it up with module data
 * and a size, and give it a parent container. They attach the scroll and header-reset listeners it
 * returns to the list, point it at an anchor view with startMoveFloatContainer, and end it with
 * onDestroy.
 */
package com.zenbefen.android.factory.list;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.Map;

/**
 * 列表里就地播放视频的播放器：浮在点中的图片上播放，随列表滚动
 */
public interface IListVideoPlayer {
    void initVideoView(Context context, Map<String, String> module_data, int width, int height);

    void setParent(ViewGroup parent);

    void setFragmentParent(SystemBarTintManager tintManager, ViewGroup fragmentLayout);

    BaseListVideoPlayer.IListScrollListener getScrollListener();

    void setIsBaseCardItemView(boolean isBaseCardItemView);

    XListView.ResetListHeaderListener getResetHeaderListener();

    void setPlayInfo(ListVideoBean bean, String sign);

    /**
     * The anchor is the view the floating container is placed over; start chooses whether playback
     * also begins.
     */
    void startMoveFloatContainer(View anchor, boolean start);

    VideoView getVideoPlayer();

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();
}

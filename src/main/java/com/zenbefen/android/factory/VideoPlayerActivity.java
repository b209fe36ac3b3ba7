/*
 * Shows a video detail page: initViewAndAdapter binds the cover, play icon, title and
 * related-video list into fields inherited from VideoDetailSingleBaseActivity, and pairs the list
 * with a VideoRelateAdapter. A successful detail load fills the title and cover, shows the play
 * icon, may start playback, and only then refreshes the related list. loadRelateNewsSuccess and
 * loadRelateNewsFailure then update that list. A failed detail load hides the play icon and puts
 * the list into its failure state without loading it.
 */
package com.zenbefen.android.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.VideoRelateAdapter;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 视频详情页（外链 sign#VideoPlayer?id=...）：封面、标题、播放器和相关视频列表。
 */
public class VideoPlayerActivity extends VideoDetailSingleBaseActivity {

    private TextView mTitle;

    @Override
    protected int getResId() {
        return R.layout.video_player_activity;
    }

    @Override
    protected void initViewAndAdapter() {
        mVideoContainer = (RelativeLayout) findViewById(R.id.video_detail_container);
        mIndexPic = (ImageView) findViewById(R.id.video_detail_indexpic);
        mPlayIcon = (ImageView) findViewById(R.id.video_detail_play);
        mTitle = (TextView) findViewById(R.id.video_detail_title);
        recyclerViewLayout = (RecyclerViewLayout) findViewById(R.id.video_detail_relate);
        mAdapter = new VideoRelateAdapter(mContext, sign);
    }

    @Override
    public void showSuccessPage(JSONObject obj, VideoDetailBean detail, boolean isRefresh) {
        super.showSuccessPage(obj, detail, isRefresh);
        // videoBean is assigned before the optional playVideo call below.
        videoBean = detail;
        mTitle.setText(detail.getTitle());
        ImageLoaderUtil.loadingImg(mContext, detail.getIndexpic(), mIndexPic);
        Util.setVisibility(mPlayIcon, View.VISIBLE);
        // 配置了自动播放时直接播
        if ("1".equals(isAutoPlay)) {
            playVideo();
        }
        // The related list is loaded only after the detail has succeeded.
        recyclerViewLayout.startRefresh();
    }

    @Override
    public void showFailurePage() {
        Util.setVisibility(mPlayIcon, View.GONE);
        recyclerViewLayout.showFailure();
    }

    @Override
    public void loadRelateNewsSuccess(ArrayList<VideoDetailBean> list, boolean hasMore, boolean isRefresh) {
        // A refresh clears the old rows first, so a fresh first page replaces the rows instead of
        // being appended to them.
        if (isRefresh) {
            mAdapter.clearData();
        }
        mAdapter.appendData(list);
        recyclerViewLayout.setPullLoadEnable(hasMore);
        // showData gets true for a load-more page and false for a refresh.
        recyclerViewLayout.showData(!isRefresh);
    }

    @Override
    public void loadRelateNewsFailure(boolean isRefresh) {
        // With no rows yet, the list shows its failure view. With rows already shown, a failed
        // refresh or page only stops the loading indicator and keeps those rows.
        if (mAdapter.getAdapterItemCount() == 0) {
            recyclerViewLayout.showFailure();
        } else {
            recyclerViewLayout.stopRefresh();
        }
    }
}

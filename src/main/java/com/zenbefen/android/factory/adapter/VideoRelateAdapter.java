/*
 * Binds related videos to rows showing title, duration and cover. A tap opens that video by
 * joining the stored sign with a VideoPlayer route and the video's id. The sign given at
 * construction therefore decides which player route opens, and no outlink or title is passed.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频详情页的相关视频列表：图、标题、时长；点击打开该视频的详情。
 */
public class VideoRelateAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;

    public VideoRelateAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(context).inflate(R.layout.video_relate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The base binding runs first, then this row's fields are set.
        super.onBindViewHolder(holder, position, isItem);
        final VideoDetailBean bean = (VideoDetailBean) items.get(position);
        holder.setTextView(R.id.video_relate_title, bean.getTitle());
        holder.setTextView(R.id.video_relate_duration, bean.getDuration());
        // Passes 0 for both sizes, unlike the favorites list, which requests 100x75 dip.
        holder.setImageView(R.id.video_relate_img, bean.getIndexpic(), 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                // The route is sign plus VideoPlayer with the id parameter. The outlink and title
                // slots are null.
                Go2Util.goTo(context, Go2Util.join(sign, "VideoPlayer", params), null, null, null);
            }
        });
    }
}

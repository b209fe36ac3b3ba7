/*
 * Adds two helpers to the shared bottom bar. One shows or hides the write-comment entry from a
 * "1"/other flag. The other hands out the favourite button so the page can swap its image.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;

/**
 * 图集样式 3 的底部栏：写评论、评论数、收藏、分享（见 NewsDetailBottomBaseView），收藏按钮的图由页面按收藏状态换。
 */
public class NewsDetailBottomStyle3 extends NewsDetailBottomBaseView {

    public NewsDetailBottomStyle3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * "1" 时显示写评论入口，否则隐藏
     */
    public void isShow(String show) {
        // Only the exact string "1" shows the entry; null, "0" or anything else hides it.
        Util.setVisibility(findViewById(R.id.detail_bottom_comment), "1".equals(show) ? VISIBLE : GONE);
    }

    public ImageView getFaver() {
        // The cast requires the view under this id in the inflated bar layout to be an ImageView.
        return (ImageView) findViewById(R.id.detail_bottom_favor);
    }
}

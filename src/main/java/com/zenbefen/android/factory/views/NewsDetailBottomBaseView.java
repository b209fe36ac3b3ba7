package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 详情页底部栏（评论、点赞、分享等按钮的容器）。
 */
public class NewsDetailBottomBaseView extends LinearLayout {

    public NewsDetailBottomBaseView(Context context) {
        super(context);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

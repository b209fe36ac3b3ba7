/*
 * Bottom bar variant that adds only favorCallBack, which marks the favourite button as selected or
 * not from the favourite result.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.compnewsdetail.R;

/**
 * 底部评论样式 2（attrs/buttom_comment_style2）的底部栏：收藏结果回来时切换收藏按钮的选中状态。
 */
public class NewsDetailBottomStyle2 extends NewsDetailBottomBaseView {

    public NewsDetailBottomStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void favorCallBack(boolean isFavor) {
        // The selected state stays as set until the next call.
        findViewById(R.id.detail_bottom_favor).setSelected(isFavor);
    }
}

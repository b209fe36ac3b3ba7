/*
 * Shows a photo-set detail page with photos_detail_layout, and marks the bottom-bar favorite
 * button selected whenever onFavorAction reports the favorite state.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.compnewsdetail.R;

/**
 * 图集详情（外链 "模块标识#PhotosDetail"，分享链接中的 tuji/PhotosDetail）：
 * 图片与说明翻页，底部栏的收藏按钮随收藏状态切换。
 */
public class PhotosDetailActivity extends PhotosDetailSimpleBaseActivity {

    @Override
    protected int getResId() {
        return R.layout.photos_detail_layout;
    }

    @Override
    protected void onFavorAction(boolean action) {
        findViewById(R.id.detail_bottom_favor).setSelected(action);
    }
}

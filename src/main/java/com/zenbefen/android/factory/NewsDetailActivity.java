/*
 * Shows an article detail page. initView first calls initBaseViews, then fills the web view,
 * bottom bar, empty-space view, wabao image and audio container fields inherited from
 * NewsDetailBaseActivity, and finally calls setView, so setView sees every field assigned here.
 * getResId supplies the layout and getTemplate the HTML template. handlerFavoriteAction keeps the
 * favorite button's selected state in step with the favorite status.
 */
package com.zenbefen.android.factory;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.modnewsdetailstyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.ObservableWebView;

/**
 * 文稿详情（外链 "模块标识#NewsDetail"，分享链接中的 news/NewsDetail）：
 * 正文按 news_detail.html 模板显示在网页中，底部栏的收藏按钮随收藏状态切换。
 */
public class NewsDetailActivity extends NewsDetailBaseActivity {
    /**
     * Looked up in initView and used only to show the favorite state.
     */
    private ImageView favorView;

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout;
    }

    @Override
    protected String getTemplate() {
        return "news_detail.html";
    }

    @Override
    protected void initView() {
        initBaseViews();
        mWebView = (ObservableWebView) findViewById(R.id.news_detail_webview);
        detailBottomView = (NewsDetailBottomBaseView) findViewById(R.id.detail_bottom_layout);
        mEmptySpace = findViewById(R.id.news_detail_empty_space);
        news_wabao_img = (ImageView) findViewById(R.id.news_wabao_img);
        audio_container = (AbsoluteLayout) findViewById(R.id.news_detail_audio_container);
        favorView = (ImageView) findViewById(R.id.detail_bottom_favor);
        // INVISIBLE, rather than GONE, hides the web view while keeping its space in the layout.
        Util.setVisibility(mWebView, View.INVISIBLE);
        setView();
    }

    @Override
    protected void handlerFavoriteAction(boolean isFavor, boolean isFromOpration) {
        favorView.setSelected(isFavor);
    }
}

/*
 * Supplies the pages of a photo-set pager. Every position below the image count inflates a
 * zoomable PhotoView page. When the count given to the constructor or setSize is larger than the
 * image list, the last position becomes the related-sets page, and its grid, container and
 * indicator views are handed to the IRelateTujiCallback. Taps on an image show or hide the
 * surrounding chrome through that same callback, and ITujiItemCallback receives each image page's
 * view pair. getItemPosition always returns POSITION_NONE, so calling notifyDataSetChanged after
 * setSize rebuilds every page, and that rebuild is how the last page turns into the related page.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.IRelateTujiCallback;
import com.zenbefen.android.factory.callbacks.ITujiItemCallback;
import com.zenbefen.android.factory.modnewsdetailstyle3.R;
import com.zenbefen.android.factory.util.NestViewPager;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewHideListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewShowListener;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;

/**
 * 图集翻页：每张图一页（单击图片显示或隐藏标题栏与说明）；页数多于图片数时末页为相关图集。
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private PhotosBean bean;
    private Context mContext;
    /**
     * Page count. It may be one more than the number of images, and that extra last page is the
     * related-sets page.
     */
    private int size;
    /**
     * Required before any page is built, because the related page and every image page's tap
     * listeners call it directly.
     */
    private IRelateTujiCallback relateTujiCallback;
    private ITujiItemCallback tujiItemCallback;

    public PhotoPagerAdapter(PhotosBean bean, Context context, int size) {
        this.bean = bean;
        this.mContext = context;
        this.size = size;
    }

    public void setRelateTujiCallback(IRelateTujiCallback relateTujiCallback) {
        this.relateTujiCallback = relateTujiCallback;
    }

    public void setTujiItemCallBack(ITujiItemCallback tujiItemCallback) {
        this.tujiItemCallback = tujiItemCallback;
    }

    /**
     * Changing the size alone does not refresh the pager. The caller must also call
     * notifyDataSetChanged, after which getItemPosition forces every page to be rebuilt.
     */
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getCount() {
        return size;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View layout;
        // Example: with 5 images and size 6, position 5 is the related page. With size 5, every
        // position, including the last, is an image.
        if (position == size - 1 && bean.getImgs() != null && size > bean.getImgs().size()) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.photo_detail_related_pic_style3, container, false);
            relateTujiCallback.initModuleGridViews((NestViewPager) layout.findViewById(R.id.photodetail_pagerview),
                    (RelativeLayout) layout.findViewById(R.id.photodetail_item_layout),
                    (LinearLayout) layout.findViewById(R.id.photodetail_indicator_layout));
        } else {
            layout = LayoutInflater.from(mContext).inflate(R.layout.photo_pager, container, false);
            PhotoView img = (PhotoView) layout.findViewById(R.id.photo_pager_img);
            View emptyView = layout.findViewById(R.id.photo_pager_empty);
            // Positions reaching this branch are image positions, so the image list is indexed
            // directly.
            ImageData data = bean.getImgs().get(position);
            // 占位视图与按屏宽显示的图片同高（退出时从这里缩回）
            if (data.width > 0 && data.height > 0) {
                // The placeholder is scaled to screen width. A 1080-wide screen and an 800x600
                // image give 1080*600/800 = 810, and integer division truncates. When the
                // dimensions are unknown, the layout's own height is kept.
                emptyView.getLayoutParams().height = Variable.WIDTH * data.height / data.width;
            }
            // Loaded at screen width with a transparent placeholder and no fade-in.
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, data.url, img, R.drawable.transparence, Variable.WIDTH, 0);
            img.setOnImageViewShowListener(new OnImageViewShowListener() {
                @Override
                public void show() {
                    relateTujiCallback.show();
                }
            });
            img.setOnImageViewHideListener(new OnImageViewHideListener() {
                @Override
                public void hide() {
                    relateTujiCallback.hide();
                }
            });
            if (tujiItemCallback != null) {
                // Hands this position's image and placeholder views to the owner. Skipped when no
                // item callback is set.
                tujiItemCallback.callback(position, img, emptyView);
            }
        }
        // The page adds itself to the container here. destroyItem removes this same view object,
        // and isViewFromObject relies on the returned key being that view.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 加上相关图集页后全部重建，末页换成相关图集
        return POSITION_NONE;
    }
}

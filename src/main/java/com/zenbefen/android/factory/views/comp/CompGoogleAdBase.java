/*
 * Keeps the ad listener for concrete ad views. Subclasses load an ad through initView with an ad
 * unit id and report the outcome through the stored IAdListener.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Google 广告组件的基类：样式类（com.zenbefen.android.factory.comp.{样式名}）initView 按广告位 id 加载广告，
 * 加载后回调 IAdListener。
 */
public abstract class CompGoogleAdBase extends FrameLayout {
    /**
     * Stays null until initAdListener is called.
     */
    protected IAdListener adListener;

    public CompGoogleAdBase(Context context) {
        super(context);
    }

    public abstract void initView(String adUnitId);

    public void initAdListener(IAdListener listener) {
        this.adListener = listener;
    }

    public interface IAdListener {
        void onAdClosed();

        void onAdFailedToLoad(int errorCode);

        void onAdLoaded();
    }
}

package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Google 广告组件的基类：样式类（com.zenbefen.android.factory.comp.{样式名}）加载广告后回调 IAdListener。
 */
public abstract class CompGoogleAdBase extends FrameLayout {
    protected IAdListener adListener;

    public CompGoogleAdBase(Context context) {
        super(context);
    }

    public void initAdListener(IAdListener listener) {
        this.adListener = listener;
    }

    public interface IAdListener {
        void onAdClosed();

        void onAdFailedToLoad(int errorCode);

        void onAdLoaded();
    }
}

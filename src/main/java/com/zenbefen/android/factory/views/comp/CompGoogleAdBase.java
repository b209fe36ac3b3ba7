package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 谷歌广告组件的基类，样式类（com.zenbefen.android.factory.comp.{样式名}）继承它，initView 按广告位 id 加载广告
 */
public abstract class CompGoogleAdBase extends FrameLayout {

    public CompGoogleAdBase(Context context) {
        super(context);
    }

    public abstract void initView(String adUnitId);
}

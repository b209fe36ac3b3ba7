/*
 * Declares what every slider style must provide. It takes attributes and data, builds pages whose
 * images a LoadImageCallback fills in, and exposes its ViewPager so callers can follow the
 * selected page. Callers start and stop automatic paging and destroy the view when they are done
 * with it.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.List;
import java.util.Map;

/**
 * 轮播组件的基类，样式类（com.zenbefen.android.factory.comp.CompSliderStyleN）继承它；
 * 列表按可见位置开始、停止自动翻页，换数据时销毁
 */
public abstract class SliderImageViewBase extends FrameLayout {

    public SliderImageViewBase(Context context) {
        super(context);
    }

    public abstract void setPageStart(Context context);

    public abstract void setPageStop();

    public abstract void destoryView();

    /**
     * module_data carries the style's settings, and width and height give the slider's size.
     */
    public abstract void setAttr(Context context, Map<String, String> module_data, int width, int height);

    /**
     * Marks the indicator for the page at position as the current one.
     */
    public abstract void setPageIndicator(int position);

    public abstract void setSliderData(List<SliderDataBean> list, Object extra);

    /**
     * 共 count 页，每页的图由 callback 加载
     */
    public abstract void setImages(int count, LoadImageCallback callback);

    /**
     * Exposes the pager so callers can watch or move pages directly.
     */
    public abstract ViewPager getPager();

    public abstract void show(Context context);

    public abstract void setPageSelectListener(OnPageSelectListener listener);

    public abstract void setSliderImageLoadListener(SliderImageLoadListener listener);
}

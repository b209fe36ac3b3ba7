/*
 * Shows count slides in a ViewPager of count + 2 pages so that swiping wraps around. Page p shows
 * slide (p - 1 + count) % count, and when the pager settles on either copy page it jumps without
 * animation to the matching real page. The owner calls setAttr, setSliderData, setImages and
 * setPageIndicator, then show, which builds the adapter. setPageStart and setPageStop run the
 * auto-advance timer.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 轮播样式 1：count 张图排成 count + 2 页（首页是最后一张、末页是第一张，翻到时跳回对应的那页），
 * 底部显示当前图的标题；列表可见时每 4 秒翻一页
 */
public class CompSliderStyle1 extends SliderImageViewBase {
    private static final long INTERVAL = 4000;
    private final ViewPager pager;
    private final TextView titleView;
    private Map<String, String> module_data;
    private List<SliderDataBean> data = new ArrayList<>();
    private int count;
    private int startPage;
    private LoadImageCallback callback;
    private OnPageSelectListener pageSelectListener;
    /**
     * Advances one page and reposts itself, so it keeps running until removeCallbacks; when it
     * reaches page count + 1, the scroll-state listener turns that back to page 1.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            postDelayed(this, INTERVAL);
        }
    };

    public CompSliderStyle1(Context context) {
        super(context);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x66000000);
        titleView.setSingleLine(true);
        titleView.setPadding(Util.toDip(10), Util.toDip(6), Util.toDip(10), Util.toDip(6));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Maps the page to its slide: with count 3, pages 0 to 4 give slides 2, 0, 1, 2,
                // 0, and adding count keeps page 0 from going negative.
                int real = (page - 1 + count) % count;
                titleView.setText(data.get(real).getTitle());
                if (pageSelectListener != null) {
                    pageSelectListener.onPageSelect(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int page = pager.getCurrentItem();
                // With count 3, settling on page 0 jumps to page 3 and settling on page 4 jumps to
                // page 1; both show the same slide, and false skips the animation so the jump is
                // not seen.
                if (state == ViewPager.SCROLL_STATE_IDLE && (page == 0 || page == count + 1)) {
                    pager.setCurrentItem(page == 0 ? count : 1, false);
                }
            }
        });
    }

    public static CompSliderStyle1 getInstance(Context context) {
        return new CompSliderStyle1(context);
    }

    @Override
    public void setPageStart(Context context) {
        // Removes any pending tick first, so a repeated start does not queue two runnables and
        // advance twice per interval; with one slide or none the timer never starts.
        setPageStop();
        if (count > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    public void setPageStop() {
        removeCallbacks(next);
    }

    @Override
    public void destoryView() {
        setPageStop();
    }

    @Override
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        this.module_data = module_data;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public void setPageIndicator(int position) {
        // Plus one because page 0 is the copy of the last slide; show must follow this call, since
        // it reads startPage.
        startPage = position + 1;
    }

    @Override
    public void setSliderData(List<SliderDataBean> list, Object extra) {
        data = list;
    }

    @Override
    public void setImages(int count, LoadImageCallback callback) {
        this.count = count;
        this.callback = callback;
    }

    @Override
    public ViewPager getPager() {
        return pager;
    }

    @Override
    public void show(Context context) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count + 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SliderImageViewItem item = new SliderImageViewItem(getContext(), module_data, true);
                // The callback gets the pager position, 0 to count + 1, not the slide index, so it
                // has to map the copy pages itself.
                callback.loadImage(position, item);
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // false places the pager on the start page without a scroll animation; the title for that
        // page is set directly from slide startPage - 1.
        pager.setCurrentItem(startPage, false);
        titleView.setText(data.get(startPage - 1).getTitle());
    }

    @Override
    public void setPageSelectListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    @Override
    public void setSliderImageLoadListener(SliderImageLoadListener listener) {
    }
}

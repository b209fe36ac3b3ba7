package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.comp.views.ColumnHorizontalScrollView;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.TabPagerView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 接近 TabLayout 的栏目栏：每个栏目一个 SimplePagerTitleView，下方一个 IPagerIndicator 指示选中的栏目，
 * 翻页时指示器随之移动。标题和指示器的样式由子类给出。
 */
public abstract class CompColumnBarBaseViewOfTabLayout extends CompColumnBarBase {
    protected Context mContext;
    protected ImageView mFadeLeftView;
    protected ImageView mFadeRightView;
    protected Map<String, String> module_data;

    protected float columnFontSize = 15;
    protected float selectedColumnFontSize = 15;
    protected boolean selectedItemIsBold;
    protected int columnFontColor;
    protected int columnSelectedFontColor;
    protected int columnBackgroundColor;
    protected int cursorBackground;
    protected int cursorLineColor;
    protected int cursorLineHeight;
    protected int columnLineWidth;
    protected int columnLineCorner;
    protected int columnBottomLineDistance;
    protected boolean is_match_width;
    protected int tagPading = Util.toDip(12);

    private ColumnHorizontalScrollView mScrollLayout;
    private FrameLayout mContainer;
    private LinearLayout mTitleLayout;
    private IPagerIndicator mIndicator;
    private final List<View> titleViews = new ArrayList<>();
    private ArrayList<TabData> tagsList;
    private int position = 0;
    private int maxCount = 5;
    private int extraWidthPixels = 0;
    private boolean columnAverage;
    private ViewPager viewPager;
    private OnPageSelectListener pageSelectListener;

    public CompColumnBarBaseViewOfTabLayout(Context context) {
        super(context);
        mContext = context;
        mScrollLayout = new ColumnHorizontalScrollView(context);
        mScrollLayout.setHorizontalScrollBarEnabled(false);
        mScrollLayout.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(mScrollLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContainer = new FrameLayout(context);
        mScrollLayout.addView(mContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitleLayout = new LinearLayout(context);
        mContainer.addView(mTitleLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        initFadeView();
        mScrollLayout.setOnScrollListener(new ColumnHorizontalScrollView.OnScrollListener() {
            @Override
            public void onLeft() {
                Util.setVisibility(mFadeLeftView, View.GONE);
                Util.setVisibility(mFadeRightView, View.VISIBLE);
            }

            @Override
            public void onRight() {
                Util.setVisibility(mFadeLeftView, View.VISIBLE);
                Util.setVisibility(mFadeRightView, View.GONE);
            }

            @Override
            public void onMiddle() {
                Util.setVisibility(mFadeLeftView, View.VISIBLE);
                Util.setVisibility(mFadeRightView, View.VISIBLE);
            }
        });
    }

    /**
     * 两侧的渐隐图，栏目可滚动时显示
     */
    protected void initFadeView() {
        mFadeLeftView = new ImageView(mContext);
        mFadeLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(Util.toDip(10), LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mFadeLeftView, left);
        mFadeRightView = new ImageView(mContext);
        mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(Util.toDip(10), LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mFadeRightView, right);
        mFadeLeftView.setVisibility(GONE);
        mFadeRightView.setVisibility(GONE);
    }

    protected abstract SimplePagerTitleView getPagerTitleView();

    protected abstract IPagerIndicator getPagerIndicator();

    @Override
    public CompColumnBarBase setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 15);
        selectedColumnFontSize = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompColumnBar/columnSelectedFontSize", columnFontSize);
        selectedItemIsBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnSelectedFontIsBold", "0"));
        columnAverage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnAverage", "0"));
        tagPading = (int) (Util.dip2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnSpace", 30) * 0.5f));
        columnFontColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#999999");
        columnSelectedFontColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
        columnBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff");
        cursorBackground = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnCheckedBackgroundColor", "#00000000");
        cursorLineColor = columnSelectedFontColor;
        cursorLineHeight = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineHeight", "2")));
        columnLineWidth = Util.toDip(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineWidth", "0")));
        columnLineCorner = Util.toDip(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineCorner", "0")));
        columnBottomLineDistance = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBottomLineDistance", "0")));
        is_match_width = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineMatchWidth", "0"));
        setBackgroundColor(columnBackgroundColor);
        return this;
    }

    @Override
    public CompColumnBarBase setTagsList(ArrayList<TabData> tagsList) {
        this.tagsList = tagsList;
        return this;
    }

    @Override
    public void showColunmBar() {
        if (getTagSize() == 0) {
            return;
        }
        mTitleLayout.removeAllViews();
        titleViews.clear();
        boolean average = columnAverage || tagsList.size() <= 4;
        int itemWidth = average ? (Variable.WIDTH - extraWidthPixels) / Math.min(maxCount, tagsList.size()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < tagsList.size(); i++) {
            final int index = i;
            SimplePagerTitleView titleView = getPagerTitleView();
            titleView.setText(tagsList.get(i).getTitle());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
            titleView.setColors(columnFontColor, columnSelectedFontColor);
            titleView.setPadding(tagPading, 0, tagPading, 0);
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != position) {
                        setCurrentIndex(index);
                    }
                }
            });
            mTitleLayout.addView(titleView, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            titleViews.add(titleView);
        }
        if (mIndicator == null) {
            mIndicator = getPagerIndicator();
            mContainer.addView((View) mIndicator, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mIndicator.onPositionDataProvide(titleViews);
        Util.setVisibility(mFadeRightView, average ? View.GONE : View.VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                setCurrentIndex(position < getTagSize() ? position : 0);
            }
        });
    }

    @Override
    public CompColumnBarBase updatePosition(int position, boolean forceUpdate) {
        if (titleViews.isEmpty()) {
            return this;
        }
        for (int i = 0; i < titleViews.size(); i++) {
            SimplePagerTitleView titleView = (SimplePagerTitleView) titleViews.get(i);
            if (i == position) {
                titleView.onSelected();
            } else {
                titleView.onDeselected();
            }
        }
        if (position < 0 || position >= titleViews.size()) {
            return this;
        }
        this.position = position;
        mIndicator.onPageScrolled(position, 0, 0);
        View now = titleViews.get(position);
        mScrollLayout.smoothScrollTo(now.getLeft() + now.getWidth() / 2 - mScrollLayout.getWidth() / 2, 0);
        return this;
    }

    @Override
    public CompColumnBarBase move(int position, float offset) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, offset, 0);
        }
        return this;
    }

    @Override
    public CompColumnBarBase setCurrentIndex(int currentIndex) {
        updatePosition(currentIndex, true);
        if (viewPager != null) {
            viewPager.setCurrentItem(currentIndex, true);
        }
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(currentIndex);
        }
        return this;
    }

    @Override
    public CompColumnBarBase setApngCurrentIndex(int currentIndex) {
        updatePosition(currentIndex, true);
        if (viewPager != null) {
            viewPager.setCurrentItem(currentIndex, true);
        }
        return this;
    }

    @Override
    public CompColumnBarBase setTagPagerView(TabPagerView tagPagerView) {
        this.viewPager = tagPagerView.getViewPager();
        return this;
    }

    @Override
    public CompColumnBarBase setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    @Override
    public CompColumnBarBase setPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
        return this;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public ArrayList<TabData> getTagsList() {
        return tagsList;
    }

    @Override
    public int getTagSize() {
        return tagsList == null ? 0 : tagsList.size();
    }

    @Override
    public CompColumnBarBase setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    @Override
    public CompColumnBarBase setColumnAverage(boolean columnAverage) {
        this.columnAverage = columnAverage;
        return this;
    }

    @Override
    public CompColumnBarBase setExtraWidthPixels(int extraWidthPixels) {
        this.extraWidthPixels = extraWidthPixels;
        return this;
    }

    @Override
    public CompColumnBarBase hideFadeView(boolean isHide) {
        if (isHide) {
            Util.setVisibility(mFadeLeftView, View.GONE);
            Util.setVisibility(mFadeRightView, View.GONE);
        }
        return this;
    }

    @Override
    public CompColumnBarBase initNavigatorData(Context context, String key, IColumnNavigatorListener listener) {
        return this;
    }

    @Override
    public CompColumnBarBase initNavigatorData(Context context, String key, String url_key, IColumnNavigatorListener listener) {
        return this;
    }

    @Override
    public CompColumnBarBase isMainTab(boolean isMainTab) {
        return this;
    }

    @Override
    public CompColumnBarBase showDriver(boolean showDriver) {
        return this;
    }

    @Override
    public CompColumnBarBase setParentLayout(RelativeLayout layout, int totalHeight) {
        return this;
    }

    @Override
    public CompColumnBarBase setColumnItemZoom(boolean isColumnItemZoom) {
        return this;
    }

    @Override
    public boolean isOutLinkTag() {
        return false;
    }

    @Override
    public CompColumnBarBase setCurrentSelect(boolean currentSelect) {
        return this;
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor cursor) {
        return this;
    }

    @Override
    public CompColumnBarBase setIColumnBarItem(IColumnBarItem item) {
        return this;
    }

    @Override
    public CompColumnBarBase setActionBar(HogeActionBar actionBar) {
        return this;
    }

    @Override
    public CompColumnBarBase setColumnBarItemBg(int bg_drawble) {
        return this;
    }
}

/*
 * Builds a horizontally scrolling bar of column tabs with a moving cursor under the selected tab,
 * edge fade images and an optional bottom divider. Callers configure it through the chained
 * setters (module config map, tag list, cursor and item factories, ViewPager, listener) and then
 * call showColunmBar, which creates one item view per tag and selects the stored position after
 * layout. updatePosition handles selection state, cursor placement, scroll centering and tags that
 * open an outside link, while move slides the cursor between tabs as a page scrolls.
 * setCurrentIndex ties a selection to the ViewPager and the page-select listener.
 */
package com.zenbefen.android.factory.comp;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.comp.views.ColumnHorizontalScrollView;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.NavigatorUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.TabPagerView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * View tree: this RelativeLayout holds mScrollLayout, then the two fade images and the divider on
 * top; mScrollLayout holds mColumnBarLayout, which holds the cursor view and then
 * mColumnBarlItemLayout with the item views.
 */
public class CompColumnBarBaseView extends CompColumnBarBase {
    /**
     * Outer scroller; its scroll listener shows or hides the fade images depending on which edge
     * has been reached.
     */
    protected ColumnHorizontalScrollView mScrollLayout;
    protected RelativeLayout mColumnBarLayout;
    /**
     * Created once, on the first addColumnBarTagLayout call; after that its being non-null marks
     * the bar as already built.
     */
    protected LinearLayout mColumnBarlItemLayout;
    protected ImageView mFadeLeftView;
    protected ImageView mFadeRightView;
    /**
     * Divider line, added to this view rather than to the scrolled layout, so it stays fixed while
     * the tabs scroll.
     */
    protected View mDriverView;
    protected RelativeLayout tabLayout;

    protected Context mContext;

    protected HogeActionBar actionBar;
    protected TabPagerView tagPagerView;
    /**
     * One view per tag, in tag order; each view's tag object is its Integer index.
     */
    protected ArrayList<View> tagViews;


    protected View mCursorView;
    /**
     * Only read here: when non-null, updatePosition sets its width to the measured text width of
     * the selected tab plus 10dp.
     */
    protected View mCursorLine;
    protected RelativeLayout mColumnCursorLayout;
    protected View mColumnItem;

    protected ColorStateList columeFontStateList;

    protected RelativeLayout.LayoutParams cursorview_par, cursorLine_par;
    protected int totalHeight;
    /**
     * Config map read by setModule_data, addColumnBarTagLayout and getColumnTextColor, and passed
     * to NavigatorUtil.
     */
    protected Map<String, String> module_data;

    /**
     * Starting value of maxCount; this class only stores maxCount.
     */
    protected static final int DEFAULT_COUNT = 5;
    /**
     * Set by initTagWidth: an equal share of the width in pixels, or WRAP_CONTENT (a negative
     * constant), which the itemWidth > 0 check in showColunmBar turns into wrap.
     */
    protected int itemWidth = 0;
    protected boolean isColumnItemZoom = false;
    protected boolean columnAverage = true;
    protected boolean openColumnSort = false;
    /**
     * Overwritten by setModule_data with half the configured columnSpace, converted to pixels.
     */
    protected int tagPading = Util.toDip(12);
    protected float columnFontSize = 15;//字体大小
    protected int columnTextColorBg;
    protected int cursorBackground = 0;
    protected int cursorLineColor = 0;
    protected int cursorLineHeight = Util.dip2px(1.5f);
    protected int columnLineWidth = 0;
    protected int columnLineCorner = 0;
    /**
     * Kept as a dp string and converted only when the divider is created.
     */
    protected String columnBottomLineHeight = "0.5";
    protected int columnBottomLineColor = 0xffcccccc;
    /**
     * Index of the selected tab; updatePosition treats an index past the end as index 0.
     */
    protected int position = 0;
    /**
     * Set by updatePosition when the selected tag's link opens outside the bar.
     */
    protected boolean isOutLinkTag;
    protected int maxCount = DEFAULT_COUNT;
    /**
     * Subtracted from Variable.WIDTH before the width is split among equal-width tabs.
     */
    protected int extraWidthPixels = 0;
    /**
     * Set by initTagWidth; when false the scroll listener leaves the fade images alone.
     */
    protected boolean isHasFadeView;

    protected OnPageSelectListener pageSelectListener;
    protected ArrayList<TabData> tagsList;
    protected IColumnBarCursor iColumnBarCursor;
    protected IColumnBarItem iColumnBarItem;
    /**
     * Measured cursor-line widths keyed by tab text, so tabs with the same title share one entry.
     */
    protected HashMap<String, Integer> cursorWidthMap = new HashMap<>();
    private int cursorWidth = 0; //宽度
    /**
     * Loaded once in initView and played only when isColumnItemZoom is on and the new item is a
     * TextView.
     */
    private Animation scaleAnimation;
    private Animation reconeryScaleAnimation;

    private RelativeLayout.LayoutParams fadeleftpar;
    private RelativeLayout.LayoutParams faderightpar;

    private ViewPager viewPager;
    private boolean isMainTab = false;
    private boolean isShowDriver = true;
    private boolean isCurrentSelect = false;
    protected int columnBottomLineDistance = 0;
    /**
     * Factory that just calls the constructor.
     */
    public static CompColumnBarBaseView getInstance(Context mContext) {
        return new CompColumnBarBaseView(mContext);
    }

    public CompColumnBarBaseView(Context mContext) {
        super(mContext);

        initView(mContext);
    }


    /**
     * Builds the scroller and its inner layout, adds the fade images and loads the two scale
     * animations; scroll bars, edge fading and overscroll are turned off.
     */
    protected void initView(Context mContext) {
        this.mContext = mContext;
        mScrollLayout = new ColumnHorizontalScrollView(this.mContext);
        mScrollLayout.setHorizontalScrollBarEnabled(false);
        mScrollLayout.setScrollbarFadingEnabled(false);
        mScrollLayout.setFadingEdgeLength(0);
        mScrollLayout.setOverScrollMode(OVER_SCROLL_NEVER);
        mScrollLayout.setOnScrollListener(new ColumnHorizontalScrollView.OnScrollListener() {
            @Override
            public void onLeft() {
                // At the left edge only the right fade shows, at the right edge only the left
                // fade, and in between both.
                if (isHasFadeView) {
                    Util.setVisibility(mFadeLeftView, View.GONE);
                    Util.setVisibility(mFadeRightView, View.VISIBLE);
                }
            }

            @Override
            public void onRight() {
                if (isHasFadeView) {
                    Util.setVisibility(mFadeLeftView, View.VISIBLE);
                    Util.setVisibility(mFadeRightView, View.GONE);
                }
            }

            @Override
            public void onMiddle() {
                if (isHasFadeView) {
                    Util.setVisibility(mFadeLeftView, View.VISIBLE);
                    Util.setVisibility(mFadeRightView, View.VISIBLE);
                }
            }
        });
        // The scroller is added first, so the fade images and divider added later are drawn over
        // it.
        addView(mScrollLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mColumnBarLayout = new RelativeLayout(this.mContext);
        mScrollLayout.addView(mColumnBarLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        initFadeView();

        scaleAnimation = AnimationUtils.loadAnimation(this.mContext,
                com.zenbefen.android.factory.compcolumnbarbase.R.anim.textview_scale);
        reconeryScaleAnimation = AnimationUtils.loadAnimation(this.mContext,
                com.zenbefen.android.factory.compcolumnbarbase.R.anim.textview_recovery_scale);
    }

    /**
     * The null checks mean each fade image is created and added only once; each is 10dp wide and
     * pinned to its edge, with its layout params kept for later margin changes.
     */
    protected void initFadeView() {
        if (mFadeLeftView == null) {
            mFadeLeftView = new ImageView(mContext);
            mFadeLeftView.setScaleType(ImageView.ScaleType.FIT_XY);
            fadeleftpar = new RelativeLayout.LayoutParams(Util.toDip(10), RelativeLayout.LayoutParams.MATCH_PARENT);
            fadeleftpar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addView(mFadeLeftView, fadeleftpar);
        }

        if (mFadeRightView == null) {
            mFadeRightView = new ImageView(mContext);//右滑渐变，栏目多时启用
            mFadeRightView.setScaleType(ImageView.ScaleType.FIT_XY);
            faderightpar = new RelativeLayout.LayoutParams(Util.toDip(10), RelativeLayout.LayoutParams.MATCH_PARENT);
            faderightpar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(mFadeRightView, faderightpar);
        }
    }


    /**
     * Rejects a null or empty list with a RuntimeException; the given list instance itself is
     * kept, so later changes to it show up in the bar.
     */
    @Override
    public CompColumnBarBase setTagsList(ArrayList<TabData> tagsList) {
        if (tagsList == null || tagsList.size() == 0) {
            throw new RuntimeException("标签数不能为0");
        }
        this.tagsList = tagsList;
        return this;
    }

    /**
     * On a rebuild it only empties the item layout and returns, so the cursor, background, insets
     * and divider from the first call stay as they were even if the config has changed since.
     */
    private void addColumnBarTagLayout() {
        if (mColumnBarlItemLayout != null) {
            mColumnBarlItemLayout.removeAllViews();
            return;
        }

        //光标
        if (iColumnBarCursor != null) {
            mCursorView = iColumnBarCursor.getCursorView();
            mColumnBarLayout.addView(mCursorView);
        }


        mColumnBarlItemLayout = new LinearLayout(mContext);
        mColumnBarlItemLayout.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mColumnBarLayout.addView(mColumnBarlItemLayout, layoutParams);

        // A main tab gets the app-wide menu background colour only when no drawable named
        // menu_picture exists; other bars use the module's columnBackgroundColor.
        if (isMainTab) {
            if (ReflectResourceUtil.getDrawableId(mContext, "menu_picture") == 0) {
                mColumnBarLayout.setBackgroundColor(ConfigureUtils.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuBackgroundColor", "#ffffff")));
            }
        } else {
            //标签栏背景色
            mColumnBarLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
        }

        // faderightpar is non-null only if initFadeView created the right fade; with
        // openColumnSort on, the right fade and the scroll content are both inset 45dp from the
        // right edge.
        if (faderightpar != null) {
            faderightpar.setMargins(0, 0, openColumnSort ? Util.toDip(45) : 0, 0);
            mFadeRightView.setLayoutParams(faderightpar);
        }

        mScrollLayout.setPadding(0, 0, openColumnSort ? Util.toDip(45) : 0, 0);
        // The divider is created once, coloured and sized from the values setModule_data parsed,
        // so setModule_data has to run before the first showColunmBar.
        if (isShowDriver && mDriverView == null) {
            mDriverView = new View(mContext);
            mDriverView.setBackgroundColor(columnBottomLineColor);
            RelativeLayout.LayoutParams lads = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(ConvertUtils.toFloat(columnBottomLineHeight)));
            lads.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(mDriverView, lads);
        }
    }

    /**
     * Parses the module config into the style fields; this has to happen before showColunmBar.
     * Calling it after setColumnAverage overwrites that setting.
     */
    @Override
    public CompColumnBarBase setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;

        columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 14);
        columnAverage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnAverage", "0"));
        // Half of columnSpace goes on each side of a tab: the default 30 becomes 15dp, then
        // pixels.
        tagPading = (int) (Util.dip2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnSpace", 30) * 0.5f));

        //栏目背景选中色
        cursorBackground = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnCheckedBackgroundColor", "#00000000");
        // Read from the generic button background colour key, not a CompColumnBar key.
        cursorLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#00000000");
        //下划线的高度
        cursorLineHeight = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineHeight", "2")));
        columnLineWidth = Util.toDip(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineWidth", "0")));
        columnLineCorner = Util.toDip(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineCorner", "0")));
        columnBottomLineDistance = Util.dip2px(ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBottomLineDistance", "0")));
        columnBottomLineHeight = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBottomLineHeight", "1");

        columnBottomLineColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBottomLineColor", "#cccccc");

        openColumnSort = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumnSort", "0"));

        return this;
    }

    /**
     * Loads navigator data under the "/CompColumnBar" path and passes the result to the listener
     * on the UI thread; mContext is cast to Activity, so it must be one. A null listener makes
     * both callbacks do nothing.
     */
    @Override
    public CompColumnBarBase initNavigatorData(final Context mContext, String key, final IColumnNavigatorListener mIColumnNavigatorListener) {
        NavigatorUtil.getNavigatorData(mContext, module_data, key, "/CompColumnBar", new NavigatorListener() {

            @Override
            public void success(final NavBean mNavBean, final String response) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIColumnNavigatorListener != null) {
                            mIColumnNavigatorListener.success(mNavBean, response);
                        }
                    }
                });
            }

            @Override
            public void error() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIColumnNavigatorListener != null) {
                            mIColumnNavigatorListener.error();
                        }
                    }
                });
            }
        });
        return this;
    }

    /**
     * Same as the other overload, but with an extra url_key passed on to NavigatorUtil.
     */
    @Override
    public CompColumnBarBase initNavigatorData(final Context mContext, String key, String url_key, final IColumnNavigatorListener mIColumnNavigatorListener) {
        NavigatorUtil.getNavigatorData(mContext, module_data, key, url_key, "/CompColumnBar", new NavigatorListener() {

            @Override
            public void success(final NavBean mNavBean, final String response) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIColumnNavigatorListener != null) {
                            mIColumnNavigatorListener.success(mNavBean, response);
                        }
                    }
                });
            }

            @Override
            public void error() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIColumnNavigatorListener != null) {
                            mIColumnNavigatorListener.error();
                        }
                    }
                });
            }
        });
        return this;
    }

    @Override
    public CompColumnBarBase isMainTab(boolean isMainTab) {
        this.isMainTab = isMainTab;
        return this;
    }

    @Override
    public CompColumnBarBase showDriver(boolean showDriver) {
        this.isShowDriver = showDriver;
        return this;
    }

    @Override
    public CompColumnBarBase setParentLayout(RelativeLayout layout, int totalHeight) {
        this.tabLayout = layout;
        this.totalHeight = totalHeight;
        return this;
    }

    @Override
    public CompColumnBarBase setColumnItemZoom(boolean isColumnItemZoom) {
        this.isColumnItemZoom = isColumnItemZoom;
        return this;
    }

    @Override
    public CompColumnBarBase setExtraWidthPixels(int extraWidthPixels) {
        this.extraWidthPixels = extraWidthPixels;
        return this;
    }

    @Override
    public boolean isOutLinkTag() {
        return isOutLinkTag;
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

    /**
     * Builds the item views and selects position. It does nothing when there are no tags or no
     * item factory, and it rebuilds from scratch on repeated calls.
     */
    @Override
    public void showColunmBar() {
        if (getTagSize() == 0) {
            return;
        }
        // Decides the item width and whether fade images are used before any item view is created.
        initTagWidth();

        if (tagViews == null) {
            tagViews = new ArrayList<>();
        } else {
            tagViews.clear();
        }

        // Goes through the public getters, so a subclass can override them to supply default
        // cursor and item factories.
        if (iColumnBarCursor == null) {
            iColumnBarCursor = getiColumnBarCursor();
        }
        if (iColumnBarItem == null) {
            iColumnBarItem = getiColumnBarItem();
        }
        if (iColumnBarItem == null) {
            return;
        }


        for (int i = 0, size = tagsList.size(); i < size; i++) {
            TabData tab = tagsList.get(i);
            View view = iColumnBarItem.getItemView(i, tab);
            // A non-TextView item only notifies the listener with its index and leaves selection
            // alone; a TextView item ignores a tap on the already selected tab and otherwise goes
            // through setCurrentIndex.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(v instanceof TextView)) {
                        if (pageSelectListener != null) {
                            pageSelectListener.onPageSelect((Integer) v.getTag());
                        }
                        return;
                    }
                    if (position == (Integer) v.getTag()) {
                        return;
                    }
                    setCurrentIndex((Integer) v.getTag());
                }
            });
            // The index tag is set after the listener, which is fine because the listener reads it
            // only when tapped.
            view.setTag(i);
            tagViews.add(view);
            // Layout params from the item factory are kept; only items without any get the
            // computed width.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        itemWidth > 0 ? itemWidth : RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }

        // Runs after the item views exist: it creates or empties the item layout before they are
        // added.
        addColumnBarTagLayout();

        for (View view : tagViews) {
            mColumnBarlItemLayout.addView(view);
        }

        // Selection is deferred until after layout so the item widths and positions it uses are
        // known; text tabs wait a further 300 ms before being selected.
        post(new Runnable() {
            @Override
            public void run() {
                View firstView = tagViews.get(0);
                if ((firstView == null || firstView instanceof TextView)) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentIndex(position);
                        }
                    }, 300);
                } else {
                    setCurrentIndex(position);
                }
            }
        });


    }

    @Override
    public CompColumnBarBase setCurrentSelect(boolean currentSelect) {
        this.isCurrentSelect = currentSelect;
        return this;
    }

    /**
     * Example: with Variable.WIDTH 1080, no extra width and 4 tags, each tab is 270px and no
     * fades. With 6 tags and columnAverage false, tabs wrap their content and the fades are used.
     * Four or fewer tags always share the width equally, and integer division drops any remainder.
     */
    protected void initTagWidth() {
        columnAverage = tagsList.size()<=4 ? true : columnAverage;
        if (columnAverage) {
            itemWidth = (Variable.WIDTH - extraWidthPixels) / tagsList.size();
            isHasFadeView = false;
        } else {
            itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }

    /**
     * Built once and cached, so later config changes do not affect it. Selected tabs use
     * button_backgroundcolor (falling back to the app colorScheme, default #ef4850); unselected
     * tabs use columnFontColor.
     */
    protected ColorStateList getColumnTextColor() {
        if (columeFontStateList == null) {
            int switchColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
            int titleColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#999999");

            // 色彩状态集合中有两个颜色，分别是切换前颜色和切换后颜色。
            int[][] states = new int[2][];
            // states[0]是一个int数组，表示第一个颜色的条件。
            // states[1]是int数组表示第二个颜色的条件。这里我们并不需要写默认颜色。
            states[0] = new int[]{-android.R.attr.state_selected};
            // A leading minus on an attribute means "state not set", so states[0] matches every
            // unselected tab.
            states[1] = new int[]{android.R.attr.state_selected};

            // 创建此集合时，colors数组中的每个颜色和states对应的元素相对应
            int[] colors = new int[]{titleColor, switchColor};


            columeFontStateList = new ColorStateList(states, colors);
        }

        return columeFontStateList;
    }

    /**
     * Moves the selected state from the old tab to the new one, places the cursor and cursor line,
     * scrolls the new tab to the centre and handles tags that link outside the bar.
     */
    @Override
    public CompColumnBarBase updatePosition(int position, boolean forceUpdate) {
        if (tagViews == null || tagViews.size() == 0) {
            return this;
        }


        // A stale position past the end of the list falls back to the first tab.
        View lastView = this.position >= tagViews.size() ? tagViews.get(0) : tagViews.get(this.position);
        // A negative position only clears the old tab's selected state and leaves the stored
        // position unchanged.
        if (position < 0) {
            lastView.setSelected(false);
            return this;
        }


        View nowView = position >= tagViews.size() ? tagViews.get(0) : tagViews.get(position);
        this.position = position;
        // Reselecting the same text tab stops here, except at index 0, so the first selection
        // after showColunmBar runs the full path.
        if (nowView == lastView && lastView instanceof TextView && position != 0) {
            if (isCurrentSelect) {
                lastView.setSelected(true);
            }
            return this;
        }
        // The previous tab plays the recovery animation and the new tab plays the scale animation.
        if (isColumnItemZoom && nowView instanceof TextView) {
            ((TextView) lastView).startAnimation(reconeryScaleAnimation);
            ((TextView) nowView).startAnimation(scaleAnimation);
        }

        lastView.setSelected(false);
        nowView.setSelected(true);
        // With a fixed underline width, the cursor keeps its current width and is centred under
        // the tab. Example: tab left 200, width 120, cursor 40 gives leftMargin 200 + 40 = 240.
        // Otherwise the cursor spans the whole tab.
        if (mCursorView != null && forceUpdate) {
            int width = nowView.getWidth();
            int left = nowView.getLeft();
            cursorview_par = (RelativeLayout.LayoutParams) mCursorView.getLayoutParams();
            if (columnLineWidth != 0) {
                cursorview_par.width = mCursorView.getRight() - mCursorView.getLeft();
                cursorview_par.leftMargin = left + ((width - cursorview_par.width) / 2);
            } else {
                cursorview_par.width = width;
                cursorview_par.leftMargin = left;
            }
            mCursorView.setLayoutParams(cursorview_par);
            mCursorView.invalidate();
        }

        // The line width is the text's bounding width plus 10dp, measured once per title and then
        // taken from cursorWidthMap.
        if (mCursorLine != null && nowView instanceof TextView) {
            TextView textView = (TextView) nowView;
            String text = textView.getText().toString();
            if (cursorWidthMap.containsKey(text)) {
                cursorWidth = cursorWidthMap.get(text);
            } else {
                Rect rect = new Rect();
                TextPaint paint = textView.getPaint();
                paint.getTextBounds(text, 0, text.length(), rect);
                cursorWidth = rect.width() + Util.toDip(10);
                cursorWidthMap.put(text, cursorWidth);
            }
            cursorLine_par = (RelativeLayout.LayoutParams) mCursorLine.getLayoutParams();
            cursorLine_par.width = cursorWidth;
            mCursorLine.setLayoutParams(cursorLine_par);
        }

        // Scrolls so the tab centre meets the screen centre. Example: WIDTH 1080, tab at screen x
        // 900 with width 120 has centre 960, so it scrolls by 900 - 540 + 60 = 420.
        int relativeX[] = new int[2];
        nowView.getLocationOnScreen(relativeX);
        if ((relativeX[0] + nowView.getWidth() / 2) != Variable.WIDTH / 2) {
            mScrollLayout.smoothScrollBy(relativeX[0] - Variable.WIDTH / 2 + nowView.getWidth() / 2, 0);
        }
        // Cleared on each selection, so it reflects only the tag just selected.
        isOutLinkTag = false;

        if (tagsList.get(position).getTag() instanceof TagBean) {
            String linkUrl = ((TagBean) tagsList.get(position).getTag()).getLinkUrl();
            if (!TextUtils.isEmpty(linkUrl) && !linkUrl.startsWith("mxuinner://") && linkUrl.contains("?") && !linkUrl.endsWith("?")) {
                isOutLinkTag = true;
                // Opens the link, then after one second moves the selection back to index 0; that
                // call runs this check again on tag 0.
                Go2Util.goTo(mContext, "", linkUrl, "", null);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentIndex(0);
                    }
                }, 1000);
            }
        }
        return this;
    }


    /**
     * Called while a page scrolls: offset 0..1 blends the cursor from tab position toward the next
     * tab. Nothing happens if the bar is not built or the index has no child.
     */
    @Override
    public CompColumnBarBase move(int position, float offset) {
        if (mColumnBarlItemLayout == null) {
            return this;
        }

        View childAt = mColumnBarlItemLayout.getChildAt(position);
        if (childAt == null) {
            return this;
        }

        float x = childAt.getLeft();
        // Despite its name, width holds the right edge until the cursor width is taken as width -
        // x.
        float width = childAt.getRight();
        // Example: tab 1 spans 200-320, tab 2 spans 320-460, offset 0.5 gives left 260, right 390,
        // cursor 130 wide. The last tab has no neighbour, so it never blends.
        if (offset > 0 && position < tagsList.size() - 1) {
            View childAt1 = mColumnBarlItemLayout.getChildAt(position + 1);
            float nextTabLeft = childAt1.getLeft();
            float nextTabRight = childAt1.getRight();

            x = (nextTabLeft * offset) + (x * (1 - offset));
            width = (nextTabRight * offset) + (width * (1 - offset));
        }

        if (mCursorView != null) {
            cursorview_par = (RelativeLayout.LayoutParams) mCursorView.getLayoutParams();
            if (columnLineWidth != 0) {
                cursorview_par.width = mCursorView.getRight() - mCursorView.getLeft();
                cursorview_par.leftMargin = (int) x + ((int) (width - x - cursorview_par.width) / 2);
            } else {
                cursorview_par.width = (int) (width - x);
                cursorview_par.leftMargin = (int) x;
            }
            mCursorView.setLayoutParams(cursorview_par);
            mCursorView.invalidate();
        }

        return this;
    }

    /**
     * Selects the tab, moves the ViewPager with animation if one is set, then notifies the
     * page-select listener.
     */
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

    /**
     * Same as setCurrentIndex but without notifying the page-select listener.
     */
    @Override
    public CompColumnBarBase setApngCurrentIndex(int currentIndex) {
        updatePosition(currentIndex, true);
        if (viewPager != null) {
            viewPager.setCurrentItem(currentIndex, true);
        }
        return this;
    }

    /**
     * Takes the pager from the TabPagerView; a later setViewPager call replaces it.
     */
    @Override
    public CompColumnBarBase setTagPagerView(TabPagerView tagPagerView) {
        this.tagPagerView = tagPagerView;
        this.viewPager = tagPagerView.getViewPager();
        return this;
    }

    @Override
    public CompColumnBarBase setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    @Override
    public CompColumnBarBase setPageSelectListener(OnPageSelectListener columnPageSelectListener) {
        this.pageSelectListener = columnPageSelectListener;
        return this;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor cursor) {
        this.iColumnBarCursor = cursor;
        return this;
    }

    public IColumnBarCursor getiColumnBarCursor() {
        return iColumnBarCursor;
    }

    @Override
    public CompColumnBarBase setIColumnBarItem(IColumnBarItem iColumnBarItem) {
        this.iColumnBarItem = iColumnBarItem;
        return this;
    }

    public IColumnBarItem getiColumnBarItem() {
        return iColumnBarItem;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public ArrayList<TabData> getTagsList() {
        return tagsList;
    }

    /**
     * Null-safe count, so showColunmBar can run before setTagsList without failing.
     */
    @Override
    public int getTagSize(){
        return tagsList == null ? 0 : tagsList.size();
    }

    @Override
    public CompColumnBarBase setActionBar(HogeActionBar mHogeActionBar) {
        this.actionBar = mHogeActionBar;
        return this;
    }

    /**
     * Only stored; this class does not read it.
     */
    @Override
    public CompColumnBarBase setColumnBarItemBg(int bg_drawble) {
        this.columnTextColorBg = bg_drawble;
        return this;
    }

    /**
     * Passing true hides both fades, but passing false does not show them again; the scroll
     * listener can still show them again while isHasFadeView is true.
     */
    @Override
    public CompColumnBarBase hideFadeView(boolean isHide){
        if(isHide){
            Util.setVisibility(mFadeRightView, View.GONE);
            Util.setVisibility(mFadeLeftView,View.GONE);
        }
        return this;
    }
}

/*
 * Wraps a RecyclerView in a SmartRefreshLayout and stacks five overlays on top of it: a loading
 * view, a failure view and three kinds of empty view, plus an optional horizontal bar of sub-tabs.
 * Callers set an adapter and a SmartRecyclerDataLoadListener. Pull-to-refresh, load-more, the
 * failure retry button and sub-tab clicks all end in that listener's onLoadMore, with true for a
 * fresh load and false for the next page. The loader reports back through showData, showEmpty or
 * showFailure, which finish any running refresh and make the matching overlay visible. The chosen
 * sub-tab is kept in subTag for the loader to read, and the layout starts in the loading state.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.smartrefresh.SmartRefreshLayout;
import com.zenbefen.android.factory.smartrefresh.api.OnTwoLevelListener;
import com.zenbefen.android.factory.smartrefresh.api.RefreshFooter;
import com.zenbefen.android.factory.smartrefresh.api.RefreshHeader;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.listener.SimpleMultiPurposeListener;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.listener.OnCommentListener;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.animator.MyDefaultItemAnimator;
import com.zenbefen.android.factory.views.smartrefresh.footer.SmartRecyclerViewExtendFooterStyle1;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendBaseHeader;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle1;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle2;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartRecyclerViewExtendHeaderStyle3;
import com.zenbefen.android.factory.views.smartrefresh.header.SmartTwoLevelHeader;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SmartRecyclerListener methods are the calls a loader makes on this view to switch display
 * states and stop refreshing, without touching the child views itself.
 */
public class SmartRecyclerViewLayout extends RelativeLayout implements SmartRecyclerListener {
    protected RecyclerView recyclerView;
    /**
     * Style-specific header chosen in initExtendHeaderStyle. It is nested inside
     * smartTwoLevelHeader, not registered with the refresh layout directly.
     */
    private SmartRecyclerViewExtendBaseHeader refreshHeader;
    protected RefreshFooter refreshFooter;
    protected RecyclerView.LayoutManager layoutManager;
    protected SmartRefreshLayout smartRefreshLayout;
    protected LayoutInflater layoutInflater;
    /**
     * Generic empty view. It is centered with a fixed square size until setEmptyImgSize switches
     * it to wrap content.
     */
    protected RelativeLayout empty_layout;
    protected ImageView empty_layout_img_iv;
    protected TextView empty_layout_text_tv;

    private TextView search_empty_tip_tv, search_empty_retry_tv;//搜索的空界面
    private RelativeLayout search_empty_layout;

    private TextView comment_empty_tip_tv, comment_empty_retry_tv;//评论的空界面
    private RelativeLayout comment_empty_layout;
    private ImageView search_empty_iv;
    private ImageView comment_empty_iv;

    /**
     * request_layout is the inflated loading root and mRequestLayout an inner view found inside
     * it; the inner one receives the background color and the sub-tab top margin.
     */
    protected LinearLayout request_layout, failure_layout;
    protected LinearLayout mRequestLayout;
    protected ImageView request_loading_iv;
    protected TextView failure_retry_text;
    private TextView failure_retry_tip;
    private ImageView failure_imageView;
    /**
     * Null until setAdapter. While it is null, showData does nothing and the header setters only
     * store their view.
     */
    protected BaseSimpleSmartRecyclerAdapter adapter;
    //头部
    protected View headerView, secondHeaderView, marqueeView, googleAdView, cardView, cardLineView, searchView,
            mixTitleHScrollView;
    protected String empty_tip;
    protected Context mContext;
    /**
     * Read by the two-level listener in setListener each time the header reaches its second level;
     * change it through setEnableToNextPage so the header's own flag matches.
     */
    protected boolean enableToNextPage = false;
    protected RelativeLayout secondfloor;
    protected SmartTwoLevelHeader smartTwoLevelHeader;
    /**
     * Configuration read by the sub-tab color lookups when tabs are built, so set it before
     * setSubTagDatas.
     */
    protected Map<String, String> module_data;
    /**
     * Pixel height of the chosen refresh header. addAdView uses it both as the ad's bottom margin
     * and as the divisor of the max rate. It stays 0 if the style string matches no case.
     */
    private int refreshHeaderHeight;
    /**
     * Receives every load request: pull-to-refresh, load-more, retry and sub-tab clicks.
     */
    private SmartRecyclerDataLoadListener smartRecycleDataLoadListener;
    private OnSearchContentListener onSearchContentListener;
    private OnCommentListener onCommentListener;


    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener smartRecycleDataLoadListener) {
        this.smartRecycleDataLoadListener = smartRecycleDataLoadListener;
    }

    /**
     * Forwards one move listener to both the two-level header and the footer. Both are created
     * during construction, so after the constructor the null checks pass.
     */
    public void setSmartRecycleMoveListener(SmartRecycleMoveListener smartRecycleMoveListener) {
        if (smartTwoLevelHeader != null) {
            smartTwoLevelHeader.setSmartRecycleMoveListener(smartRecycleMoveListener);
        }
        if (refreshFooter != null) {
            refreshFooter.setSmartRecycleMoveListener(smartRecycleMoveListener);
        }
    }

    public SmartRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, and initView builds the whole child hierarchy
     * synchronously, so its fields are ready once construction returns.
     */
    public SmartRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        initView(context);
    }

    private void initView(Context context) {
        // Vertical LinearLayoutManager by default; setLayoutManager replaces it and keeps the
        // field in step.
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        smartRefreshLayout = new SmartRefreshLayout(context);
        // Drag rate and a linear rebound are applied before the header is attached; setDragRate
        // can change the rate later.
        smartRefreshLayout.setDragRate(1f);
        smartRefreshLayout.setReboundInterpolator(new LinearInterpolator());
        // Header and footer have to exist before setListener runs, because setListener registers
        // on smartTwoLevelHeader.
        initExtendHeaderStyle();
        initExtendFooterStyle();
        smartRefreshLayout.setRefreshContent(recyclerView);
        // Load more starts disabled; setPullLoadEnable turns it on.
        smartRefreshLayout.setEnableLoadMore(false);
        // Overlays are inflated with a null parent, so their root layout attributes are dropped
        // and the LayoutParams passed to addView below decide their size.
        request_layout = (LinearLayout) layoutInflater.inflate(R.layout.request_loading_layout, null);
        mRequestLayout = request_layout.findViewById(R.id.request_layout);
        request_loading_iv = request_layout.findViewById(R.id.request_loading_iv);
        failure_layout = (LinearLayout) layoutInflater.inflate(R.layout.loading_failure_layout, null);
        failure_retry_text = failure_layout.findViewById(R.id.failure_retry_text);
        failure_imageView = failure_layout.findViewById(R.id.failure_imageView);
        failure_retry_tip = failure_layout.findViewById(R.id.failure_retry_tip);
        empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.empty_layout, null);
        empty_layout_text_tv = (TextView) empty_layout.findViewById(R.id.empty_layout_text);
        empty_layout_img_iv = (ImageView) empty_layout.findViewById(R.id.empty_layout_img);
        // The empty view gets a Util.toDip(220) square centered in this layout, while the other
        // overlays fill it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.toDip(220), Util.toDip(220));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        search_empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.search_empty_layout, null);
        search_empty_retry_tv = search_empty_layout.findViewById(R.id.search_empty_retry_tv);

        comment_empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.comment_empty_layout, null);
        comment_empty_retry_tv = comment_empty_layout.findViewById(R.id.comment_empty_retry_tv);


        // The sub-tab bar starts hidden; setSubTagDatas shows it once it receives tags.
        subTabsView = layoutInflater.inflate(R.layout.recycler_sub_tabs_layout, null);
        smart_refresh_sub_tabs_scroll_layout = subTabsView.findViewById(R.id.smart_refresh_sub_tabs_scroll_layout);
        smart_refresh_sub_tabs_layout = subTabsView.findViewById(R.id.smart_refresh_sub_tabs_layout);
        Util.setVisibility(subTabsView, GONE);

        // In a RelativeLayout, add order sets drawing order. The refresh layout is at the bottom,
        // the empty, loading and failure overlays cover it, and the 40dp sub-tab bar is drawn
        // last, over their top edge.
        addView(smartRefreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(empty_layout, layoutParams);
        addView(search_empty_layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(comment_empty_layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(request_layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(failure_layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(subTabsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40)));
        // Default tip. showEmpty may replace it with the global attrs/no_data_text.
        empty_tip = Util.getString(R.string.no_data);
        setViewBackGround();
        // Starting in the loading state keeps the list hidden until a loader reports a result.
        showLoading();

        // Listeners are attached last because they reference the retry views inflated above.
        setListener();
    }

    public SmartRecyclerViewLayout setDragRate(float dragRate) {
        smartRefreshLayout.setDragRate(dragRate);
        return this;
    }

    public SmartRecyclerViewLayout setEnableOverScrollDrag(boolean enableOverScrollDrag) {
        smartRefreshLayout.setEnableOverScrollDrag(enableOverScrollDrag);
        return this;
    }

    /**
     * Forwards straight to the two-level header, where the value is interpreted.
     */
    public SmartRecyclerViewLayout setFloorRage(float floorRage) {
        smartTwoLevelHeader.setFloorRage(floorRage);
        return this;
    }

    public SmartRecyclerViewLayout setMaxRage(float maxRage) {
        smartTwoLevelHeader.setMaxRage(maxRage);
        return this;
    }

    /**
     * Wraps one of three header styles, picked by the global Variable.HGRefreshStyle string,
     * inside the two-level header. Style "0" uses 80dp, "1" and "2" share a 50dp style, and "3"
     * uses 55dp. Any other string leaves refreshHeader null and refreshHeaderHeight at 0.
     */
    private void initExtendHeaderStyle() {
        smartTwoLevelHeader = new SmartTwoLevelHeader(mContext);
        // enableToNextPage is false here: field initializers run before the constructor body that
        // calls initView.
        smartTwoLevelHeader.setEnableTwoLevel(enableToNextPage);
        // Default max rate is 2.5; addAdView recomputes it from the ad height.
        setMaxRage(2.5f);
        switch (Variable.HGRefreshStyle) {
            case "0":
                refreshHeaderHeight = SizeUtils.dp2px(80);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle1(mContext, refreshHeaderHeight);
                break;
            case "1":
            case "2":
                refreshHeaderHeight = SizeUtils.dp2px(50);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle2(mContext, refreshHeaderHeight);
                break;
            case "3":
                refreshHeaderHeight = SizeUtils.dp2px(55);
                refreshHeader = new SmartRecyclerViewExtendHeaderStyle3(mContext, refreshHeaderHeight);
                break;
        }
        // Only the two-level header is registered with the refresh layout, and the chosen style
        // header lives inside it.
        smartTwoLevelHeader.setRefreshHeader(refreshHeader);
        smartRefreshLayout.setRefreshHeader(smartTwoLevelHeader);
    }

    /**
     * Runs only when the ad flag is on and the ad URL is non-empty. The image is full width and
     * 30% as tall, e.g. a WIDTH of 1080 gives 324. It is loaded at that size and then handed to
     * addAdView.
     */
    private void initAdImage() {
        if (Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            int height = (int) (Variable.WIDTH * 0.3);
            ImageLoaderUtil.loadingImg(mContext, Variable.PULL_DOWN_AD, img, Variable.WIDTH,
                    height
            );
            addAdView(img, height);
        }
    }

    /**
     * Updates both the field read by onTwoLevel and the header's own flag, so the two checks
     * agree.
     */
    public SmartRecyclerViewLayout setEnableToNextPage(boolean enableToNextPage) {
        this.enableToNextPage = enableToNextPage;
        smartTwoLevelHeader.setEnableTwoLevel(enableToNextPage);
        return this;
    }

    /**
     * A null view is ignored. Otherwise the view is added to secondfloor to fill it, on top of any
     * children already there.
     */
    public SmartRecyclerViewLayout setNextPageView(View nextPageView) {
        if (nextPageView != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            secondfloor.addView(nextPageView, layoutParams);
        }
        return this;
    }

    public SmartRecyclerViewLayout finishTwoLevel() {
        smartTwoLevelHeader.finishTwoLevel();
        return this;
    }

    /**
     * Replaces everything in secondfloor with the given view, pinned to the bottom above a gap
     * equal to the header height. It then sets the max rate to height / refreshHeaderHeight + 1.2;
     * for example, a 300px ad over a 150px header gives 300 / 150 + 1.2 = 3.2.
     */
    public SmartRecyclerViewLayout addAdView(View view, int height) {
        if (secondfloor.getChildCount() > 0) {
            secondfloor.removeAllViews();
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = refreshHeaderHeight;
        secondfloor.addView(view, layoutParams);
        // height is multiplied by 1.0f first, so the division is done in float and not truncated;
        // the second 1.0f changes nothing.
        float secondFloorRage = height * 1.0f / refreshHeaderHeight * 1.0f + 1.2f;
        setMaxRage(secondFloorRage);
        return this;
    }

    public SmartRecyclerViewLayout removeAdView() {
        secondfloor.removeAllViews();
        return this;
    }

    /**
     * Footer drag and trigger rates are applied here while load more is still off;
     * setPullLoadEnable enables it later.
     */
    private void initExtendFooterStyle() {
        refreshFooter = new SmartRecyclerViewExtendFooterStyle1<>(mContext);
        smartRefreshLayout.setRefreshFooter(refreshFooter);
        smartRefreshLayout.setFooterMaxDragRate(1f);
        smartRefreshLayout.setFooterTriggerRate(0.8f);
    }

    private void setListener() {
        // Both gestures go to the same loader callback. onLoadMore passes false, and onRefresh
        // passes true, the same flag startRefresh sends. With no loader set, both gestures only
        // animate.
        smartRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (smartRecycleDataLoadListener != null) {
                    smartRecycleDataLoadListener.onLoadMore(SmartRecyclerViewLayout.this, false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (smartRecycleDataLoadListener != null) {
                    smartRecycleDataLoadListener.onLoadMore(SmartRecyclerViewLayout.this, true);
                }
            }
        });
        // The header asks this listener on reaching its second level, and the answer is the
        // current enableToNextPage flag.
        smartTwoLevelHeader.setOnTwoLevelListener(new OnTwoLevelListener() {
            @Override
            public boolean onTwoLevel(@NonNull RefreshLayout refreshLayout) {
                return enableToNextPage;
            }
        });
        // Retry shows only the loading overlay at once. After 500ms, through Util's handler for
        // mContext, it calls showLoading, which also restarts the loading animation, and then asks
        // the loader for a fresh load.
        failure_retry_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setVisibility(empty_layout, GONE);
                Util.setVisibility(search_empty_layout, GONE);
                Util.setVisibility(comment_empty_layout, GONE);
                Util.setVisibility(failure_layout, GONE);
                Util.setVisibility(smartRefreshLayout, GONE);
                Util.setVisibility(request_layout, VISIBLE);
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                        startRefresh();
                    }
                }, 500);
            }
        });
        // The comment and search retry buttons only forward to the caller's listener and do
        // nothing if none is set.
        comment_empty_retry_tv.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (onCommentListener != null) {
                    onCommentListener.setOnCommentListener();
                }
            }
        });
        search_empty_retry_tv.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (onSearchContentListener != null) {
                    onSearchContentListener.setOnSearchContentListener();
                }
            }
        });
    }

    public void setOnSearchContentListener(OnSearchContentListener onSearchContentListener) {
        this.onSearchContentListener = onSearchContentListener;
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    /**
     * Tabs read this map when they are built, so later changes do not recolor tabs that already
     * exist.
     */
    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }


    protected View subTabsView;
    protected LinearLayout smart_refresh_sub_tabs_layout;
    protected HorizontalScrollView smart_refresh_sub_tabs_scroll_layout;
    /**
     * Tab views in index order. Each view's id equals its index in this list and in subTags.
     */
    private ArrayList<TextView> sub_tabs_tvs;
    /**
     * Tag of the current sub-tab, exposed through getSubTag for the loader. Each rebuild resets it
     * to the first tag.
     */
    private TagBean subTag;
    /**
     * Tab that is cleared when another tab is clicked. Each rebuild resets it to the first tab.
     */
    private View last_sub_tabs_tv;//上一个选择的子标签
    /**
     * Index of the tab last scrolled to. Each rebuild resets it to 0, and
     * scrollHorizontalScrollView uses it for the half-width term.
     */
    private int oldPosition;

    public TagBean getSubTag() {
        return subTag;
    }

    /**
     * A null or empty list only hides the bar and keeps the old tabs, subTag and overlay margins.
     * The bar background is subColumnBackgroundColor, with columnBackgroundColor (itself white by
     * default) passed as its fallback.
     */
    public void setSubTagDatas(List<TabData> subTagDatas) {
        if (subTagDatas != null && subTagDatas.size() > 0) {
            Util.setVisibility(subTabsView, VISIBLE);
            String backColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff");
            smart_refresh_sub_tabs_scroll_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBackgroundColor", backColor));
            initSubTag(subTagDatas);
        } else {
            Util.setVisibility(subTabsView, GONE);
        }
    }

    /**
     * Rebuilds the whole tab row, lays out the overlays below the bar, and triggers a load for the
     * first tab.
     */
    private void initSubTag(final List<TabData> subTags) {
        int rawHeight = 30;
        int top = 40;
        int rawMargin = 5;
        final int height = SizeUtils.dp2px(rawHeight);
        int margin = SizeUtils.dp2px(rawMargin);
        smart_refresh_sub_tabs_layout.removeAllViews();
        LinearLayout.LayoutParams params2;
        // Fewer than four tabs share the screen width, each getting (WIDTH - (n + 1) * margin) /
        // n. With WIDTH 1080, three tabs and a 15px margin, that is (1080 - 60) / 3 = 340px. Four
        // or more tabs wrap their text and the bar scrolls.
        if (subTags.size() < 4) {
            params2 = new LinearLayout.LayoutParams((Variable.WIDTH - (subTags.size() + 1) * SizeUtils.dp2px(rawMargin)) / subTags.size(), height);
        } else {
            params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        }
        // Each tab, the last one included, gets only a right margin.
        params2.setMargins(0, 0, margin, 0);

        sub_tabs_tvs = new ArrayList<>();
        oldPosition = 0;
        TextView tv;
        for (int i = 0, len = subTags.size(); i < len; i++) {
            // Each TabData tag must hold a TagBean; any other type throws ClassCastException here.
            final TagBean tagBean = (TagBean) subTags.get(i).getTag();
            tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.listview_subtag_textview_item, null);
            if (i == 0) {
                last_sub_tabs_tv = tv;
                subTag = tagBean;
            }
            // The index stored as the view id lets the click handler map back to subTags and
            // sub_tabs_tvs.
            tv.setId(i);
            // A fresh color list and background drawable are built for each tab, each reading
            // module_data.
            tv.setTextColor(getTabTextColor());
            tv.setText(tagBean.getName());
            tv.setBackgroundDrawable(getButtonColor());
            tv.setLayoutParams(params2);
            tv.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            // Selection swaps only when a different tab is clicked. Clicking the current tab still
            // scrolls the bar, reloads and jumps the list to the top.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (last_sub_tabs_tv != v) {
                        v.setSelected(true);
                        last_sub_tabs_tv.setSelected(false);
                    }
                    int id = v.getId();
                    scrollHorizontalScrollView(id);
                    TagBean bean = (TagBean) subTags.get(v.getId()).getTag();
                    // subTag is updated before the load calls below, so the loader already sees
                    // the new tag.
                    subTag = bean;
                    startRefresh();
                    smartRefreshLayout.autoRefresh();
                    last_sub_tabs_tv = v;
                    recyclerView.smoothScrollToPosition(0);
                }
            });
            sub_tabs_tvs.add(tv);
            smart_refresh_sub_tabs_layout.addView(tv);
        }
        // Moves each overlay and the refresh layout 40dp down so they start below the 40dp sub-tab
        // bar. If any cast fails, the stack trace is printed and the margins after it in this
        // block are skipped.
        try {
            RelativeLayout.LayoutParams params = (LayoutParams) empty_layout.getLayoutParams();
            params.topMargin = SizeUtils.dp2px(top);
            params = (LayoutParams) search_empty_layout.getLayoutParams();
            params.topMargin = SizeUtils.dp2px(top);
            params = (LayoutParams) comment_empty_layout.getLayoutParams();
            params.topMargin = SizeUtils.dp2px(top);
            params = (LayoutParams) mRequestLayout.getLayoutParams();
            params.topMargin = SizeUtils.dp2px(top);
            params = (LayoutParams) failure_layout.getLayoutParams();
            params.topMargin = SizeUtils.dp2px(top);
            ((RelativeLayout.LayoutParams) smartRefreshLayout.getLayoutParams()).topMargin = SizeUtils.dp2px(top);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After 50ms the first tab is marked selected and a load starts for the first tag. This
        // runs on every rebuild, and the list is non-empty because setSubTagDatas only calls in
        // with tags.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!sub_tabs_tvs.get(0).isSelected()) {
                    sub_tabs_tvs.get(0).setSelected(true);
                }
                startRefresh();
            }
        }, 50);
    }

    /**
     * Selected tabs use subColumnBtnSelectedTextColor (white by default) and others
     * subColumnBtnUnSelectedTextColor (#999999 by default). The first matching state set wins, and
     * the negative entry matches whenever state_selected is absent.
     */
    public ColorStateList getTabTextColor() {
        int selectedTextColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBtnSelectedTextColor", "#FFFFFF");
        int unSelectedTextColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBtnUnSelectedTextColor", "#999999");
        int[][] states = new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}};
        int[] colors = new int[]{unSelectedTextColor, selectedTextColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    /**
     * The selected background falls back to the global button color, which is #3B9AC6 by default.
     * The empty state set matches any state, so it is added last; added first, it would hide the
     * selected entry.
     */
    private Drawable getButtonColor() {
        String defaultColor = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#3B9AC6");
        int mPressedColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBtnSelectedBackgroundColor", defaultColor);
        int mNormalColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/subColumnBtnUnSelectedBackgroundColor", "#dddddd");
        StateListDrawable bg = new StateListDrawable();
        try {
            bg.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(mPressedColor));
            bg.addState(new int[]{}, new ColorDrawable(mNormalColor));
        } catch (Exception e) {
        }
        return bg;
    }


    /**
     * 子标签栏自动滚动
     */
    private void scrollHorizontalScrollView(int id) {
        // Scrolls by the clicked tab's screen x, plus half the width of the tab at oldPosition,
        // minus a third of the screen width. For example, a tab at x 700 after a 200px-wide tab,
        // with WIDTH 1080, gives 700 + 100 - 360 = 440px to the right; a negative result scrolls
        // left. Index 0 always scrolls by 0.
        int[] loc2 = new int[2];
        sub_tabs_tvs.get(id).getLocationOnScreen(loc2);

        int neededRect = loc2[0] + sub_tabs_tvs.get(oldPosition).getWidth() / 2 - Variable.WIDTH / 3;
        if (id == 0) {
            neededRect = 0;
        }
        smart_refresh_sub_tabs_scroll_layout.smoothScrollBy(neededRect, 0);
        oldPosition = id;
    }

    /**
     * Shows the list and hides all five overlays; the empty view's click listener is cleared here
     * and in the other state changes.
     */
    @Override
    public void showSuccess() {
        stopRefresh();
        Util.setVisibility(empty_layout, GONE);
        Util.setVisibility(search_empty_layout, GONE);
        Util.setVisibility(comment_empty_layout, GONE);
        Util.setVisibility(request_layout, GONE);
        Util.setVisibility(failure_layout, GONE);
        Util.setVisibility(smartRefreshLayout, VISIBLE);
        empty_layout.setOnClickListener(null);
    }

    /**
     * Only the failure overlay stays visible. The list is hidden too, unlike in the empty states.
     */
    @Override
    public void showFailure() {
        stopRefresh();
        Util.setVisibility(failure_layout, VISIBLE);
        Util.setVisibility(empty_layout, GONE);
        Util.setVisibility(search_empty_layout, GONE);
        Util.setVisibility(comment_empty_layout, GONE);
        Util.setVisibility(request_layout, GONE);
        Util.setVisibility(smartRefreshLayout, GONE);
    }

    @Override
    public void showEmpty() {
        showEmpty(false, false);
    }

    @Override
    public void showSearchEmpty() {
        showEmpty(false, true);
    }

    @Override
    public void showCommentEmpty() {
        showEmpty(true, false);
    }

    /**
     * A non-empty global attrs/no_data_text replaces empty_tip for good, so it also wins over any
     * setEmpty_tip on the next call. The list stays visible under the chosen overlay.
     * isCommentEmpty is checked first, so (true, true) shows the comment view.
     */
    @Override
    public void showEmpty(boolean isCommentEmpty, boolean isSearchEmpty) {
        stopRefresh();
        String noDataText = ConfigureUtils.getMultiValue(
                ConfigureUtils.config_map, "attrs/no_data_text", "");
        if (!TextUtils.isEmpty(noDataText)) {
            empty_tip = noDataText;
        }
        // The tip text goes to the generic empty view even when the search or comment view is the
        // one shown.
        Util.setText(empty_layout_text_tv, empty_tip);
        Util.setVisibility(request_layout, GONE);
        Util.setVisibility(failure_layout, GONE);
        Util.setVisibility(smartRefreshLayout, VISIBLE);
        empty_layout.setOnClickListener(null);
        if (isCommentEmpty) {
            Util.setVisibility(empty_layout, GONE);
            Util.setVisibility(search_empty_layout, GONE);
            Util.setVisibility(comment_empty_layout, VISIBLE);
            return;
        }
        if (isSearchEmpty) {
            Util.setVisibility(empty_layout, GONE);
            Util.setVisibility(search_empty_layout, VISIBLE);
            Util.setVisibility(comment_empty_layout, GONE);
        } else {
            Util.setVisibility(empty_layout, VISIBLE);
            Util.setVisibility(search_empty_layout, GONE);
            Util.setVisibility(comment_empty_layout, GONE);
        }
    }

    /**
     * Hides the list and every other overlay, and restarts the loading animation on each call.
     */
    public void showLoading() {
        stopRefresh();
        Util.setVisibility(request_layout, VISIBLE);
        startRequestLoadingAnimation();
        Util.setVisibility(empty_layout, GONE);
        Util.setVisibility(search_empty_layout, GONE);
        Util.setVisibility(comment_empty_layout, GONE);
        Util.setVisibility(failure_layout, GONE);
        Util.setVisibility(smartRefreshLayout, GONE);
        empty_layout.setOnClickListener(null);
    }


    @SuppressLint("ResourceType")
    private void startRequestLoadingAnimation() {
        // A new APNG drawable is built from the resource on every call and replaces the previous
        // one.
        APNGDrawable apngDrawable = APNGDrawable.fromResource(mContext, R.drawable.request_loading);
        request_loading_iv.setImageDrawable(apngDrawable);
    }

    /**
     * Only the inner loading view and the failure overlay are colored, using the global
     * attrs/globalBackground (white by default); the empty views keep their own backgrounds.
     */
    public void setViewBackGround() {
        int backgroundColor = ConfigureUtils.getMultiColor(
                ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
        mRequestLayout.setBackgroundColor(backgroundColor);
        failure_layout.setBackgroundColor(backgroundColor);
    }

    public void setViewBackGround(int backgroundColor) {
        mRequestLayout.setBackgroundColor(backgroundColor);
        failure_layout.setBackgroundColor(backgroundColor);
    }

    /**
     * Shown on the next showEmpty, unless the global attrs/no_data_text is non-empty.
     */
    public void setEmpty_tip(String empty_tip) {
        this.empty_tip = empty_tip;
    }

    public void setEmptyImg(@DrawableRes int drawableId) {
        empty_layout_img_iv.setImageResource(drawableId);
    }

    public void setEmptyLayoutBackgroundColor(int color) {
        if (empty_layout == null) {
            return;
        }
        empty_layout.setBackgroundColor(color);
    }

    /**
     * 设置空页面的图片大小，empty_layout 改为自适应大小，图片按给定宽高显示
     *
     * @param width
     * @param height
     */
    public void setEmptyImgSize(int width, int height) {
        // Edits the existing layout params in place, replacing the fixed square from initView with
        // wrap content, so the image size now sets the empty view's size.
        empty_layout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        empty_layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        empty_layout_img_iv.getLayoutParams().width = width;
        empty_layout_img_iv.getLayoutParams().height = height;
    }

    public void hideEmptyImg() {
        Util.setVisibility(empty_layout_img_iv, GONE);
        // Color 0 is fully transparent, which also clears any color from
        // setEmptyLayoutBackgroundColor.
        empty_layout.setBackgroundColor(0);
    }

    public void setEmptyTipColor(int color) {
        empty_layout_text_tv.setTextColor(color);
    }

    @Override
    public void showData(boolean hasMoreData) {
        showData(hasMoreData, false, false);
    }

    @Override
    public void showDataComment(boolean hasMoreData) {
        showData(hasMoreData, true, false);
    }

    @Override
    public void showDataSearch(boolean hasMoreData) {
        showData(hasMoreData, false, true);
    }

    /**
     * Does nothing until an adapter is set. The empty state appears only when the adapter has no
     * items and no more data is expected; zero items with hasMoreData true still show the list.
     * The two flags only pick which empty view appears.
     */
    @Override
    public void showData(boolean hasMoreData, boolean isCommentEmpty, boolean isSearchEmpty) {
        if (adapter == null) {
            return;
        }
        if (adapter.getItemCount() == 0 && !hasMoreData) {
            showEmpty(isCommentEmpty, isSearchEmpty);
        } else {
            showSuccess();
        }
    }

    public TextView getFailure_retry_text() {
        return failure_retry_text;
    }

    public ImageView getFailure_imageView() {
        return failure_imageView;
    }

    public TextView getFailure_retry_tip() {
        return failure_retry_tip;
    }

    public RelativeLayout getSecondfloor() {
        return secondfloor;
    }

    public SmartTwoLevelHeader getSmartTwoLevelHeader() {
        return smartTwoLevelHeader;
    }

    public SmartRecyclerViewExtendBaseHeader getRefreshHeader() {
        return refreshHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return refreshFooter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void autoRefresh(int delayed, int duration, float dragrate) {
        smartRefreshLayout.autoRefresh(delayed, duration, dragrate);
    }

    public void autoRefresh() {
        smartRefreshLayout.autoRefresh();
    }


    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    @Override
    public BaseSimpleSmartRecyclerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Finishes both refresh and load-more. Each show method runs it first, and showData reaches it
     * through them.
     */
    @Override
    public void stopRefresh() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * Asks the loader for a fresh load without starting any header animation; nothing happens if
     * no loader is set.
     */
    @Override
    public void startRefresh() {
        if (smartRecycleDataLoadListener != null) {
            smartRecycleDataLoadListener.onLoadMore(this, true);
        }
    }

    /**
     * Header views set earlier are not passed to the new adapter, so call the header setters after
     * this. Each call also installs a new MyDefaultItemAnimator.
     */
    public void setAdapter(BaseSimpleSmartRecyclerAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new MyDefaultItemAnimator());
    }

    /**
     * Posted to the refresh layout's queue, so the change applies after messages already queued,
     * not during this call.
     */
    @Override
    public void setPullLoadEnable(final boolean enable) {
        smartRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.setEnableLoadMore(enable);
            }
        });
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        smartRefreshLayout.setEnableRefresh(enable);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Each call adds the view again without removing an earlier one, and only the latest view is
     * remembered for removeHeaderView.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (adapter != null && headerView != null) {
            adapter.addHeaderView(headerView);
        }
    }

    /**
     * The field is cleared only when an adapter exists; with no adapter, the stored view is kept.
     */
    public void removeHeaderView() {
        if (adapter != null && headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
    }

    public View getSecondHeaderView() {
        return secondHeaderView;
    }

    /**
     * Same rule as setHeaderView: the view reaches the adapter only if one is already set.
     */
    public void setSecondHeaderView(View secondHeaderView) {
        this.secondHeaderView = secondHeaderView;
        if (adapter != null && secondHeaderView != null) {
            adapter.addHeaderView(secondHeaderView);
        }
    }

    public void removeSecondHeaderView() {
        if (adapter != null && secondHeaderView != null) {
            adapter.removeHeaderView(secondHeaderView);
            secondHeaderView = null;
        }
    }
    public View getCardView() {
        return cardView;
    }

    /**
     * With showLine, a 1px light gray line as wide as Variable.WIDTH is inflated and added right
     * after the card, even when cardView is null. Setting its color and AbsListView.LayoutParams
     * is wrapped in a try that only prints failures.
     */
    public void setCardHeaderView(View cardView, boolean showLine) {
        this.cardView = cardView;
        if (adapter != null && cardView != null) {
            adapter.addHeaderView(cardView);
        }
        if (showLine) {
            cardLineView = LayoutInflater.from(mContext).inflate(R.layout.h_line_transparent, null);
            try {
                cardLineView.setBackgroundColor(Color.LTGRAY);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(Variable.WIDTH, 1);
                cardLineView.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adapter != null && cardLineView != null) {
                adapter.addHeaderView(cardLineView);
            }
        }
    }

    /**
     * With no adapter, nothing is removed and both stored views are kept; otherwise the card and
     * its line are removed and cleared independently.
     */
    public void removeCardHeaderView() {
        if (adapter == null) {
            return;
        }
        if (cardView != null) {
            adapter.removeHeaderView(cardView);
            cardView = null;
        }
        if (cardLineView != null) {
            adapter.removeHeaderView(cardLineView);
            cardLineView = null;
        }
    }

    public View getMarqueeView() {
        return marqueeView;
    }

    /**
     * Same add-only-with-adapter rule as the other header setters; removeMarQHeaderView removes
     * only the stored view.
     */
    public void setMarQHeaderView(View marqueeView) {
        this.marqueeView = marqueeView;
        if (adapter != null && marqueeView != null) {
            adapter.addHeaderView(marqueeView);
        }
    }

    public void removeMarQHeaderView() {
        if (adapter != null && marqueeView != null) {
            adapter.removeHeaderView(marqueeView);
            marqueeView = null;
        }
    }

    public View getGoogleAdView() {
        return googleAdView;
    }

    /**
     * Same rule: the view is stored in any case but added to the adapter only when one exists.
     */
    public void setGoogleAdView(View googleAdView) {
        this.googleAdView = googleAdView;
        if (adapter != null && googleAdView != null) {
            adapter.addHeaderView(googleAdView);
        }
    }

    public void removeGoogleAdView() {
        if (adapter != null && googleAdView != null) {
            adapter.removeHeaderView(googleAdView);
            googleAdView = null;
        }
    }

    /**
     * Same rule as the other header setters. Header order in the list follows the order of these
     * calls.
     */
    public void setMixTitleHScrollView(View mixTitleHScrollView) {
        this.mixTitleHScrollView = mixTitleHScrollView;
        if (adapter != null && mixTitleHScrollView != null) {
            adapter.addHeaderView(mixTitleHScrollView);
        }
    }

    public View getMixTitleHScrollView() {
        return mixTitleHScrollView;
    }

    public void removeMixTitleHScrollView() {
        if (adapter != null && mixTitleHScrollView != null) {
            adapter.removeHeaderView(mixTitleHScrollView);
            mixTitleHScrollView = null;
        }
    }

    /**
     * Same rule as the other header setters; removeSearchView clears the field only after removing
     * the view from an existing adapter.
     */
    public void setSearchView(View searchView) {
        this.searchView = searchView;
        if (adapter != null && searchView != null) {
            adapter.addHeaderView(searchView);
        }
    }

    public View getSearchView() {
        return searchView;
    }

    public void removeSearchView() {
        if (adapter != null && searchView != null) {
            adapter.removeHeaderView(searchView);
            searchView = null;
        }
    }
}

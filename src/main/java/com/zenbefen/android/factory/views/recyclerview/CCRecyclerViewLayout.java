/*
 * Wraps a pull-to-refresh recycler view in a RelativeLayout and stacks overlay panels on it for
 * the loading, failure, plain-empty, search-empty and comment-empty states, switching their
 * visibility to show one state at a time. Pull-down and load-more events from the refresh view go
 * to the RecyclerDataLoadListener. The caller then loads data and reports back through showData or
 * showFailure, which stop the refresh and pick a panel from the adapter's data-row count. A header
 * view is kept in a field and handed to the adapter, so it can be set before or after setAdapter.
 * A tip bar queued by showRefreshNum(String) appears on the next stopRefresh and slides away after
 * 1.5 s. A second plain recycler view underneath serves as a background list.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.listener.OnCommentListener;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerChildAttachedListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.xrefreshview.CCXRefreshRecycleView;
import com.zenbefen.android.factory.views.xrefreshview.XRefreshViewExtendFooterStyle2;

public class CCRecyclerViewLayout extends RelativeLayout implements RecyclerListener, XRefreshView.XRefreshViewListener {
    private View headerView;//headerView单独保存，设置adapter时再添加
    private View customLoadMoreView;

    private CCXRefreshRecycleView xRefreshRecycleView;
    private RecyclerView.LayoutManager layoutManager;
    private BaseSimpleRecycleAdapter adapter;
    private CCRecyclerView recyclerview;
    /**
     * Receives both pull-down refreshes and load-more requests. While it is null, those events are
     * dropped.
     */
    private RecyclerDataLoadListener listLoadCall;

    private LinearLayout request_layout;
    private LinearLayout failure_layout;
    private RelativeLayout empty_layout;
    private RelativeLayout search_empty_layout;
    private RelativeLayout comment_empty_layout;
    private LinearLayout mRequestLayout;
    /**
     * Text for the plain empty panel. It starts as the no_data string, and showEmpty replaces it
     * with the configured no_data_text whenever that setting is non-empty.
     */
    private String empty_tip;
    private ImageView empty_layout_img_iv, comment_empty_iv, search_empty_iv;
    private TextView empty_layout_text_tv, comment_empty_tip_tv, comment_empty_retry_tv, search_empty_tip_tv,
            search_empty_retry_tv;
    protected ImageView request_loading_iv;
    public TextView failure_retry_tv;
    private LayoutInflater layoutInflater;
    private Context context;

    private TextView refreshNumTv;
    private AnimationSet inTranslateAnim;
    private TranslateAnimation outTranslateAnim;
    /**
     * Pending tip-bar message, set by showRefreshNum(String) and consumed and cleared by the next
     * stopRefresh.
     */
    private String refreshTip;
    private LinearLayout refreshTipLayout;
    public final static int TIP_HEIGHT = Util.toDip(32);// 提示刷新框的高度

    private OnCommentListener onCommentListener;
    private OnSearchContentListener onSearchContentListener;
    /**
     * Plain list filling the layout beneath the refresh view. It gets its own adapter through
     * setBgAdapter and never takes part in the state switching.
     */
    private RecyclerView mRecycleviewBg;

    public CCRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public CCRecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CCRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RecyclerView getRecyclerview() {
        return recyclerview;
    }

    public CCXRefreshRecycleView getxRefreshRecycleView() {
        return xRefreshRecycleView;
    }

    public RecyclerView getRecycleViewBg() {
        return mRecycleviewBg;
    }

    /**
     * Colours only the refresh view: super is not called, so this layout, the panels and the
     * background list keep their own colours.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (xRefreshRecycleView != null) {
            xRefreshRecycleView.setBackgroundColor(color);
        }
    }

    public void setChildAttachedListener(RecyclerChildAttachedListener listener) {
        if (recyclerview != null) {
            recyclerview.setChildAttachedListener(listener);
        }
    }

    @SuppressWarnings("deprecation")
    private void initView(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        xRefreshRecycleView = new CCXRefreshRecycleView(context);
        mRecycleviewBg = new RecyclerView(context);
        mRecycleviewBg.setLayoutManager(new LinearLayoutManager(context));
        xRefreshRecycleView.setXRefreshViewListener(this);
        recyclerview = xRefreshRecycleView.getRecyclerview();

        LayoutParams params;

        request_layout = (LinearLayout) layoutInflater.inflate(R.layout.request_loading_layout, null);
        mRequestLayout = (LinearLayout) request_layout.findViewById(R.id.request_layout);
        request_loading_iv = (ImageView) request_layout.findViewById(R.id.request_loading_iv);

        failure_layout = (LinearLayout) layoutInflater.inflate(R.layout.loading_failure_layout, null);
        failure_retry_tv = (TextView) failure_layout.findViewById(R.id.failure_retry_text);

        empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.empty_layout, null);
        empty_layout_text_tv = (TextView) empty_layout.findViewById(R.id.empty_layout_text);
        empty_layout_img_iv = (ImageView) empty_layout.findViewById(R.id.empty_layout_img);
        // This 220dp square, centred size is used only for empty_layout; the search and comment
        // panels fill the whole layout.
        params = new LayoutParams(Util.toDip(220), Util.toDip(220));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        search_empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.search_empty_layout, null);
        search_empty_retry_tv = (TextView) search_empty_layout.findViewById(R.id.search_empty_retry_tv);

        comment_empty_layout = (RelativeLayout) layoutInflater.inflate(R.layout.comment_empty_layout, null);
        comment_empty_retry_tv = (TextView) comment_empty_layout.findViewById(R.id.comment_empty_retry_tv);

        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Add order sets drawing order, with later children on top: the background list is at the
        // bottom, the state panels cover the refresh view, and the tip bar added later in
        // setRefreshNumofTv is topmost.
        addView(mRecycleviewBg, params1);
        addView(xRefreshRecycleView, params1);
        addView(empty_layout, params);
        addView(search_empty_layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(comment_empty_layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(request_layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(failure_layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        inTranslateAnim();
        outTranslateAnim();
        setRefreshNumofTv();
        empty_tip = Util.getString(R.string.no_data);
        // Needs mRequestLayout and failure_layout already inflated above. The showLoading call
        // that follows makes every new instance start in the loading state.
        setViewBackGround();
        showLoading();
        setListener();
    }

    @SuppressWarnings("deprecation")
    private void setRefreshNumofTv() {
        refreshNumTv = Util.getNewTextView(context);
        // Reads the bar colour from the shared config map and falls back to "#ffffff" when the key
        // is absent.
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/refreshPromptBgColor",
                "#ffffff");
        refreshNumTv.setBackgroundColor(color);
        refreshNumTv.setTextSize(14);
        refreshNumTv.setTextColor(Color.WHITE);
        refreshNumTv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams refreshTipLayoutparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                TIP_HEIGHT);
        refreshNumTv.setLayoutParams(refreshTipLayoutparams);

        refreshTipLayout = new LinearLayout(context);
        refreshTipLayout.addView(refreshNumTv);
        refreshTipLayout.setOrientation(LinearLayout.VERTICAL);
        // With no layout rules the bar sits at the top-left of this RelativeLayout, TIP_HEIGHT
        // tall, and stays hidden until a tip is shown.
        LayoutParams refreshNumTvlayoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, TIP_HEIGHT);
        refreshTipLayout.setVisibility(GONE);
        refreshTipLayout.setBackgroundColor(Color.WHITE);
        addView(refreshTipLayout, refreshNumTvlayoutparams);
    }

    /**
     * Only records the message and, when it is non-empty, reserves TIP_HEIGHT of extra top space
     * in the refresh view; the bar itself appears on the next stopRefresh. A null or empty tip
     * reserves nothing but still replaces any pending message.
     */
    public void showRefreshNum(String refreshTip) {
        this.refreshTip = refreshTip;
        if (!TextUtils.isEmpty(refreshTip)) {
            xRefreshRecycleView.setRefreshTipHeight(TIP_HEIGHT);
        }
    }

    /**
     * Runs on every stopRefresh but returns at once unless a message is pending. Clearing
     * refreshTip afterwards means each message is shown once.
     */
    private void showRefreshNum() {
        if (refreshNumTv == null || TextUtils.isEmpty(refreshTip)) {
            return;
        }
        refreshNumTv.setText(refreshTip);
        // The entrance animation plays only when the text was hidden, so a second tip that arrives
        // while the bar is still up does not restart it.
        if (refreshNumTv.getVisibility() == GONE) {
            refreshNumTv.startAnimation(inTranslateAnim);
        }
        refreshTipLayout.setVisibility(VISIBLE);
        refreshNumTv.setVisibility(VISIBLE);
        refreshTip = "";
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked because onAnimationEnd of an earlier slide-out may already have hidden
                // the text. In that case nothing is scrolled or reset a second time.
                if (refreshNumTv.getVisibility() == VISIBLE) {
                    refreshTipLayout.startAnimation(outTranslateAnim);
                    //反弹回来
                    xRefreshRecycleView.startScroll(-TIP_HEIGHT, 300);
                    // 更新refreshView 顶部增加的高度
                    xRefreshRecycleView.setRefreshTipHeight(0);
                }
            }
        }, 1500);
    }

    /**
     * Entrance effect: a horizontal scale from 0.8 to 1 around the centre plus an alpha fade from
     * 0.5 to 1, both lasting 150 ms. AnimationSet(true) makes the two share one interpolator.
     */
    private void inTranslateAnim() {
        // 放大
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.8f, 1, 1, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(150);
        scaleAnimation1.setFillAfter(false);
        // 透明
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
        alphaAnimation.setDuration(150);
        inTranslateAnim = new AnimationSet(true);
        inTranslateAnim.addAnimation(scaleAnimation1);
        inTranslateAnim.addAnimation(alphaAnimation);
    }

    /**
     * Slides the bar up 30dp over 300 ms. Because fillAfter is false the view snaps back to its
     * start position, so onAnimationEnd hides both the text and its container to keep the bar from
     * reappearing.
     */
    private void outTranslateAnim() {
        outTranslateAnim = new TranslateAnimation(0, 0, 0, -Util.toDip(30));
        outTranslateAnim.setDuration(300);
        outTranslateAnim.setFillAfter(false);
        outTranslateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshNumTv.setVisibility(GONE);
                refreshTipLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Wires the three retry buttons. Only the failure retry drives a reload itself; the other two
     * forward to listeners.
     */
    private void setListener() {
        failure_retry_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setVisibility(empty_layout, GONE);
                Util.setVisibility(search_empty_layout, GONE);
                Util.setVisibility(comment_empty_layout, GONE);
                Util.setVisibility(failure_layout, GONE);
                Util.setVisibility(xRefreshRecycleView, GONE);
                Util.setVisibility(request_layout, VISIBLE);
                // Only the loading panel is left visible at once. After 500 ms, showLoading
                // restarts the spinner and onRefresh(false) asks listLoadCall to reload; the
                // result must come back through showData or showFailure.
                Util.getHandler(context).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                        onRefresh(false);
                    }
                }, 500);
            }
        });
        // The comment and search retries only notify their listeners, and a click is ignored while
        // the listener is null.
        comment_empty_retry_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (null != onCommentListener) {
                    onCommentListener.setOnCommentListener();
                }
            }
        });
        search_empty_retry_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (null != onSearchContentListener) {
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
     * Applies setEnabled to the whole refresh view, not just to its pull gesture settings.
     */
    public void enableRefresh(boolean enabled) {
        xRefreshRecycleView.setEnabled(enabled);
    }

    @Override
    public void showSuccess() {
        Util.setVisibility(empty_layout, GONE);
        Util.setVisibility(search_empty_layout, GONE);
        Util.setVisibility(comment_empty_layout, GONE);
        Util.setVisibility(request_layout, GONE);
        Util.setVisibility(failure_layout, GONE);
        Util.setVisibility(xRefreshRecycleView, VISIBLE);
        empty_layout.setOnClickListener(null);
    }

    @Override
    public void showFailure() {
        // Stops the refresh first, so the header and footer settle and any pending tip is shown,
        // before the failure panel covers the list.
        stopRefresh();
        Util.setVisibility(failure_layout, VISIBLE);
        Util.setVisibility(empty_layout, GONE);
        Util.setVisibility(search_empty_layout, GONE);
        Util.setVisibility(comment_empty_layout, GONE);
        Util.setVisibility(request_layout, GONE);
        Util.setVisibility(xRefreshRecycleView, GONE);
    }

    public void showEmpty() {
        showEmpty(false, false);
    }

    public void showSearchEmpty() {
        showEmpty(false, true);
    }

    public void showCommentEmpty() {
        showEmpty(true, false);
    }

    /**
     * The configured no_data_text wins whenever it is non-empty, so setEmpty_tip only takes effect
     * while that setting is empty. The refresh view is left visible beneath the chosen panel. If
     * both flags are true, isComment takes precedence.
     */
    public void showEmpty(boolean isComment, boolean isSearch) {
        stopRefresh();
        String no_data_text = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "attrs/no_data_text", "");
        if (!TextUtils.isEmpty(no_data_text)) {
            empty_tip = no_data_text;
        }
        Util.setText(empty_layout_text_tv, empty_tip);
        Util.setVisibility(request_layout, GONE);
        Util.setVisibility(failure_layout, GONE);
        Util.setVisibility(xRefreshRecycleView, VISIBLE);
        empty_layout.setOnClickListener(null);
        if (isComment) {
            Util.setVisibility(empty_layout, GONE);
            Util.setVisibility(search_empty_layout, GONE);
            Util.setVisibility(comment_empty_layout, VISIBLE);
        } else if (isSearch) {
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
     * Each call sets a freshly loaded APNG drawable on the spinner image, so repeated calls
     * restart the animation.
     */
    public void showLoading() {
        Util.setVisibility(empty_layout, GONE);
        Util.setVisibility(search_empty_layout, GONE);
        Util.setVisibility(comment_empty_layout, GONE);
        Util.setVisibility(request_layout, VISIBLE);
        startRequestLoadingAnimation(request_loading_iv, context);
        Util.setVisibility(failure_layout, GONE);
        Util.setVisibility(xRefreshRecycleView, GONE);
        empty_layout.setOnClickListener(null);
    }

    @SuppressLint("ResourceType")
    private void startRequestLoadingAnimation(ImageView imageView, Context context) {
        // 加载APNG播放
        imageView.setImageDrawable(APNGDrawable.fromResource(context, R.drawable.request_loading));
    }

    /**
     * Kept only to satisfy the listener interface; refreshes arrive through onRefresh(boolean).
     */
    @Override
    @Deprecated
    public void onRefresh() {
    }

    /**
     * isPullDown is ignored. The listener gets true here and false from onLoadMore(boolean), which
     * is how it tells a refresh from a load-more.
     */
    @Override
    public void onRefresh(boolean isPullDown) {
        if (listLoadCall != null)
            listLoadCall.onLoadMore(this, true);
    }

    /**
     * isSilence is ignored; every load-more request is forwarded in the same way.
     */
    @Override
    public void onLoadMore(boolean isSilence) {
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, false);
        }
    }

    @Override
    public void onRelease(float direction) {
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
    }

    /**
     * Colours only the loading and failure panels, using the configured global background with a
     * white fallback.
     */
    public void setViewBackGround() {
        int background_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/globalBackground", "#ffffff");
        mRequestLayout.setBackgroundColor(background_color);
        failure_layout.setBackgroundColor(background_color);
    }

    public void setViewBackGround(int background_color) {
        mRequestLayout.setBackgroundColor(background_color);
        failure_layout.setBackgroundColor(background_color);
    }

    public void setEmpty_tip(String empty_tip) {
        this.empty_tip = empty_tip;
    }

    public void setEmpty_Img(@DrawableRes int resId) {
        empty_layout_img_iv.setImageResource(resId);
    }

    /**
     * Besides hiding the image, this makes the empty panel's background transparent so the list
     * behind it shows through.
     */
    public void hideEmptyImg() {
        Util.setVisibility(empty_layout_img_iv, GONE);
        empty_layout.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setEmptyTipColor(@ColorInt int color) {
        empty_layout_text_tv.setTextColor(color);
    }

    @Override
    public void showData(boolean isLoadMore) {
        showData(isLoadMore, false, false);
    }

    @Override
    public void showDataComment(boolean isLoadMore) {
        showData(isLoadMore, true, false);
    }

    @Override
    public void showDataSearch(boolean isLoadMore) {
        showData(isLoadMore, false, true);
    }

    /**
     * Does nothing until an adapter is set. Only data rows are counted, so a list with only a
     * header shows the empty state. During load-more the empty state is never shown, even when
     * the count is zero.
     */
    public void showData(boolean isLoadMore, boolean isComment, boolean isSearch) {
        if (recyclerview.getAdapter() == null) {
            return;
        }
        // Assumes the adapter is a BaseSimpleRecycleAdapter. Example: a first search page with
        // zero rows calls showData(false, false, true), which leads to showEmpty(false, true) and
        // shows the search panel.
        int itemCount = ((BaseSimpleRecycleAdapter) recyclerview.getAdapter()).getAdapterItemCount();
        stopRefresh();
        if (itemCount == 0 && !isLoadMore) {
            showEmpty(isComment, isSearch);
        } else {
            showSuccess();
        }
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    /**
     * Shows any pending tip and resets the pinned time to 0. It then ends both the refresh and the
     * load-more, so the one call works after either kind of load.
     */
    @Override
    public void stopRefresh() {
        showRefreshNum();
        xRefreshRecycleView.setPinnedTime(0);
        xRefreshRecycleView.stopRefresh();
        xRefreshRecycleView.stopLoadMore();
    }

    /**
     * Calls the load listener directly without the header animation. startRefreshWithAnim instead
     * asks the refresh view to start its own refresh.
     */
    @Override
    public void startRefresh() {
        onRefresh(false);
    }

    public void startRefreshWithAnim() {
        xRefreshRecycleView.startRefresh();
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The adapter must not be null. The stored header, possibly null, is attached, and a new
     * XRefreshViewExtendFooterStyle2 footer is installed each time, replacing any view given
     * earlier through setCustomLoadMoreView.
     */
    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        adapter.setHeaderView(headerView, recyclerview);
        adapter.setCustomLoadMoreView(new XRefreshViewExtendFooterStyle2(context));
        xRefreshRecycleView.getRecyclerview().setAdapter(adapter);
    }

    public void setBgAdapter(BaseSimpleRecycleAdapter adapter) {
        mRecycleviewBg.setAdapter(adapter);
    }

    /**
     * The view is stored so a later setAdapter attaches it, and it is also pushed to the current
     * adapter if one is attached.
     */
    @Override
    public void setHeaderView(View view) {
        headerView = view;
        if (recyclerview.getAdapter() != null) {
            ((BaseSimpleRecycleAdapter) recyclerview.getAdapter()).setHeaderView(view, recyclerview);
        }
    }

    /**
     * Requires an adapter to be set. headerView stays stored, so a later setAdapter attaches it
     * again.
     */
    public void removeHeaderView() {
        ((BaseSimpleRecycleAdapter) recyclerview.getAdapter()).removeHeaderView();
    }

    /**
     * Takes effect only on the adapter attached now; call it after setAdapter, because setAdapter
     * installs its own footer.
     */
    public void setCustomLoadMoreView(View view) {
        customLoadMoreView = view;
        if (recyclerview.getAdapter() != null) {
            ((BaseSimpleRecycleAdapter) recyclerview.getAdapter()).setCustomLoadMoreView(customLoadMoreView);
        }
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        xRefreshRecycleView.setPullLoadEnable(enable);
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        xRefreshRecycleView.setPullRefreshEnable(enable);
    }

    /**
     * Stored and applied to the inner list only; the background list keeps its own
     * LinearLayoutManager.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerview.setLayoutManager(layoutManager);
    }

    /**
     * Each call adds another decoration; earlier ones are not removed.
     */
    public <T extends RecyclerView.ItemDecoration> void setDivider(T decor) {
        recyclerview.addItemDecoration(decor);
    }

    public <T extends RecyclerView.ItemAnimator> void setItemAnimator(T animator) {
        recyclerview.setItemAnimator(animator);
    }
}

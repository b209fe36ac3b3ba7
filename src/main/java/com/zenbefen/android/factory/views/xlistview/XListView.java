/*
 * ListView with a pull-down refresh header and a load-more footer, driven by its own touch and
 * scroll handling. The header row's height follows the finger during a pull. On release it either
 * animates to the refresh height and calls onRefresh, or collapses. The footer is added on the
 * first setAdapter and loads more when clicked or when scrolling stops at the last row.
 * headerState and pullLoading keep refresh and load-more from overlapping. The caller ends each
 * one with stopRefresh or stopLoadMore.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 带下拉刷新和加载更多的 ListView。
 * 位置 0 是下拉刷新的头部；拉过头部高度后松手开始刷新 (IXListViewListener.onRefresh)。
 * 滚到底或点底部的“查看更多”时加载更多 (IXListViewListener.onLoadMore)。
 * 刷新、加载结束由使用方调用 stopRefresh、stopLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 下拉刷新头部露出的高度变化时通知 (松手收回、刷新结束收起时也通知)
     */
    public interface ResetListHeaderListener {
        /**
         * Receives the header's new height in px, already clamped at 0, on every change, whether
         * it comes from a drag or an animation.
         */
        void onHeaderMove(int headerHeight);
    }

    /**
     * NORMAL means the header is at or below the release threshold, READY means it is past it, and
     * REFRESHING lasts from release until stopRefresh.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * 手指移动距离与头部拉出距离之比
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Header animation length in milliseconds.
     */
    private static final int SCROLL_DURATION = 300;

    private IXListViewListener listViewListener;
    /**
     * The caller's scroll listener. This view stays the real listener and forwards events to this
     * one.
     */
    private OnScrollListener scrollListener;
    private ResetListHeaderListener resetListHeaderListener;

    private LinearLayout headerView;
    private LinearLayout headerContent;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private TextView headerTime;
    /**
     * 头部文字区的高度，拉出超过 (加上顶部留白) 即可松手刷新
     */
    private int headerContentHeight;
    /**
     * Set by init. It adds to both the release threshold and the refresh height.
     */
    private int headerTopPadding;
    private int headerState = STATE_NORMAL;

    private LinearLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerHint;
    /**
     * Ensures the footer is added only once.
     */
    private boolean footerAdded;

    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = true;
    /**
     * True from startLoadMore until stopLoadMore or until load-more is disabled, and it blocks
     * repeated onLoadMore calls.
     */
    private boolean pullLoading;
    /**
     * -1 means no touch position has been recorded, so onTouchEvent takes the next event's raw Y
     * as the start.
     */
    private float lastY = -1;
    /**
     * Only one header animation runs at a time. A new animation or a drag cancels the running one.
     */
    private ValueAnimator headerAnimator;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Calls ListView's method directly, because the override below only stores the caller's
        // listener.
        super.setOnScrollListener(this);
        float density = context.getResources().getDisplayMetrics().density;
        // The header text area is 60 dp, e.g. 180 px at density 3.0.
        headerContentHeight = (int) (60 * density);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        // With bottom gravity the fixed-height text area is pinned to the header's bottom edge, so
        // its lower part shows first as the header grows.
        headerView.setGravity(Gravity.BOTTOM);
        // ListView measures a header row of height 0 as wrap-content, so the row is a frame and the
        // frame's child carries the pulled height
        headerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        int progressSize = (int) (24 * density);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressSize, progressSize);
        progressParams.rightMargin = (int) (10 * density);
        headerProgress.setLayoutParams(progressParams);
        headerProgress.setVisibility(View.GONE);
        headerContent.addView(headerProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        headerHint = newText(context, 14);
        headerTime = newText(context, 12);
        headerTime.setVisibility(View.GONE);
        texts.addView(headerHint);
        texts.addView(headerTime);
        headerContent.addView(texts);
        headerView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerContentHeight));
        FrameLayout headerRow = new FrameLayout(context);
        headerRow.addView(headerView);
        // Added as not selectable, so taps on the header row do not act as item clicks.
        addHeaderView(headerRow, null, false);
        // Sets the initial hint text.
        setHeaderState(STATE_NORMAL);

        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        int footerPadding = (int) (12 * density);
        footerView.setPadding(0, footerPadding, 0, footerPadding);
        footerProgress = new ProgressBar(context);
        footerProgress.setLayoutParams(new LinearLayout.LayoutParams(progressSize, progressSize));
        footerProgress.setVisibility(View.GONE);
        footerHint = newText(context, 14);
        footerHint.setText("查看更多");
        footerView.addView(footerProgress);
        footerView.addView(footerHint);
        // Clicking the footer is a second way to start load-more. startLoadMore ignores the click
        // while load-more is disabled, already loading or refreshing.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private TextView newText(Context context, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setTextSize(sizeSp);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * @param headerTopPadding 头部文字上方的留白, px (列表顶部被其他控件盖住的高度)
     * @param headerBgColor    头部背景色
     */
    public void init(int headerTopPadding, int headerBgColor) {
        // Also raises the release threshold and the refresh height. For example, padding 100 and a
        // 180 px text area make the header ready past 280 px.
        this.headerTopPadding = headerTopPadding;
        headerView.setPadding(0, headerTopPadding, 0, 0);
        headerView.setBackgroundColor(headerBgColor);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, on the first adapter, and before super.setAdapter, so the list
        // is set up with it.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
            updateFooter();
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        listViewListener = listener;
    }

    public void setResetListHeaderListener(ResetListHeaderListener listener) {
        resetListHeaderListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the listener instead of replacing this view, so onScroll and onScrollStateChanged
        // keep running here and forward to it.
        scrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        // Read on each move and on release. Turning it off mid-pull makes the release collapse the
        // header.
        enablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // Clearing pullLoading lets the footer drop its loading text when load-more is switched
        // off during a load.
        if (!enable) {
            pullLoading = false;
        }
        updateFooter();
    }

    /**
     * @param time 毫秒数 (如 System.currentTimeMillis() + "")；不是数字时原样显示
     */
    public void setRefreshTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        String text = time;
        try {
            // A value that is not a number, such as abc, throws NumberFormatException and is shown
            // unchanged.
            text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(time.trim())));
        } catch (NumberFormatException e) {
            // 不是时间戳
        }
        headerTime.setText("最后更新: " + text);
        headerTime.setVisibility(View.VISIBLE);
    }

    /**
     * 不经下拉，直接以 height 高的头部显示刷新中 (不回调 onRefresh)，stopRefresh 时收起
     */
    public void showRefreshProgress(int height) {
        // While the state is REFRESHING, pulls are ignored and load-more is blocked until
        // stopRefresh.
        setHeaderState(STATE_REFRESHING);
        animateHeaderTo(height);
    }

    public void stopRefresh() {
        // The header always animates to 0, even when no refresh was running, so this also
        // collapses a partly pulled header.
        if (headerState == STATE_REFRESHING) {
            setHeaderState(STATE_NORMAL);
        }
        animateHeaderTo(0);
    }

    public void stopLoadMore() {
        pullLoading = false;
        updateFooter();
    }

    private void startLoadMore() {
        // Load-more never overlaps a refresh or another load.
        if (!enablePullLoad || pullLoading || headerState == STATE_REFRESHING) {
            return;
        }
        pullLoading = true;
        updateFooter();
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private void updateFooter() {
        // A hidden footer is also made unclickable.
        footerView.setVisibility(enablePullLoad ? View.VISIBLE : View.GONE);
        footerView.setClickable(enablePullLoad);
        footerProgress.setVisibility(pullLoading ? View.VISIBLE : View.GONE);
        footerHint.setText(pullLoading ? "正在加载..." : "查看更多");
    }

    private void setHeaderState(int state) {
        headerState = state;
        switch (state) {
            case STATE_READY:
                headerHint.setText("松开刷新数据");
                headerProgress.setVisibility(View.GONE);
                break;
            case STATE_REFRESHING:
                headerHint.setText("正在载入...");
                headerProgress.setVisibility(View.VISIBLE);
                break;
            default:
                headerHint.setText("下拉刷新");
                headerProgress.setVisibility(View.GONE);
                break;
        }
    }

    private int getHeaderHeight() {
        // Returns the height set in the layout params, not the measured one, so it reflects the
        // last setHeaderHeight at once.
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Negative heights from an upward drag clamp to 0, e.g. 20 - 30 gives 0.
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
        if (resetListHeaderListener != null) {
            resetListHeaderListener.onHeaderMove(params.height);
        }
    }

    /**
     * Animates from the current height, so an interrupted drag or animation continues smoothly.
     * Cancelling the old animator keeps the two from fighting.
     */
    private void animateHeaderTo(int height) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(getHeaderHeight(), height);
        headerAnimator.setDuration(SCROLL_DURATION);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events can arrive here without a DOWN, so the first Y seen is used as the start.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A pull only works at the top of the list. Downward moves grow the header, and
                // once it is open, upward moves shrink it. During a refresh the list scrolls
                // normally.
                if (enablePullRefresh && headerState != STATE_REFRESHING && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    if (headerAnimator != null) {
                        headerAnimator.cancel();
                    }
                    // Example: a header of 100 px and a finger move of 36 px down give 120.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    // Example with padding 0 and a 180 px text area: 181 px is READY and 180 is
                    // NORMAL.
                    setHeaderState(getHeaderHeight() > headerTopPadding + headerContentHeight ? STATE_READY : STATE_NORMAL);
                    // Keeps the header row at the top while its height changes. Returning true
                    // stops ListView from also scrolling by the same move.
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // On release, a READY header starts a refresh and is held at exactly the threshold
                // height, while any other open header collapses. A header that is open during a
                // refresh is left as it is.
                if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0 && headerState != STATE_REFRESHING) {
                    if (enablePullRefresh && headerState == STATE_READY) {
                        setHeaderState(STATE_REFRESHING);
                        animateHeaderTo(headerTopPadding + headerContentHeight);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    } else {
                        animateHeaderTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more when scrolling stops with the last row, the footer, visible, and only if
        // there is at least one real item. Example: a header, 5 items and a footer give a count of
        // 7, and a last visible position of 6 triggers the load.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        if (scrollListener != null) {
            // Forwarded after this view's own handling.
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

/*
 * Builds a fixed-height top bar in code, from a centred title area, left and right LinearLayout
 * rows and a one-pixel bottom divider. Items in both rows are tagged with an integer id. That id
 * is used to find, replace or remove an item and is passed to OnMenuClickListener on click. The
 * back view is an ordinary left-row item with id BACK_ID that also reports long clicks. A custom
 * title view forwards clicks to LogoViewOnClickListener. The optional progress bar is created
 * lazily but never added to the bar itself.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * 模块顶部的导航栏：左侧返回和左侧菜单，中间标题，右侧菜单，底部分割线。
 * 返回按钮的 id 为 -2；菜单点击交给 OnMenuClickListener，返回长按交给 OnBackLongClickListener。
 */
public class HogeActionBar extends RelativeLayout {
    /**
     * Tag of the back view in leftLayout; setBackView removes the previous view with this tag
     * before adding a new one.
     */
    private static final int BACK_ID = -2;
    /**
     * Number of characters setTitleWithLength keeps before it appends "...".
     */
    private static final int TITLE_MAX_LENGTH = 12;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private RelativeLayout centerLayout;
    private View titleView;
    private TextView titleText;
    private View divider;
    private View backView;
    private ProgressBar progressBar;
    /**
     * 45 passed through Util.toDip; also the height given to the bar's own layout params below.
     */
    private int actionBarHeight;

    private OnMenuClickListener menuClickListener;
    private OnBackLongClickListener backLongClickListener;
    private LogoViewOnClickListener logoViewOnClickListener;

    public interface OnMenuClickListener {
        void onMenuClick(int menuId, View view);
    }

    public interface OnBackLongClickListener {
        void OnBackLongClickListener(int parentId, View longClickView);
    }

    public interface LogoViewOnClickListener {
        void onLogoViewClick(View view);
    }

    public HogeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionBarHeight = Util.toDip(45);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, actionBarHeight));

        centerLayout = new RelativeLayout(context);
        // centerLayout is added before the side rows, so the side rows draw above the title
        // wherever they overlap.
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerLayout, centerParams);

        titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        setTitleView(titleText);

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);

        divider = new View(context);
        // One pixel high regardless of density, pinned to the bottom edge.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);
    }

    /**
     * 按模块配置（没有时按全局配置）设置背景色和标题颜色
     */
    public void setModule_data(Map<String, String> module_data) {
        // The module value is looked up with the global config value as its fallback, and the
        // global lookup itself falls back to white, or to #333333 for the title.
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff")));
        setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#333333")));
    }

    public void setHide_actionBar(boolean hide_actionBar) {
        // GONE rather than INVISIBLE, so the bar also gives up its space.
        setVisibility(hide_actionBar ? GONE : VISIBLE);
    }

    /**
     * 内容不在导航栏下方（导航栏盖在内容上）时不显示分割线
     */
    public void setBelowActionBar(boolean belowActionBar) {
        setDividerVisible(belowActionBar);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setOnBackLongClickListener(OnBackLongClickListener listener) {
        this.backLongClickListener = listener;
    }

    public void setOnLogoViewClickLisener(LogoViewOnClickListener listener) {
        this.logoViewOnClickListener = listener;
    }

    public int getActionBarHeight() {
        return actionBarHeight;
    }

    // ---------- 标题 ----------

    public void setTitle(String title) {
        titleText.setText(title);
        // If a custom view had replaced the title, setting text puts titleText back in the centre.
        if (titleView != titleText) {
            setTitleView(titleText);
        }
    }

    /**
     * 标题过长时截断并加省略号
     */
    public void setTitleWithLength(String title) {
        // Example: a 15-character title keeps its first 12 characters plus "...", 15 characters in
        // all. A null title passes through unchanged.
        if (title != null && title.length() > TITLE_MAX_LENGTH) {
            title = title.substring(0, TITLE_MAX_LENGTH) + "...";
        }
        setTitle(title);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitleTextSize(float size) {
        titleText.setTextSize(size);
    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * 换掉中间的标题视图（如换成 logo）；logo 的点击交给 LogoViewOnClickListener
     */
    public void setTitleView(View view) {
        // The centre holds only one view at a time; the previous title view is removed.
        centerLayout.removeAllViews();
        titleView = view;
        // Layout params the caller already set are kept; only a view without params gets wrap
        // width and full height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // titleText gets no click listener. Any other view forwards clicks to
        // logoViewOnClickListener, which is read at click time, so it may be set later.
        if (view != titleText) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (logoViewOnClickListener != null) {
                        logoViewOnClickListener.onLogoViewClick(v);
                    }
                }
            });
        }
        centerLayout.addView(view);
    }

    public RelativeLayout getCenterLayout() {
        return centerLayout;
    }

    // ---------- 分割线 ----------

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideDivider() {
        setDividerVisible(false);
    }

    // ---------- 进度条 ----------

    /**
     * 导航栏下方的横向进度条，由调用方放进布局
     */
    public ProgressBar initActionBarProgressBar() {
        // Created once and reused on later calls. The caller must place the returned bar in a
        // layout itself.
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            // A maximum of 100 makes progress a percentage.
            progressBar.setMax(100);
            progressBar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(2)));
        }
        return progressBar;
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            // Example: 40 shows the bar at 40, and 100 or more hides it. Before
            // initActionBarProgressBar has been called, this does nothing.
            progressBar.setVisibility(progress >= 100 ? GONE : VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

    // ---------- 左侧 ----------

    public void setBackView(int resId) {
        // Defaults to resizing to the menu icon size.
        setBackView(resId, true);
    }

    /**
     * @param resize true 时按菜单图标的统一尺寸显示，false 时按图片自身尺寸
     */
    public void setBackView(int resId, boolean resize) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        // Without resize, the image gets wrap-content params, which addItem keeps because it only
        // replaces params when resizing or when none are set.
        if (!resize) {
            view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        setBackView(view, resize);
    }

    public void setBackView(View view) {
        setBackView(view, true);
    }

    private void setBackView(View view, boolean resize) {
        // Removing by BACK_ID first keeps at most one back view in the left row.
        removeLeftView(BACK_ID);
        backView = view;
        addLeftView(BACK_ID, view, resize);
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (backLongClickListener != null) {
                    backLongClickListener.OnBackLongClickListener(BACK_ID, v);
                }
                // Returns true even with no listener, so a long press is always consumed and is
                // not followed by a click.
                return true;
            }
        });
    }

    public View getBackView() {
        return backView;
    }

    public void addLeftView(int id, View view) {
        addLeftView(id, view, true);
    }

    public void addLeftView(int id, View view, boolean resize) {
        // Always appended at the end of the row. Unlike addMenu, an item already carrying the same
        // id is not removed first.
        addItem(leftLayout, id, view, resize, leftLayout.getChildCount());
    }

    public void removeLeftView(int id) {
        removeItem(leftLayout, id);
    }

    public void removeAllLeftView() {
        leftLayout.removeAllViews();
    }

    // ---------- 右侧 ----------

    public void addMenu(int id, int resId) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        addMenu(id, view);
    }

    public void addMenu(int id, View view) {
        addMenu(id, view, true);
    }

    /**
     * 后加的菜单排在最右边；同 id 的菜单被替换
     */
    public void addMenu(int id, View view, boolean resize) {
        removeMenu(id);
        addItem(rightLayout, id, view, resize, rightLayout.getChildCount());
    }

    public View getMenu(int id) {
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            View child = rightLayout.getChildAt(i);
            // Only integer tags match, and the first child with that id is returned. Returns null
            // when no menu has it.
            if (child.getTag() instanceof Integer && (Integer) child.getTag() == id) {
                return child;
            }
        }
        return null;
    }

    public void removeMenu(int id) {
        removeItem(rightLayout, id);
    }

    public void removeAllMenu() {
        rightLayout.removeAllViews();
    }

    private void addItem(LinearLayout layout, final int id, View view, boolean resize, int index) {
        // A null view is ignored without error.
        if (view == null) {
            return;
        }
        // A view may have only one parent, so it is detached from any earlier one before it is
        // added here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The id tag is what getMenu and removeItem match on.
        view.setTag(id);
        // Resizing gives a square of ACTION_ICON_SIZE converted by Util.toDip, and no params at
        // all gives wrap width and full height. Params of another layout type are copied into
        // LinearLayout params, keeping width, height and horizontal margins but dropping vertical
        // margins.
        if (resize || view.getLayoutParams() == null) {
            int size = Util.toDip(HogeActionBarFragment.ACTION_ICON_SIZE);
            view.setLayoutParams(new LinearLayout.LayoutParams(resize ? size : LayoutParams.WRAP_CONTENT, resize ? size : LayoutParams.MATCH_PARENT));
        } else if (!(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            ViewGroup.LayoutParams old = view.getLayoutParams();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(old.width, old.height);
            if (old instanceof MarginLayoutParams) {
                params.setMargins(((MarginLayoutParams) old).leftMargin, 0, ((MarginLayoutParams) old).rightMargin, 0);
            }
            view.setLayoutParams(params);
        }
        // The 8dp inset applies only to resized images, shrinking the drawn icon inside its
        // square.
        if (view instanceof ImageView && resize) {
            int padding = Util.toDip(8);
            view.setPadding(padding, padding, padding, padding);
        }
        // Replaces any click listener the view already had, and reports the id captured here.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(id, v);
                }
            }
        });
        // view 原在同一行里时，取下后子视图少了一个
        layout.addView(view, Math.min(index, layout.getChildCount()));
    }

    private void removeItem(LinearLayout layout, int id) {
        // Walks backwards so that removing a child does not shift the indexes still to visit;
        // every child with the id is removed, not just the first.
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child.getTag() instanceof Integer && (Integer) child.getTag() == id) {
                layout.removeViewAt(i);
            }
        }
    }
}

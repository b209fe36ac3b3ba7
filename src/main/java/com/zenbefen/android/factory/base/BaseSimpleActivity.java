/*
 * Screens with the HogeActionBar. Each setContentView call wraps the page and the bar in a new
 * RelativeLayout, layout_4. It then reads the bar height, tints the system bar and calls
 * initActionBar. onCreate loads the module's api settings and builds the bar early, and
 * setContentView reuses that bar unless it already sits in another layout. Back clicks, right
 * swipes and login events are routed here. The same loading/failure/content switching as in
 * BaseFragment is available once initBaseViews has found those views.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带导航栏（HogeActionBar）的界面基类，对应 Fragment 的 HogeActionBarFragment / BaseSimpleFragment：
 * 根布局 layout_4 中放页面内容和导航栏，内容默认在导航栏下方；返回按钮（id -2）和右滑都回到上一页。
 * 子类在 initActionBar 中加标题和菜单，在 onMenuClick 中处理菜单点击。
 */
public class BaseSimpleActivity extends BaseFragmentActivity implements HogeActionBar.OnMenuClickListener {
    /**
     * Fixed view id for the bar, so that the content and the progress bar can be placed BELOW it.
     */
    protected final int ACTIONBAR_ID = 1;

    protected HogeActionBar actionBar;
    protected RelativeLayout layout_4;
    protected SystemBarTintManager tintManager;
    protected Map<String, String> api_data;
    protected LayoutInflater mLayoutInflater;
    /** 导航栏高度，内容盖在导航栏下时用它留出位置 */
    protected int barHeight;
    /** 是否可左向右滑动返回 */
    protected boolean mCanL2R = true;

    protected LinearLayout mRequestLayout;
    protected LinearLayout mLoadingFailureLayout;
    /**
     * Handler bound to the main looper, for posting UI work.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
        getModuleData();
        // 导航栏先建好，子类在 setContentView 之前就可设标题
        actionBar = new HogeActionBar(this, null);
    }

    /**
     * 读入模块的接口配置，子类在此读自己的配置
     */
    protected void getModuleData() {
        // Called from onCreate before any layout exists, so overrides must not touch views.
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Both framework overloads route through the two-argument form, so a plain setContentView
        // always places the content below the bar.
        setContentView(layoutResID, true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    public void setContentView(int layoutResID, boolean belowActionBar) {
        // Inflated with a null parent, so the root's layout attributes are dropped and the
        // RelativeLayout params set below apply instead.
        setContentView(mLayoutInflater.inflate(layoutResID, null), belowActionBar);
    }

    /**
     * @param belowActionBar true 时内容在导航栏下方，false 时内容占满界面、导航栏盖在上面
     */
    public void setContentView(View view, boolean belowActionBar) {
        // A fresh root is built on every call, so calling setContentView again replaces the whole
        // hierarchy.
        layout_4 = new RelativeLayout(this);
        // A bar already attached to an earlier layout_4 cannot be added to a second parent, so a
        // new bar is built. On the first call, the bar from onCreate is reused and keeps anything
        // set on it beforehand.
        if (actionBar == null || actionBar.getParent() != null) {
            actionBar = new HogeActionBar(this, null);
        }
        actionBar.setId(ACTIONBAR_ID);
        actionBar.setMenuClickListener(this);
        actionBar.setBelowActionBar(belowActionBar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Without the BELOW rule, the content fills the screen from the top and the bar is drawn
        // over it.
        if (belowActionBar) {
            params.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
        }
        layout_4.addView(view, params);
        // The bar is added after the content so it sits above the content in drawing order.
        layout_4.addView(actionBar);
        super.setContentView(layout_4);
        barHeight = actionBar.getActionBarHeight();
        tintManager = SystemBarTintUtil.initBarFragmentForLollipop(this, 0, layout_4, module_data, actionBar);
        // Runs last, once layout_4 and the bar are in place, so overrides can add titles and
        // menus.
        initActionBar();
    }

    /**
     * 返回按钮、打开时带来的标题和导航栏颜色
     */
    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_selector);
        // Title from the launch extras; if it is missing or empty, the bar's title is left
        // unchanged.
        String title = bundle.getString("title");
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
        initActionBarColor();
    }

    protected void initActionBarColor() {
        actionBar.setModule_data(module_data);
    }

    /**
     * 显示或隐藏导航栏（如横屏全屏时）
     */
    protected void enabledActionBar(boolean enabled) {
        Util.setVisibility(actionBar, enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 导航栏下方的进度条
     */
    protected void initActionBarProgressBar() {
        ProgressBar view = actionBar.initActionBarProgressBar();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Reuses the progress bar's own RelativeLayout params and adds the rule that places it
        // under the bar's id.
        lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
        layout_4.addView(view, lp);
    }

    /**
     * 查找页面中的加载中和加载失败视图
     */
    protected void initBaseViews() {
        // Must run after setContentView, since findViewById searches the installed layout. Missing
        // ids leave the fields null, and switchView then skips them.
        mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
        mLoadingFailureLayout = (LinearLayout) findViewById(R.id.loading_failure_layout);
    }

    protected void showProgressView(boolean animate, View contentView) {
        switchView(animate, mRequestLayout, contentView);
    }

    protected void showLoadingFailureContainer(boolean animate, View contentView) {
        switchView(animate, mLoadingFailureLayout, contentView);
    }

    protected void showContentView(boolean animate, View contentView) {
        switchView(animate, contentView, contentView);
    }

    /**
     * 显示 shown，其余（加载中、加载失败、内容）隐藏
     */
    private void switchView(boolean animate, View shown, View contentView) {
        for (View view : new View[]{mRequestLayout, mLoadingFailureLayout, contentView}) {
            if (view == null) {
                continue;
            }
            int visibility = view == shown ? View.VISIBLE : View.GONE;
            if (view.getVisibility() != visibility) {
                if (animate) {
                    view.startAnimation(AnimationUtils.loadAnimation(this,
                            visibility == View.VISIBLE ? android.R.anim.fade_in : android.R.anim.fade_out));
                }
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // Other menu ids are ignored here; subclasses override this method to handle them.
        if (menuId == -2) {
            goBack();
        }
    }

    /**
     * 登录结果：action 为空时所有界面都收，否则只有类名相同的界面收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // A null action reaches every screen. Otherwise only a screen whose fully qualified class
        // name equals the action handles the event.
        if (event.getAction() == null || getClass().getName().equals(event.getAction())) {
            LoginUtil.getInstance(mContext).onEventMainThread(event, this);
        }
    }

    @Override
    protected void left2Right() {
        // Setting mCanL2R to false stops right swipes from closing the screen.
        if (mCanL2R) {
            goBack();
        }
    }

    /**
     * 关闭界面，从右侧滑出
     */
    public void goBackFI_SR() {
        finish();
        // Applied right after finish, so it replaces the default closing animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    public void showToast(String string) {
        CustomToast.showToast(mContext, string, 0, 0);
    }

    public void showToast(int resid, int position) {
        // Overloads without a duration pass 0 for it.
        showToast(resid, 0, position);
    }

    public void showToast(String string, int position) {
        showToast(string, 0, position);
    }

    public void showToast(int resid, int duration, int position) {
        CustomToast.showToast(mContext, resid, duration, position);
    }

    public void showToast(String string, int duration, int position) {
        CustomToast.showToast(mContext, string, duration, position);
    }
}

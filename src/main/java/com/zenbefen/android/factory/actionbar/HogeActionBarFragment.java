/*
 * Builds a fragment's root view from per-module configuration: a full-size RelativeLayout that
 * holds the subclass's content view plus a navigation bar. For the main module in multi-app mode
 * that bar is a MultiAppsActionBar; otherwise it is a configurable bar whose left, right, logo,
 * title and weather slots are filled from module attributes with global fallbacks. onCreate
 * captures the host activity and inflater. onCreateView reads the fragment arguments into fields
 * through getModuleData and then builds and styles the bar, and onResume adjusts the status bar
 * mode and refreshes avatar icons. Menu clicks return through onMenuClick, which dispatches on the
 * ids assigned while the bar was built. Weather data arrives asynchronously through Handlers, and
 * a shared loaded flag decides whether tapping the weather view retries the request or opens the
 * weather module.
 */
package com.zenbefen.android.factory.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.base.BaseSlidingActivity;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialGo2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base fragment for module screens; subclasses supply their content by overriding getContentView.
 * The fragment registers itself as the bar's menu-click and back-long-click listener, but only in
 * the single-bar branch of onCreateView.
 */
public class HogeActionBarFragment extends Fragment implements HogeActionBar.OnMenuClickListener,
        HogeActionBar.OnBackLongClickListener {

    private static final String TAG = "HogeActionBarFragment";

    /**
     * Created in both branches of onCreateView, but only configured and added to the layout in the
     * non-multi-app branch. onResume still reads its menus in either case.
     */
    protected HogeActionBar actionBar;
    protected MultiAppsActionBar multiAppsActionBar;
    /**
     * View id given to whichever bar is added, so the content view and the progress bar can be
     * placed BELOW it.
     */
    protected final int ACTIONBAR_ID = 1;
    /**
     * Menu id under which the weather view is registered, on either the left or the right side.
     * onMenuClick matches it to retry loading or to open the weather module.
     */
    public static final int WEATHER_ICON_MID = 10042;
    /**
     * Side length of left and right icon views, passed through Util.toDip. Avatar icons use 32
     * instead.
     */
    public static final int ACTION_ICON_SIZE = 38;

    /**
     * Ids for the primary, second and third right menus. They are case labels in onMenuClick, so
     * they must stay constant and distinct from each other, from -2 (the back view) and from
     * WEATHER_ICON_MID.
     */
    protected final int MENU_INFO = 1;
    protected final int MENU_INFO_2 = 11;
    protected final int MENU_INFO_3 = 111;

    protected SystemBarTintManager tintManager = null;
    /**
     * Root view returned by onCreateView. It is built once and then reused for every later
     * onCreateView call on this instance.
     */
    protected RelativeLayout layout_4 = null;
    protected Context mContext;
    protected Activity mActivity;
    /**
     * module_data comes from ConfigureUtils.getModuleData(sign), and api_data is parsed from its
     * "api" entry. Both remain null when there are no arguments; api_data is also null when no
     * module is found.
     */
    protected Map<String, String> module_data, api_data;
    /**
     * Module key taken from the "sign" argument. It is used for config lookups, navigation targets
     * and the main-module comparisons.
     */
    protected String sign = null;
    /**
     * Configured navigation actions, read from module attrs with an empty default. A right action
     * containing "updateAvatar=1" gets a circular icon that onResume refreshes with the user's
     * avatar.
     */
    protected String navigate_left_action;
    protected String navigate_right_action, navigate_right_action_2, navigate_right_action_3;

    protected LayoutInflater mLayoutInflater;
    /**
     * hide_actionBar comes from the HIDE_ACTIONBAR argument. moduleBatteryBar selects dark (true)
     * or light (false) status bar mode in onResume.
     */
    protected boolean hide_actionBar;
    protected boolean moduleBatteryBar;
    /**
     * Set in addWeatherView from the global config. onMenuClick uses it to decide which weather
     * request to retry.
     */
    private boolean isCloudServicesWeather = false;

    /**
     * Becomes true after a handler message of type 1 or 3 with a payload, and false on type 2 or a
     * null payload. It stops repeated requests and decides what a tap on the weather view does.
     */
    private boolean weatherIsLoad = false;
    /**
     * Read from global config once, when the instance is constructed. The empty default keeps the
     * equals calls in the click handlers safe from null.
     */
    private String mainModule = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "mainModule", "");
    /**
     * Only read in this class: when true, addTitleView shows a loading string instead of the
     * configured title.
     */
    protected boolean isH5Web = false;
    /**
     * Count of views added to each side of the bar during initOldActionBar.
     */
    protected int leftMenuCount = 0;
    protected int rightMenuCount = 0;
    /**
     * The cloud weather layout fills weather_icon_tv with a font glyph, and the other layout fills
     * weather_icon_iv with an image. weather_info is used by both. The handlers null-check the
     * icon views to tell which layout is active.
     */
    private TextView weather_icon_tv;
    private TextView weather_info;
    private ImageView weather_icon_iv;
    /**
     * Computed in initActionBar just before initOldActionBar, which reads it.
     */
    private boolean globalShouldShowNavLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context and activity are both the host activity. They are captured here because
        // onCreateView builds its views from them.
        mContext = getActivity();
        mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The tree is built only on the first call. Later calls return the same layout, so
        // configuration changes only take effect in a new fragment instance.
        if (null == layout_4) {
            layout_4 = new RelativeLayout(mContext);
            layout_4.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            // Must run before any bar is created, because sign, module_data and hide_actionBar all
            // feed into the bar setup below.
            getModuleData();
            actionBar = new HogeActionBar(mContext, null);
            // The multi-app bar is used only in multi-app mode when this fragment's sign equals
            // the main module sign. That bar gets no menu listeners, and initActionBar is not
            // called for it.
            if (ConfigureUtils.isMultiAppModle() && TextUtils.equals(sign, Variable.MainModuleSign)) {
                multiAppsActionBar = new MultiAppsActionBar(mContext, null);
                multiAppsActionBar.setModule_data(module_data);
                multiAppsActionBar.setHide_actionBar(hide_actionBar);

                // The tint manager is bound to the root layout and the multi-app bar before either
                // view is added.
                tintManager = SystemBarTintUtil.initBarFragmentForLollipop(mActivity, 0, layout_4, module_data, multiAppsActionBar);
                multiAppsActionBar.setId(ACTIONBAR_ID);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

                // Content goes below the bar only while the bar is shown. With HIDE_ACTIONBAR set
                // to "1", content fills the layout from the top.
                if(isBelowActionBar()){
                    params.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
                }

                View contentView = getContentView(mLayoutInflater);

                // The content view is added first, so the bar, added second, is drawn above it
                // wherever they overlap.
                layout_4.addView(contentView,params);
                layout_4.addView(multiAppsActionBar);

            } else {
                // Single-bar branch: the bar receives its data and listeners, and gets the shared
                // id so the content can be positioned against it.
                actionBar = new HogeActionBar(mContext, null);
                actionBar.setModule_data(module_data);
                actionBar.setHide_actionBar(hide_actionBar);
                // Overridable hook. It runs after the bar has its module data but before the bar
                // is added to the layout.
                setTintManager();
                actionBar.setMenuClickListener(this);
                actionBar.setOnBackLongClickListener(this);
                actionBar.setId(ACTIONBAR_ID);
                // Tells the bar whether content is laid out below it, using the same rule as the
                // content params.
                actionBar.setBelowActionBar(isBelowActionBar());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

                if(isBelowActionBar()){
                    params.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
                }

                View contentView = getContentView(mLayoutInflater);

                layout_4.addView(contentView,params);
                layout_4.addView(actionBar);
                // Called last, because it may hide the bar or add child views, which needs the bar
                // already configured.
                initActionBar();
            }
        }
        // A view can have only one parent. The reused layout may still be attached to an earlier
        // container, so it is detached before being returned.
        ViewGroup p = (ViewGroup) layout_4.getParent();
        if (p != null) {
            p.removeView(layout_4);
        }
        return layout_4;
    }

    /**
     * Hook for subclasses to supply the screen content. The returned view is passed straight to
     * addView in onCreateView, which rejects null, so subclasses must return a real view.
     */
    protected View getContentView(LayoutInflater mLayoutInflater) {
        return null;
    }

    /**
     * Overridable; the default binds the system bar tint to the single HogeActionBar.
     */
    protected void setTintManager() {
        tintManager = SystemBarTintUtil.initBarFragmentForLollipop(mActivity, 0, layout_4, module_data, actionBar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status bar mode is changed only for these hosts: MainActivity, ModuleActivity,
        // BaseActivity, or a web activity matched by its class name. moduleBatteryBar defaults to
        // "1", so dark mode applies unless configured off.
        if (mActivity != null) {
            ComponentName comp = mActivity.getComponentName();
            String className = null;
            if (comp != null) {
                className = comp.getClassName();
            }
            if ((mActivity instanceof MainActivity) || (mActivity instanceof ModuleActivity)
                    || TextUtils.equals(className, "com.zenbefen.android.factory.WebActivity") || (mActivity instanceof BaseActivity)) {
                if (moduleBatteryBar) {
                    SystemBarTintUtil.StatusBarDarkMode(mActivity);
                } else {
                    SystemBarTintUtil.StatusBarLightMode(mActivity);
                }
            }
        }
        // Each right action marked updateAvatar=1 gets its icon refreshed on every resume, so
        // login or logout shows up when the screen returns. The matching icon attr serves as the
        // fallback image.
        if (!TextUtils.isEmpty(navigate_right_action) && navigate_right_action.contains("updateAvatar=1")) {
            String right_icon_source = ConfigureUtils.getMultiValue(module_data,
                    "attrs/navigate_right_action_icon", "");
            updateUserAvatar(actionBar.getMenu(MENU_INFO), right_icon_source);
        }
        if (!TextUtils.isEmpty(navigate_right_action_2) && navigate_right_action_2.contains("updateAvatar=1")) {
            String right_icon_source = ConfigureUtils.getMultiValue(module_data,
                    "attrs/navigate_right_2_action_icon", "");
            updateUserAvatar(actionBar.getMenu(MENU_INFO_2), right_icon_source);
        }
        if (!TextUtils.isEmpty(navigate_right_action_3) && navigate_right_action_3.contains("updateAvatar=1")) {
            String right_icon_source = ConfigureUtils.getMultiValue(module_data,
                    "attrs/navigate_right_3_action_icon", "");
            updateUserAvatar(actionBar.getMenu(MENU_INFO_3), right_icon_source);
        }
    }

    /**
     * Acts only when the menu view is a CircleImageView, as getRightMenuView creates for avatar
     * actions. Logged-in users get the image from Variable.SETTING_USER_AVATAR, and on load
     * failure the configured icon is used. Logged-out users get the configured icon directly. A
     * null drawable leaves the current image unchanged.
     */
    private void updateUserAvatar(View view, String default_icon) {
        if (view instanceof CircleImageView) {
            CircleImageView img = (CircleImageView) view;
            Drawable drawable = ThemeUtil.getDrawable(default_icon);
            if (MemberManager.isUserLogin()) {
                ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, new LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T t) {
                        if (t instanceof Bitmap) {
                            img.setImageBitmap((Bitmap) t);
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        if (drawable != null) {
                            img.setImageDrawable(drawable);
                        }
                    }
                });
            } else {
                if (drawable != null) {
                    img.setImageDrawable(drawable);
                }
            }
        }
    }

    protected void getModuleData() {

        // Without arguments every field keeps its prior value: sign, module_data and the
        // navigation actions stay null, and later code relies on TextUtils.isEmpty and the config
        // getters to cope with that.
        if (getArguments() == null)
            return;

        sign = getArguments().getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        // Reset first so that a missing module never leaves an earlier api_data in place.
        api_data = null;
        if (module_data != null) {
            api_data = ConfigureUtils.toMap(module_data.get("api"));
        }
        hide_actionBar = ConvertUtils.toBoolean(getArguments().getString("HIDE_ACTIONBAR"));
        // The module attr overrides the global attr, and the global attr defaults to "1". Example:
        // no module or global value gives "1", so moduleBatteryBar is true.
        moduleBatteryBar = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleBatteryBar", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/moduleBatteryBar", "1")));
        navigate_left_action = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_left_action", "");
        navigate_right_action = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_action", "");
        navigate_right_action_2 = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_2_action", "");
        navigate_right_action_3 = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_3_action", "");
    }

    /**
     * Adds the bar's progress bar to the root layout, below the bar. It is added only if it
     * already has layout params. This requires onCreateView to have built layout_4 and actionBar.
     */
    protected void initActionBarProgressBar() {
        ProgressBar view = actionBar.initActionBarProgressBar();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (lp != null) {
            lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
            view.setLayoutParams(lp);
            layout_4.addView(view);
        }
    }

    /**
     * 初始化 titlebar 以及定义 模块的标题名称
     */
    protected void initActionBar() {
        if (getArguments() == null)
            return;
        // A hidden bar becomes GONE, freeing its space, and all styling is skipped.
        if (hide_actionBar) {
            Util.setVisibility(actionBar, View.GONE);
            return;
        }
        // In drawerRight UI the bar is made INVISIBLE, keeping its space, and styling stops. The
        // exception is a sign missing from the app map that is a "more" module, which falls
        // through to the normal setup.
        if (ConfigureUtils.getMainUI() == MainUI.drawerRight) {
            ModuleBean module = ConfigureUtils.mAppMap.get(sign);
            if (module == null && ConfigureUtils.isMoreModule(sign)) {//drawerRight second
            } else {
                actionBar.setVisibility(View.INVISIBLE);
                return;
            }
        }
        // The global logo is enabled only by the global attr, and never for the "weather" sign.
        globalShouldShowNavLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/globalShouldShowNavLogo", "0"))
                    && !TextUtils.equals("weather", sign);

        // Left, right, logo and title views are added before the colors below are applied.
        initOldActionBar(module_data);

        // The divider color falls back from firstNavbarDividerColor to navbarDividerColor, then to
        // "#333333".
        int dividerColor = ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarDividerColor", ConfigureUtils.getMultiValue(module_data, "attrs/navbarDividerColor", "#333333"));
        actionBar.setDividerColor(dividerColor);
        // A background image (module attr first, then global) takes precedence over any background
        // color.
        Drawable background = ThemeUtil.getDrawable(ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackgroundImage", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackgroundImage", "")));
        if (background != null) {
            actionBar.setBackground(background);
        } else {
            // With no module navBarBackground, the global navBarBackground color is used.
            // Otherwise firstNavbarBackground is used, falling back to the module
            // navBarBackground.
            if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", ""))) {
                int navBarBackground = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "");
                    actionBar.setBackgroundColor(navBarBackground);
            } else {
                    int firstNavbarBackground = ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarBackground", ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", ""));
                    actionBar.setBackgroundColor(firstNavbarBackground);
            }
        }

        // The title color falls back in this order: firstTitleColor, module navBarTitleColor,
        // global navBarTitleColor, "#ffffff".
        int titleColor = ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleColor", ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.setTitleColor(titleColor);
        // A size of 0, the default when unset, keeps the bar's own title size.
        float titleSize = ConfigureUtils.getMultiFloatNum(ConfigureUtils.config_map, "attrs/naviTitleSize", 0);
        if (titleSize != 0) {
            actionBar.setTitleTextSize(titleSize);
        }
    }

    /**
     * Fills the left side, then the right side, then the logo or title. The parameter shadows the
     * field; initActionBar passes the field itself.
     */
    private void initOldActionBar(Map<String, String> module_data) {
        String left_icon_source = ConfigureUtils.getMultiValue(module_data,
                "attrs/navigate_left_action_icon", "");

        String right_icon_source = ConfigureUtils.getMultiValue(module_data,
                "attrs/navigate_right_action_icon", "");
        // Drawer UIs always get a left back view. Level-2 modules, and hosts other than the
        // sliding, module or main activity, get the back arrow; top-level modules in those hosts
        // get the modules icon.
        if (ConfigureUtils.getMainUI() == MainUI.drawer || ConfigureUtils.getMainUI() == MainUI.drawerList) {
            boolean moduleIsLevel2 = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIsLevel2", ""));
            if (moduleIsLevel2) {
                actionBar.setBackView(R.drawable.nav_back_selector);
                leftMenuCount++;
            } else {
                if (mContext instanceof BaseSlidingActivity || mContext instanceof ModuleActivity || mContext instanceof MainActivity) {
                    actionBar.setBackView(R.drawable.navbar_icon_modules_selector);
                    leftMenuCount++;
                } else {
                    actionBar.setBackView(R.drawable.nav_back_selector);
                    leftMenuCount++;
                }
            }
        } else if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
            // Tabbed UI, left side, in priority order: the weather view (showWeather on,
            // showWeatherRight off, not a "more" module), then a custom left icon, then a back
            // arrow when module_data is null, the module is a "more" module or tabar_navi is set.
            // Otherwise the left side stays empty.
            boolean show_weather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showWeather", ""), false) && !ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showWeatherRight", "")) && !ConfigureUtils.isMoreModule(sign);
            if (show_weather) {
                addWeatherView(module_data);
                leftMenuCount++;
            } else if (!TextUtils.isEmpty(left_icon_source)) {
                addLeftMenu(left_icon_source);
                leftMenuCount++;
            } else if (module_data == null || ConfigureUtils.isMoreModule(sign) || ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/tabar_navi", "0"))) {
                actionBar.setBackView(R.drawable.nav_back_selector);
                leftMenuCount++;
            }
        }

        if (ConfigureUtils.getMainUI() == MainUI.drawer || ConfigureUtils.getMainUI() == MainUI.drawerList) {
            boolean moduleIsLevel2 = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIsLevel2", ""));
            // Only top-level modules hosted in the sliding, module or main activity get a right
            // menu. It uses the configured action and icon when an action is set, and the default
            // info icon under MENU_INFO otherwise.
            if (moduleIsLevel2 || !(mContext instanceof BaseSlidingActivity || mContext instanceof ModuleActivity || mContext instanceof MainActivity)) {
            } else {
                if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_action", ""))) {
                    addRightMenu(MENU_INFO, ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_action_icon", ""), navigate_right_action);
                    rightMenuCount++;
                } else {
                    actionBar.addMenu(MENU_INFO, R.drawable.navbar_icon_info_selector);
                    rightMenuCount++;
                }
            }
        } else if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
            // Tabbed UI, right side, added in this order: third menu, second menu, primary menu,
            // weather. The second and third need a non-empty action, while the primary needs a
            // non-empty icon source.
            if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_3_action", ""))) {
                addRightMenu(MENU_INFO_3, ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_3_action_icon", ""), navigate_right_action_3);
                rightMenuCount++;
            }
            if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_2_action", ""))) {
                addRightMenu(MENU_INFO_2, ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_2_action_icon", ""), navigate_right_action_2);
                rightMenuCount++;
            }

            if (!TextUtils.isEmpty(right_icon_source)) {
                addRightMenu(MENU_INFO, right_icon_source, navigate_right_action);
                rightMenuCount++;
            }

            // Weather goes on the right only when both showWeather and showWeatherRight are true,
            // which is exactly when the left-side check above failed on showWeatherRight.
            boolean show_weather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showWeather", ""), false) && ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showWeatherRight", ""));
            if (show_weather) {
                addWeatherView(module_data);
                rightMenuCount++;
            }
        }
        // Logo placement: "left" is the default, "right" aligns right, and any other value,
        // including "center", is centered horizontally by the logo methods.
        String navigate_magin_left = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navigate_magin_left", "left");
        boolean globalLog = globalShouldShowNavLogo;
        boolean moduleLog = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowNavLogo", "0"));

        String navigationSearchLink = ConfigureUtils.getMultiValue(module_data, "attrs/navigationSearchLink", "");

        // The global logo takes precedence over the module logo, and "more" modules get no global
        // logo. Because of the else-if, they then get no module logo either.
        if (globalLog) {
            if (!ConfigureUtils.isMoreModule(sign)) {
                addLogoView(navigate_magin_left);
            }
        } else if (moduleLog) {
            addMoudleLogoView(module_data, navigate_magin_left);
        }
        // Parsed as (no logo) OR (placement not "center"). A side logo and a title can coexist,
        // while a centered logo takes the title's place. A configured navigationSearchLink
        // suppresses the title in every case.
        if (!globalLog && !moduleLog || !"center".equals(navigate_magin_left)) {
            if (TextUtils.isEmpty(navigationSearchLink)) {
                addTitleView();
            }
        }
    }

    private void addLogoView(String navigate_magin_left) {
        // Logo size is 40dp high by 40dp times navigate_magin_percent. Example: the default "4"
        // gives 160dp wide. A non-numeric value makes Float.valueOf throw NumberFormatException.
        float log_width_percent = Float.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navigate_magin_percent", "4"));
        RelativeLayout.LayoutParams logo_params = new RelativeLayout.LayoutParams((int) (Util.toDip(40) * log_width_percent), Util.toDip(40));
        // For side placement the bar's center layout is stretched to full size, so the logo can
        // align with its left or right edge.
        if (!"center".equals(navigate_magin_left)) {
            RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            actionBar.getCenterLayout().setLayoutParams(title_params);
        }
        logo_params.addRule(RelativeLayout.CENTER_VERTICAL);
        if ("right".equals(navigate_magin_left)) {
            logo_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if ("left".equals(navigate_magin_left)) {
            logo_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            logo_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        ImageView logoView = new ImageView(mContext);
        logoView.setLayoutParams(logo_params);
        ThemeUtil.setImageResource(logoView, R.drawable.app_left_log);
        actionBar.setTitleView(logoView);
    }

    private void addMoudleLogoView(Map<String, String> module_data, String navigate_magin_left) {
        String moduleLogoImage = ConfigureUtils.getMultiValue(module_data, "attrs/moduleLogoImage", "");

        // Sized like the global logo. moduleLogoLeftDistance (default "0") is converted to a left
        // margin, which is applied only for "left" placement.
        float log_width_percent = Float.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navigate_magin_percent", "4"));
        float log_margin = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/moduleLogoLeftDistance", "0"));
        RelativeLayout.LayoutParams logo_params = new RelativeLayout.LayoutParams((int) (Util.toDip(40) * log_width_percent), Util.toDip(40));
        logo_params.addRule(RelativeLayout.CENTER_VERTICAL);

        if (!"center".equals(navigate_magin_left)) {
            RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            actionBar.getCenterLayout().setLayoutParams(title_params);
        }

        if ("right".equals(navigate_magin_left)) {
            logo_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if ("left".equals(navigate_magin_left)) {
            logo_params.leftMargin = Util.toDip(log_margin);
            logo_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            logo_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        ImageView logoView = new ImageView(mContext);
        logoView.setLayoutParams(logo_params);
        // An empty moduleLogoImage, or one that resolves to no drawable, falls back to the
        // app_left_log resource.
        if (TextUtils.isEmpty(moduleLogoImage)) {
            ThemeUtil.setImageResource(logoView, R.drawable.app_left_log);
            actionBar.setTitleView(logoView);
            return;
        }
        Drawable drawable = ThemeUtil.getDrawable(moduleLogoImage);
        if (drawable != null) {
            logoView.setImageDrawable(drawable);
        } else {
            ThemeUtil.setImageResource(logoView, R.drawable.app_left_log);
        }
        actionBar.setTitleView(logoView);

    }

    private void addTitleView() {
        if (!isH5Web) {
            try {
                // navBarTitle is split on ";" into a map and looked up by the current
                // APP_LANGUAGE. outFirstNotEmpty then receives the localized entry, the raw attr
                // and the module name, in that order.
                String title = ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", "");
                //navBarTitle
                String navBarTitle = "";
                Map<String, String> titleMap = Util.getSplitMap(title, ";");
                if (titleMap != null) {
                    navBarTitle = titleMap.get(Variable.APP_LANGUAGE);
                }
                String name = ConfigureUtils.getMultiValue(module_data, "name", "");
                String navTitle = ConvertUtils.outFirstNotEmpty(navBarTitle, title, name);
                actionBar.setTitle(navTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // getString needs the fragment attached to its host, hence the isAdded guard.
            if (isAdded()) {
                actionBar.setTitle(getString(R.string.base_web_loading));
            }
        }

        View titleView = actionBar.getTitleView();
        //title position
        int position = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/navBarTitlePosition", 0);// 0;center 1;left 2;right
        if (position != 0) {
            RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            actionBar.getCenterLayout().setLayoutParams(title_params);
        }
        // The cast requires the bar's title view to carry RelativeLayout params. Unknown position
        // values fall through to centered.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        switch (position) {
            case 1:
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 2:
                titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 0:
            default:
                titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }
        titleView.setLayoutParams(titleParams);
    }

    /**
     * 在导航栏添加天气视图，并请求天气数据
     */
    private void addWeatherView(Map<String, String> module_data) {
        // The global isCloudServicesWeather flag chooses the layout. The cloud layout gets a
        // font-glyph icon colored with weatherFontTextColor and is requested at once. The other
        // layout gets an image icon with text in the title color, and its request is posted with a
        // 1500 ms delay.
        isCloudServicesWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isCloudServicesWeather", ""));
        View weatherView;

        int titleColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        int fontColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/weatherFontTextColor", "#ffffff");
        if (isCloudServicesWeather) {
            weatherView = LayoutInflater.from(mContext).inflate(R.layout.nav_weather_layout2, null);
            weather_icon_tv = (TextView) weatherView.findViewById(R.id.weather_icon);
            weather_info = (TextView) weatherView.findViewById(R.id.weather_info);

            // The icon font is loaded from the app's assets on every call of this branch.
            Typeface iconFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/weathericons-regular-webfont.ttf");
            weather_icon_tv.setTypeface(iconFont);
            weather_icon_tv.setTextColor(fontColor);
            weather_info.setTextColor(fontColor);

            getWeatherCloudInfo(module_data);
        } else {
            weatherView = LayoutInflater.from(mContext).inflate(R.layout.nav_weather_layout, null);
            weather_icon_iv = (ImageView) weatherView.findViewById(R.id.weather_icon);
            weather_info = (TextView) weatherView.findViewById(R.id.weather_info);

            weather_info.setTextColor(titleColor);

            Handler mHandler = Util.getHandler(mContext);
            // The delayed request runs on the handler from Util.getHandler. getWeatherInfo returns
            // early if weather has already loaded by then.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWeatherInfo(module_data);
                }
            }, 1500);
        }

        // The weather view is 55dp wide and as tall as the bar.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Util.toDip(55), ViewGroup.LayoutParams.MATCH_PARENT);
        weatherView.setLayoutParams(params);

        // This reads the field module_data rather than the parameter; initOldActionBar passes that
        // same map. Both placements register the view under WEATHER_ICON_MID so taps reach
        // onMenuClick.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(this.module_data, "attrs/showWeatherRight", ""))) {
            actionBar.addMenu(WEATHER_ICON_MID, weatherView, false);
            return;
        }
        actionBar.addLeftView(WEATHER_ICON_MID, weatherView, false);
    }

    @SuppressLint("HandlerLeak")
    private void getWeatherInfo(final Map<String, String> module_data) {
        if (weatherIsLoad) {
            return;
        }
        WeatherProcessor wp = new WeatherProcessor();
        wp.getWeather(mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        weatherIsLoad = false;
                        break;
                    case 1:
                    case 3:
                        if (msg.obj == null) {
                            weatherIsLoad = false;
                            return;
                        }
                        List<WeatherBean> weatherList = (List<WeatherBean>) msg.obj;
                        if (weatherList != null && weatherList.size() > 0) {
                            WeatherBean weatherBean = (WeatherBean) weatherList.get(0);
                            if (weather_icon_tv != null) {
                                String fontCode = weatherBean.getWeather_font();
                                if (TextUtils.isEmpty(fontCode)) {
                                    // The icon text is an HTML hex entity built from the font code
                                    // and rendered in the icon font. Example: code "abc1" becomes
                                    // "&#xabc1;", a single character. An empty code uses the fixed
                                    // entity.
                                    weather_icon_tv.setText(Html.fromHtml("&#xf002;"));
                                } else {
                                    weather_icon_tv.setText(Html.fromHtml("&#x" + fontCode + ";"));
                                }
                            }

                            if (weather_icon_iv != null && weatherBean.getImage_url_list() != null && weatherBean.getImage_url_list().size() > 0) {
                                ImageLoaderUtil.loadingImg(mContext, weatherBean.getImage_url_list().get(0), weather_icon_iv, R.drawable.icon_weather);
                            }
                            // Text shows the current temperature followed by " ℃", or the
                            // temperature range when no current value is present.
                            if (!TextUtils.isEmpty(weatherBean.getCur_temp()))
                                weather_info.setText(weatherBean.getCur_temp() + " ℃");
                            else {
                                weather_info.setText(weatherBean.getTemp_range());
                            }
                        }
                        // Set even when the list is empty, so the next tap opens the weather
                        // module instead of retrying.
                        weatherIsLoad = true;
                        break;
                    default:
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void getWeatherCloudInfo(final Map<String, String> module_data) {
        if (weatherIsLoad) {
            return;
        }
        WeatherProcessor wp = new WeatherProcessor();
        wp.getCloudWeather(mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        weatherIsLoad = false;
                        break;
                    case 1:
                    case 3:
                        if (msg.obj == null) {
                            weatherIsLoad = false;
                            // A null payload shows the fixed glyph and the unknow string resource.
                            // This path runs only with the cloud layout, which sets
                            // weather_icon_tv.
                            weather_icon_tv.setText(Html.fromHtml("&#xf002;"));
                            weather_info.setText(Util.getString(R.string.unknow));
                            return;
                        }
                        WeatherCloudBean cloudBean = (WeatherCloudBean) msg.obj;
                        if (cloudBean != null) {
                            if (weather_icon_tv != null) {
                                String fontCode = cloudBean.getTypeface();
                                if (TextUtils.isEmpty(fontCode)) {
                                    weather_icon_tv.setText(Html.fromHtml("&#xf002;"));
                                } else {
                                    weather_icon_tv.setText(Html.fromHtml("&#x" + fontCode + ";"));
                                }
                            }

                            // With daily data, the first day is shown as "min°C~max°C". Example:
                            // 12 and 20 give "12°C~20°C". Without daily data, the current
                            // temperature plus "°C" is shown, or a fixed fallback text.
                            if (cloudBean.getDailyBean() != null && cloudBean.getDailyBean().size() > 0) {
                                WeatherCloudDayBean day_weather = cloudBean.getDailyBean().get(0);
                                if (day_weather != null) {
                                    weather_info.setText(day_weather.getTmpMin() + "°C~" + day_weather.getTmpMax() + "°C");
                                }
                            } else {
                                weather_info.setText(!Util.isEmpty(cloudBean.getNow_tmp()) ? cloudBean.getNow_tmp() + "°C" : "未知");
                            }
                        }
                        weatherIsLoad = true;
                        break;
                    default:
                }
            }
        });
    }

    /**
     * A resolvable icon becomes a sized image view used as the back view. Otherwise the
     * app_left_log resource is used, with the extra false flag passed to the bar.
     */
    private void addLeftMenu(String left_icon_source) {
        Drawable drawable = ThemeUtil.getDrawable(left_icon_source);
        if (drawable != null) {
            ImageView img = getLeftMenuView();
            img.setImageDrawable(drawable);
            actionBar.setBackView(img);
        } else {
            actionBar.setBackView(R.drawable.app_left_log, false);
        }
    }

    private ImageView getLeftMenuView() {
        // The left icon is square, using the ACTION_ICON_SIZE side, with a left margin of
        // navigate_left_action_space dp (default 0).
        int left_menu_space = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/navigate_left_action_space", 0));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.toDip(ACTION_ICON_SIZE), Util.toDip(ACTION_ICON_SIZE));
        params.leftMargin = left_menu_space;
        ImageView view = new ImageView(mContext);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * If the icon does not resolve, the default settings resource is added under the same menu id,
     * so clicks still reach onMenuClick.
     */
    private void addRightMenu(int menuId, String source, String action) {
        Drawable drawable = ThemeUtil.getDrawable(source);
        if (drawable != null) {
            ImageView img = getRightMenuView(action);
            img.setImageDrawable(drawable);
            actionBar.addMenu(menuId, img);
        } else {
            actionBar.addMenu(menuId, R.drawable.navbar_icon_rightsetting);
        }
    }

    private ImageView getRightMenuView(String action) {
        int margin_right = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/navigate_right_action_space", 10));
        ImageView view = new ImageView(mContext);
        RelativeLayout.LayoutParams params;
        // Avatar actions get a 32dp CircleImageView, which updateUserAvatar requires before it
        // will update the icon. Other actions get a plain square image. Both take a right margin
        // of navigate_right_action_space dp (default 10).
        if (!TextUtils.isEmpty(action) && action.contains("updateAvatar=1")) {
            view = new CircleImageView(mContext);
            params = new RelativeLayout.LayoutParams(Util.toDip(32), Util.toDip(32));
            params.rightMargin = margin_right;
            view.setLayoutParams(params);
        } else {
            params = new RelativeLayout.LayoutParams(Util.toDip(ACTION_ICON_SIZE), Util.toDip(ACTION_ICON_SIZE));
            params.rightMargin = margin_right;
            view.setLayoutParams(params);
        }
        return view;
    }

    protected boolean isBelowActionBar(){
        // Returns true when there are no arguments. Otherwise it returns false only when
        // HIDE_ACTIONBAR is exactly "1".
        if(getArguments()==null){
            return true;
        }
        return !TextUtils.equals("1", getArguments().getString("HIDE_ACTIONBAR"));
    }

    @Override
    public void onMenuClick(int menuId, View view) {

        // Looked up again here, shadowing the field, and passed to the weather retries below.
        Map<String, String> module_data = ConfigureUtils
                .getModuleData(sign);
        switch (menuId) {
            // -2 is the left back view. A non-empty, non-numeric action is navigated to; otherwise
            // a host that implements HomeEvent goes home.
            case -2:
                if (!TextUtils.isEmpty(navigate_left_action) && !Util.isNumeric(navigate_left_action)) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "", null), navigate_left_action, "", null);
                } else if (mContext instanceof HomeEvent) {
                    ((HomeEvent) mContext).toHome();
                }
                break;
            case MENU_INFO:
                // Delegated to an overridable method, so subclasses can change what the primary
                // right menu does.
                onNavRightAction(navigate_right_action);
                break;
            case MENU_INFO_2:
                // "goSign" triggers a check-in for this module, and any other non-empty action is
                // navigated to. Both return before the fallbacks.
                if (!TextUtils.isEmpty(navigate_right_action_2)) {
                    if ("goSign".equals(navigate_right_action_2)) {
                        ConfigureUtils.checkInBase(mContext, sign);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "", null), navigate_right_action_2, "", null);
                    }
                    return;
                }
                // With no action: in drawerList UI, non-main modules open the user center.
                // Otherwise the host must implement HomeEvent, since the rightClick cast below is
                // not checked.
                if (ConfigureUtils.getMainUI() == MainUI.drawerList && !mainModule.equals(sign)) {
                    Go2Util.goUserCenterActivity(mContext, sign);
                    return;
                }
                ((HomeEvent) mContext).rightClick();
                break;
            case MENU_INFO_3:
                // Same handling as the second menu, but for the third action.
                if (!TextUtils.isEmpty(navigate_right_action_3)) {
                    if ("goSign".equals(navigate_right_action_3)) {
                        ConfigureUtils.checkInBase(mContext, sign);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "", null), navigate_right_action_3, "", null);
                    }
                    return;
                }
                if (ConfigureUtils.getMainUI() == MainUI.drawerList && !mainModule.equals(sign)) {
                    Go2Util.goUserCenterActivity(mContext, sign);
                    return;
                }
                ((HomeEvent) mContext).rightClick();
                break;
            case WEATHER_ICON_MID:
                // Before weather has loaded, a tap retries the same source that addWeatherView
                // chose. After it has loaded, a tap opens the "weather" module.
                if (!weatherIsLoad) {
                    if (isCloudServicesWeather) {
                        getWeatherCloudInfo(module_data);
                    } else {
                        getWeatherInfo(module_data);
                    }
                    return;
                }
                Go2Util.goTo(mContext, "", "weather", "", null);
                break;
            default:
        }
    }

    /**
     * SpecialGo2Util gets the first chance to handle the action. If it returns false, the action
     * is passed to Go2Util.goTo. An empty action uses the same fallbacks as the other right menus.
     */
    protected void onNavRightAction(String navigate_right_action) {
        if (!TextUtils.isEmpty(navigate_right_action)) {
            if (SpecialGo2Util.actionBarRightAction(mContext, sign, navigate_right_action)) {
                return;
            }
            Go2Util.goTo(mContext, Go2Util.join(sign, "", null), navigate_right_action, "", null);
            return;
        }
        if (ConfigureUtils.getMainUI() == MainUI.drawerList && !mainModule.equals(sign)) {
            Go2Util.goUserCenterActivity(mContext, sign);
            return;
        }
        ((HomeEvent) mContext).rightClick();
    }

    @Override
    public void OnBackLongClickListener(int parentId, View longClickView) {
        // A long press on the back view (-2) clears the second-level and module activities, then
        // posts a back-long-click event so other listeners can react.
        if (-2 == parentId) {
            Go2Util.clearAllSecondActivity(mContext);
            Go2Util.clearAllModuleActivity(mContext);
            EventUtil.getInstance().post("back_long_click_sign", "back_long_click_action", "");
        }
    }

    protected View findViewById(int resId) {
        // Searches only within the root layout, so it is valid only after onCreateView has built
        // it.
        return layout_4.findViewById(resId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Forwards the result to EasyPermissions with the host activity as receiver, so the
            // activity's permission callbacks fire.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this.getActivity());
        } catch (Exception e) {
        }

    }

    public void requestPermission(int requestCode, String[] permissions, final PermissionUtil.IPermissionCallBack iPermissionCallBack) {
        // Only a BaseFragmentActivity host can handle the request. With any other host nothing is
        // requested and the callback is never invoked.
        Activity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).requestPermission(requestCode, permissions, iPermissionCallBack);
        }
    }
}

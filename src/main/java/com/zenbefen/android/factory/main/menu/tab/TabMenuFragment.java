/*
 * Builds the main screen's bottom tab bar from the configured module list, swaps the child
 * fragment shown above it when a tab is chosen, and drives an optional pop-up floating menu and
 * per-tab message badges. onCreateView reads size, colour and style settings from the
 * configuration map, builds the view once, and calls setAppDataToView, which fills titles and
 * gives the column bar its cursor, item and selection callbacks. A tab choice runs from the column
 * bar's page listener through switchModual(int), which cleans the shared bundle, into changeChild
 * and goChild, which either open the module outside this screen or swap in a fragment cached in
 * fmap by sign. The bundle, mPos, oldSign and the sign field are shared by these calls, so each
 * step relies on the previous one having set them. Event-bus messages can hide the bar, move the
 * selection, mark the float menu for rebuilding or refresh the badges.
 */
package com.zenbefen.android.factory.main.menu.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.IGoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SwithTabbarFloatUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.TopEditLayoutManager;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.library.DefaultAnimationHandler2;
import com.library.FloatingActionMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one content view for the fragment's lifetime; its tab state (titles, iConViewMap,
 * messageTvMap) is rebuilt from ConfigureUtils.mAppList each time setAppDataToView runs.
 */
public class TabMenuFragment extends BaseFragment {
    private FrameLayout columnBarLayout;
    private CompColumnBarBase mCompColumnBarBase;
    /**
     * Full bar height in pixels; it is the column bar's height and, in styles 4 and 5, the icon
     * size of the middle tab.
     */
    private int menuHeight;
    /**
     * Visible bar height in pixels; in styles 4 and 5 the side tabs get a top padding of
     * menuHeight minus this, so with the defaults of 50 and 40 dp the side items drop by 10 dp and
     * the middle icon stands above them.
     */
    private int menuActualHeight;
    private int menuIconSize;
    /**
     * One entry per shown tab, at most five; its indexes match the column bar positions and mPos.
     */
    private ArrayList<TabData> titles = new ArrayList<>();
    private View tab_btn_shade;

    private ViewStub mRequestLoadingViewStub;
    private ViewStub mLoadingFailureViewStub;
    private FrameLayout tab_child_layout;
    /**
     * isFirstFocus lets goChild skip, without forcing a reload, the first repeated choice of the
     * module already shown.
     */
    private boolean isFirstFocus = true, showTabbarPoint;
    private boolean tabBarInteractiveModelStyle;

    /**
     * mPos is the index of the tab whose module is shown; switchModual(Bundle) can set it to -1
     * when no tab matches.
     */
    private int mPos = 0, mLastPos = 0;
    /**
     * Fragments already created, keyed by module sign, so returning to a tab reuses its fragment
     * instead of creating a new one.
     */
    private HashMap<String, Fragment> fmap = new HashMap<>(); //fragment集合
    /**
     * Sign of the fragment now shown, as returned by Util.changeMainFragment; goChild compares it
     * with the new sign to spot repeated choices.
     */
    private String oldSign = null; //老的标识
    private Fragment fragment;
    /**
     * Arguments bundle reused across switches; switchModual(int) strips keys left by earlier
     * navigations before each use.
     */
    private Bundle bundle;
    private int listBg, shadebg;
    private ImageView tab_layout_bg;
    private TopEditLayoutManager manager;
    private boolean showAuthEntranceInMain;
    private boolean tabbarIsBlod;
    private int bottomPopBtnWidth;//底部弹出按钮尺寸
    /**
     * Drawable id of the optional bar background picture; 0 means none was found, and the event
     * handler then leaves the picture hidden when the bar is shown again.
     */
    private int tabRidBg;
    /**
     * A nonzero value is selected when the bar is built, and choosing this index again posts the
     * changeTabTo0 event.
     */
    private int tabbarSelectIndex;//首页选中index
    private boolean tabbarMiddleItemIsEnlarged;//首页中间item是否放大

    /**
     * Item view of the float-menu tab in style 4; the pop-up menu is anchored on it and its icon
     * is swapped or rotated as the menu opens and closes.
     */
    private View floatView;
    private View divider;
    /**
     * When true, the next showFloatActionMenu rebuilds the pop-up menu from the current float list
     * instead of reusing the old one.
     */
    private boolean updateFloatView;
    /**
     * Sign given to the synthetic float-menu module that setFloatViewBean inserts, and checked in
     * getItemView and switchModual.
     */
    private final String FLOAT_MENU = "float_menu";
    /**
     * Tab position to its icon ImageView, filled as the column bar asks for item views; used to
     * mark selection and to swap the forbidden tab's icon.
     */
    private HashMap<Integer, View> iConViewMap = new HashMap<>();
    private FloatingActionMenu centerBottomMenu;
    /**
     * Chooses which branch of getItemView lays out each tab item; style 4 also adds the float-menu
     * tab and style 5 starts on the middle tab.
     */
    private int menuStyle = -1;
    /**
     * When the flag is on, choosing tab tabForbidIndex shows tab 0 and refreshes the location
     * instead; -1 turns the check off.
     */
    private boolean isTabGotoForbid = false;
    private int tabForbidIndex = -1;
    private TabImageUtil tabImageUtil;
    private int tabCount;

    /**
     * Last badge data per module sign, as strings, plus the polling_interval entry used to
     * throttle requests.
     */
    private Map<String, String> messageNumMap = new HashMap<>();
    /**
     * Badge TextView of each tab by module sign, filled only when showTabbarPoint is on.
     */
    private Map<String, TextView> messageTvMap = new HashMap<>();
    /**
     * Set by the message_success event so getMessageData requests again even within the polling
     * interval.
     */
    private boolean updateMessageView;
    /**
     * Set while float data is being fetched and kept after success, so a later tap shows the menu
     * without fetching again; reset on error so the next tap retries.
     */
    private boolean isConnet;

    /**
     * Looks views up in the fragment's own content view, so the setup helpers work while the view
     * is still detached from any parent.
     */
    @Override
    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * Reads settings on every call but builds the view only on the first; later calls return the
     * same view after removing it from its old parent.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Configuration values are in dp; Util.toDip turns them into pixels, and the last argument
        // is the default used when the key is absent.
        menuHeight = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
        menuActualHeight = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", 40));
        menuIconSize = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuIconSize", "40")));
        showTabbarPoint = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showTabbarPoint", "0"));
        //center bottom model
        tabBarInteractiveModelStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/tabBarInteractiveModelStyle", "0"));
        tabbarMiddleItemIsEnlarged = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/tabbarMiddleItemIsEnlarged", "0"));
        showAuthEntranceInMain = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showAuthEntranceInMain", "0"));
        listBg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
        shadebg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/tabBarInteractiveMaskColor", "#b2000000");

        // Only the exact string "1" turns bold on, whereas most other flags here are parsed by
        // ConvertUtils.toBoolean.
        tabbarIsBlod = TextUtils.equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/tabbarIsBlod", ""), "1");
        bottomPopBtnWidth = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/bottom_pop_btn_width", "38"));
        tabbarSelectIndex = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/tabbarSelectIndex", "0"));
        menuStyle = ConfigureUtils.getMenuStyle();
        tabImageUtil = new TabImageUtil(mContext);

        isTabGotoForbid = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/tabbar_click_forbid", "0"));
        // The forbidden index is read only when the flag is on; otherwise it stays -1 and
        // onPageSelect never diverts.
        if (isTabGotoForbid) {
            tabForbidIndex = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/tabbar_forbid_index", -1);
        }

        // Setup, event registration and the first data binding run once per fragment instance,
        // because mContentView survives later onCreateView calls.
        if (null == mContentView) {
            mContentView = mLayoutInflater.inflate(R.layout.main_tab, null);
            //仅该包名下使用全局背景色作为底色
            if ("com.zenbefen.android.app.fanshipin".equals(Util.getPackageName(mContext)))
                mContentView.setBackgroundColor(listBg);
            // The view stubs must be found before initTabLayout, which may show the failure view
            // by inflating one of them.
            initBaseViewStub();
            initTabLayout();
            SystemBarTintUtil.initBarFragmentForLollipop(getActivity(), 0, mContentView, ConfigureUtils.config_map, null);
            // Registered once here and unregistered in onDetach.
            EventUtil.getInstance().register(this);
            setAppDataToView();
            // Swaps the forbidden tab's icon for one chosen by location as soon as a URL comes
            // back.
            if (isTabGotoForbid && tabForbidIndex != -1) loadLocationIcon();
        }

        // A view that already has a parent cannot be added to another one, so the reused view is
        // detached before being returned.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // The manager exists only under this flag, and onResume checks the same flag before using
        // it.
        if (showAuthEntranceInMain) {
            manager = new TopEditLayoutManager();
        }
        return mContentView;
    }


    /**
     * Both stubs are inflated lazily by the show methods below; a ViewStub can be inflated only
     * once, so the inflated layouts are kept in fields.
     */
    public void initBaseViewStub() {
        mRequestLoadingViewStub = (ViewStub) mContentView
                .findViewById(R.id.request_loading_layout_viewstub);
        mLoadingFailureViewStub = (ViewStub) mContentView
                .findViewById(R.id.loading_failure_layout_viewstub);
    }

    /**
     * Shows the loading layout and hides the failure layout and the container; each view changes
     * only if its visibility differs, so fades do not replay on views already in place.
     */
    @Override
    protected void showProgressView(boolean animFlag, View container) {
        // First call inflates the stub and paints it with the global background colour.
        if (null == mRequestLayout) {
            mRequestLayout = (LinearLayout) mRequestLoadingViewStub.inflate();
            mRequestLayout.setBackgroundColor(listBg);
        }

        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.GONE) {
            if (animFlag) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            }
            mRequestLayout.setVisibility(View.VISIBLE);
        }

        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (animFlag) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }

        if (container != null && container.getVisibility() == View.VISIBLE) {
            if (animFlag) {
                container.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
            }
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the failure layout and hides the loading layout and the container; tapping the failure
     * layout rebuilds the tabs through setAppDataToView.
     */
    @Override
    protected void showLoadingFailureContainer(boolean animFlag, final View container) {
        if (null == mLoadingFailureLayout) {
            mLoadingFailureLayout = (LinearLayout) mLoadingFailureViewStub
                    .inflate();
            mLoadingFailureLayout.setBackgroundColor(listBg);
            initFailureLayout(mLoadingFailureLayout);
            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAppDataToView();
                }
            });
        }

        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (animFlag) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
            }
            Util.setVisibility(mRequestLayout, View.GONE);
        }
        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.GONE) {
            if (animFlag) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            }
            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        }
        // Callers in this class pass tab_child_layout, which initTabLayout finds before any call
        // here.
        if (container.getVisibility() == View.VISIBLE) {
            if (animFlag) {
                container.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
            }
            Util.setVisibility(container, View.GONE);
        }
    }

    /**
     * Hides the loading and failure layouts and reveals the container; switchModual(int) calls
     * this after each tab change.
     */
    @Override
    protected void showContentView(boolean animFlag, View container) {
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (animFlag) {
                mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
            }
            mRequestLayout.setVisibility(View.GONE);
        }

        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (animFlag) {
                mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_out));
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }

        if (container != null && container.getVisibility() == View.GONE) {
            if (animFlag) {
                container.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            }
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the top edit view over the child area each time the fragment resumes.
        if (showAuthEntranceInMain) manager.showTopEditView(tab_child_layout, true);
    }

    /**
     * Finds the containers, adds the column bar and styles the divider and shade; if CompUtil
     * returns no column bar, the failure view is shown and the rest of the setup is skipped.
     */
    private void initTabLayout() {
        tab_child_layout = (FrameLayout) findViewById(R.id.tab_child_layout);
        columnBarLayout = (FrameLayout) findViewById(R.id.tab_layout);
        tab_layout_bg = (ImageView) findViewById(R.id.tab_layout_bg);
        tab_btn_shade = findViewById(R.id.tab_btn_shade);
        tab_btn_shade.setBackgroundColor(shadebg);
        mCompColumnBarBase = CompUtil.getColumnBar(mContext, null);
        if (null == mCompColumnBarBase) {
            showLoadingFailureContainer(false, tab_child_layout);
            return;
        }
        // The column bar fills the width and takes the full menuHeight.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, menuHeight);
        columnBarLayout.addView(mCompColumnBarBase, params);
        // The bar picture is looked up by resource name; 0 means no such drawable, and the picture
        // view keeps its layout visibility.
        tabRidBg = ReflectResourceUtil.getDrawableId(mContext, "menu_picture");
        if (tabRidBg != 0) {
            ThemeUtil.setBackground(mContext, tab_layout_bg, tabRidBg);
            Util.setVisibility(tab_layout_bg, View.VISIBLE);
        }

        divider = findViewById(R.id.divider);
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        // Divider thickness and colour come from configuration; the default colour is fully
        // transparent.
        dividerParams.height = Util.toDip(ConfigureUtils.getMultiFloatNum(ConfigureUtils.config_map, "attrs/menuDividerHeight", 1));
        divider.setBackgroundColor(ConfigureUtils.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuDividerColor", "#00ffffff")));
        // Tapping the dim shade behind an open float menu closes the menu.
        tab_btn_shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });
    }

    /**
     * 设置显示主导航模块
     */
    protected void setAppDataToView() {
        // With no modules configured or no column bar, the failure view is shown and the tab list
        // keeps its old contents.
        if (null == mCompColumnBarBase || ConfigureUtils.mAppList == null || ConfigureUtils.mAppList.size() == 0) {
            showLoadingFailureContainer(false, tab_child_layout);
            return;
        }

        // titles is cleared first, then setFloatViewBean may insert the float module into
        // mAppList, so the tab count below includes it.
        titles.clear();
        setFloatViewBean();
        iConViewMap.clear();
        // Caps the bar at five tabs; with seven modules tabCount is 5 and the last two modules get
        // no tab, and the middle index tabCount / 2 is 2 for five tabs and 1 for three.
        tabCount = ConfigureUtils.mAppList.size() > 5 ? 5 : ConfigureUtils.mAppList.size();
        for (int i = 0; i < tabCount; i++) {
            // Style 5 makes the middle module the main one, other styles the first; each later
            // loop pass leaves Variable.MainModuleSign unchanged.
            if (menuStyle == 5) {
                if (i == tabCount / 2) {
                    // 设置中间模块为主模块
                    Variable.MainModuleSign = ConfigureUtils.mAppList.get(tabCount / 2).getModule_id();
                }
            } else {
                if (i == 0) {
                    // 设置第一个模块为主模块
                    Variable.MainModuleSign = ConfigureUtils.mAppList.get(i).getModule_id();
                }
            }
            titles.add(new TabData(ConfigureUtils.mAppList.get(i).getName(), ConfigureUtils.mAppList.get(i)));
            LogUtil.d("主模块名称--->>>" + ConfigureUtils.mAppList.get(i).getName());
        }

        // ColorStateList takes the first state set that matches, so selected tabs get
        // menuTextPressColor and all others menuTextNormalColor.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected}
        };
        int[] colors = new int[]{
                Color.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuTextPressColor", "#666666")), Color.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuTextNormalColor", "#333333"))

        };
        final ColorStateList colorStateList = new ColorStateList(states, colors);
        // setTextSize with a bare number is read as sp.
        final int textSize = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuTextSize", "15"));

        // Configures the column bar for main-tab use with equal-width columns, then supplies the
        // cursor view, the item builder and the selection listener before showing it.
        mCompColumnBarBase.setMaxCount(tabCount).isMainTab(true).setColumnAverage(true).showDriver(false).setIColumnBarCursor(new CompColumnBarBase.IColumnBarCursor() {
            @Override
            public View getCursorView() {
                // The cursor is a plain coloured block; its line is hidden and it takes the
                // attrs/tabmoduleselectcolor colour.
                View view = LayoutInflater.from(mContext).inflate(R.layout.comp_columnbar_cursor, null);
                view.findViewById(R.id.comp_columnbar_cursorline).setVisibility(View.GONE);
                view.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/tabmoduleselectcolor", "#ffffff"));
                return view;
            }
        }).setIColumnBarItem(new CompColumnBarBase.IColumnBarItem() {
            @Override
            public View getItemView(final int position, TabData data) {
                // Each tab's data carries its ModuleBean as the tag, set when titles was filled.
                final ModuleBean tag = (ModuleBean) data.getTag();
                View convertView = mLayoutInflater.inflate(R.layout.main_tab_item, null);
                final ImageView tabImage = (ImageView) convertView.findViewById(R.id.iv_tab_icon);
                final TextView tabTextBig = (TextView) convertView.findViewById(R.id.tv_tab_text_big);
                final TextView tabText = (TextView) convertView.findViewById(R.id.tv_tab_text);
                TextView tvTabMessge = (TextView) convertView.findViewById(R.id.tv_tab_message);
                FrameLayout tabIconLayout = (FrameLayout) convertView.findViewById(R.id.iv_icon_layout);
                RelativeLayout tab_main_layout = (RelativeLayout) convertView.findViewById(R.id.tab_main_layout);
                tabText.setTextColor(colorStateList);
                tabTextBig.setTextColor(colorStateList);
                tabText.setTextSize(textSize);
                tabTextBig.setTextSize(textSize);

                final String moduleID = tag.getId();
                final String moduleSign = tag.getModule_id();
                String moduleName = "";
                // The module name is split on ";" by Util.getSplitMap and the part for
                // Variable.APP_LANGUAGE is chosen together with the raw name by
                // ConvertUtils.outFirstNotEmpty; if this throws, moduleName stays empty.
                try {
                    Map<String, String> map = Util.getSplitMap(tag.getName(), ";");
                    moduleName = ConvertUtils.outFirstNotEmpty(map != null ? map.get(Variable.APP_LANGUAGE) : "", tag.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String moduleEngName = tag.getEname();
                FrameLayout.LayoutParams iConParams = (FrameLayout.LayoutParams) tabImage.getLayoutParams();
                // With badges on, style 2 lowers the badge by 6 dp and style 3 widens the icon
                // frame by 8 dp; the badge view is stored by sign so response keys can find it.
                if (showTabbarPoint) {
                    FrameLayout.LayoutParams messageparams = (FrameLayout.LayoutParams) tvTabMessge.getLayoutParams();
                    if (menuStyle == 2) messageparams.topMargin = Util.toDip(6.0F);
                    if (menuStyle == 3) {
                        RelativeLayout.LayoutParams tabIconParams = (RelativeLayout.LayoutParams) tabIconLayout.getLayoutParams();
                        tabIconParams.width = menuIconSize + Util.toDip(8.0F);
                        tabText.setPadding(0, 0, Util.toDip(8.0F), 0);
                    }
                    messageTvMap.put(moduleSign, tvTabMessge);
                }
                // Each style decides which of the icon, small text and big text show, and at what
                // size the icon loads.
                switch (menuStyle) {
                    case 2:
                        tabImage.setVisibility(View.VISIBLE);
                        iConParams.width = menuIconSize;
                        iConParams.height = menuIconSize;
                        tabImageUtil.loadTabImage(moduleSign, tabImage, menuIconSize, menuIconSize);
                        break;
                    case 3:
                        tabImage.setVisibility(View.VISIBLE);
                        tabText.setVisibility(View.VISIBLE);
                        tabText.setText(moduleName);

                        if (tabbarMiddleItemIsEnlarged) {
                            //针对中间模块做特殊处理
                            tab_main_layout.setGravity(Gravity.CENTER | Gravity.BOTTOM);
                        }
                        // Only when there is more than one tab does the middle item enlarge; its
                        // icon size is the visible bar height minus the text size and a 6 dp gap,
                        // so 80 px minus 30 px and 12 px gives a 38 px square icon.
                        if (tabCount > 1 && position == tabCount / 2 && tabbarMiddleItemIsEnlarged) {
                            tabText.setTextSize(textSize + 2);
                            int imageSize = menuActualHeight - Util.dip2px(textSize) - Util.dip2px(6.0F);
                            iConParams.width = imageSize;
                            iConParams.height = imageSize;
                            RelativeLayout.LayoutParams tabIconParams = (RelativeLayout.LayoutParams) tabIconLayout.getLayoutParams();
                            tabIconParams.width = Util.toDip(8.0F) + imageSize;
                            tabImageUtil.loadTabImage(moduleSign, tabImage, imageSize, imageSize);
                        } else {
                            iConParams.width = menuIconSize;
                            iConParams.height = menuIconSize;
                            tabImageUtil.loadTabImage(moduleSign, tabImage, menuIconSize, menuIconSize);
                        }
                        if (tabbarIsBlod) {
                            tabText.getPaint().setFakeBoldText(true);
                        }
                        break;
                    // Style 4 sizes the icon and then falls through into case 5, so the middle
                    // position is also resized to menuHeight and loaded by loadTabImage there.
                    case 4:
                        tabImage.setVisibility(View.VISIBLE);
                        iConParams.width = menuIconSize;
                        iConParams.height = menuIconSize;
                        // The float-menu tab keeps its view as the menu anchor and shows the
                        // built-in float icon.
                        if (TextUtils.equals(moduleSign, FLOAT_MENU)) {
                            floatView = convertView;
                            ThemeUtil.setImageResource(mContext, tabImage, R.drawable.tab_float_icon);
                        } else {
                            tabImageUtil.loadTabImage(moduleSign, tabImage, menuIconSize, menuIconSize);
                        }
                        // 继续执行 case 5 的布局
                    case 5:
                        //中间模块
                        if (position == tabCount / 2) {
                            tabImage.setVisibility(View.VISIBLE);
                            iConParams.width = menuHeight;
                            iConParams.height = menuHeight;
                            tabImageUtil.loadTabImage(moduleSign, tabImage, menuHeight, menuHeight);
                        }
                        else {
                            tabImage.setVisibility(View.VISIBLE);
                            tabText.setVisibility(View.VISIBLE);
                            tabText.setText(moduleName);
                            if (tabbarIsBlod) {
                                tabText.getPaint().setFakeBoldText(true);
                            }
                            iConParams.width = menuIconSize;
                            iConParams.height = menuIconSize;
                            // Side tabs are pushed down by the height difference so they line up
                            // with the visible bar while the middle icon sticks out above it.
                            convertView.setPadding(0, menuHeight - menuActualHeight, 0, 0);
                            tabImageUtil.loadTabImage(moduleSign, tabImage, menuIconSize, menuIconSize);
                        }
                        break;

                    case 6:
                        tabImage.setVisibility(View.VISIBLE);
                        tabText.setVisibility(View.VISIBLE);
                        // Style 6 fixes only the icon height and passes 0 by 0 to the loader; the
                        // width comes from the layout and the image is fitted inside.
                        tabImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        tabText.setText(moduleName);
                        if (tabbarIsBlod) {
                            tabText.getPaint().setFakeBoldText(true);
                        }
                        iConParams.height = menuIconSize;
                        tabImageUtil.loadTabImage(moduleSign, tabImage, 0, 0);
                        break;
                    case 7:
                        tabImage.setVisibility(View.VISIBLE);
                        tabText.setVisibility(View.VISIBLE);
                        tabText.setText(moduleName);
                        if (tabbarIsBlod) {
                            tabText.getPaint().setFakeBoldText(true);
                        }
                        iConParams.width = menuIconSize;
                        iConParams.height = menuIconSize;
                        // Style 7 loads animated icons, which loadApngTabImage wires up on the UI
                        // thread once they arrive.
                        loadApngTabImage(position, moduleSign, tabImage);
                        break;
                    default:
                        // Styles outside 2 to 7 show text only: the localised name large and the
                        // English name small.
                        tabTextBig.setVisibility(View.VISIBLE);
                        tabText.setVisibility(View.VISIBLE);
                        tabTextBig.setText(moduleName);
                        tabText.setText(moduleEngName);
                        if (tabbarIsBlod) {
                            tabText.getPaint().setFakeBoldText(true);
                        }
                }
                // Icon views are stored by position even in text-only styles, where the icon stays
                // as the layout left it.
                iConViewMap.put(position, tabImage);
                return convertView;
            }
        }).setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int index) {
                // Choosing the forbidden tab refreshes the location and switches to tab 0 instead.
                if (isTabGotoForbid && tabForbidIndex == index) {
                    refreshLocation();
                    switchModual(0);
                } else {
                    switchModual(index);
                }
            }
        }).setTagsList(titles).showColunmBar();

        // Style 5 is checked last, so it wins over tabbarSelectIndex and starts on the middle tab.
        if (tabbarSelectIndex != 0) mCompColumnBarBase.setCurrentIndex(tabbarSelectIndex);
        if (menuStyle == 5) mCompColumnBarBase.setCurrentIndex(tabCount / 2);
    }

    /**
     * 根据定位更新底部tab的icon
     */
    private void refreshLocation() {
        // On success the district becomes Variable.MIX8_CITY_NAME, a RefreshData event is posted
        // and the forbidden tab's icon is reloaded; a null location or a failure changes nothing.
        LocationUtil.getLocation(mContext, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                if (location == null) {
                    return;
                }
                Variable.MIX8_CITY_NAME = location.getDistrict();
                EventUtil.getInstance().post("sign", Constants.RefreshData, null);
                loadLocationIcon();
            }

            @Override
            public void onReceiveLocationFail() {

            }
        });
    }

    private void loadLocationIcon() {
        tabImageUtil.loadByLocation(new TabImageUtil.OnImageLoad() {
            @Override
            public void onSuccess(String url) {
                // An empty URL from the location lookup leaves the current icon alone.
                if (TextUtils.isEmpty(url)) return;

                // Positions are stored from 0 upward, so a map larger than the index holds that
                // position.
                if (tabForbidIndex != -1 && iConViewMap != null && iConViewMap.size() > tabForbidIndex) {
                    final View itemView = iConViewMap.get(tabForbidIndex);
                    if (itemView instanceof ImageView)
                        ImageLoaderUtil.loadingImg(mContext, url, new LoadingImageListener() {
                            @Override
                            public <T> void onResourceReady(T bitmap) {
                                ((ImageView)itemView).setImageBitmap((Bitmap) bitmap);
                            }

                            @Override
                            public void onLoadFailed() {

                            }
                        });
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * In style 4 a synthetic float module is put in the middle of mAppList: two modules become
     * three with it at index 1, four become five with it at index 2; other sizes are left alone.
     */
    private void setFloatViewBean() {
        if (menuStyle == 4) {
            ModuleBean bean = new ModuleBean();
            bean.setModule_id(FLOAT_MENU);
            bean.setId("-1");
            // After one insert the list has three or five entries, so a repeat call from a retry
            // does not insert a second float module.
            if (ConfigureUtils.mAppList.size() == 2) {
                ConfigureUtils.mAppList.add(1, bean);
            } else if (ConfigureUtils.mAppList.size() == 4) {
                ConfigureUtils.mAppList.add(2, bean);
            }
        }
    }

    /**
     * Handles a tab choice by index: posts the tab change, picks the tab data, updates statistics,
     * handles the float tab, then cleans the bundle and loads the child module.
     */
    public void switchModual(int index) {
        EventUtil.getInstance().post("main_tab_change_sign", "main_tab_change_action", index);
        TabData tabData;
        // While Variable.selectedPosition is set, index 2 loads tab 0's module with that position
        // in the bundle, and tab 0 gets position 0 when the home position equals it; otherwise any
        // stored position is removed.
        if (Variable.selectedPosition != -1) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            if (index == 2) {
                tabData = titles.get(0);
                bundle.putInt("selectedPosition", Variable.selectedPosition);
            } else {
                tabData = titles.get(index);
                if (index == 0 && Variable.currentHomePosition == Variable.selectedPosition) {
                    bundle.putInt("selectedPosition", 0);
                } else {
                    if (bundle.containsKey("selectedPosition"))
                        bundle.remove("selectedPosition");
                }
            }
        } else {
            tabData = titles.get(index);
            if (bundle != null) {
                if (bundle.containsKey("selectedPosition")) {
                    bundle.remove("selectedPosition");
                }
            }
        }
        if (index == tabbarSelectIndex) {
            EventUtil.getInstance().post("", "changeTabTo0", "");
        }
        ModuleBean tab = (ModuleBean) tabData.getTag();
        String moduleSign = tab.getModule_id();
        // The chosen index is published globally before the float tab check, so it also changes
        // when the float tab is tapped.
        Variable.CURRENT_MAIN_TAB_INDEX = index;
        NewsReportDataUtil.onTabClick(tab.getName());
        ThirdStatisticsUtil.onTabMenuAction(mContext, tab.getName(), "", "", "按钮", "导航点击");
        /**
         * 点击中间浮动按钮显示
         */
        if (TextUtils.equals(FLOAT_MENU, moduleSign)) {
            // The float tab only toggles the pop-up menu: the icon at mPos is marked selected and
            // pressed again, and the method returns before mPos or the child fragment change.
            if (iConViewMap != null && iConViewMap.size() > 0 && iConViewMap.get(mPos) != null) {
                iConViewMap.get(mPos).setSelected(true);
                iConViewMap.get(mPos).setPressed(true);
            }
            swithFloatModule();
            return;
        } else {
            // With a float tab present, moving to another tab clears the selected and pressed
            // marks left on the previous tab's icon.
            if (floatView != null && iConViewMap != null)
                if (index != mPos) {
                    if(iConViewMap.size() > 0 && iConViewMap.get(mPos) != null) {
                        iConViewMap.get(mPos).setSelected(false);
                        iConViewMap.get(mPos).setPressed(false);
                    }
                }
        }
        // Choosing a real tab closes an open float menu and clears the float tab's marks.
        if (centerBottomMenu != null && centerBottomMenu.isOpen()) {
            centerBottomMenu.close(true);
            floatView.setSelected(false);
            floatView.setPressed(false);
        }
        mPos = index;
        // Keys set by earlier navigations are removed so they do not carry into the newly chosen
        // module; only sign is put back before changeChild.
        if (!Util.isEmpty(moduleSign)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            if (bundle.containsKey("index")) {
                bundle.remove("index");
            }
            if (bundle.containsKey("force_change")) {
                bundle.remove("force_change");
            }
            if (bundle.containsKey("live7_channel_id")) {
                bundle.remove("live7_channel_id");
            }
            if (bundle.containsKey("info_module_id")) {
                bundle.remove("info_module_id");
            }
            if (bundle.containsKey("firstColumn")) bundle.remove("firstColumn");
            if (bundle.containsKey("change_position")) bundle.remove("change_position");
            if (bundle.containsKey("columnIndex")) bundle.remove("columnIndex");
            if (bundle.containsKey("column_id")) bundle.remove("column_id");
            if (bundle.containsKey("outLink")) bundle.remove("outLink");
            if (bundle.containsKey("maintab")) {
                bundle.remove("maintab");
            }
            bundle.putString("sign", ((ModuleBean) tabData.getTag()).getModule_id());
            changeChild(bundle);
            showContentView(false, tab_child_layout);
        }
    }

    /**
     * Switches by a bundle from outside: the sign is mapped to a module id and then to a tab
     * position; a matching tab loads as a child, otherwise the module opens through
     * Go2Util.startExtraModule.
     */
    public void switchModual(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        this.bundle = bundle;
        sign = bundle.getString("sign");
        // An unknown sign stops here, after the bundle and the sign field have already been
        // replaced.
        Map<String, String> module = ConfigureUtils.getModuleData(sign);
        if (module == null) {
            return;
        }
        String moduleid = module.get("id");
        mPos = containsModual(moduleid);
        if (titles.size() > mPos && mPos >= 0) {
            bundle.putString("sign", ((ModuleBean) titles.get(mPos).getTag()).getModule_id());
            changeChild(bundle);
        } else {
            Go2Util.startExtraModule(mContext, bundle);
        }
    }

    /**
     * In interactive style the float list is fetched once and then shown; otherwise a user token
     * is required, and without one the login screen opens after 200 ms and the menu shows after
     * login.
     */
    public void swithFloatModule() {
        if (tabBarInteractiveModelStyle) {
            //获取中间浮动按钮的数据
            if (ConfigureUtils.mAppFloatList != null && (ConfigureUtils.mAppFloatList.size() != 0 || isConnet)) {
                showFloatActionMenu();
            } else {
                isConnet = true;
                SwithTabbarFloatUtil.getSwithTabFloatData(mContext, new SwithTabbarFloatUtil.HandleTabFloatListener() {
                    @Override
                    public void tabFloatSuccess() {
                        updateFloatView = true;
                        showFloatActionMenu();
                    }

                    @Override
                    public void tabFloatError() {
                        isConnet = false;
                    }
                });
            }
        } else {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // The handler is created without a looper argument, so it posts to the calling
                // thread's looper, here the main thread.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        LoginUtil.getInstance(mContext).goLogin("sign", new ILoginListener() {

                            @Override
                            public void onLoginSuccess(Context context) {
                                showFloatActionMenu();
                            }
                        });
                    }
                }.sendEmptyMessageDelayed(0, 200);

            } else {
                showFloatActionMenu();
            }
        }

    }


    /**
     * init pop window
     */
    private void showFloatActionMenu() {
        // One float module is opened directly; two or more build a pop-up menu, reused until
        // updateFloatView asks for a rebuild, and each call toggles it open or closed.
        if (ConfigureUtils.mAppFloatList == null || ConfigureUtils.mAppFloatList.size() == 0) return;

        if(ConfigureUtils.mAppFloatList.size() == 1){
            final ModuleBean module_bean = ConfigureUtils.mAppFloatList.get(0);
            Go2Util.goTo(mContext, module_bean.getModule_id(), module_bean.getOutlink(), "", null);
        } else {
            if (centerBottomMenu == null || updateFloatView) {
                DefaultAnimationHandler2 animationHandler2 = new DefaultAnimationHandler2();
                List<FloatingActionMenu.Item> items = new ArrayList<>();
                int floatSize = ConfigureUtils.mAppFloatList.size();
                for (int i = 0; i < floatSize; i++) {
                    final ModuleBean bean = ConfigureUtils.mAppFloatList.get(i);
                    ImageView itemIcon = new ImageView(mContext);
                    // Each item icon is bottom_pop_btn_width dp square, 38 dp by default, and
                    // tapping it opens its module and closes the menu.
                    ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), itemIcon, Util.toDip(bottomPopBtnWidth), Util.toDip(bottomPopBtnWidth));
                    items.add(new FloatingActionMenu.Item(itemIcon, Util.toDip(bottomPopBtnWidth), Util.toDip(bottomPopBtnWidth)));
                    itemIcon.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
                            closeWindow();
                        }
                    });
                }
                // The menu is anchored on floatView, the float tab's item view.
                centerBottomMenu = new FloatingActionMenu(floatView, 200, 340, Util.toDip(100.0F), items, animationHandler2, true, null,false);
                centerBottomMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {

                    @Override
                    public void onMenuOpened(FloatingActionMenu menu) {
                        // Opening shows the dim shade and either rotates the float icon to 45
                        // degrees or swaps in the active icon; closing reverses both.
                        Util.setVisibility(tab_btn_shade, View.VISIBLE);
                        if (!tabBarInteractiveModelStyle) {
                            floatView.startAnimation(getRotateAnim(0.0f, 45.0f));
                        } else {
                            ThemeUtil.setImageResource(mContext, (ImageView) floatView.findViewById(R.id.iv_tab_icon), R.drawable.tab_float_icon_active);
                        }
                    }

                    @Override
                    public void onMenuClosed(FloatingActionMenu menu) {
                        Util.setVisibility(tab_btn_shade, View.GONE);
                        if (!tabBarInteractiveModelStyle) {
                            floatView.startAnimation(getRotateAnim(45.0f, 0.0f));
                        } else {
                            ThemeUtil.setImageResource(mContext, (ImageView) floatView.findViewById(R.id.iv_tab_icon), R.drawable.tab_float_icon);
                        }
                    }
                });
                // The rebuild flag is cleared only after a menu is built, so a failed rebuild is
                // retried next time.
                updateFloatView = false;
            }
            if (centerBottomMenu != null && centerBottomMenu.isOpen()) {
                centerBottomMenu.close(true);
            } else if (centerBottomMenu != null) {
                centerBottomMenu.open(true);
            }
        }
    }

    /**
     * Closes the pop-up menu if it is open; the shade is hidden by the menu's close listener.
     */
    private void closeWindow() {
        if (centerBottomMenu != null && centerBottomMenu.isOpen()) {
            centerBottomMenu.close(true);
        }
    }

    /**
     * Rotates about the view's centre over 300 ms, and fill-after keeps the end angle, so the icon
     * stays at 45 degrees while the menu is open.
     */
    protected RotateAnimation getRotateAnim(Float startDegrees, Float endDegrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(startDegrees, endDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(0);
        return rotateAnimation;
    }

    /**
     * Returns the first tab whose module id equals the argument, or -1; a null entry ends the
     * search with -1, since no earlier entry matched.
     */
    public int containsModual(String str) {
        if (titles == null) {
            return -1;
        }
        int size = titles.size();
        int pos = -1;
        for (int i = 0; i < size; i++) {
            TabData tabData = titles.get(i);
            if (tabData == null) {
                return pos;
            }
            ModuleBean moduleBean = (ModuleBean) tabData.getTag();
            if (moduleBean != null && TextUtils.equals(moduleBean.getId(), str)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Loads the module for the bundle's sign; modules whose api map sets needVerifyPassword to "1"
     * go through Util.isNeedCheck first and load only if it reports enabled.
     */
    @SuppressLint("CommitTransaction")
    public void changeChild(Bundle bundle) {
        sign = bundle.getString("sign");
        final Map<String, String> chlidData = ConfigureUtils.getModuleData(sign);
        Map<String, String> chlidDataApi = null;
        if (chlidData != null) {
            chlidDataApi = ConfigureUtils.toMap(chlidData.get("api"));
        }
        if (chlidDataApi != null && TextUtils.equals("1", ConfigureUtils.getMultiValue(chlidDataApi, "needVerifyPassword", ""))) {
            String activityCheckApi = ConfigureUtils.getUrl(chlidDataApi, "activity_go");
            Util.isNeedCheck(mContext, activityCheckApi, sign, new IGoNextListener() {

                @Override
                public void goNext(boolean isEnable) {
                    if (isEnable) {
                        goChild(chlidData);
                    }
                }
            });
        } else {
            goChild(chlidData);
        }

    }

    /**
     * Modules with attrs/tabar_navi open outside the tab area, through their link if it is not
     * http or https, otherwise through Go2Util.startExtraModule with the sign.
     */
    private void goChild(Map<String, String> chlidData) {
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(chlidData, "attrs/tabar_navi", "0"))) {
            ModuleBean bean = ConfigureUtils.getModuleBeanBySign(sign);
            String link = bean == null ? "" : bean.getOutlink();
            if (!TextUtils.isEmpty(link) && !link.startsWith("http://") && !link.startsWith("https://")) {
                Go2Util.goTo(mContext, "", link, "", null);
            } else {
                bundle.putString("sign", sign);
                Go2Util.startExtraModule(mContext, bundle);
            }
            return;
        }
        ModuleBean bean = ConfigureUtils.getModuleBeanBySign(sign);
        String moduleLink = bean == null ? "" : bean.getOutlink();
        // A non-web link can name another module plus one argument: "abc?column_id=7" sets sign to
        // "abc" and puts column_id "7" into the bundle.
        if (!TextUtils.isEmpty(moduleLink) && !moduleLink.startsWith("http://") && !moduleLink.startsWith("https://")) {
            //添加其他模块携带参数进入信息模块
            try {
                if (moduleLink.contains("?")) {
                    String[] args = moduleLink.split("\\?");
                    sign = args[0];
                    if (args.length > 1 && args[1].contains("=")) {
                        String[] values = args[1].split("=");
                        if (values.length > 1)
                            bundle.putString(values[0], values[1]);
                    }
                }
            } catch (Exception e) {

            }
        }
        // The column bar and the icon's animation move to mPos before the repeated-choice check
        // below.
        mCompColumnBarBase.setApngCurrentIndex(mPos);
        tabImageUtil.startApngAnimation((ImageView) iConViewMap.get(mPos));
        // Choosing the module already shown with no index, channel or column does nothing, except
        // that an information-style module after the first repeat is reloaded with force_change
        // set; the first repeat just clears isFirstFocus.
        if (chlidData != null && Variable.selectedPosition == -1) {
            boolean isInfo = TextUtils.equals("ModInformationStyle2", chlidData.get("native_ui"));
            String index = bundle.getString("index");
            String live7_channel_id = bundle.getString("live7_channel_id");
            String columnId = bundle.getString("column_id");
            if (TextUtils.equals(oldSign, sign) && TextUtils.isEmpty(index) && TextUtils.isEmpty(live7_channel_id) && TextUtils.isEmpty(columnId)) {
                if (isInfo && !isFirstFocus) {
                    bundle.putBoolean("force_change", true);
                } else {
                    isFirstFocus = false;
                    return;
                }
            }
        }
        ThirdStatisticsUtil.onEventUmeng(mContext, sign);
        mCompColumnBarBase.updatePosition(mPos, true);
        // A cached fragment is reused; a new one is built from the bundle with maintab set, and if
        // none can be built a toast is shown and nothing changes.
        fragment = (Fragment) fmap.get(sign);
        if (fragment == null) {
            bundle.putString("sign", sign);
            bundle.putBoolean("maintab", true);
            fragment = ConfigureUtils.getFragment(bundle);
            if (fragment == null) {
                CustomToast.showToast(mContext, Util.getString(R.string.no_module), 100);
                return;
            }
        }
        try {
            // Information-style modules get attrs/moduleIndex as their index unless the bundle
            // already carries one; errors, such as missing module data, are ignored.
            if (TextUtils.equals("ModInformationStyle2", chlidData.get("native_ui"))) {
                String index = ConfigureUtils.getMultiValue(chlidData, "attrs/moduleIndex", "0");
                if (!bundle.containsKey("index")) {
                    bundle.putString("index", index);
                }
            }
        } catch (Exception e) {

        }
        try {
            // changeMainFragment returns the sign now shown, which becomes oldSign for the next
            // comparison; badges refresh after each successful swap when enabled.
            oldSign = Util.changeMainFragment(getChildFragmentManager().beginTransaction(), R.id.tab_child_layout, fmap, oldSign, sign, fragment, bundle);
            mLastPos = mPos;
            if (showTabbarPoint) {
                getMessageData();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Drops the login and event-bus registrations made for this fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        // androidx itself gives a detached fragment a new child FragmentManager; clearing the
        // private field by reflection, as the support library needed, makes androidx fail.
    }

    /**
     * float_success marks the float menu for rebuilding, message_success forces a badge refresh,
     * and the remaining events hide or show the bar or move the selection.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if(eventBean!=null && TextUtils.equals(eventBean.action,"float_success")){
            updateFloatView = true;
        }else if(TextUtils.equals(eventBean.action,"message_success")){
            if(showTabbarPoint) {
                updateMessageView = true;
                getMessageData();
            }
        }else if (EventUtil.isEvent(eventBean, "hide_main_tab_sign",
                "hide_main_tab_action")) {
            // An object of 2 hides the bar, its divider and its picture; any other value shows
            // them, and the picture only if one was found.
            int show = (int) eventBean.object;
            if (show == 2) {
                Util.setVisibility(columnBarLayout, View.GONE);
                Util.setVisibility(divider, View.GONE);
                Util.setVisibility(tab_layout_bg, View.GONE);
            } else {
                Util.setVisibility(columnBarLayout, View.VISIBLE);
                Util.setVisibility(divider, View.VISIBLE);
                if (tabRidBg != 0)
                    Util.setVisibility(tab_layout_bg, View.VISIBLE);
            }
            return;
        }
        if (EventUtil.isEvent(eventBean, "mainTab", "changeTab")) {// 通知跳转到哪个tab上
            // Without a usable integer object, the bar moves to tab 2.
            int index = 2;
            try {
                index = (int) eventBean.object;
            } catch (Exception e) {
            }
            mCompColumnBarBase.setCurrentIndex(index);
            return;
        }

        if(EventUtil.isEvent(eventBean,"info_tab_change_sign","info_tab_change_action")){
            int index = (int) eventBean.object;

            // An index of 0 reselects the current tab; other values pass -1 to the column bar.
            mCompColumnBarBase.setCurrentIndex(index==0?mPos:-1);
        }
    }

    /**
     * The image callbacks hand their work to the UI thread before touching the view; once the
     * pressed image is loaded, tab 0 starts its animation.
     */
    private void loadApngTabImage(final int position, final String moduleSign, final ImageView tabImage) {
        tabImageUtil.loadApngTabImage(moduleSign, new TabImageUtil.OnApngImageLoad() {
            @Override
            public void onNormalImgLoad() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tabImageUtil.setApngTabSelector(moduleSign, tabImage);
                    }
                });
            }

            @Override
            public void onPressImgLoad() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tabImageUtil.setApngTabSelector(moduleSign, tabImage);
                        if (position == 0) tabImageUtil.startApngAnimation(tabImage);
                    }
                });
            }
        });
    }

    /**
     * Returns the shared bundle itself, so changes made by the caller are seen by later switches.
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * 获取消息数据
     */
    private void getMessageData() {
        // Without a forced refresh, cached data suppresses the request until polling_interval
        // seconds have passed since the last saved response: with "60" and a response 30 s ago,
        // 30000 < 60000 ms and the method returns.
        if (!updateMessageView && messageNumMap!=null && messageNumMap.size() > 0) {
            try {
                if(!TextUtils.isEmpty(messageNumMap.get("polling_interval"))
                        &&  (System.currentTimeMillis() - mSharedPreferenceService.get("showMessageTime",0L))<  ConvertUtils.toInt(messageNumMap.get("polling_interval")) * 1000) {
                    return;
                }
            } catch (Exception e) {
                // If the interval check throws, the request goes ahead.
                updateMessageView = false;
                e.printStackTrace();
            }
        }
        updateMessageView = false;
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/tabbarNewsData");

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!Util.isEmpty(json)) {
                    // The response time is saved before parsing, so even a response that fails to
                    // parse starts a new polling interval.
                    mSharedPreferenceService.put("showMessageTime",System.currentTimeMillis());
                    try {
                        JSONObject object = JSON.parseObject(json);
                        Set<Map.Entry<String, Object>> set = object.entrySet();
                        Iterator iterator = set.iterator();
                        // Every top-level entry is stored as a string, overwriting older values
                        // with the same key; then the badges are redrawn.
                        while (iterator.hasNext()) {
                            Map.Entry<String, Object> m = (Map.Entry<String, Object>) iterator.next();
                            String key = m.getKey();
                            String value = m.getValue().toString();
                            messageNumMap.put(key, value);
                        }
                        setMessageView2Data();
                    } catch (Exception e) {

                    }
                }

            }
        }, null);
    }

    /**
     * Badges whose sign appears in the data are updated: a count of 1 shows an 8 dp red dot, a
     * larger count such as "3" shows that number in a red pill 14 dp high, and 0 or text that is
     * not a number hides the badge.
     */
    private void setMessageView2Data() {
        if (messageTvMap == null || messageTvMap.size() == 0 || messageNumMap == null || messageNumMap.size() == 0)
            return;
        for (String mapKey : messageTvMap.keySet()) {
            TextView tv = messageTvMap.get(mapKey);
            for (String numKey : messageNumMap.keySet()) {
                if (TextUtils.equals(mapKey, numKey)) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv.getLayoutParams();
                    if (ConvertUtils.toInt(messageNumMap.get(numKey)) == 1) {
                        params.width = Util.toDip(8.0F);
                        params.height = Util.toDip(8.0F);
                        params.leftMargin = Util.toDip(10.0F);
                        ThemeUtil.setSolideBgWithoutPush(tv, Color.parseColor("#ff0000"), Util.toDip(4.0F));
                        Util.setVisibility(tv, View.VISIBLE);
                    } else if (ConvertUtils.toInt(messageNumMap.get(numKey)) > 1) {
                        params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.height = Util.toDip(14.0F);
                        tv.setText(messageNumMap.get(numKey));
                        ThemeUtil.setSolideBgWithoutPush(tv, Color.parseColor("#ff0000"), Util.toDip(5.0F));
                        Util.setVisibility(tv, View.VISIBLE);
                    } else {
                        Util.setVisibility(tv, View.GONE);
                    }
                }
            }
        }

    }
}

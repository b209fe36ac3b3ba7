/*
 * Builds a bottom tab bar from the configured module list and shows the selected module's fragment
 * in a child container above it. onCreateView reads the style values, inflates the layout once,
 * builds one equal-width tab per module and posts a switch to the first module. A tab click runs
 * switchModual, then changeChild (which may wait on a password check), then goChild, which either
 * opens the module outside the bar or highlights the tab and swaps in a cached or newly created
 * fragment through the child FragmentManager. Each tab icon is a StateListDrawable built from
 * asset images and later from downloaded animated PNGs, kept per module in normalMap and pressMap.
 * Loading and failure overlays come from view stubs inflated on first use, and an event can hide
 * or show the bar.
 */
package com.zenbefen.android.factory.main.menu.tab;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.IGoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import net.ellerton.japng.android.api.PngAndroid;

/**
 * Relies on inherited members (mContentView, mLayoutInflater, mContext, mActivity, mRequestLayout,
 * mLoadingFailureLayout, mDataRequestUtil and the sign field) and keeps its view across
 * onCreateView calls instead of rebuilding it.
 */
public class TabSimpleMenuFragment extends BaseFragment {
    private ViewStub mRequestLoadingViewStub, mLoadingFailureViewStub;
    private FrameLayout tab_child_layout;
    private Fragment fragment;
    /**
     * A second click on the tab at this index posts a refresh event instead of switching.
     * switchModual(Bundle) can set it to -1 when the requested module has no tab.
     */
    private int currentPos;//作为选中项下标
    /**
     * Arguments reused from one switch to the next: switchModual(ModuleBean, int) strips stale
     * keys from it, switchModual(Bundle) replaces it, and goChild writes sign and maintab into it.
     */
    private Bundle bundle;
    /**
     * Fragments keyed by sign, handed to Util.changeMainFragment; goChild takes an existing entry
     * before creating a new fragment.
     */
    private HashMap<String, Fragment> fmap = new HashMap<>();
    /**
     * Both maps are keyed by tab index and filled in setAppDataToView; setPosition and
     * changeTabImageSize read an entry for every index of mAppList, so the maps must be filled
     * before any switch.
     */
    private HashMap<Integer, View> iConViewMap = new HashMap<>();
    private HashMap<Integer, View> textViewMap = new HashMap<>();
    /**
     * Sign of the fragment now shown; changeMainFragment returns the new value and gets it back on
     * the next swap.
     */
    private String oldSign = null;
    private View divider;
    /**
     * Press and normal icon drawables keyed by module id, written from assets on the UI thread and
     * later from download callbacks, and read by setApngTabSelector.
     */
    private HashMap<String, Drawable> pressMap = new HashMap<>();
    private HashMap<String, Drawable> normalMap = new HashMap<>();

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on every call, even when the cached view is returned, so the style fields always
        // match the current configuration.
        initConfig();
        // The view is built only once; later calls skip all setup and return the same view.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.main_simple_tab, null);
            initBaseViewStub();
            initTabLayout();
            SystemBarTintUtil.initBarFragmentForLollipop(getActivity(), 0, mContentView, ConfigureUtils.config_map, null);
            // Paired with the unregister in onDetach; needed for onEventMainThread to receive the
            // hide_main_tab event.
            EventUtil.getInstance().register(this);
            setAppDataToView();
            if (ConfigureUtils.mAppList != null && ConfigureUtils.mAppList.size() > 0) {
                // Posting delays the first switch until this method has returned and the handler
                // runs the Runnable, so the child container exists in the returned view when the
                // fragment is added.
                Util.getHandler(mContext).post(new Runnable() {
                    @Override
                    public void run() {
                        switchModual(ConfigureUtils.mAppList.get(0), 0);
                    }
                });
            }
        }
        // A reused view may still be attached to the previous container, and a view that already
        // has a parent cannot be added again, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mContentView);
        }
        return mContentView;
    }


    /**
     * Filled by initConfig. menuHeight and menuIconSize go through SizeUtils.dp2px, menuTextSize
     * is passed to setTextSize unconverted, and listBg colours both overlays.
     */
    private int menuStyle, menuTextSize, menuTextNormalColor, menuTextPressColor, menuHeight, menuBackgroundColor, menuIconSize, listBg;

    private void initConfig() {
        menuStyle = ConfigureUtils.getMenuStyle();
        menuTextPressColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/menuTextPressColor", "#666666");
        menuTextNormalColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/menuTextNormalColor", "#333333");
        // The size and icon defaults are strings parsed by ConvertUtils.toInt, so a missing
        // menuTextSize gives 15.
        menuTextSize = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuTextSize", "15"));
        listBg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground","#ffffff");
        menuHeight = SizeUtils.dp2px(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
        menuBackgroundColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/menuBackgroundColor", "#ffffff");
        menuIconSize = SizeUtils.dp2px(ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuIconSize", "40")));
    }

    /**
     * Searches only the inflated content view, so it works only after mContentView is set.
     */
    @Override
    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * A ViewStub can be inflated only once, so the show methods keep the inflated layout in a
     * field and inflate only while that field is null.
     */
    public void initBaseViewStub() {
        mRequestLoadingViewStub = (ViewStub) mContentView.findViewById(R.id.request_loading_layout_viewstub);
        mLoadingFailureViewStub = (ViewStub) mContentView.findViewById(R.id.loading_failure_layout_viewstub);
    }

    /**
     * Shows the loading overlay and hides the failure overlay and the given view. Each change is
     * made only when the visibility differs, so repeated calls do not restart fades; a null view
     * is skipped.
     */
    @Override
    protected void showProgressView(boolean animation, View view) {
        if (mRequestLayout == null) {// 创建加载页面
            mRequestLayout = (LinearLayout) mRequestLoadingViewStub.inflate();
            mRequestLayout.setBackgroundColor(listBg);
        }

        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.GONE) {
            if (animation) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                mRequestLayout.startAnimation(anim);
            }
            mRequestLayout.setVisibility(View.VISIBLE);
        }

        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (animation) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                mLoadingFailureLayout.startAnimation(anim);
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (animation) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                view.startAnimation(anim);
            }
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the failure overlay and hides the loading overlay and v. Unlike showProgressView, v is
     * read without a null check, so callers must pass a view.
     */
    @Override
    protected void showLoadingFailureContainer(boolean animation, View v) {
        if (mLoadingFailureLayout == null) {
            mLoadingFailureLayout = (LinearLayout) mLoadingFailureViewStub.inflate();
            mLoadingFailureLayout.setBackgroundColor(listBg);
            initFailureLayout(mLoadingFailureLayout);
            // Tapping the failure overlay calls setAppDataToView again, which builds the tabs if
            // mAppList has been filled by then.
            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAppDataToView();
                }
            });
        }
        if (null != mRequestLayout && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (animation) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                mRequestLayout.startAnimation(anim);
            }
            Util.setVisibility(mRequestLayout, View.GONE);
        }
        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.GONE) {
            if (animation) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                mLoadingFailureLayout.startAnimation(anim);
            }
            Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        }
        if (v.getVisibility() == View.VISIBLE) {
            if (animation) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                v.startAnimation(anim);
            }
            Util.setVisibility(v, View.GONE);
        }
    }

    /**
     * Hides both overlays and reveals v only when it is GONE; a null v just hides the overlays.
     */
    @Override
    protected void showContentView(boolean animation, View v) {
        if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
            if (animation) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                mRequestLayout.startAnimation(anim);
            }
            mRequestLayout.setVisibility(View.GONE);
        }
        if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
            if (animation) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                mLoadingFailureLayout.startAnimation(anim);
            }
            mLoadingFailureLayout.setVisibility(View.GONE);
        }
        if (v != null && v.getVisibility() == View.GONE) {
            if (animation) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                v.startAnimation(anim);
            }
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row of tabs; onEventMainThread hides or shows it together with the divider.
     */
    private FrameLayout columnBarLayout;

    private void initTabLayout() {
        tab_child_layout = (FrameLayout) findViewById(R.id.tab_child_layout);
        columnBarLayout = (FrameLayout) findViewById(R.id.tab_layout);
        divider = findViewById(R.id.divider);
        ((RelativeLayout.LayoutParams) divider.getLayoutParams()).height = Util.toDip(ConfigureUtils.getMultiFloatNum(ConfigureUtils.config_map, "attrs/menuDividerHeight", 1));
        // The default colour has alpha 00, so without configuration the divider is fully
        // transparent.
        String dividerColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/menuDividerColor", "#00ffffff");
        divider.setBackgroundColor(ConfigureUtils.parseColor(dividerColor));
    }

    /**
     * With a null or empty mAppList it shows the failure overlay over the child container and
     * builds nothing.
     */
    protected void setAppDataToView() {
        if (ConfigureUtils.mAppList == null || ConfigureUtils.mAppList.size() == 0) {
            showLoadingFailureContainer(false, tab_child_layout);
            return;
        }
        // 左右结构
        LinearLayout themeLayout = new LinearLayout(mContext);
        themeLayout.setClipChildren(false);
        themeLayout.setOrientation(LinearLayout.HORIZONTAL);
        themeLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Each tab gets width 0 and weight 1, so all tabs share the bar equally; with 4 modules
        // each tab takes a quarter of the width.
        for (int i = 0; i < ConfigureUtils.mAppList.size(); i++) {
            ModuleBean moudleBean = ConfigureUtils.mAppList.get(i);
            View tabBar = mLayoutInflater.inflate(R.layout.main_simple_tab_item, null);
            ImageView tabIcon = (ImageView) tabBar.findViewById(R.id.tab_icon);
            TextView tabText = (TextView) tabBar.findViewById(R.id.tab_text);

            //设置文字
            tabText.setTextColor(getTextColorStateList());
            tabText.setTextSize(menuTextSize);
            tabText.setText(moudleBean.getName());

            //设置图片
            iConViewMap.put(i, tabIcon);
            textViewMap.put(i, tabText);
            // Sets asset icons now and replaces them when downloads finish on a pool thread.
            loadApngTabImage(i, moudleBean.getModule_id(), tabIcon);

            LinearLayout.LayoutParams tabBarChildLayoutParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            tabBarChildLayoutParam.weight = 1;
            tabBar.setLayoutParams(tabBarChildLayoutParam);
            final int finalPosition = i;
            tabBar.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // Re-tapping the selected tab posts Constants.RefreshData under "sign" instead
                    // of switching again.
                    if (currentPos == finalPosition) {
                        EventUtil.getInstance().post("sign", Constants.RefreshData, null);
                    } else {
                        switchModual(moudleBean, finalPosition);
                    }
                }
            });

            themeLayout.addView(tabBar);
        }
        themeLayout.setBackgroundColor(menuBackgroundColor);

        // The tab row and the bar are both set to menuHeight, so the bar does not keep the height
        // from the layout file.
        columnBarLayout.addView(themeLayout, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, menuHeight));
        columnBarLayout.getLayoutParams().height = menuHeight;
    }

    /**
     * Records the index, marks the selected icon and text so their state drawable and colour list
     * switch, and starts the animation of only the selected icon. Resizing comes last so every
     * icon takes the size for its new state.
     */
    private void setPosition(int position) {
        currentPos = position;
        for (int i = 0; i < ConfigureUtils.mAppList.size(); i++) {
            if (i == position) {
                iConViewMap.get(i).setSelected(true);
                textViewMap.get(i).setSelected(true);
                startApngAnimation((ImageView) iConViewMap.get(position));
            } else {
                iConViewMap.get(i).setSelected(false);
                textViewMap.get(i).setSelected(false);
            }
        }

        changeTabImageSize(position);
    }


    /**
     * 改变tab上的icon的大小
     */
    private void changeTabImageSize(int position) {
        // Selected icons take the press_pic size and others the normal_pic size, halved by integer
        // division and then converted with dp2px; a width of 45 gives dp2px(22). Without ImageData
        // the icon uses menuIconSize. The cast requires a ConstraintLayout parent in
        // main_simple_tab_item.
        if (ConfigureUtils.mAppList != null && ConfigureUtils.mAppList.size() > 0) {

            for (int i = 0; i < ConfigureUtils.mAppList.size(); i++) {
                ModuleBean moduleBean = ConfigureUtils.mAppList.get(i);
                ImageData normal_pic = moduleBean.getNormal_pic();
                ImageData press_pic = moduleBean.getPress_pic();

                ConstraintLayout.LayoutParams tabIconImageLayoutParam = (ConstraintLayout.LayoutParams) iConViewMap.get(i).getLayoutParams();
                if (position == i) {
                    if (press_pic != null) {
                        tabIconImageLayoutParam.width = SizeUtils.dp2px(press_pic.getWidth() / 2);
                        tabIconImageLayoutParam.height = SizeUtils.dp2px(press_pic.getHeight() / 2);
                    } else {
                        tabIconImageLayoutParam.width = menuIconSize;
                        tabIconImageLayoutParam.height = menuIconSize;
                    }

                } else {
                    if (normal_pic != null) {
                        tabIconImageLayoutParam.width = SizeUtils.dp2px(normal_pic.getWidth() / 2);
                        tabIconImageLayoutParam.height = SizeUtils.dp2px(normal_pic.getHeight() / 2);
                    } else {
                        tabIconImageLayoutParam.width = menuIconSize;
                        tabIconImageLayoutParam.height = menuIconSize;
                    }

                }
                iConViewMap.get(i).setLayoutParams(tabIconImageLayoutParam);
            }
        }
    }

    /**
     * 设置字体选中样式
     */
    private ColorStateList getTextColorStateList() {
        // ColorStateList uses the first state set that matches, so the selected entry must come
        // first; the second matches every unselected view.
        int[][] states = {
                {android.R.attr.state_selected},// 选中
                {-android.R.attr.state_selected},// 未选中
        };

        int[] colors = {
                menuTextPressColor,
                menuTextNormalColor
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Works only after setApngTabSelector has set a StateListDrawable and after setSelected(true),
     * since getCurrent returns the drawable for the current state. Any other drawable makes the
     * cast throw, and a missing one makes getCurrent throw; both are caught and printed, and
     * static images are left alone.
     */
    private void startApngAnimation(ImageView iconImage) {
        try {
            StateListDrawable stateListDrawable = (StateListDrawable) iconImage.getDrawable();
            Drawable stateDrawable = stateListDrawable.getCurrent();

            if (stateDrawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) stateDrawable;
                animationDrawable.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the tab index in Variable, reports the click to both statistics utilities, and
     * switches only when the module id is not empty. The removed keys come from earlier navigation
     * through switchModual(Bundle) or goChild and would otherwise reach the new module.
     */
    public void switchModual(ModuleBean moudleBean, int position) {
        String sign = moudleBean.getModule_id();
        Variable.CURRENT_MAIN_TAB_INDEX = position;
        NewsReportDataUtil.onTabClick(moudleBean.getName());
        ThirdStatisticsUtil.onTabMenuAction(mContext, moudleBean.getName(), "", "", "按钮", "导航点击");

        if (!Util.isEmpty(sign)) {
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
            if (bundle.containsKey("firstColumn")) {
                bundle.remove("firstColumn");
            }
            bundle.putString("sign", sign);
            changeChild(bundle, position);
            showContentView(false, tab_child_layout);
        }
    }

    /**
     * Handles navigation requested from elsewhere. The module found by sign is matched to a tab by
     * id; with no tab (index -1) it is opened through Go2Util.startExtraModule, otherwise sign is
     * rewritten to the tab's module_id and the child is switched.
     */
    public void switchModual(Bundle bundle) {
        if (bundle == null)
            return;

        this.bundle = bundle;
        sign = bundle.getString("sign");
        Map<String, String> moudle = ConfigureUtils.getModuleData(sign);
        if (moudle == null)
            return;
        String module_id = moudle.get("id");
        // Assigned before the range check, so currentPos keeps -1 when the module has no tab.
        currentPos = containsModule(module_id);
        if (ConfigureUtils.mAppList.size() <= currentPos || currentPos < 0) {
            Go2Util.startExtraModule(mContext, bundle);
        } else {
            bundle.putString("sign", ConfigureUtils.mAppList.get(currentPos).getModule_id());
            changeChild(bundle, currentPos);
        }
    }

    /**
     * 是否包含对应模块的底部菜单
     *
     * @return -1 不包含
     */
    public int containsModule(String id) {
        int index = -1;
        int size = ConfigureUtils.mAppList.size();
        for (int i = 0; i < size; i++) {
            ModuleBean app = ConfigureUtils.mAppList.get(i);
            if (app != null && TextUtils.equals(app.getId(), id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @SuppressLint("CommitTransaction")
    public void changeChild(final Bundle bundle, final int position) {
        sign = bundle.getString("sign");
        final Map<String, String> type = ConfigureUtils.getModuleData(sign);
        Map<String, String> api = null;
        if (type != null) {
            api = ConfigureUtils.toMap(type.get("api"));
        }
        // api stays null when the module has no configuration. A needVerifyPassword value of "1"
        // defers goChild to the isNeedCheck callback, which continues only on true, so a refused
        // check leaves tab and fragment unchanged.
        if (api != null && TextUtils.equals("1", ConfigureUtils.getMultiValue(api, "needVerifyPassword", ""))) {
            String from_where = ConfigureUtils.getUrl(api, "activity_go");
            Util.isNeedCheck(mContext, from_where, sign, new IGoNextListener() {
                @Override
                public void goNext(boolean result) {
                    if (result) {
                        goChild(type, position);
                    }
                }
            });
        } else {
            goChild(type, position);
        }
    }

    private void goChild(Map<String, String> chlidData, final int position) {
        // A module flagged tabar_navi is never hosted in the bar. A non-http outlink is opened
        // with Go2Util.goTo; otherwise the module starts separately with the current bundle. The
        // early return leaves the selection unchanged.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(chlidData, "attrs/tabar_navi", "0"))) {
            ModuleBean bgbean = ConfigureUtils.getModuleBeanBySign(sign);
            String outlink = "";
            if (bgbean != null) {
                outlink = bgbean.getOutlink();
            }
            if (!TextUtils.isEmpty(outlink) && !outlink.startsWith("http://") && !outlink.startsWith("https://")) {
                Go2Util.goTo(mContext, "", outlink, "", null);
            } else {
                bundle.putString("sign", sign);
                Go2Util.startExtraModule(mContext, bundle);
            }
            return;
        }

        ModuleBean bgbean = ConfigureUtils.getModuleBeanBySign(sign);
        String outlink = "";
        if (bgbean != null) {
            outlink = bgbean.getOutlink();
        }
        // A non-http outlink with "?" sets sign to the part before it and adds one pair to the
        // bundle. "mod2?id=5" gives sign "mod2" and id "5", while "mod2?a=b&c=d" splits to
        // ["a","b&c","d"] and stores a = "b&c". Without "?" sign is unchanged.
        if (!TextUtils.isEmpty(outlink) && !outlink.startsWith("http://") && !outlink.startsWith("https://")) {
            try {
                if (outlink.contains("?")) {
                    String[] temp = outlink.split("\\?");
                    sign = temp[0];
                    if (temp.length > 1 && temp[1].contains("=")) {
                        String[] temp2 = temp[1].split("=");
                        if (temp2.length > 1) {
                            bundle.putString(temp2[0], temp2[1]);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // The tab is highlighted before the fragment lookup, so it stays selected even when
        // creation fails and the toast appears.
        setPosition(position);
        ThirdStatisticsUtil.onEventUmeng(mContext, sign);
        // A cached fragment is reused as is; only a new one gets sign and maintab = true through
        // ConfigureUtils.getFragment.
        fragment = fmap.get(sign);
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
            // For ModInformationStyle2 the configured moduleIndex is the default. Tab clicks
            // always get it, since switchModual(ModuleBean, int) removes index first, while an
            // index already set by the caller wins.
            if (TextUtils.equals("ModInformationStyle2", chlidData.get("native_ui"))) {
                String index = ConfigureUtils.getMultiValue(chlidData, "attrs/moduleIndex", "0");
                if (!bundle.containsKey("index")) {
                    bundle.putString("index", index);
                }
            }
        } catch (Exception e) {
        }
        try {
            // Hands a fresh child transaction, the container id, the cache and the previous sign
            // to changeMainFragment and keeps the sign it returns. An exception here leaves
            // oldSign as it was.
            oldSign = com.zenbefen.android.factory.util.Util.changeMainFragment(getChildFragmentManager().beginTransaction(), R.id.tab_child_layout, fmap, oldSign,
                    sign, fragment, bundle);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in onCreateView.
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        // androidx itself gives a detached fragment a new child FragmentManager; clearing the
        // private field by reflection, as the support library needed, makes androidx fail.
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // event.object is cast to Integer, so posters of this event must send one: 2 hides the bar
        // and divider, and any other value shows them.
        if (EventUtil.isEvent(event, "hide_main_tab_sign", "hide_main_tab_action")) {
            int type = (Integer) event.object;
            if (type == 2) {
                Util.setVisibility(columnBarLayout, View.GONE);
                Util.setVisibility(divider, View.GONE);
            } else {
                Util.setVisibility(columnBarLayout, View.VISIBLE);
                Util.setVisibility(divider, View.VISIBLE);
            }
        }
    }

    /**
     * Returns early when the module id is not in mAppMap. Asset images are applied at once so the
     * tab never starts blank, and both downloads then run on a pool thread; each result is decoded
     * with PngAndroid, falls back to the asset image, and triggers a rebuild of the selector on
     * the UI thread.
     */
    private void loadApngTabImage(final int position, String moduleId, final ImageView apngImage) {
        ModuleBean bean = ConfigureUtils.mAppMap.get(moduleId);
        if (bean == null)
            return;

        final String id = bean.getId();

        //加载本地包中的图片
        Drawable drawable = ThemeUtil.getDrawableFromAssets("module_" + id + "_normal");
        if (drawable != null) {
            normalMap.put(moduleId, drawable);
            drawable = ThemeUtil.getDrawableFromAssets("module_" + id + "_press");
            pressMap.put(moduleId, drawable);
            setApngTabSelector(moduleId, apngImage);
        }


        //下载图片
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null getNormal_pic throws into the outer catch, so the press image is not
                    // fetched either.
                    String normalUrl = bean.getNormal_pic().getUrl();
                    String fileFullName = "module_" + id + "_normal";
                    download(normalUrl, fileFullName, new HGLNet.FileResponseListener() {
                        @Override
                        public void successResponse(File file) {
                            try {
                                // When the file is already on disk, download calls this listener
                                // directly on the pool thread, which is why the view update below
                                // is posted to the UI thread.
                                Drawable drawable = PngAndroid.readDrawable(mContext, new FileInputStream(file));
                                if (drawable == null)
                                    drawable = ThemeUtil.getDrawableFromAssets("module_" + id + "_normal");

                                normalMap.put(moduleId, drawable);

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setApngTabSelector(moduleId, apngImage);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    String pressUrl = bean.getPress_pic().getUrl();
                    fileFullName = "module_" + id + "_press";
                    download(pressUrl, fileFullName, new HGLNet.FileResponseListener() {
                        @Override
                        public void successResponse(File file) {
                            try {
                                Drawable drawable = PngAndroid.readDrawable(mContext, new FileInputStream(file));
                                if (drawable == null)
                                    drawable = ThemeUtil.getDrawableFromAssets("module_" + id + "_press");

                                pressMap.put(moduleId, drawable);

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setApngTabSelector(moduleId, apngImage);
                                        // Tab 0 is the one selected at start-up, so its animation
                                        // starts once the press image arrives; other tabs start
                                        // theirs in setPosition.
                                        if (position == 0) {
                                            startApngAnimation(apngImage);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The selected state is added before the empty state set, which matches any state; with the
     * opposite order the press image would never show. A missing drawable leaves its state out.
     */
    private void setApngTabSelector(String moduleId, ImageView apngImage) {
        Drawable pressDrawable = (Drawable) pressMap.get(moduleId);
        Drawable normalDrawable = (Drawable) normalMap.get(moduleId);

        StateListDrawable stateListDrawable = new StateListDrawable();
        if (pressDrawable != null)
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
        if (normalDrawable != null)
            stateListDrawable.addState(new int[]{}, normalDrawable);
        apngImage.setImageDrawable(stateListDrawable);
    }

    /**
     * An empty url returns without calling the listener. With no theme, files go to Util.getPath()
     * as "<name>.png"; with theme "blue" they go to the theme's android/images/ folder as
     * "<name>_blue.png".
     */
    private void download(String url, String fileName, final HGLNet.FileResponseListener fileResponseListener) {
        if (Util.isEmpty(url)) {
            return;
        }

        String path;
        if (TextUtils.isEmpty(ThemeUtil.getThemeName())) {
            path = Util.getPath();
        } else {
            path = ThemeUtil.getThemeDir() + "android/images/";
        }
        String suffix;
        if (TextUtils.isEmpty(ThemeUtil.getThemeName())) {
            suffix = ".png";
        } else {
            suffix = "_" + ThemeUtil.getThemeName() + ".png";
        }

        final String fileFullName = fileName + suffix;

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // A file already on disk is returned to the listener without a network request, so a later
        // download for the same name and theme reuses it.
        file = new File(path + fileFullName);
        if (file.exists()) {
            if (null != fileResponseListener)
                fileResponseListener.successResponse(file);
            return;
        }

        // Download errors are dropped and the listener is not called, so the icon keeps its asset
        // image.
        mDataRequestUtil.downLoad(url, path, fileFullName, new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                if (null != fileResponseListener)
                    fileResponseListener.successResponse(file);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
            }
        }, null);
    }

    /**
     * Returns the same Bundle that the switch methods and goChild modify, not a copy.
     */
    public Bundle getBundle() {
        return bundle;
    }
}

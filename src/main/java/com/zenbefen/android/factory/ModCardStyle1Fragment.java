/*
 * Builds a card-list screen: it inflates the content layout, loads the card feed from the "card"
 * API, and turns each parsed CardBean into CardItemBean rows for CardListTypeTwoAdapter. While the
 * list is still empty it first shows a cached copy of the feed. Help, subscribe and ad rows are
 * inserted at configured positions. Scroll callbacks drive the back-to-top button, slider
 * start/stop and, in transparent mode, the action bar's alpha. A "change" event refetches one card
 * using an offset tracked per card id and rebuilds all rows from changeAllList, while tapping a
 * video row destroys any existing list video player before creating a new one.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CardBean;
import com.zenbefen.android.factory.bean.CardHelpListDetailBean;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.YoudaoAdBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.list.BaseListVideoPlayer;
import com.zenbefen.android.factory.list.IListVideoPlayer;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.AdCDSPUtil;
import com.zenbefen.android.factory.util.CardJosnUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.card.CardHelpView;
import com.zenbefen.android.factory.views.comp.CompGoogleAdBase;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 属性 card_actionbar_type_channel7 表示是否需要透明渐变效果
 * 属性card_actionbar_search_link 是搜索按钮的跳转链接
 */
public class ModCardStyle1Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

    /**
     * Hosts the card list; setListLoadCall(this) in getContentView makes it call back into
     * onLoadMore.
     */
    private ListViewLayout listViewLayout;
    private CardListTypeTwoAdapter cardAdapter;
    /**
     * Read from the app-wide colorScheme setting and used to fill and outline the round location
     * button.
     */
    private int maincolor;//主色值
    /**
     * Link opened by the floating location button; the button is only built when this is non-empty
     * and the app is not in multi-app mode.
     */
    private String suspensionButtonOutLink;

    /**
     * Sign from the fragment arguments; when set, the video player is given it in place of this
     * module's own sign.
     */
    private String containerSign;
    /**
     * Overlay FrameLayout stacked on layout_4 in onCreateView; each new video player receives it
     * through setParent.
     */
    private ViewGroup parent;

    private ImageView scrollToTopBtn;
    /**
     * Set to true once a network response has been handled; until then every onStart schedules a
     * new full load.
     */
    private boolean dataIsInView = false;
    /**
     * From attrs/showBackTop; only when true does onScroll show or hide the back-to-top button.
     */
    private boolean showBackTop = false;
    /**
     * Marker card created when the CDSP ad request succeeds; once set, each later parse inserts it
     * at Variable.ADCDSP_CARD_LIST_POSITION and it becomes a cssid "41" row.
     */
    private CardBean adcdspBean;
    private CompSubscirbeBase compSubscirbeBase;
    private ArrayList<CardHelpListDetailBean> helpList;
    /**
     * Index of the card before which the help row is inserted; -1 means no help row, and each
     * parse resets it to -1.
     */
    private int helpPosition = -1;
    private String helpTitle = "";

    /**
     * Non-null only after addLocationbtn has run; the back-to-top button's margin depends on it.
     */
    private RelativeLayout locationLayout;
    private String statiticsPreAction_tab;
    private String statiticsPreAction_column;

    /**
     * Last alpha pushed to the action bar in transparent mode, kept between scroll callbacks.
     */
    private float currentAlpha;
    private boolean card_actionbar_type_channel7;//是否需要透明效果
    private String card_actionbar_search_link;//搜索按钮的跳转链接
    private int card_item_topline_color;
    private int card_item_baseline_color;

    /**
     * Footer link; the literal string "null" (the default) means no footer is added at all.
     */
    private String moreLink;
    private RelativeLayout moreView;
    private String cardListMoreString;
    /**
     * Taken from the current video player so that list scroll callbacks are forwarded to it.
     */
    private BaseListVideoPlayer.IListScrollListener listScrollListener;
    private IListVideoPlayer listVideoPlayer;

    /**
     * Does nothing when no player exists, and nulling the field turns later calls from onPause, a
     * reload or a new tap into no-ops.
     */
    private void destoryListVideoPlayer() {
        if (listVideoPlayer == null)
            return;
        listVideoPlayer.onDestroy();
        listVideoPlayer = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds layout_4; an empty FrameLayout is then added on top of it so the
        // video player has a layer to float in, and layout_4 stays the returned root.
        super.onCreateView(inflater, container, savedInstanceState);
        parent = new FrameLayout(mContext);
        RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(parmas);
        layout_4.addView(parent);
        return layout_4;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Transparent mode flag; ConvertUtils.toBoolean receives "0" when the attribute is absent,
        // with false as the fallback.
        card_actionbar_type_channel7 = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/card_actionbar_type_channel7", "0"), false);
        card_actionbar_search_link = ConfigureUtils.getMultiValue(module_data, "attrs/card_actionbar_search_link", "search");
        gooleAdUnitId = ConfigureUtils.getMultiValue(module_data, "attrs/gooleAdUnitId", "");
    }

    @Override
    protected boolean isBelowActionBar() {
        // Content is laid out below the action bar except in transparent mode with a column scroll
        // listener, where the list runs underneath the see-through bar.
        return !card_actionbar_type_channel7 || columnScrollChangedListener == null;
    }

    @Override
    @SuppressLint("InflateParams")
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContent = (RelativeLayout) inflater.inflate(R.layout.cardlayout_main, null);
        // The two line colors and the "more" text are read here because addFooterView, called
        // further down, applies them to the footer.
        card_item_topline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_topline_color", "#eeeeee");
        card_item_baseline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_baseline_color", "#eeeeee");
        cardListMoreString = ConfigureUtils.getMultiValue(module_data, "attrs/cardListMoreString", "更多精彩");
        // Must be read before addLocationbtn, whose creatShapePress fills the button with this
        // color.
        maincolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
        mCanL2R = false;
        suspensionButtonOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/suspensionButtonOutLink", "");
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
        mContent.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContent);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        // Only non-"more" modules take a menu height: menuActualHeight wins, then menuHeight, then
        // 0; the value is used as bottom space for the list and both floating buttons.
        if (!ConfigureUtils.isMoreModule(sign)) {
            //如果不是更多页面
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(menuHight));
        listViewLayout.setListLoadCall(this);
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // addFooterView needs listViewLayout to exist and runs before setAdapter, so the footer is
        // already attached when the adapter is set.
        addFooterView(inflater);
        // initParams must run before setParams here and before getComSubscribeView, both of which
        // read the statistics actions it fills.
        initParams();
        cardAdapter = new CardListTypeTwoAdapter(mContext, module_data);
        cardAdapter.setVideoPlayListener(imgListener);
        cardAdapter.setParams(statiticsPreAction_column);
        listViewLayout.setAdapter(cardAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.getListView().setPullLoadEnable(false);
        listViewLayout.getListView().setDividerHeight(0);
        mContent.addView(listViewLayout);
        // Adding the location button here, before the back-to-top margin is computed, lets that
        // margin see a non-null locationLayout.
        if (!TextUtils.isEmpty(suspensionButtonOutLink) && !ConfigureUtils.isMultiAppModle()) {
            addLocationbtn(mContent);
        }
        scrollToTopBtn = new ImageView(mContext);
        Util.setVisibility(scrollToTopBtn, View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        params.rightMargin = Util.dip2px(15);
        // The back-to-top button sits 30 dp above the menu; when the location button (addLocationbtn,
        // 40 dp high, 20 dp above the menu) is shown, it sits 10 dp above that instead.
        params.bottomMargin = Util.dip2px(menuHight + (locationLayout != null ? 70 : 30));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(mContext, scrollToTopBtn, R.drawable.card_back_top);
        mContent.addView(scrollToTopBtn, params);
        // A missing attribute gives "0", so the back-to-top button stays hidden unless the module
        // enables it.
        showBackTop = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showBackTop", "0"));
        setListener();
        // subscribeLine was read above; this call builds the subscribe view before the first parse
        // so getCardListViewData can place its row.
        getComSubscribeView();
        // The ";"-separated setting is split into a map; its allAnchorUnitId entry adds the
        // bottom-centred banner below, and its indexTopUnitId entry adds an ad card during
        // parsing.
        GoogleAdUnidMap = Util.getSplitMap(ConfigureUtils.getMultiValue(module_data, "attrs/gooleAdUnitId", ""), ";");
        if (GoogleAdUnidMap != null && !TextUtils.isEmpty(GoogleAdUnidMap.get(Constants.allAnchorUnitId))) {
            //添加浮窗广告
            CompGoogleAdBase compGoogleAdBase = CompUtil.getCompGoogleAd(mContext, GoogleAdUnidMap.get(Constants.allAnchorUnitId), Constants.CompGoogleAdBannerStyle);
            if (compGoogleAdBase != null) {
                RelativeLayout.LayoutParams mLayParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mLayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mLayParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mContent.addView(compGoogleAdBase, mLayParams);
            }
        }
        return mContent;
    }


    @Override
    protected void initActionBar() {
        // In transparent mode the bar must stay visible, so hide_actionBar is cleared before the
        // base class builds it.
        if (card_actionbar_type_channel7 && columnScrollChangedListener != null) {
            hide_actionBar = false;
        }
        super.initActionBar();
        // Runs after super so it can reshape the bar the base class just created.
        setActionBarStatus();
    }

    /**
     * Turns the bar into a transparent overlay with no title and no left views, plus a right-side
     * menu holding a user icon and a search icon; outside transparent mode it changes nothing.
     */
    private void setActionBarStatus() {
        if (card_actionbar_type_channel7 && columnScrollChangedListener != null) {
            actionBar.setVisibility(View.VISIBLE);
            actionBar.removeAllLeftView();
            actionBar.setTitle("");
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            actionBar.setDividerColor(Color.TRANSPARENT);
            LinearLayout menuLayout = new LinearLayout(mContext);
            menuLayout.setGravity(Gravity.CENTER_VERTICAL);
            menuLayout.setPadding(0, 0, Util.dip2px(4), 0);
            int height = Util.dip2px(45);
            int width = Util.dip2px(93);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            menuLayout.setLayoutParams(layoutParams);
            ImageView userIcon = new ImageView(mContext);
            ThemeUtil.setImageResource(userIcon, R.drawable.card_user_logo_icon);

            userIcon.setPadding(Util.dip2px(15), Util.dip2px(13), Util.dip2px(9), Util.dip2px(13));

            ImageView searchIcon = new ImageView(mContext);
            ThemeUtil.setImageResource(searchIcon, R.drawable.card_search_logo_icon);
            searchIcon.setPadding(Util.dip2px(9), Util.dip2px(13), Util.dip2px(15), Util.dip2px(13));

            menuLayout.addView(userIcon);
            menuLayout.addView(searchIcon);
            ViewGroup.LayoutParams userLayout = userIcon.getLayoutParams();
            userLayout.width = Util.dip2px(45);
            userLayout.height = Util.dip2px(45);
            userIcon.setLayoutParams(userLayout);
            ViewGroup.LayoutParams searchLayout = searchIcon.getLayoutParams();
            searchLayout.width = Util.dip2px(45);
            searchLayout.height = Util.dip2px(45);
            // The menu is registered only after both icons are added and sized to 45 dp squares.
            actionBar.addMenu(8481, menuLayout, false);
            userIcon.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Falls back to the literal "sign" when this module has no sign.
                    Go2Util.goUserCenterActivity(mContext, TextUtils.isEmpty(sign) ? "sign" : sign, false);
                }
            });
            searchIcon.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Opens card_actionbar_search_link, which defaults to "search" when the
                    // attribute is missing.
                    Go2Util.goTo(mContext, "", card_actionbar_search_link, "", null);
                }
            });
        }
    }

    private int menuHight = 0;
    private String gooleAdUnitId;
    private Map<String, String> GoogleAdUnidMap;

    /**
     * Builds a 40 dp round button at the bottom right, 15 dp from the edge and 20 dp above the
     * menu height, holding a centred 30 dp icon.
     */
    private void addLocationbtn(RelativeLayout mContent) {
        locationLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = Util.dip2px(15);
        layoutParams.bottomMargin = Util.dip2px(menuHight + 20);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(30), Util.dip2px(30));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView addbtn = new ImageView(mContext);
        addbtn.setLayoutParams(params);
        ThemeUtil.setImageResource(mContext, addbtn, R.drawable.card_icon_location);
        locationLayout.addView(addbtn);
        // Must run after locationLayout is created, since it sets that layout's background.
        creatShapePress();
        mContent.addView(locationLayout, layoutParams);
        locationLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Both "goToLogin/goSign" and "goSign" trigger check-in through checkInBase; any
                // other value is opened as a link.
                if ("goToLogin/goSign".equals(suspensionButtonOutLink) || "goSign".equals(suspensionButtonOutLink)) {
                    ConfigureUtils.checkInBase(mContext, sign);
                } else {
                    Go2Util.goTo(mContext, "", suspensionButtonOutLink, "", null);
                }
            }
        });
    }

    /**
     * Oval filled with maincolor and outlined in the same color with a 1 px stroke.
     */
    private void creatShapePress() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(maincolor);
        shape.setStroke(1, maincolor);
        locationLayout.setBackgroundDrawable(shape);
    }

    /**
     * When there are no arguments, all three fields stay null; getComSubscribeView then
     * concatenates them as "null_null".
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            statiticsPreAction_tab = bundle.getString("Statitics_TAB_Action");
            statiticsPreAction_column = bundle.getString("Statitics_Column_Action");
            containerSign = bundle.getString("sign_of_listcontainer");
        }
    }

    /**
     * Wires two listeners: list scrolling (sliders, back-to-top, transparent bar, video player)
     * and the back-to-top tap.
     */
    private void setListener() {
        listViewLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {//用来监听列表滑动
            // Height and top of each position's view as last seen when it was the first visible
            // child; getScrollY sums these to estimate scroll distance.
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;
            private int oldY = 0;

            public void onScrollStateChanged(AbsListView view, int scrollState) {//滑动状态改变时的函数
                // Any scroll state change restarts the sliders near the visible range and stops
                // the rest.
                setSlideImageAnim(false);
                if (listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滑动时的函数
                if (listScrollListener != null) {
                    listScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The button hides only at position 0; any later first visible item shows it.
                if (showBackTop) {
                    if (firstVisibleItem == 0) {
                        scrollToTopBtn.setVisibility(View.GONE);
                    } else {
                        scrollToTopBtn.setVisibility(View.VISIBLE);
                    }
                }
                // Everything after this point only drives the transparent action bar.
                if (!card_actionbar_type_channel7) {//设置顶部标题状态
                    return;
                }
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (firstView != null) {
                    // Reuses the stored record for this position, overwriting its height and top
                    // with the current measurements.
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (itemRecod == null) {
                        itemRecod = new ItemRecod();
                    }
                    itemRecod.height = firstView.getHeight();
                    itemRecod.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecod);
                    // The column listener receives the change in estimated scroll since the
                    // previous callback, positive when the content moves up.
                    int scrollY = getScrollY();
                    if (columnScrollChangedListener != null) {
                        columnScrollChangedListener.setDy(scrollY - oldY);
                    }
                    oldY = scrollY;
                    // Alpha fades linearly over Util.toDip(50): a scrollY of Util.toDip(25) gives
                    // 1 - 0.5 = 0.5; from Util.toDip(60) onward it is pinned to 0.
                    if (scrollY < Util.toDip(60)) {
                        currentAlpha = 1 - (scrollY * 1.0f / Util.toDip(50));
                        actionBar.setAlpha(currentAlpha > 1 ? 1 : currentAlpha);
                    } else {
                        currentAlpha = 0;
                        actionBar.setAlpha(currentAlpha);
                    }

                }
            }


            // Sums the recorded heights of all positions before the first visible one, then
            // subtracts that child's top; positions never recorded add 0.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (itemRecod != null) {
                        height += itemRecod.height;
                    }
                }
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (itemRecod == null) {
                    itemRecod = new ItemRecod();
                }
                // Example: heights 200 and 150 for positions 0 and 1, first visible 2 with top
                // -30, gives 350 - (-30) = 380.
                return height - itemRecod.top;
            }

            // Plain holder for one position's measured height and top offset, stored in recordSp.
            class ItemRecod {
                int height = 0;
                int top = 0;
            }
        });
        scrollToTopBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View p) {
                // Scrolls back to the first row, and onScroll then hides the button once position
                // 0 is first visible.
                setListViewPos(0);
            }
        });
    }

    private void setListViewPos(int pos) {
        // smoothScrollToPosition exists from API 8 (FROYO); older devices jump straight there with
        // setSelection.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            listViewLayout.getListView().smoothScrollToPosition(pos);
        } else {
            listViewLayout.getListView().setSelection(pos);
        }
    }


    private String subscribeLine;

    /**
     * With isStop true every slider is paused; otherwise sliders within one position of the
     * visible range start and the others stop, e.g. visible 3 to 6 starts positions 2 to 7.
     */
    private void setSlideImageAnim(boolean isStop) {
        if (cardAdapter != null) {
            if (cardAdapter.getSlideImageViews().size() > 0) {
                int length = cardAdapter.getSlideImageViews().size();
                for (int i = 0; i < length; i++) {
                    int position = cardAdapter.getSlideImageViews().keyAt(i);
                    SliderImageViewBase SliderImageView = (SliderImageViewBase) cardAdapter.getSlideImageViews().valueAt(i);
                    if (SliderImageView != null) {
                        if (isStop) {
                            SliderImageView.setPageStop();
                        } else {
                            if (position >= listViewLayout.getListView().getFirstVisiblePosition() - 1 && position <= listViewLayout.getListView().getLastVisiblePosition() + 1) {
                                SliderImageView.setPageStart(mContext);
                            } else {
                                SliderImageView.setPageStop();
                            }
                        }
                    }
                }
            }
        }
    }

    private CardHelpView cardHelpView;

    @SuppressLint("InflateParams")
    private void addFooterView(LayoutInflater inflater) {
        // The literal "null" default is a sentinel for "no footer".
        moreLink = ConfigureUtils.getMultiValue(module_data, "attrs/moreLink", "null");
        if (!"null".equals(moreLink)) {
            moreView = (RelativeLayout) inflater.inflate(R.layout.home_cardnew_more, null);
            View topLineView = moreView.findViewById(R.id.card_item_topline);
            View baseLineView = moreView.findViewById(R.id.card_item_baseline);
            TextView moreText = (TextView) moreView.findViewById(R.id.home_card_footer_lab_text);
            moreText.setText(cardListMoreString);
            topLineView.setBackgroundColor(card_item_topline_color);
            baseLineView.setBackgroundColor(card_item_baseline_color);
            // The footer follows the card rows; setMoreView later adjusts its padding from the
            // last row of each response.
            listViewLayout.getListView().addFooterView(moreView);
            moreView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // moreLink is never "null" here; an empty value makes the host activity go
                    // home, so that activity must implement HomeEvent or the cast throws.
                    if (!TextUtils.isEmpty(moreLink)) {
                        Go2Util.goTo(mContext, "", moreLink, "", null);
                    } else {
                        HomeEvent homeEvent = (HomeEvent) getActivity();
                        homeEvent.toHome();
                    }
                }
            });
        }

    }

    /**
     * subscribeLine must parse as an integer; any other value clears the subscribe view and
     * returns null. The first valid call builds the view, and later calls only refresh its data.
     */
    public CompSubscirbeBase getComSubscribeView() {
        try {
            Integer.parseInt(subscribeLine);
        } catch (Exception e) {
            compSubscirbeBase = null;
            return null;
        }

        if (compSubscirbeBase == null) {
            compSubscirbeBase = CompUtil.getCompSubscribe(mContext, module_data);
            if (compSubscirbeBase != null) {
                // Statistics parameter is the tab and column actions joined by "_".
                compSubscirbeBase.setParams(statiticsPreAction_tab + "_" + statiticsPreAction_column);
                compSubscirbeBase.setModule_data(module_data);
            }
        } else {
            compSubscirbeBase.refreshData();
        }
        return compSubscirbeBase;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Until a response has been shown, each start schedules a full reload 100 ms later through
        // the shared handler.
        if (!dataIsInView) {
            Runnable mRun = new Runnable() {

                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            };
            Util.getHandler(mContext).postDelayed(mRun, 100);
        }
        if (mContentView != null) {
            ConfigureUtils.removeIngoreView(mContentView);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sliders near the visible range resume when the fragment returns.
        setSlideImageAnim(false);

        // Registration lets onEventMainThread receive refresh, ad and change events; it is undone
        // in onDestroy.
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen tears down any playing list video.
        destoryListVideoPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses every slider while the fragment is not visible.
        setSlideImageAnim(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentView != null) {
            ConfigureUtils.removeIngoreView(mContentView);
        }
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onLoadMore(final DataListView mDataListView, final boolean isLoadMore) {
        // The same URL is the cache key for Util.find and Util.save below.
        final String url = ConfigureUtils.getUrl(api_data, "card") + "&app_type=android&" + mxu_param;
        if (isLoadMore) {
            destoryListVideoPlayer();
            cardAdapter.setCompSubscirbeBase(getComSubscribeView());
            // The ad request is asynchronous: adcdspBean is only set when it succeeds, so only
            // parses that happen afterwards insert the CDSP card.
            AdCDSPUtil.requestCDSPData(mContext, 0, 0, Variable.ADCDSP_CARD_POSTID, new AdCDSPUtil.AdCDSPResponseListener() {
                @Override
                public void successAD(View view) {
                    adcdspBean = new CardBean();
                    adcdspBean.setCDSPAd(true);
                }

                @Override
                public void click(String ad_id) {

                }
            });
        }
        // With an empty adapter, a saved copy of the feed is shown at once while the network
        // request runs.
        if (isLoadMore && cardAdapter.getCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                cardAdapter.clearData();
                ArrayList<CardItemBean> dataListDb = getCardListViewData(dbListBean.getData());
                if (dataListDb != null && dataListDb.size() > 0) {
                    cardAdapter.appendData(dataListDb);
                    listViewLayout.getListView().setRefreshTime(dbListBean.getSave_time());
                    mDataListView.showData(false);
                }
            }
        }

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response)) {
                        if (isLoadMore) {
                            // Only full reloads overwrite the cache, keyed by the request URL.
                            Util.save(fdb, DBListBean.class, response, url);
                            // Clearing before the parse below drops the cards the cached-copy
                            // parse added, so change lookups see only the fresh response.
                            changeAllList.clear();
                            changNum.clear();
                        }
                        ArrayList<CardItemBean> dataList = getCardListViewData(response);
                        // An empty result keeps the current rows; a full reload clears the adapter
                        // only when new rows exist.
                        if (dataList != null && dataList.size() != 0) {
                            if (isLoadMore) {
                                cardAdapter.clearData();
                            }
                            cardAdapter.appendData(dataList);
                            // Footer padding follows the last row of this response.
                            CardItemBean lastItem = dataList.get(dataList.size() - 1);
                            setMoreView(lastItem);
                        } else {
                            // Only an append with no new cards shows the no-more-data toast.
                            if (!isLoadMore) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        }
                        listViewLayout.getListView().setRefreshTime(System.currentTimeMillis() + "");
                    } else {
                        if (isLoadMore) {
                            changeAllList.clear();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                } finally {
                    // Whatever happens, the list leaves its loading state; reaching this block
                    // marks data as shown, whereas the error path does not, so the next onStart
                    // retries.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // A failed request shows the error and ends loading but leaves dataIsInView false.
                ValidateHelper.showFailureError(mActivity, error);
                listViewLayout.showData(true);
            }
        });
    }

    /**
     * Card id mapped to the offset for that card's next change request; addChangeCard advances it
     * and full reloads clear it.
     */
    private Map<String, Integer> changNum = new HashMap<>();
    /**
     * Parsed cards in feed order, including the index-2 ad card but not the CDSP card, used to
     * rebuild all rows after a change; appends add to it, full reloads clear it first.
     */
    private ArrayList<CardBean> changeAllList = new ArrayList<>();
    /**
     * Ad entries read from Variable.YD_AD_BEAN on each parse; entries 0, 1 and 2 go to cards 1, 2
     * and 3.
     */
    private ArrayList<YoudaoAdBean.YouDaoeChildAdBean> cardAd;//广告

    /**
     * 将网络获取的数据转成ArrayList<CardItemBean> list
     */
    private ArrayList<CardItemBean> getCardListViewData(String jsonSourceString) {
        // Parses the response into cards, records help data, adds ad items, then delegates to the
        // ArrayList overload; returns null when parsing fails.
        ArrayList<CardItemBean> cardItems = null;
        ArrayList<CardBean> card = null;
        try {
            card = (ArrayList<CardBean>) CardJosnUtil.parseCard(fdb, jsonSourceString);
            // With indexTopUnitId configured, a one-item card with cssid "44" becomes the third
            // card; with fewer than two parsed cards add throws and the catch skips
            // changeAllList.addAll.
            if (GoogleAdUnidMap != null && !TextUtils.isEmpty(GoogleAdUnidMap.get(Constants.indexTopUnitId))) {
                //添加广告卡片
                List<CardItemBean> cardItemBeans = new ArrayList<CardItemBean>();
                CardBean cardBeans = new CardBean();
                CardItemBean cardItem = new CardItemBean();
                cardItem.setCssid("44");
                cardItemBeans.add(cardItem);
                cardBeans.setCardItems(cardItemBeans);
                card.add(2, cardBeans);
            }
            changeAllList.addAll(card);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (card == null)
            return null;
        // Help state is reset each parse, so a response without "seekhelp" removes the help row.
        helpPosition = -1;
        helpTitle = "";
        try {
            // Only object-shaped responses can carry "seekhelp"; any failure in this block is
            // ignored and the help state stays reset.
            if (jsonSourceString.startsWith("{")) {
                JSONObject jsonProject = new JSONObject(jsonSourceString);
                if (jsonProject.has("seekhelp")) {
                    String seekhelpString = JsonUtil.parseJsonBykey(jsonProject, "seekhelp");
                    JSONObject seekHelpJson = new JSONObject(seekhelpString);
                    if (seekHelpJson.has("position")) {
                        helpPosition = seekHelpJson.getInt("position");
                    }
                    if (seekHelpJson.has("title")) {
                        helpTitle = JsonUtil.parseJsonBykey(seekHelpJson, "title");
                    }
                    String listString = JsonUtil.parseJsonBykey(seekHelpJson, "list");
                    helpList = CardJosnUtil.getHelpListWithAnswer(listString);
                    // The help view is built once and handed to the adapter; later responses only
                    // update its title and list.
                    if (helpPosition >= 0) {
                        if (cardHelpView == null) {
                            cardHelpView = new CardHelpView(mContext, module_data, helpTitle, helpList);
                            cardAdapter.setCardHelpView(cardHelpView);
                        } else {
                            cardHelpView.updateData(helpTitle, helpList);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        /**
         * 广告添加到cardlist列表中
         *
         * 有道广告
         */
        cardAd = Variable.YD_AD_BEAN != null ? Variable.YD_AD_BEAN.getCard() : null;
        // Each ad is appended to that card's own item list, so it is also present in changeAllList
        // and survives rebuilds after a change.
        if (cardAd != null) {
            int cardSize = card.size();
            for (int i = 0; i < cardSize; i++) {
                // Example: with three ad entries and five cards, cards 1, 2 and 3 each gain one ad
                // item; an entry with an empty ad id is skipped.
                if (i == 1 && cardAd.size() >= 1 && !TextUtils.isEmpty(cardAd.get(0).getAd_id())) {
                    CardItemBean cardItem = new CardItemBean();
                    cardItem.setAD(true);
                    cardItem.setAd_id(cardAd.get(0).getAd_id());
                    cardItem.setYoudao_ad_id(cardAd.get(0).getAd_id());
                    cardItem.setCssid(cardAd.get(0).getCssid());
                    card.get(i).getCardItems().add(cardItem);
                }
                if (i == 2 && cardAd.size() >= 2 && !TextUtils.isEmpty(cardAd.get(1).getAd_id())) {
                    CardItemBean cardItem = new CardItemBean();
                    cardItem.setAD(true);
                    cardItem.setAd_id(cardAd.get(1).getAd_id());
                    cardItem.setYoudao_ad_id(cardAd.get(1).getAd_id());
                    cardItem.setCssid(cardAd.get(1).getCssid());
                    card.get(i).getCardItems().add(cardItem);
                }
                if (i == 3 && cardAd.size() >= 3 && !TextUtils.isEmpty(cardAd.get(2).getAd_id())) {
                    CardItemBean cardItem = new CardItemBean();
                    cardItem.setAD(true);
                    cardItem.setAd_id(cardAd.get(2).getAd_id());
                    cardItem.setYoudao_ad_id(cardAd.get(2).getAd_id());
                    cardItem.setCssid(cardAd.get(2).getCssid());
                    card.get(i).getCardItems().add(cardItem);
                }
            }
        }
        // The CDSP card goes into this parse's list only, not changeAllList, and only when
        // changeAllList already holds at least that many cards.
        if (adcdspBean != null && changeAllList.size() >= Variable.ADCDSP_CARD_LIST_POSITION) {
            card.add(Variable.ADCDSP_CARD_LIST_POSITION, adcdspBean);
        }

        ArrayList<String> resourceList = new ArrayList<>();

        // Resolves to the ArrayList overload, which flattens cards into rows.
        cardItems = getCardListViewData(card);
        return cardItems;
    }

    /**
     * Footer gets 15 (via Util.toDip) on the sides unless the last row's outer border flag is "1",
     * then 0; bottom padding comes from card_horizontal_space, default 15.
     */
    private void setMoreView(CardItemBean cardData) {
        if (moreView == null)
            return;
        String outer_show = cardData.getDingbian_outer_show();
        boolean show = "1".equals(outer_show);
        int padding = Util.toDip(15);
        if (show) {
            padding = 0;
        }
        int bottom = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 15));
        moreView.setPadding(padding, 0, padding, bottom);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        // A refresh event reloads the list whatever its sign; all later handling requires the
        // event's sign to match this module.
        if (event != null && TextUtils.equals(event.action, "ACTION_REFRESH_MODULE_LIST")) {
            onLoadMore(listViewLayout, true);
        }
        if (event == null || !TextUtils.equals(sign, event.sign)) {
            return;
        }
        super.onEventMainThread(event);
        if (TextUtils.equals(event.action, "CustomAdBean")) {
            // Ad beans are stored in the adapter's reported map under their ad id.
            CustomAdBean adBean = (CustomAdBean) event.object;
            if (adBean != null) {
                LogUtil.d(adBean.getAd_id());
                cardAdapter.getAdReportedMap().put(adBean.getAd_id(), adBean);
            }
        }
        if (EventUtil.isEvent(event, sign, "change")) {
            // Without parsed cards there is nothing to swap, so the event is ignored.
            if (changeAllList == null || changeAllList.size() == 0) {
                return;
            }
            CardItemBean change_setting = (CardItemBean) event.object;
            String card_id = "";
            if (change_setting != null) {
                card_id = change_setting.getFid();
            }
            int offset = 0;
            int count = 0;
            try {
                // A card's first change uses its display number as offset; later ones use the
                // offset saved in changNum.
                if (changNum != null && changNum.size() > 0 && changNum.get(card_id) != null && changNum.get(card_id) != 0) {
                    offset = changNum.get(card_id);
                } else {
                    int[] offSetAndCount = getChangeDataNum3(change_setting);
                    offset = offSetAndCount[0];
                }
                // The request count is always the display number, 4 when unset or "0".
                int[] offSetAndCount = getChangeDataNum3(change_setting);
                count = offSetAndCount[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: display_num "3" first requests offset 3, count 3 and stores 6; the next
            // change requests offset 6, count 3.
            getChangeDataList(offset, count, card_id);
        }
    }

    /**
     * Linear search of changeAllList by card id; returns -1 when the list is empty or no card
     * matches.
     */
    private int getNowChangePos(String cardId) {
        if (changeAllList == null || changeAllList.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < changeAllList.size(); i++) {
            if (TextUtils.equals(cardId, changeAllList.get(i).getCardId())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Replaces the matching card in changeAllList, rebuilds every row from that list and saves
     * offset plus size as the next offset; an unknown card id changes nothing.
     */
    private void addChangeCard(int offset, int size, String card_id, CardBean changeBean) {
        ArrayList<CardItemBean> dataListDb = new ArrayList<CardItemBean>();
        int pos = getNowChangePos(card_id);
        if (pos != -1) {
            if (changeAllList == null || changeAllList.size() <= 0 || changeAllList.size() < pos)
                return;
            changeAllList.remove(pos);
            changeAllList.add(pos, changeBean);
            cardAdapter.clearData();
            // The rebuild uses the ArrayList overload directly, so no new ad cards are inserted
            // and the CDSP row is not re-added.
            dataListDb = getCardListViewData(changeAllList);
            cardAdapter.appendData(dataListDb);
            changNum.put(card_id, offset + size);
        }
    }



    /**
     * Returns {n, n}, n being display_num parsed as an int, or 4 when empty or "0"; a null item
     * gives {0, 0}.
     */
    private int[] getChangeDataNum3(CardItemBean cardItem) {
        int DisplayNum = 0;
        if (cardItem != null) {
            if (!TextUtils.isEmpty(cardItem.getDisplay_num()) && !TextUtils.equals("0", cardItem.getDisplay_num())) {
                DisplayNum = ConvertUtils.toInt(cardItem.getDisplay_num());
            } else {
                DisplayNum = 4;
            }
        }
        int[] offsetAndCount = new int[2];
        offsetAndCount[0] = DisplayNum;
        offsetAndCount[1] = DisplayNum;
        return offsetAndCount;
    }

    private void getChangeDataList(final int offset, final int size, final String card_id) {
        // Asks for one card by id, starting at offset and limited to size entries.
        String url = ConfigureUtils.getUrl(api_data, "specifiled_card") + "&card_id=" + card_id + "&offset=" + offset + "&count=" + size;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mActivity, response)) {
                    try {

                        // Only the first parsed card is used; invalid data and parse errors leave
                        // the list unchanged.
                        List<CardBean> changeBeanList = CardJosnUtil.parseCard(fdb, response);
                        if (changeBeanList != null && changeBeanList.size() > 0) {
                            addChangeCard(offset, size, card_id, changeBeanList.get(0));
                        }
                    } catch (Exception mE) {
                    }
                }
            }
        }, null);
    }

    /**
     * 将卡片列表转成ListView可用的ArrayList<CardItemBean> list
     */
    private ArrayList<CardItemBean> getCardListViewData(ArrayList<CardBean> card) {
        if (card == null)
            return null;
        // Flattens cards into rows in this order per card: help row, subscribe row, title row,
        // item rows, footer row, CDSP row; it also mutates the cards' item beans in place.
        ArrayList<CardItemBean> cardItems = new ArrayList<CardItemBean>();

        int cardSize = card.size();
        boolean isFirstSlider = true;
        for (int i = 0; i < cardSize; i++) {
            //插入求助和订阅项
            if (helpPosition >= 0 && i == helpPosition) {
                // A row with card id "helpdata" marks where the adapter shows the help view.
                CardItemBean cardItem = new CardItemBean();
                cardItem.setCardId("helpdata");
                cardItems.add(cardItem);
            }
            // compSubscirbeBase is only non-null after subscribeLine parsed as an integer, so
            // parseInt here cannot fail.
            if (compSubscirbeBase != null && i == Integer.parseInt(subscribeLine)) {
                CardItemBean cardItem = new CardItemBean();
                cardItem.setCardId("subscribedata");
                cardItems.add(cardItem);
            }
            CardBean cardBean = card.get(i);
            int displayNumValue = 0;
            //是否需要换一换
            if (ConvertUtils.toBoolean(cardBean.getShowChange()) && !TextUtils.isEmpty(cardBean.getChange_type())) {
                // With change enabled and a change type set, the display number caps what is
                // shown: change type "1" limits item rows, "0" limits each item's children; 4
                // applies when unset or "0".
                if (!TextUtils.isEmpty(cardBean.getDisplay_num()) && !TextUtils.equals("0", cardBean.getDisplay_num())) {
                    displayNumValue = ConvertUtils.toInt(cardBean.getDisplay_num());
                } else {
                    displayNumValue = 4;
                }
            }

            boolean isFirstitem = true;
            //添加组头
            if (ConvertUtils.toBoolean(cardBean.getIs_title())) {
                // The title row carries the card's header and change settings; once added, the
                // card's first item is no longer flagged as first.
                CardItemBean cardItem = new CardItemBean();
                cardItem.setTitle(cardBean.getTitle());
                cardItem.setIs_front_title(cardBean.getIs_front_title());
                cardItem.setFront_color(cardBean.getFront_color());
                cardItem.setIs_title(cardBean.getIs_title());
                cardItem.setVideo(cardBean.getVideo());
                cardItem.setMore_link(cardBean.getMore_link());
                cardItem.setShowMore(cardBean.getShowMore());
                cardItem.setTitle_icon(cardBean.getTitle_icon());
                cardItem.setFirstItem(true);
                cardItem.setDingbian_inner_show(cardBean.getDingbian_inner_show());
                cardItem.setDingbian_outer_show(cardBean.getDingbian_outer_show());
                cardItem.setFid(cardBean.getCardId());
                cardItem.setShowChange(cardBean.getShowChange());
                cardItem.setChange_type(cardBean.getChange_type());
                cardItem.setDisplay_num(cardBean.getDisplay_num());
                cardItems.add(cardItem);
                isFirstitem = false;
            }

            if (cardBean.getCardItems() != null && cardBean.getCardItems().size() > 0) {
                //添加组项目
                int item_size = -1;
                // Example: change type "1", display_num "3" and 5 items shows 3 rows; with 2 items
                // it shows 2.
                if (!TextUtils.isEmpty(cardBean.getChange_type()) && ConvertUtils.toBoolean(cardBean.getShowChange())) {
                    if (TextUtils.equals("1", cardBean.getChange_type())) {
                        item_size = displayNumValue;
                        if (item_size > cardBean.getCardItems().size()) {
                            item_size = cardBean.getCardItems().size();
                        }
                    } else {
                        item_size = cardBean.getCardItems().size();
                    }
                } else {
                    item_size = cardBean.getCardItems().size();
                }

                for (int j = 0; j < item_size; j++) {
                    if (cardBean.getCardItems().size() > j) {
                        CardItemBean cardItem = (CardItemBean) cardBean.getCardItems().get(j);
                        cardItem.setFid(cardBean.getCardId());
                        cardItem.setDingbian_inner_show(cardBean.getDingbian_inner_show());
                        cardItem.setDingbian_outer_show(cardBean.getDingbian_outer_show());
                        if (ConvertUtils.toBoolean(cardBean.getShowChange())) {
                            if (cardItem.getChilds_data() != null && cardItem.getChilds_data().size() > 0) {
                                // The children are replaced on the bean itself, so a later rebuild
                                // from changeAllList starts from the shortened list.
                                if (!TextUtils.isEmpty(cardBean.getChange_type()) && TextUtils.equals("0", cardBean.getChange_type())) {
                                    List<CardItemBean> displayChildItem = new ArrayList<CardItemBean>();
                                    displayChildItem.addAll(cardItem.getChilds_data());
                                    cardItem.getChilds_data().clear();
                                    int child_size = displayNumValue;
                                    if (child_size > displayChildItem.size()) {
                                        child_size = displayChildItem.size();
                                    }
                                    List<CardItemBean> backDisplayChildItem = new ArrayList<CardItemBean>();
                                    for (int k = 0; k < child_size; k++) {
                                        backDisplayChildItem.add(displayChildItem.get(k));
                                    }
                                    cardItem.setChilds_data(backDisplayChildItem);
                                }
                            }
                        }
                        if (isFirstitem) {
                            cardItem.setFirstItem(isFirstitem);
                            isFirstitem = false;
                        }
                        // Only cards with neither "more" nor change mark their final item as last,
                        // because otherwise the footer row below is the last row.
                        if (!ConvertUtils.toBoolean(cardBean.getShowMore()) && !ConvertUtils.toBoolean(cardBean.getShowChange())) {
                            cardItem.setLastItem(j == item_size - 1);
                        } else {
                            cardItem.setLastItem(false);
                        }

                        //设置默认样式
                        if (TextUtils.isEmpty(cardItem.getCssid())) {
                            // Items without a style get cssid "6" for ads, "4" for module "tuji"
                            // and "2" otherwise.
                            if (cardItem.isAD()) {
                                cardItem.setCssid("6");
                            } else {
                                if (TextUtils.equals(cardItem.getModule_id(), "tuji")) {
                                    cardItem.setCssid("4");
                                } else {
                                    cardItem.setCssid("2");
                                }
                            }
                        }

                        // Only the first cssid "17" row across the whole list is flagged as the
                        // first slider.
                        if (TextUtils.equals("17", cardItem.getCssid())) {
                            cardItem.setFirstSlider(isFirstSlider);
                            isFirstSlider = false;
                        }


                        cardItems.add(cardItem);
                    }
                }
            }

            if (ConvertUtils.toBoolean(cardBean.getShowMore()) || ConvertUtils.toBoolean(cardBean.getShowChange())) {
                //添加组底部更多
                CardItemBean cardItem = new CardItemBean();
                // Footer row carries the card id and change settings so a change event can
                // identify the card through getFid.
                cardItem.setFid(cardBean.getCardId());
                cardItem.setShowChange(cardBean.getShowChange());
                cardItem.setShowMore(cardBean.getShowMore());
                cardItem.setMoreText(cardBean.getMoreText());
                cardItem.setMore_link(cardBean.getMore_link());
                cardItem.setChange_type(cardBean.getChange_type());
                cardItem.setDisplay_num(cardBean.getDisplay_num());
                cardItem.setLastItem(true);
                cardItems.add(cardItem);
            }

            //CDSP广告
            if (cardBean.isCDSPAd()) {
                // Row with cssid "41" stands for the CDSP ad after its card's rows.
                CardItemBean cardItem = new CardItemBean();
                cardItem.setCssid("41");
                cardItems.add(cardItem);
            }
        }

        //插入求助和订阅项
        if (helpPosition >= 0 && card.size() <= helpPosition) {
            // A help or subscribe position at or past the card count puts its row at the end
            // instead.
            CardItemBean cardItem = new CardItemBean();
            cardItem.setCardId("helpdata");
            cardItems.add(cardItem);
        }
        if (compSubscirbeBase != null && card.size() <= Integer.parseInt(subscribeLine)) {
            CardItemBean cardItem = new CardItemBean();
            cardItem.setCardId("subscribedata");
            cardItems.add(cardItem);
        }

        return cardItems;
    }


    /**
     * Tapping a video row builds a fresh player sized to the tapped view, floats it over the
     * overlay parent and hooks list scrolling and header reset into it.
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View view) {
            destoryListVideoPlayer();
            listVideoPlayer = new BaseListVideoPlayer();
            listVideoPlayer.initVideoView(mContext, module_data, view.getMeasuredWidth(), view.getMeasuredHeight());
            listVideoPlayer.setParent(parent);
            listVideoPlayer.setFragmentParent(tintManager, layout_4);
            listScrollListener = listVideoPlayer.getScrollListener();
            listVideoPlayer.setIsBaseCardItemView(true);
            // Player and scroll listener are replaced together, so scroll events go to the newest
            // player.
            listViewLayout.setResetListHeaderListener(listVideoPlayer.getResetHeaderListener());
            // The tapped view's tag must hold a ListVideoBean.
            ListVideoBean listVideoBean = (ListVideoBean) view.getTag();
            // containerSign, when present, takes precedence over this module's sign for the play
            // info.
            if (Util.isEmpty(containerSign)) {
                listVideoPlayer.setPlayInfo(listVideoBean, sign);
            } else {
                listVideoPlayer.setPlayInfo(listVideoBean, containerSign);
            }
            listVideoPlayer.startMoveFloatContainer(view, true);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes reach the player only when it actually has a video player inside.
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
    }
}

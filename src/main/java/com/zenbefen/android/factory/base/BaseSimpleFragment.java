/*
 * Base fragment for modules that bind a loading overlay and a failure overlay, fetch data, and add
 * optional shortcut and language-switch items to the action bar. onCreate gets the shared
 * database, preferences, request helper and status bar height. getModuleData reads the module's
 * arguments and configuration into fields that initActionBar later uses to decide which menu views
 * to add. A subclass passes its inflated layout to initBaseViews, calls loadData, and receives the
 * result on its Handler as LOAD_DATA_SUCCESS or LOAD_DATA_FAILED. It then calls showProgressView,
 * showLoadingFailureContainer or showContentView to switch which of the three views is visible.
 * The class also handles back navigation, starting activities from nested fragments, and login
 * events delivered on the main thread.
 */
package com.zenbefen.android.factory.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBarFragment;
import com.zenbefen.android.factory.adapter.ShortCutAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.IColumnScrollChangedListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.func.IShortCutListener;
import com.zenbefen.android.factory.views.func.IShortCutView;
import com.zenbefen.android.factory.views.func.ShortCutUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseSimpleFragment extends HogeActionBarFragment implements
		ModuleBackEvent, View.OnTouchListener {
	/**
	 * Values of Message.what that loadData sends to the caller's Handler; the Message's obj holds
	 * the response text or the error text.
	 */
	public static final int LOAD_DATA_SUCCESS = 0;
	public static final int LOAD_DATA_FAILED = 1;

	/**
	 * Filled from mxu_param by parseMxuParamsToMap; a new map replaces it on every parse, so keys
	 * from an earlier argument set do not remain.
	 */
	protected Map<String, String> mxuParamsMap;
	protected String mxu_param;
	/**
	 * Database where loadData caches each valid response under its request url.
	 */
	protected FinalDb fdb;

	protected DataRequestUtil mDataRequestUtil;

	protected View mContentView;
	protected LinearLayout mRequestLayout;
	protected ImageView mRequestLoadingIv;

	/** 加载失败界面 */
	protected LinearLayout mLoadingFailureLayout;
	protected TextView mFailureRetryText;

	protected NetworkInfo networkInfo;

	protected IColumnScrollChangedListener columnScrollChangedListener;

	/** 状态栏高度 */
	protected int barHeight;

	/**
	 * Menu ids passed to the action bar; onMenuClick switches on them to tell the shortcut icon
	 * from the language icon.
	 */
	protected final int MENU_SHORTCUT = 2;
	protected final int MENU_SHARE = 3;
	protected final int MENU_COMMENTS = 4;
	protected final int MENU_SWITCH_LANGUAGE = 5;

	protected boolean mCanR2L = true;// 是否可右向左滑动
	protected boolean mCanL2R = true;// 是否可左向右滑动
	protected SharedPreferenceService mSharedPreferenceService = null;
	protected int index = 0;// 当前栏目索引

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A zero width means the screen properties have not been measured yet, so they are
		// initialised once here before any layout code uses them.
		if (Variable.WIDTH == 0) {
			ScreenUtil.initScreenProperties(mContext);
		}
		fdb = Util.getFinalDb();
		mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
		mDataRequestUtil = DataRequestUtil.getInstance(getActivity());
		barHeight = ScreenUtil.getStatusBarHeight(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化加载中和加载失败的界面
	 * 
	 * @param mContentView
	 *            在该View中查找加载相关的子View
	 */
	public void initBaseViews(View mContentView) {
		// A null layout leaves every overlay field null, and the show* methods then have nothing
		// to toggle.
		if (mContentView == null) {
			return;
		}
		// The casts and the lookups run inside one try, so a layout that lacks one of these ids
		// stops the binding at that point instead of crashing the fragment.
		try {
			mRequestLayout = (LinearLayout) mContentView
					.findViewById(R.id.request_layout);
			mRequestLoadingIv = (ImageView) mContentView
					.findViewById(R.id.request_loading_iv);
			// 设置加载动画，尽可能早的去执行
			startRequestLoadingAnimation(mRequestLoadingIv);
			mLoadingFailureLayout = (LinearLayout) mContentView
					.findViewById(R.id.loading_failure_layout);
			initFailureLayout(mLoadingFailureLayout);

			// Both overlays take the app-wide background colour, falling back to white, so they
			// cover the content beneath them completely.
			int globalBackgroundColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff");
			if (null != mRequestLayout) {
				mRequestLayout.setBackgroundColor(globalBackgroundColor);
			}
			if (null != mLoadingFailureLayout) {
				mLoadingFailureLayout.setBackgroundColor(globalBackgroundColor);
				initFailureLayout(mLoadingFailureLayout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("ResourceType")
	private void startRequestLoadingAnimation(ImageView imageView) {
		imageView.setImageDrawable(APNGDrawable.fromResource(mContext, R.drawable.request_loading));
	}

	private void initFailureLayout(View failureView) {
		if (failureView == null)
			return;
		// The retry text is only looked up here; wiring a click on it is left to the subclass.
		mFailureRetryText = (TextView) failureView.findViewById(R.id.failure_retry_text);
		if (mRequestLayout != null) {
			// The loading overlay consumes every touch, so taps while data loads never reach the
			// views underneath it.
			mRequestLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 摒弃事件传递，避免穿透
					return true;
				}
			});
		}
	}

	public void setColumnScrollChangedListener(IColumnScrollChangedListener listener) {
		columnScrollChangedListener = listener;
	}

	@SuppressLint("NewApi")
	public void setDynamicBundle(Bundle bundle) {
		// 应用内部跳转跳到某个栏目
		if (null != bundle.getString("index")) {
			index = Integer.valueOf(bundle.getString("index"));
		}

		// The plain hook runs first and the bundle-aware hook second, so a subclass can override
		// either one or both.
		dynamicChangeTab();
		dynamicChangeTabWithBundle(bundle);
	}

	@Override
	protected void getModuleData() {
		super.getModuleData();
		// Without arguments every configuration field keeps its default, and shortCutStyle and
		// showLanguageSwitch stay null.
		if (getArguments() == null) {
			return;
		}
		mxu_param = getArguments().getString("mxu_params");
		parseMxuParamsToMap();
		try {
			// A missing index falls back to "0"; text that does not parse is ignored and the
			// previous index is kept.
			index = Integer.valueOf(getArguments().getString("index", "0"));
		} catch (Exception e) {
		}
		// Module data is registered for sharing only when at least one of the share title, brief
		// or link is set; when all three are empty, null is passed instead.
		JsonUtil.setModuleData(TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetTitle", "")) && TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetBrief", "")) && TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/shareSetLink", "")) ? null : module_data);
		// "0" means no shortcut entry, "1" uses the pop-up list built in createShortCut, and any
		// other value is handed to ShortCutUtil to choose a view.
		shortCutStyle = ConfigureUtils.getMultiValue(module_data, "attrs/navBarShortCut", "0");

		showLanguageSwitch = ConfigureUtils.getMultiValue(module_data, "attrs/language_switch", "0");
	}

	// 是否显示快捷入口（应用内跳转用的模块）
	private String shortCutStyle;
	protected PopupWindow popupWindow;
	protected ArrayList<ModuleBean> shortMouleList;
	private IShortCutView shortCutView;
	protected ImageView shortcut;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// 如果顶部栏有快捷入口的话
		if (!TextUtils.equals("0", shortCutStyle)) {
			// The shortcut list is fetched ahead of time, so the first tap can usually open the
			// pop-up without waiting; onMenuClick fetches it again if the list is still null.
			ShortCutUtil.getShortCutData(mContext, new IShortCutListener() {
				@Override
				public void next(Object o) {
					shortMouleList = (ArrayList<ModuleBean>) o;
				}
			});

			shortcut = new ImageView(mContext);
			RelativeLayout.LayoutParams shortcutParams = new RelativeLayout.LayoutParams(
					Util.toDip(38), Util.toDip(38));
			shortcut.setLayoutParams(shortcutParams);
			ThemeUtil.setImageResource(mContext, shortcut, R.drawable.nav_icon_shortcut);
			// Menu 1 is removed before the shortcut is added, so the shortcut icon appears in its
			// place rather than next to it.
			actionBar.removeMenu(1);
			actionBar.addMenu(MENU_SHORTCUT, shortcut);
		}

		// 切换语言
		if (TextUtils.equals("1", showLanguageSwitch)) {
			switchLanguageIv = new ImageView(mContext);
			RelativeLayout.LayoutParams shortcutParams = new RelativeLayout.LayoutParams(SizeUtils.dp2px(30), SizeUtils.dp2px(30));
			shortcutParams.leftMargin = SizeUtils.dp2px(10);
			switchLanguageIv.setLayoutParams(shortcutParams);
			// The icon shows the current app language: the Korean icon when the language is
			// "Korean", and the Chinese icon for any other value.
			if (TextUtils.equals("Korean", AppLanguageUtils.getAppLanguage(mContext))) {
				ThemeUtil.setImageResource(mContext, switchLanguageIv, R.drawable.switch_korean_icon);
			} else {
				ThemeUtil.setImageResource(mContext, switchLanguageIv, R.drawable.switch_chinese_icon);
			}
			actionBar.addLeftView(MENU_SWITCH_LANGUAGE, switchLanguageIv);
		}

		// The logo click action comes from the global configuration, not from the module; an empty
		// value leaves the logo without a click handler.
		String logoAction = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navigate_magin_action", "");
		if (!TextUtils.isEmpty(logoAction) && actionBar != null) {
			actionBar.setOnLogoViewClickLisener(new HogeActionBar.LogoViewOnClickListener() {
				@Override
				public void onLogoViewClick(View view) {
					Go2Util.goTo(mContext, logoAction, "", "", null);
				}
			});
		}

	}

	private ImageView switchLanguageIv;
	private String showLanguageSwitch;

	protected int getActionBarHeight() {
		// Before the action bar exists, the height is estimated as 45 dip plus the status bar
		// height measured in onCreate.
		if (actionBar == null) {
			return Util.toDip(45) + barHeight;
		} else {
			return actionBar.getActionBarHeight();
		}
	}

	/**
	 * 点击事件监听，这里处理了快捷入口和切换语言，请根据情况添加自己的点击事件
	 */
	@Override
	public void onMenuClick(int menuId, View view) {
		super.onMenuClick(menuId, view);
		switch (menuId) {
			case MENU_SHORTCUT:
				// A list that has not arrived yet is fetched first, and the pop-up opens inside
				// the callback once the data is there.
				if (shortMouleList == null) {
					ShortCutUtil.getShortCutData(mContext, new IShortCutListener() {

						@Override
						public void next(Object o) {
							shortMouleList = (ArrayList<ModuleBean>) o;
							showShortCutPop();
						}
					});
				} else {
					showShortCutPop();
				}
				break;

			case MENU_SWITCH_LANGUAGE:
				DialogUtil.showSwitchingLanguageDialog(mContext, switchLanguageIv);
				break;
		}

	}

	private void showShortCutPop() {
		// Both a null list and an empty list show the "no data" toast, and no pop-up opens.
		if (shortMouleList == null || shortMouleList.size() == 0) {
			showToast("没有相关数据", 101);
			return;
		}

		// Style "1" toggles the local PopupWindow; dismissPopWindow sets the field to null, so the
		// next tap builds a new one.
		if (TextUtils.equals("1", shortCutStyle)) {
			if (popupWindow != null) {
				dismissPopWindow();
			} else {
				createShortCut();
			}
		} else {
			// Other styles create their view once, give it the list, and on later taps only show
			// or hide it; the list it holds is not refreshed afterwards.
			if (shortCutView == null) {
				shortCutView = ShortCutUtil.getShortCutView(mContext,
						shortCutStyle);
				shortCutView.setShortMouleList(shortMouleList);
				shortCutView.showPopwindow(shortcut);
			} else {
				if (shortCutView.isShowing()) {
					shortCutView.dismissPopWindow();
				} else {
					shortCutView.showPopwindow(shortcut);
				}
			}
		}
	}

	/**
	 * 显示提示信息
	 * 
	 * @param string
	 */
	public void showToast(String string) {
		CustomToast.showToast(mContext, string, 0, 0);
	}

	/**
	 * 显示提示信息的方法，参数分别是xml中的id int类型和显示的位置
	 * 
	 * @param resid
	 * @param position
	 */
	public void showToast(int resid, int position) {
		showToast(resid, 0, position);
	}

	/**
	 * 同上
	 * 
	 * @param string
	 * @param position
	 */
	public void showToast(String string, int position) {
		showToast(string, 0, position);
	}

	/**
	 * 这个方法通过上面的对其方式显示一个自定义的样式 position:(Gravity.CENTER,
	 * Gravity.TOP, Gravity.BOTTOM)
	 * 
	 * @param resid
	 * @param duration
	 * @param position
	 */
	public void showToast(int resid, int duration, int position) {
		CustomToast.showToast(mContext, resid, duration, position);
	}

	/**
	 * 同上
	 * 
	 * @param strid
	 * @param duration
	 * @param position
	 */
	public void showToast(String strid, int duration, int position) {
		CustomToast.showToast(mContext, strid, duration, position);
	}

	/**
	 * 内容显示layout
	 * 
	 * @param animate, 是否需要动画
	 * @param contentView
	 */
	protected void showContentView(boolean animate, View contentView) {
		// Each view changes only when its visibility differs from the target, so a fade does not
		// replay on a view that is already in the right state.
		if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
			if (animate) {
				mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			}
			mRequestLayout.setVisibility(View.GONE);
		}
		if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
			if (animate) {
				mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			}
			mLoadingFailureLayout.setVisibility(View.GONE);
		}
		if (contentView != null && contentView.getVisibility() == View.GONE) {
			if (animate) {
				contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			}
			contentView.setVisibility(View.VISIBLE);
		}
	}
	// -----------加载状态 begin--------------
	protected void showProgressView(boolean animate, View contentView) {
		// Both overlay layouts are dereferenced without a check, so initBaseViews must already
		// have found them before this is called.
		if (mRequestLayout.getVisibility() == View.GONE) {
			if (animate) {
				mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			}
			mRequestLayout.setVisibility(View.VISIBLE);
		}

		if (mLoadingFailureLayout.getVisibility() == View.VISIBLE) {
			if (animate) {
				mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			}
			mLoadingFailureLayout.setVisibility(View.GONE);
		}
		if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
			if (animate) {
				contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			}
			contentView.setVisibility(View.GONE);
		}
	}
	// ----------- 加载状态 end -----------------

	/**
	 * 加载失败显示的界面 failure
	 **/
	protected void showLoadingFailureContainer(boolean animate, View contentView) {
		if (mRequestLayout != null && mRequestLayout.getVisibility() == View.VISIBLE) {
			if (animate) {
				mRequestLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			}
			Util.setVisibility(mRequestLayout, View.GONE);
		}
		if (mLoadingFailureLayout != null && mLoadingFailureLayout.getVisibility() == View.GONE) {
			if (animate) {
				mLoadingFailureLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			}
			Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
		}
		// Unlike the overlays, contentView is not checked for null here, so the caller must always
		// pass a view.
		if (contentView.getVisibility() == View.VISIBLE) {
			if (animate) {
				contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			}
			Util.setVisibility(contentView, View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected void destoryRequest() {
		if (mDataRequestUtil != null) {
			// Cancels the pending requests that the shared request helper holds for this context,
			// so callbacks do not arrive after the fragment is destroyed.
			mDataRequestUtil.cancel(mContext);
		}
	}

	@Override
	public void onDestroy() {
		// A NullPointerException from the parent's teardown is caught, so the request cancellation
		// below still runs.
		try {
			super.onDestroy();
		} catch (NullPointerException e) {
			e.getStackTrace();
		}
		destoryRequest();

		System.gc();
	}

	public void left2Right() {
		// mCanL2R lets a subclass turn off the back action triggered by a left-to-right swipe.
		if (mCanL2R) {
			goBack();
		}
	}

	/**
	 * Left empty for subclasses; a right-to-left swipe does nothing unless it is overridden.
	 */
	public void right2Left() {

	}

	/**
	 * 加载数据，结果通过handler回调：成功为LOAD_DATA_SUCCESS，失败为LOAD_DATA_FAILED
	 *
	 * @param url
	 * @param handler
	 * @param time 延迟回调的毫秒数，不大于0时立即回调
	 */
	public void loadData(final String url, final Handler handler, final long time) {
		// Being offline only shows a toast; the request is still sent, and its failure reaches the
		// Handler through the error listener.
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 101);
		}
		mDataRequestUtil.request(url,
				new HGLNet.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						// Invalid data hides the loading overlay and is reported to the handler
						// as a failure.
						if (!ValidateHelper.isHogeValidData(mActivity, response)) {
							if (mRequestLayout != null) {
								mRequestLayout.setVisibility(View.GONE);
							}
							Message failedMessage = handler.obtainMessage(LOAD_DATA_FAILED, response);
							if (time > 0) {
								handler.sendMessageDelayed(failedMessage, time);
							} else {
								failedMessage.sendToTarget();
							}
							return;
						}

						// Only responses that pass validation are cached, keyed by url, before the
						// success Message is sent.
						Util.save(fdb, DBListBean.class, response, url);
						Message message = handler.obtainMessage(LOAD_DATA_SUCCESS, response);
						Bundle bundle = new Bundle();
						// The url travels in the Message's data bundle, so a Handler serving
						// several loadData calls can tell which request answered.
						bundle.putString("url", url);
						message.setData(bundle);
						// With time at 500, the Message reaches the Handler about 500 ms after the
						// response; with 0 or less, it is sent at once.
						if (time > 0) {
							handler.sendMessageDelayed(message, time);
						} else {
							message.sendToTarget();
						}
					}

				},
				new HGLNet.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {

						if (mRequestLayout != null) {
							mRequestLayout.setVisibility(View.GONE);
						}
						// The error toast appears only when connected, because the offline case
						// was already reported with its own toast when the request started.
						if (Util.isConnected()) {
							showToast(R.string.error_connection, 101);
						}
						Message message = handler.obtainMessage(LOAD_DATA_FAILED, error);
						if (time > 0) {
							handler.sendMessageDelayed(message, time);
						} else {
							message.sendToTarget();
						}
					}
				});
	}

	/**
	 * 创建快捷入口的弹出列表
	 */
	public void createShortCut() {
		if (shortMouleList == null || shortMouleList.size() == 0) {
			showToast("没有相关数据", 101);
			return;
		}

		// The icon turns from 0 to 45 degrees while the list is open; the dismiss listener turns
		// it back from 45 to 0.
		shortcut.startAnimation(getRotateAnim(0f, 45.0f));
		View shortcutView = LayoutInflater.from(mContext).inflate(
				R.layout.shortcut_grid_layout, null, false);
		ListView list_layout = (ListView) shortcutView
				.findViewById(R.id.list_layout);
		list_layout.setAdapter(new ShortCutAdapter(mContext, shortMouleList,
				new ShortCutAdapter.OnShortCutClickListener() {
					@Override
					public void onShortCutClick(View view) {
						dismissPopWindow();
					}
				}));
		// The window fills the screen and takes focus, so a touch anywhere or the back key reaches
		// the listeners below instead of the page beneath.
		popupWindow = new PopupWindow(shortcutView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				shortcut.startAnimation(getRotateAnim(45.0f, 0f));
			}
		});
		popupWindow.showAsDropDown(actionBar);
		shortcutView.setFocusable(true);
		shortcutView.setFocusableInTouchMode(true);
		shortcutView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the pop-up's root view closes it; returning false lets the list
				// rows still receive their own clicks.
				dismissPopWindow();
				return false;
			}
		});

		shortcutView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent arg2) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissPopWindow();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 将mxu_param（形如 key1=value1&key2=value2）解析到mxuParamsMap中
	 */
	public void parseMxuParamsToMap() {
		// The capacity of 8 is only a starting size; the map grows as needed.
		mxuParamsMap = new HashMap<String, String>(8);
		if (TextUtils.isEmpty(mxu_param)) {
			return;
		}
		// For "a=1&b=2" the map becomes {a=1, b=2}; a later duplicate key overwrites the earlier
		// value.
		String[] paramsArray = mxu_param.split("&");
		if (null == paramsArray || paramsArray.length == 0) {
			return;
		}
		for (String params : paramsArray) {
			String[] param = params.split("=");
			// Pairs without a value are skipped: "c" and "a=" both split into a single part. For
			// "d=1=2" only the first two parts count, so d maps to "1".
			if (param != null && param.length >= 2) {
				mxuParamsMap.put(param[0], param[1]);
			}
		}
	}

	/**
	 * Hooks for subclasses called by setDynamicBundle to switch to the tab in index.
	 */
	protected void dynamicChangeTab() {

	}

	protected void dynamicChangeTabWithBundle(Bundle bundle) {

	}

	private void dismissPopWindow() {
		if (null != popupWindow) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// Resetting the field even when the window is already hidden is what makes the style
			// "1" toggle in showShortCutPop open a new window on the next tap.
			popupWindow = null;
		}
	}

	/**
	 * Empty main-thread EventBus handler for EventBean, left for subclasses to override.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBean bean) {

	}

	/**
	 * 快捷入口图标的旋转动画
	 * 
	 * @param fromDegrees
	 * @param toDegrees
	 * @return
	 */
	protected RotateAnimation getRotateAnim(Float fromDegrees, Float toDegrees) {
		// The icon rotates about its own centre; fillAfter keeps the end angle, so the icon stays
		// at 45 degrees while the list is open.
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
				toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(300);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setStartOffset(0x00000000);
		return rotateAnimation;
	}

	@Override
	public void goBack() {
		MainUI mainUI = ConfigureUtils.getMainUI();
		// In the tabbed layout a module opened from the "more" list closes its activity; every
		// other case calls toHome, which requires the host activity to implement HomeEvent.
		switch (mainUI) {
			case tabbed:// 如果这是从更多进来的那么就finish
				if (ConfigureUtils.isMoreModule(sign)) {
					getActivity().finish();
				} else {
					((HomeEvent) getActivity()).toHome();
				}
				break;
			default:
				((HomeEvent) getActivity()).toHome();
				break;
		}
	}

	/**
	 * 供Fragment中的Fragment使用，避免出现：
	 * java.lang.IllegalStateException：Fragment not attached to Activity。
	 * 
	 * @param intent
	 * @param requestCode
	 */
	public void startActivityForResultByChild(Intent intent, int requestCode) {
		// Starting from the outermost ancestor fragment means the result is delivered to that
		// fragment, which stays attached even when this nested child is not.
		if (getRootFragment() != null) {
			getRootFragment().startActivityForResult(intent, requestCode);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	private Fragment getRootFragment() {
		// WARNING: parent is not the Activity, this is Fragment
		Fragment parent = getParentFragment();
		if (parent == null) {
			return null;
		}
		// The loop climbs until a fragment has no parent: if A hosts B and B hosts this fragment,
		// A is returned. A top-level fragment gets null instead.
		Fragment grandParent = parent.getParentFragment();
		while (grandParent != null) {
			parent = grandParent;
			grandParent = parent.getParentFragment();
		}
		Fragment rootFragment = parent;
		return rootFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events for the views themselves to handle.
		return false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent event) {
		// A login event with no action is handled by every fragment that receives it; otherwise
		// only the fragment whose runtime class name equals the action passes it to LoginUtil.
		if (event.getAction() == null || getClass().getName().equals(event.getAction())) {
			LoginUtil.getInstance(mContext).onEventMainThread(event, this);
		}
	}
}

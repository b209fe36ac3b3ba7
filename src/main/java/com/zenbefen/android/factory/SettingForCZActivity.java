/*
 * Builds the user-centre settings screen from module configuration and hands each action to
 * UserSettingUtil or another helper. onCreate loads the solidify list and button colour and
 * inflates the layout. assignViews then shows or hides rows by solidify entries, the login token,
 * and the hideNight and hideFontSize flags set in getModuleData. initView wires the cache, font,
 * night-mode and push controls and then attaches the click listeners. onResume shows the quit
 * button only while a user token is set, and each click handler also reports the tapped item
 * through UserCenterReportUtil.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.UserCenterReportUtil;
import com.zenbefen.android.factory.util.UserLoginCancleUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ReflectUtil;

import java.util.List;

public class SettingForCZActivity extends BaseSimpleActivity {
	private LinearLayout setting_font_ll,setting_night_ll,setting_clear_cache_ll,setting_introduce,setting_support,
			setting_about_ll,info_recommend_btn,setting_update_ll,setting_logout_ll;
	private View setting_night_ll_line, setting_font_ll_line_top, setting_font_ll_line_down,info_recommend_btn_line;
	private View info_logout_line;
	private TextView setting_clear_cache_size, setting_current_version, setting_quit;
	private CheckBox setting_neight, setting_notify;
	private RadioGroup font_radiogroup;
	private RadioButton font_small_rb, font_normal_rb, font_big_rb, font_bigest_rb;
	private int buttonColor;
	protected boolean show_invitationCode;
	private String aboutUsLink;
	/**
	 * Intent extra key read in onCreate; when the extra is absent isFromWx stays false.
	 */
	public static final String IS_FROM_MINEFORWX = "IS_FROM_MINEFORWX";
	private boolean isFromWx = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		if (getIntent()!=null){
			isFromWx = getIntent().getBooleanExtra(IS_FROM_MINEFORWX,false);
		}
		// solidify must be loaded before assignViews runs, because isHasSolidify calls contains on
		// it.
		solidify = ConfigureUtils.readModuleSolidify(module_data);
		show_invitationCode = Variable.HAS_INVITATIONCODE;
		buttonColor = ConfigureUtils.getButtonColor(module_data);
		setContentView(R.layout.usercenter0_set_cz_activity);
		assignViews();
		initView();
	}

	@Override
	protected void getModuleData() {
		super.getModuleData();
		String openNightMode=ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/openNightMode", "1");
		// Any value other than "1" hides the row; a missing key falls back to "1" and keeps it
		// shown. The font-size switch below follows the same rule.
		hideNight = !(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/openNightMode", "1").equals("1"));
		hideFontSize = !(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/openTextFont", "1").equals("1"));
		// Defaults to an empty string when the module does not configure attrs/aboutUsLink.
		aboutUsLink = ConfigureUtils.getMultiValue(module_data,"attrs/aboutUsLink","");
	}

	private boolean hideFontSize;
	/**
	 * assignViews reads these two flags, so they must be set before it runs.
	 */
	private boolean hideNight;

	/**
	 * Static, so every instance shares one list and each new onCreate replaces it.
	 */
	private static List<String> solidify;

	private void assignViews() {
		setting_font_ll = (LinearLayout) findViewById(R.id.setting_font_ll);
		font_radiogroup = (RadioGroup) findViewById(R.id.font_radiogroup);
		font_small_rb = (RadioButton) findViewById(R.id.font_small_rb);
		font_normal_rb = (RadioButton) findViewById(R.id.font_normal_rb);
		font_big_rb = (RadioButton) findViewById(R.id.font_big_rb);
		font_bigest_rb = (RadioButton) findViewById(R.id.font_big_rb);
		setting_night_ll = (LinearLayout) findViewById(R.id.setting_night_ll);
		setting_night_ll_line = (View) findViewById(R.id.setting_night_ll_line);
		setting_font_ll_line_top = (View) findViewById(R.id.setting_font_ll_line_top);
		setting_font_ll_line_down = (View) findViewById(R.id.setting_font_ll_line_down);
		setting_neight = (CheckBox) findViewById(R.id.setting_neight);
		setting_notify = (CheckBox) findViewById(R.id.setting_notify);
		setting_clear_cache_ll = (LinearLayout) findViewById(R.id.setting_clear_cache_ll);
		setting_clear_cache_size = (TextView) findViewById(R.id.setting_clear_cache_size);
		setting_introduce = (LinearLayout) findViewById(R.id.setting_introduce);
		setting_support = (LinearLayout) findViewById(R.id.setting_support);
		setting_current_version = (TextView) findViewById(R.id.setting_current_version);
		setting_about_ll = (LinearLayout) findViewById(R.id.setting_about_ll);
		setting_quit = (TextView) findViewById(R.id.setting_quit);
		info_recommend_btn = (LinearLayout) findViewById(R.id.info_recommend_btn);
		info_recommend_btn_line = (View) findViewById(R.id.info_recommend_btn_line);
		setting_update_ll = (LinearLayout) findViewById(R.id.setting_update_ll);
		info_logout_line = (View) findViewById(R.id.info_logout_line);
		setting_logout_ll = (LinearLayout) findViewById(R.id.setting_logout_ll);

		// The account-cancellation row needs both a non-empty user token and the Cancellation
		// entry; otherwise the row and its divider are both hidden.
		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && isHasSolidify(SolidifyData.Cancellation)){
			info_logout_line.setVisibility(View.VISIBLE);
			setting_logout_ll.setVisibility(View.VISIBLE);
		}else{
			info_logout_line.setVisibility(View.GONE);
			setting_logout_ll.setVisibility(View.GONE);
		}
		if(isHasSolidify(SolidifyData.tuijian)){
			info_recommend_btn.setVisibility(View.VISIBLE);
			info_recommend_btn_line.setVisibility(View.VISIBLE);
		}else{
			info_recommend_btn.setVisibility(View.GONE);
			info_recommend_btn_line.setVisibility(View.GONE);
		}
		if (hideNight) {
			Util.setVisibility(setting_night_ll, View.GONE);
			Util.setVisibility(setting_night_ll_line, View.GONE);
		}else {
			Util.setVisibility(setting_night_ll, View.VISIBLE);
			Util.setVisibility(setting_night_ll_line, View.VISIBLE);
		}
		if (hideFontSize) {
			Util.setVisibility(setting_font_ll, View.GONE);
			Util.setVisibility(setting_font_ll_line_top, View.GONE);
			Util.setVisibility(setting_font_ll_line_down, View.GONE);
		}else {
			Util.setVisibility(setting_font_ll, View.VISIBLE);
			Util.setVisibility(setting_font_ll_line_top, View.VISIBLE);
			Util.setVisibility(setting_font_ll_line_down, View.VISIBLE);
		}
		// On the app-master platform the font and night rows are hidden after the branches above,
		// overriding them; their divider lines keep whatever those branches set.
		if("app-master".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"package_platform", "")) ){
			setting_font_ll.setVisibility(View.GONE);
			setting_night_ll.setVisibility(View.GONE);
		}
		if(isHasSolidify(SolidifyData.versionUpdate)){
			setting_update_ll.setVisibility(View.VISIBLE);
		}else {
			setting_update_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断是否有此版块
	 */
	protected boolean isHasSolidify(String key) {
		// Exact string match against the list loaded in onCreate, so solidify has to be set before
		// the first call.
		return solidify.contains(key);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("设置");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, not only at creation, so the quit button follows a logout done
		// while this screen stays open; the quit handler calls onResume directly for the same
		// refresh.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
			Util.setVisibility(setting_quit, View.GONE);
		}else{
			Util.setVisibility(setting_quit, View.VISIBLE);
		}
	}
	private String isShowIntroduce;

	private void initView() {
		isShowIntroduce = ConfigureUtils.getMultiValue(module_data, "attrs/introduce", "0");
		// Only the exact value "1" keeps the introduce row; the default "0" and any other value
		// hide it.
		if(!TextUtils.equals("1", isShowIntroduce)){
			setting_introduce.setVisibility(View.GONE);
		}
		setting_quit.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, buttonColor, 0, buttonColor));
		// Created before setListener runs, because the click handlers call into settingUtil.
		settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
		settingUtil.getCacheSize(setting_clear_cache_size);
		settingUtil.setNewsDetailFont(font_radiogroup, null);
		settingUtil.setNewsDetailNeight(setting_neight);

		// 处理通知
		setting_notify.setChecked(Variable.IS_RECEIVE_NOTIFY);
		// The checkbox is preset from the global notify flag before setPushSwitcher2 takes it, so
		// its starting state is already in place.
		settingUtil.setPushSwitcher2(setting_notify);

		setting_current_version.setText(" V " + Util.getVersionName(mContext));

		setListener();

	}

	private UserSettingUtil settingUtil;
	
	private void setListener() {
		setting_introduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The About screen is opened with ABOUT_TYPE "4" and the url resolved from the
				// userInfo/about_kan API entry.
				bundle.putString("ABOUT_TYPE", "4");
				bundle.putString("url", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/about_kan"));
				Go2Util.goTo(mContext, Go2Util.join(sign,
						"About", null), "", "", bundle);
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.user_new_function));
			}
		});
		
		setting_quit.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The extra action handed to goLoginOut stops the P2P service, refreshes the quit
				// button through onResume, then closes this screen.
				settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {
					@Override
					public void loginOutExtraAction() {
						stopIBGP2P();
						onResume();
						finish();

					}
				});
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.exit_login));
			}
		});

		setting_clear_cache_ll.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.clearCacheSize(setting_clear_cache_size);
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.setting_clear));
			}
		});

		setting_about_ll.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goAboutUs();
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.setting_about));
			}
		});
		// 好评支持
		setting_support.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goScoreAction();
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.user_go_score));
			}
		});
		info_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goRecommendbyShare();
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.setting_recommend));
			}
		});
		setting_update_ll.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goCheckUpdate();
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.setting_update));
			}
		});
		setting_logout_ll.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Cancellation is two-step: only when the cancel request reports success does the
				// local logout run, and the screen finishes only in that logout's success
				// callback.
				UserLoginCancleUtil.loginCancle(mContext, api_data, new UserLoginCancleUtil.LoginCancleListense() {
					@Override
					public void succsee() {
						LoginBaseUtil.loginOut(mContext, false, new LoginOutListener() {
							@Override
							public void loginOutSuccess() {
								finish();
							}
						});
					}
				});
				UserCenterReportUtil.reportSettingMenu(mContext, getString(R.string.setting_loginout));
			}
		});

	}
	private void stopIBGP2P(){
		// Looks up SDKUtils.stopP2PService(Context) by name through ReflectUtil and calls it
		// statically with this screen's context, with no compile-time reference to SDKUtils.
		ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SDKUtils", "stopP2PService", new Class[]{Context.class}, new Object[]{mContext});
	}
}

/*
 * Shows and edits a user's profile: avatar, nickname, sex, birthday, phone, password, bound
 * platforms, real name, ID number, address, brief, job, workplace, invite code and server-defined
 * extra fields. onCreate takes the profile from the intent bundle or fetches it, setData fills the
 * rows, and setListener wires each row to an input dialog, a picker, or another screen opened by
 * route name. Every edit goes through changeUserInfo, which sends only the non-empty fields to the
 * update endpoint. On success it writes them back into bean and the views, hands bean to
 * MemberManager and posts an event under this screen's sign. onResume refreshes the masked phone,
 * the password row, the verification label (from static Variable fields) and the invite code.
 * Address, platform and workplace results from other screens come back through onEventMainThread,
 * and avatar results come back through onActivityResult and settingUtil.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.ExtentionBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BirthDataView;
import com.zenbefen.android.factory.views.SelectSexView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：资料
 */
public class UpdateInfoActivity extends BaseSimpleActivity{
	private static final String TAG = "UpdateInfoActivity";
	private RelativeLayout update_info_avatar_layout ;// 用户头像布局
	private CircleImageView update_head_img ;//用户头像
	private RelativeLayout update_info_nickname_layout;// 用户昵称布局

	private TextView update_head_text;
	private LinearLayout update_info_second_layout;//用户信息展示布局

	private TextView update_info_nickname_text;// 用户昵称
	private RelativeLayout update_info_birth_layout ;// 用户生日布局
	private TextView update_info_birth_text;// 用户生日
	private RelativeLayout update_info_sex_layout ;// 用户性别布局
	private TextView update_info_sex_text;// 用户性别
	private RelativeLayout update_info_phone_layout;// 用户手机布局
	private TextView update_info_phone_text;// 用户手机
	private View update_info_pwd_layout;//密码
	private TextView update_info_pwd_text;// 用户密码
	private RelativeLayout update_info_plat_layout;// 用户绑定平台布局
	private LinearLayout update_info_plat_ll;//用户绑定平台
	private TextView update_info_plat_txt;// 用户绑定平台
	private RelativeLayout update_info_brift_layout;// 用户简介布局
	private RelativeLayout update_info_workplace_layout;// 用户工作地点布局
	private TextView update_info_brift_text;// 用户简介
	private TextView update_info_workplece_text;// 用户工作地点

	private View update_info_bootom_line ; //真实姓名布局
	private LinearLayout update_info_bootom_layout ;

	private RelativeLayout update_info_realname_layout ; //真实姓名布局
	private TextView update_info_realname_txt ;
	private ImageView update_info_go8 ;
	
	private RelativeLayout update_info_identification_layout ; // 身份证号码布局
	private TextView update_info_identification_txt ;
	private ImageView update_info_go9 ;
	private View update_info_certification_layout;//是否已认证布局
	private TextView update_info_certification_txt;
	
	private View update_info_address_layout ; // 地址布局
	private TextView update_info_address_txt ;
	private RelativeLayout update_info_address_ll;
	private TextView update_info_address;
	private ImageView update_info_go10;
	
	private View update_info_job_layout;//职位布局
	private TextView update_info_job_txt;
	
	private View update_info_invite_person_layout ; //邀请好友布局
	private TextView update_info_invite_person_txt ;
	private ImageView update_info_go13 ;

	/**
	 * Progress dialog of the latest profile update; changeUserInfo creates it and each of its
	 * network callbacks dismisses it.
	 */
	private ProgressDialog mDialog;
	
	/**
	 * Birthday picker position, kept between openings of the picker. It starts at 1985-1-1, is
	 * overwritten from the bean's birthday when that splits into at least three parts on '-', and
	 * holds the last accepted selection.
	 */
	private int current_year = 1985;
	private int current_month = 1;
	private int current_day = 1;

	/**
	 * Profile being shown and edited. It is null until it comes from the "bean" extra or the first
	 * fetch, and most click handlers return early while it is null.
	 */
	protected UserBean bean;
	private UserSettingUtil settingUtil;
	/**
	 * Default label of the invite row; it is shown again whenever no invite code is known.
	 */
	String inViteText = "";
	/**
	 * When false, onResume keeps the password row hidden; a missing config value counts as "1".
	 */
	boolean mOpenPasswordSetting;
	/**
	 * Login style read from the global config; it picks which password screen the password row
	 * opens.
	 */
	private String userLoginType;
	/**
	 * Must run after setContentView, because every later method reads these view fields.
	 */
	private void assignViews(){
		update_info_avatar_layout = findViewById(R.id.update_info_avatar_layout) ;
		update_head_img = findViewById(R.id.update_head_img);
		update_info_second_layout = findViewById(R.id.update_info_second_layout);
		update_head_text = findViewById(R.id.update_head_text);
		update_info_nickname_layout = findViewById(R.id.update_info_nickname_layout);
		update_info_nickname_text = findViewById(R.id.update_info_nickname_text);
		update_info_birth_layout = findViewById(R.id.update_info_birth_layout);
		update_info_birth_text = findViewById(R.id.update_info_birth_text);
		update_info_sex_layout = findViewById(R.id.update_info_sex_layout);
		update_info_sex_text = findViewById(R.id.update_info_sex_text);
		update_info_phone_layout = findViewById(R.id.update_info_phone_layout);
		update_info_phone_text = findViewById(R.id.update_info_phone_text);
		update_info_pwd_layout = findViewById(R.id.update_info_pwd_layout);
		update_info_pwd_text = findViewById(R.id.update_info_pwd_text);
		update_info_plat_layout = findViewById(R.id.update_info_plat_layout);
		update_info_plat_txt = findViewById(R.id.update_info_plat_txt);
		update_info_plat_ll = findViewById(R.id.update_info_plat_ll);
		update_info_brift_layout = findViewById(R.id.update_info_brift_layout);
		update_info_workplace_layout = findViewById(R.id.update_info_workplace_layout);
		update_info_brift_text = findViewById(R.id.update_info_brift_text);
		update_info_workplece_text = findViewById(R.id.update_info_workplece_text);
		update_info_bootom_line = findViewById(R.id.update_info_bootom_line);
		update_info_bootom_layout = findViewById(R.id.update_info_bootom_layout);
		update_info_realname_layout = findViewById(R.id.update_info_realname_layout);
		update_info_realname_txt = findViewById(R.id.update_info_realname_txt);
		update_info_go8 = findViewById(R.id.update_info_go8);
		update_info_identification_layout = findViewById(R.id.update_info_identification_layout);
		update_info_identification_txt = findViewById(R.id.update_info_identification_txt);
		update_info_go9 = findViewById(R.id.update_info_go9) ;
		update_info_certification_layout = findViewById(R.id.update_info_certification_layout);
		update_info_certification_txt = findViewById(R.id.update_info_certification_txt);
		update_info_address_layout = findViewById(R.id.update_info_address_layout) ;
		update_info_address_txt = findViewById(R.id.update_info_address_txt);
		update_info_address_ll = findViewById(R.id.update_info_address_ll);
		update_info_address = findViewById(R.id.update_info_address);
		update_info_go10 = findViewById(R.id.update_info_go10);
		update_info_invite_person_layout = findViewById(R.id.update_info_invite_person_layout); 
		update_info_invite_person_txt = findViewById(R.id.update_info_invite_person_txt);
		update_info_go13 = findViewById(R.id.update_info_go13);
		update_info_job_layout = findViewById(R.id.update_info_job_layout); 
		update_info_job_txt = findViewById(R.id.update_info_job_txt);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any request is sent, so onEventMainThread can receive what the opened
		// screens post back; onDestroy unregisters it.
		EventUtil.getInstance().register(this);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.usercenter0_update_info3);
		assignViews();
		// settingUtil handles avatar and image-field picking and is needed by the click handlers
		// and onActivityResult, so it is built before either can run.
		settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
		// bundle is inherited; when the extra is absent, bean stays null and the fetch path below
		// is taken.
		bean = (UserBean) bundle.getSerializable("bean");
		// config runs before any data arrives, so the optional rows get their visibility on both
		// paths.
		config();
		// With no bean, getUser(true) fills the rows when the fetch returns. With a bean passed
		// in, the rows fill at once and getUser(false) fetches without redrawing.
		if (bean == null) {
			getUser(true);
		} else {
			setData();
			getUser(false);
		}
		setListener();
	}

	/**
	 * show_brief and showUnitView come from the launching bundle and default to false. The invite,
	 * real-name, password and workplace switches come from module settings; a missing workplace
	 * value counts as "0".
	 */
	private void config(){
		boolean showBrief = bundle.getBoolean("show_brief", false);
		boolean showUnit = bundle.getBoolean("showUnitView", false);
	
		userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/userLoginType", "");
		boolean show_invitation = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/usercenter_showInvite", ""));
		inViteText = getString(R.string.user_set_invitation);
		boolean userCenter_realName = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/userCenter_realName",""));
		mOpenPasswordSetting = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,
				"attrs/openPasswordSetting", "1"));
		boolean showWorkplace = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showWorkplace", "0"));
		if (!show_invitation) {
			Util.setVisibility(update_info_invite_person_layout, View.GONE);
		} else {
			Util.setVisibility(update_info_invite_person_layout, View.VISIBLE);
			update_info_invite_person_txt.setText(inViteText);
		}
		
		if(!userCenter_realName){
			Util.setVisibility(update_info_bootom_line, View.GONE);
			Util.setVisibility(update_info_bootom_layout, View.GONE);
		}else{
			Util.setVisibility(update_info_bootom_line, View.VISIBLE);
			Util.setVisibility(update_info_bootom_layout, View.VISIBLE);
		}

		Util.setVisibility(update_info_job_layout, showUnit ? View.VISIBLE : View.GONE);
		Util.setVisibility(update_info_brift_layout, showBrief ? View.VISIBLE : View.GONE);
		Util.setVisibility(update_info_workplace_layout, showWorkplace ? View.VISIBLE : View.GONE);
		
	}

	/**
	 * Fetches the profile through MemberManager. The result replaces bean and redraws only when
	 * show is true and the result is not null; errors are ignored.
	 */
	private void getUser(final boolean show) {
		MemberManager.getUserInfo(mContext, new LoadUserInfoListener() {
			@Override
			public void success(UserBean b) {
				if (show && b != null) {
					bean = b;
					setData();
				}
			}

			@Override
			public void error() {
			}
		});
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getResources().getString(R.string.update_info));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so an invite code entered on the invite screen appears when the
		// user comes back.
		getInvitePersionAction();
		if (!Util.isEmpty(Variable.SETTING_USER_MOBILE)) {
			String mobile = Variable.SETTING_USER_MOBILE;
			try {
				// Keeps the first 3 and last 4 characters: "12345678901" shows as "123****8901". A
				// value shorter than 4 characters throws here, and the row keeps its previous
				// text.
				String newStr = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length());
				setText(update_info_phone_text, newStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The row shows only when the switch is on and the bean has a mobile number, and this is
		// checked again on each resume.
		if (mOpenPasswordSetting && bean!=null && !TextUtils.isEmpty(bean.getMobile())) {
			Util.setVisibility(update_info_pwd_layout, View.VISIBLE);
		}else {
			Util.setVisibility(update_info_pwd_layout, View.GONE);
		}

		if (bean != null) {
			// An is_exist_password of "1" makes the row offer a password change instead of setting
			// a new one.
			if (TextUtils.equals("1", bean.getIs_exist_password())) {
				update_info_pwd_text.setText(getString(R.string.update_pwd));
			} else {
				update_info_pwd_text.setText(getString(R.string.set_pwd));
			}
		}
		// Each of "0" to "3" picks its own string resource and colour; any other value leaves the
		// label as it was.
		if (!Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
			if (TextUtils.equals("0",Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
				setCertificatext(update_info_certification_txt,getResources().getString(R.string.user_uncertify),Color.parseColor("#4cc6ee"));
			}else if (TextUtils.equals("1",Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
				setCertificatext(update_info_certification_txt,getResources().getString(R.string.user_wait_certify),Color.parseColor("#4cc6ee"));
			}else if (TextUtils.equals("2",Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
				// In state "2", the rows that already hold a real name or ID stop taking clicks
				// and lose their arrow. setRealname and setIdenficate apply the same lock when the
				// data arrives after this runs.
				setCertificatext(update_info_certification_txt,getResources().getString(R.string.user_certified),Color.parseColor("#0bc3bc"));
				if (bean != null && !Util.isEmpty(bean.getName())) {
					update_info_realname_layout.setClickable(false);
					Util.setVisibility(update_info_go8, View.INVISIBLE);
				}

				if (bean != null && !Util.isEmpty(bean.getIdentification())) {
					update_info_identification_layout.setClickable(false);
					Util.setVisibility(update_info_go9, View.INVISIBLE);
				}

			}else if (TextUtils.equals("3",Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
				setCertificatext(update_info_certification_txt,getResources().getString(R.string.user_certify_fail),Color.parseColor("#e23838"));
			}
		}

	}
	/**
	 * Does nothing without a bean. The picker title depends on whether an avatar is already set,
	 * and onActivityResult handles the picked image.
	 */
	public void setPhoto() {
		if (bean == null) {
			return;
		}
		String title = "";
		if (!Util.isEmpty(bean.getAvatar())) {
			title = getResources().getString(R.string.update_head);
		} else {
			title = getResources().getString(R.string.user_set_avatar);
		}
		settingUtil.goSelectUserAvatar2(title);
	}

	/**
	 * 动态添加自定义字段view
	 */
	private void addColumnView(){
		
		// Cleared first, so a repeated call rebuilds the extra rows instead of appending copies.
		update_info_second_layout.removeAllViews();
		if(bean.getExtentionBeanList() ==null){
			return;
		}
		// One inflated row per extension bean. The bean is kept as the row's tag and captured by
		// the click listener.
		for (final ExtentionBean extentionBean:bean.getExtentionBeanList()){
			final View mView = LayoutInflater.from(this).inflate(R.layout.usercenter0_update_info_extends_column,null);
			TextView labelTv = mView.findViewById(R.id.update_info_tv_label);
			final TextView update_info_tv_value = mView.findViewById(R.id.update_info_tv_value);
			labelTv.setText(extentionBean.getName());
			// An empty value shows the "setting" prompt followed by the field name.
			if(TextUtils.isEmpty(extentionBean.getValue())){
				update_info_tv_value.setText(getString(R.string.setting)+extentionBean.getName());
			}else{
				update_info_tv_value.setText(extentionBean.getValue());
			}
			mView.setTag(extentionBean);
			update_info_second_layout.addView(mView);
			
			mView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Type "text" is edited in an input dialog. Any other type is picked as an
					// image after the camera permission is granted.
					if ("text".equals(extentionBean.getType())) {
						MMAlert.showInputDialog(mContext, getString(R.string.user_info_dialog_title)+ extentionBean.getName(), Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {
							
							@Override
							public void onOkListener(String text) {
								if(!judgeCloumnText(extentionBean.getName(),text)){
									return;
								}
								// Text equal to the current non-empty value sends nothing.
								if(bean!=null && !Util.isEmpty(extentionBean.getValue()) && TextUtils.equals(text, extentionBean.getValue())){
									return;
								}
								// The row and the bean change before the request is sent, so they
								// show the new text while the server answers. changeUserInfo sends
								// it under the bean's own field key.
								update_info_tv_value.setText(text);
								extentionBean.setValue(text);
								changeUserInfo(null,null,null,null,null,null,null,extentionBean,null);
							}
							
							@Override
							public void onClickPreListener(EditText content) {
								if(bean!=null && !Util.isEmpty(update_info_tv_value.getText().toString())){
									content.setText(update_info_tv_value.getText());
									content.setSelection(update_info_tv_value.getText().length());
								}else{
									content.setHint(extentionBean.getName());		
								}
							
							}
							
							@Override
							public void onCancelListener(EditText arg0) {
								
							}
						});
						showWindowSoft();
					} else {
						requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
							@Override
							public void permissionsGranted() {
								// The picker opens with the field name in its title, and the
								// bean's field is passed to settingUtil with the request.
								settingUtil.goSelectUserAvatar2(getString(R.string.user_info_dialog_title)+ extentionBean.getName());
								settingUtil.setImageField(extentionBean.getField());
							}

							@Override
							public void permissionsDenied() {

							}
						});
					}
				}
			});
		}
		
	}
	

	
	private void setListener(){
		update_info_avatar_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Camera and storage permissions are asked for before setPhoto; a denial does
				// nothing.
				requestPermission(0, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionUtil.IPermissionCallBack() {
					@Override
					public void permissionsGranted() {
						setPhoto();
					}

					@Override
					public void permissionsDenied() {

					}
				});
			}
		});
		update_info_nickname_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MMAlert.showInputDialog(mContext, getResources().getString(R.string.user_update_nickname),Color.parseColor("#007aff"),true, new MMAlert.OnDialogClick() {
					
					@Override
					public void onOkListener(String text) {
						// Whitespace-only input is refused, but the untrimmed text is what gets
						// sent.
						if (TextUtils.isEmpty(text.trim())) {
							showToast("当前内容不能为空");
							return;
						}
						// An unchanged nickname sends nothing. The label changes before the
						// request, and changeUserInfo sets it again on success.
						if(bean!=null && !Util.isEmpty(bean.getNick_name()) && TextUtils.equals(text, bean.getNick_name())){
							return;
						}
						update_info_nickname_text.setText(text);
						changeUserInfo(text, null, null, null, null, null,null);
					}
					
					@Override
					public void onClickPreListener(EditText content) {
						
						if(bean!=null && !Util.isEmpty(bean.getNick_name())){
							content.setText(bean.getNick_name());
							content.setSelection(bean.getNick_name().length());
						}else{
							content.setHint(getResources().getString(R.string.user_nickname));		
						}
						
					}
					
					@Override
					public void onCancelListener(EditText arg0) {
						
					}
				});
				showWindowSoft();
			}
		});

		update_info_sex_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				String setSex_title = "";
				String sex = "";
				if (!Util.isEmpty(bean.getSex())) {
					setSex_title = getResources().getString(R.string.user_update_sex);
					sex = bean.getSex();
				} else {
					setSex_title = getResources().getString(R.string.user_set_sex);
				}
				// The current sex is passed as the display text held in bean. onSexSelect compares
				// against that same text, and changeUserInfo stores display text back after
				// success.
				final SelectSexView selectSexView = new SelectSexView(mActivity, setSex_title, sex);
				// The dialog is 75% of the width held in Variable.WIDTH, and its height wraps its
				// content.
				final Dialog dialog =MMAlert.showAlert(mActivity,selectSexView, true, (int) (Variable.WIDTH*0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
				selectSexView.setOnSexSelectListener(new SelectSexView.OnSexSelectListener() {

					@Override
					public void onSexSelect(String sex) {
						if(!Util.isEmpty(sex)){
							if(!Util.isEmpty(bean.getSex()) && TextUtils.equals(sex, bean.getSex())){
								return;
							}
							// Display text becomes the code the server takes: the male string
							// sends "1", and anything else sends "2".
							if (sex.equals(getResources().getString(R.string.user_male))) {
								changeUserInfo(null, null, "1", null, null, null,null);
							} else {
								changeUserInfo(null, null, "2", null, null, null,null);
							}

						}
					}

					@Override
					public void goFinish() {
						dialog.dismiss();
					}
				});
			}
		});

		update_info_plat_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isShowHeader",true);
				// The platform row is redrawn only by setData or by an "updatePlat" event carrying
				// this screen's sign.
				Go2Util.goTo(mContext, Go2Util.join(sign, "BindTypeTwo", null), "", "", bundle);
			}
		});

		update_info_birth_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				String setBirth_title = "";
				if (!Util.isEmpty(bean.getBirthday())) {
					setBirth_title = getResources().getString(R.string.user_update_birth);
					// The birthday is split as year-month-day. Fewer than three parts leaves the
					// last picker position in place.
					String[] array = bean.getBirthday().split("-");
					if (array.length >= 3) {
						current_year = ConvertUtils.toInt(array[0]);
						current_month = ConvertUtils.toInt(array[1]);
						current_day = ConvertUtils.toInt(array[2]);
					}

				} else {
					setBirth_title = getResources().getString(R.string.user_set_birth);
				}
				final BirthDataView birthDataView = new BirthDataView(mActivity, setBirth_title);

				// The picker takes zero-based indexes with years counted from 1930. For
				// "1990-05-12" this passes 60, 4 and 11.
				birthDataView.setTime(current_year - 1930, current_month -1, current_day - 1);
				birthDataView.setCyclic(true);

				final Dialog dialog =MMAlert.showAlert(mActivity,birthDataView, true, (int) (Variable.WIDTH*0.75), (int) (Variable.HEIGHT*0.5));
				birthDataView.setOnDateSelectListener(new BirthDataView.OnDateSelectListener() {
					@Override
					public void onDateSelect(String year, String month, String day) {
						int curYear = Calendar.getInstance().get(Calendar.YEAR);
						// A year after the current one is refused: the picker is moved to indexes
						// curYear-1930, 0 and 1, and the dialog stays open.
						if(Integer.parseInt(year)+1930>curYear){
							birthDataView.setTime(curYear - 1930, 0, 1);
							return;
						}
						// Indexes become calendar numbers without zero padding: 60, 4 and 11 give
						// 1990, 5 and 12, and the string "1990-5-12".
						current_year = Integer.parseInt(year) + 1930;
						current_month = Integer.parseInt(month) + 1;
						current_day = Integer.parseInt(day) + 1;
						// 判断所选日期是否晚于今天
						long strTime = DataConvertUtil.stringToTimestamp(current_year +"-" +current_month +"-"+current_day, "yyyy-MM-dd");
						long dateNum = DataConvertUtil.stringToTimestamp(DataConvertUtil.getNowTime("yyyy-MM-dd"), "yyyy-MM-dd");
						// A date at or after today's midnight is refused with a toast unless
						// DataConvertUtil.isRefrshToday returns true for it. Only an accepted date
						// is sent and closes the dialog.
						if ((strTime >= dateNum) && !DataConvertUtil.isRefrshToday(DataConvertUtil.stringToTimestamp(current_year +"-" +current_month +"-"+current_day, "yyyy-MM-dd"))) {
							ToastUtil.showToast(mContext, "日期选择有误");
						}else {
							changeUserInfo(null, current_year + "-" + current_month + "-" + current_day, null, null, null, null,null);
							dialog.dismiss();
						}
					}
					@Override
					public void goFinish() {
						dialog.dismiss();
					}
				});


			}
		});

		update_info_phone_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				modifyPhoneNum();
			}
		});
		
		update_info_pwd_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle mbundle4 = new Bundle();
				// opration_type is 11 when a password already exists and 8 otherwise.
				mbundle4.putInt("opration_type", "1".equals(bean.getIs_exist_password())?11:8);
				String uri = "PasswordSettingDefault";
				// userLoginType values "1", "2", "3" and "6" each pick their own screen, and for
				// "6" the choice also depends on whether a password exists. Any other value uses
				// the default screen.
				if (TextUtils.equals(userLoginType, "1")) {
					uri = "PasswordSettingStyle1";
				} else if (TextUtils.equals(userLoginType, "2")) {
					uri = "PasswordSettingStyle2";
				}else if (TextUtils.equals(userLoginType, "3")) {
					uri = "PasswordSettingStyle3";
				} else if(TextUtils.equals(userLoginType, "6")) {
					uri = "1".equals(bean.getIs_exist_password()) ? "UpdatePasswordStyle6" : "ForgetPassWordStyle6";
				}
				Go2Util.goTo(mContext, Go2Util.join(sign, uri, null), "", "", mbundle4);
			}
		});
		
		update_info_realname_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				String hintText = "";
				if (!Util.isEmpty(bean.getName())) {
					hintText = getResources().getString(R.string.user_update_real_name);
				} else {
					hintText = getResources().getString(R.string.user_set_real_name);
				}
				MMAlert.showInputDialog(mContext, hintText, Color.parseColor("#007aff"),true, new MMAlert.OnDialogClick() {
					
					@Override
					public void onOkListener(String text) {
						// judgeName refuses empty input and names outside judeCommen's weight
						// range, each with its own toast.
						if(!judgeName(text)){
							return;
						}
						// A real name equal to the stored one sends nothing.
						if(!Util.isEmpty(bean.getName()) && TextUtils.equals(text, bean.getName())){
							return;
						}
						changeUserInfo(null, null, null, text, null, null,null);
					}
					
					@Override
					public void onClickPreListener(EditText content) {
						// Only a hint is set here; unlike the nickname dialog, the current value
						// is not filled in.
						content.setHint(getResources().getString(R.string.user_real_name));				
					}
					
					@Override
					public void onCancelListener(EditText arg0) {
						
					}
				});
				showWindowSoft();
			}
		});

		update_info_brift_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				String hintText = "";
				if (!Util.isEmpty(bean.getBrief())) {
					hintText = getResources().getString(R.string.user_set_update_user_brift);
				} else {
					hintText = getResources().getString(R.string.user_set_setting_user_brift);
				}
				MMAlert.showInputDialog(mContext, hintText,Color.parseColor("#007aff"),new MMAlert.OnDialogClick() {
					
					@Override
					public void onOkListener(String text) {
						// Empty input is refused, and the unchanged check compares trimmed text,
						// so adding only outer spaces sends nothing.
						if (TextUtils.isEmpty(text)) {
							showToast("输入内容不能为空");
							return;
						}
						if(!Util.isEmpty(bean.getBrief()) && TextUtils.equals(text.trim(), bean.getBrief().trim())){
							return;
						}
						update_info_brift_text.setText(text);
						changeUserInfo(null, null, null, null, null, null,text,null,null);
					}
					
					@Override
					public void onClickPreListener(EditText content) {
						if(bean!=null && !Util.isEmpty(bean.getBrief())){
							content.setText(bean.getBrief());
							content.setSelection(bean.getBrief().length());
						}else{
							content.setHint(getResources().getString(R.string.user_set_update_user_brift));		
						}
						
					}
					
					@Override
					public void onCancelListener(EditText arg0) {
						
					}
				});

				showWindowSoft();
			}
		});

		update_info_workplace_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This screen saves a workplace only when an "updateWorkPlace" event arrives in
				// onEventMainThread.
				Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle20CompanySearch",null), "", "", null);
			}
		});


				
		update_info_identification_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if (bean == null) {
					return;
				}
				String hintText = "";
				if (!Util.isEmpty(bean.getIdentification())) {
					hintText = getResources().getString(R.string.user_update_id);
				} else {
					hintText = getResources().getString(R.string.user_set_id);
				}
				MMAlert.showInputDialog(mContext, hintText,Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {
					
					@Override
					public void onOkListener(String text) {
						// Only 17 digits followed by a digit or X pass; anything else shows the
						// format error and sends nothing.
						if (isIDENNO(text)) {
							changeUserInfo(null, null, null, null, text, null,null);
						} else {
							showToast(R.string.user_id_uncorrect, 0);
						}
					}
					
					@Override
					public void onClickPreListener(EditText content) {
						content.setHint(getResources().getString(R.string.user_id));	
					}
					
					@Override
					public void onCancelListener(EditText arg0) {
						
					}
				});

				showWindowSoft();
			}
		});
		
		update_info_address_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Addresses are saved only when an "updateAddress" event arrives in
				// onEventMainThread.
				Go2Util.goTo(mContext, Go2Util.join(sign, "UpdateInfoCreateAddress", null), "", "", null);
			}
		});
		
		update_info_certification_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty or "0" state opens the authentication form; every other state opens the
				// result screen.
				if(Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY) || TextUtils.equals("0", Variable.IDENTITY_VERIFICATION_ISVERIFY)){
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterAuthentication",null), "", "", null);
				}else{
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterAuthenticationResult", null), "", "", null);
				}
				
			}
		});
		
		update_info_invite_person_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Go2Util.goTo(mContext, Go2Util.join(sign, "InvitePersonNew", null), "", "", null);
			}
		});

		update_info_job_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				String set_job_title = "";
				if (!Util.isEmpty(bean.getUnit())) {
					set_job_title = getResources().getString(R.string.modify_set_job);
				} else {
					set_job_title = getResources().getString(R.string.user_set_job);
				}
				MMAlert.showInputDialog(mContext, set_job_title,Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {
					
					@Override
					public void onOkListener(String text) {
						// Empty text is refused with a toast naming the field, and unchanged text
						// sends nothing. A new value goes into changeUserInfo's unit slot.
						if(!judgeCloumnText("职位",text)){
							return;
						}
						if(!Util.isEmpty(bean.getUnit()) && TextUtils.equals(text, bean.getUnit())){
							return;
						}
						changeUserInfo(null, null, null, null, null, null,null,null,text);
					}
					
					@Override
					public void onClickPreListener(EditText content) {
						content.setHint(getResources().getString(R.string.user_job_name));				
					}
					
					@Override
					public void onCancelListener(EditText arg0) {
						
					}
				});

				showWindowSoft();
			}
		});
	}

	/**
	 * Does nothing without a bean. With is_bind_mobile "1" the register screen opens in mode 9;
	 * otherwise the bind screen opens in mode 4.
	 */
	public void modifyPhoneNum(){
		if (bean == null) {
			return;
		}
		if ("1".equals(bean.getIs_bind_mobile())) {
			Bundle mbundle = new Bundle();
			mbundle.putInt("opration_type", 9);
			Go2Util.goTo(mContext, Go2Util.join(sign,"RegisterBase", null), "", "", mbundle);
		} else {
			Bundle mbundle2 = new Bundle();
			mbundle2.putInt("opration_type", 4);
			Go2Util.goBindActivity(mContext, sign, mbundle2);
		}
	}
	
   /**
    * Toggles the soft keyboard 100 ms later through mHandler, after the input dialog opened just
    * before this call.
    */
   private void showWindowSoft(){
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);
    }

	/**
	 * Null or empty input returns false without trying the pattern.
	 */
	protected boolean isIDENNO(String IDENNO) {
		if (!TextUtils.isEmpty(IDENNO)) {
			return checkID(IDENNO);
		}
		return false;
	}
	/**
	 * Accepts 17 ASCII digits followed by a digit or X.
	 */
	public static boolean checkID(String id18) {

		// matches() needs the whole string to fit, so the length must be exactly 18. A lowercase x
		// also passes, and no check digit is computed: "12345678901234567x" passes, while 16
		// digits followed by X fails.
		String regex = "\\d{17}[\\dXx]";
		return id18.matches(regex);
	}

	private void setText(TextView textView, String text) {
		textView.setText(text);
	}

	private void setCertificatext(TextView textView, String text, int color) {
		textView.setText(text);
		textView.setTextColor(color);
	}
	
	/**
	 * Null or empty text shows columnName followed by the user_info_unempty_remind string and
	 * returns false; whitespace counts as content.
	 */
	private boolean judgeCloumnText(String columnName ,String columnText){
		if(TextUtils.isEmpty(columnText)) {
			showToast(columnName+ getString(R.string.user_info_unempty_remind));
			return false;
		}
		return true;
	}
	private boolean judgeNickName(String nickName) {
		if (TextUtils.isEmpty(nickName)) {
			showToast(getResources().getString(R.string.user_nick_empty));
			return false;
		}
		if (judeCommen(nickName)) {
			return false;
		}
		return true;
	}

	private boolean judgeName(String name){
		if(TextUtils.isEmpty(name))
		{
			showToast(getResources().getString(R.string.user_realname_notempty));
			return false;
		}
		if(judeCommen(name))
			return false;
		return true;
	}

	/**
	 * 校验名称长度：中文字符计2，其他字符计1，合法范围为4到14；不合法时提示并返回true
	 */
	private boolean judeCommen(String str) {
		String label = str;
		int num = label.length();
		int count = 0;
		for (int i = 0; i < num; i++) {
			String sub = label.substring(i, i + 1);
			// Each UTF-16 unit is tested on its own: a unit in U+4E00 to U+9FA5 adds 2, and
			// anything else, including letters, digits and spaces, adds 1. Two such characters
			// weigh 4 and pass, "abc" weighs 3 and fails, and 15 Latin letters weigh 15 and fail.
			if (sub.matches("[\u4E00-\u9FA5]")){
				count += 2;
			}
			else{
				count++;
			}
		}
		if (count >= 4 && count <= 14) {
			return false;
		}
		showToast(R.string.user_name_rule, 0);
		return true;
	}
	/**
	 * Redraws the rows from bean. An empty field leaves the layout's text, except three: the
	 * nickname falls back to member_name, and the brief and workplace fall back to hint strings.
	 */
	private void setData() {
		if (bean == null)
			return;
		addColumnView();
		if (!TextUtils.isEmpty(bean.getNick_name())) {
			setText(update_info_nickname_text, bean.getNick_name());
		} else {
			setText(update_info_nickname_text, bean.getMember_name());
		}
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			Util.setVisibility(update_head_img, View.VISIBLE);
			update_head_text.setVisibility(View.GONE);
			// A non-empty avatar replaces the placeholder text with the image, loaded at 40dp.
			ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(),update_head_img, Util.toDip(40), Util.toDip(40));
		}
		if (!TextUtils.isEmpty(bean.getSex())) {
			setText(update_info_sex_text, bean.getSex());
		}
		if (!TextUtils.isEmpty(bean.getBirthday())) {
			setText(update_info_birth_text, bean.getBirthday());
		}
		setBindPlats(bean.getBindPlats());
		if (!Util.isEmpty(bean.getName())) {
			setRealname(bean.getName());
		}
		if (!Util.isEmpty(bean.getIdentification())) {
			setIdenficate(bean.getIdentification());
		}
		// The address row shows addr, or nothing, prefixed to address, and setAddress picks the
		// filled or empty layout.
		setAddress((TextUtils.isEmpty(bean.getAddr())?"":bean.getAddr())+bean.getAddress());
		String brift = TextUtils.isEmpty(bean.getBrief()) ? getResources().getString(R.string.user_brief_label) : bean.getBrief();
		update_info_brift_text.setText(brift);
		String workplace = TextUtils.isEmpty(bean.getWorkplace()) ? getResources().getString(R.string.user_workplace_label_hint) : bean.getWorkplace();
		update_info_workplece_text.setText(workplace);
		if (!TextUtils.isEmpty(bean.getUnit())) {
			update_info_job_txt.setText(bean.getUnit());
		}
		
	}

	/**
	 * 设置绑定账号信息
	 */
	private void setBindPlats(List<BindPlatBean> bindplats) {
		// A null or empty list returns at once and leaves whatever icons or text were shown
		// before.
		if (bindplats!=null && bindplats.size()> 0) {
			LinearLayout.LayoutParams ivPar = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26));
			ivPar.leftMargin = Util.toDip(10);
			String str = "";
			// Types are joined with spaces only to test whether a known platform is present. When
			// none is, the row shows the bind prompt instead of icons.
			for(BindPlatBean bindPlatBean:bindplats){
				str = str + bindPlatBean.getType()+" ";
			}
			if (str.contains("sina") || str.contains("weixin") || str.contains("qq")) {
				update_info_plat_ll.setVisibility(View.VISIBLE);
				update_info_plat_txt.setVisibility(View.GONE);
			}else {
				update_info_plat_ll.setVisibility(View.GONE);
				update_info_plat_txt.setVisibility(View.VISIBLE);
				update_info_plat_txt.setText(getResources().getString(R.string.user_bind_third_plat));
			}
			// Old icons are removed first, so a repeated call from an "updatePlat" event doesn't
			// stack them. Each sina, weixin or qq entry adds one 26dp icon with a 10dp left gap,
			// and other types add nothing.
			update_info_plat_ll.removeAllViews();
			for (BindPlatBean bindPlatBean : bindplats) {
				ImageView iv = new ImageView(mContext);
				if ("sina".equals(bindPlatBean.getType())) {
					ThemeUtil.setImageResource(mContext,iv, R.drawable.bind_sina);
					update_info_plat_ll.addView(iv,ivPar);
				}
				if ("weixin".equals(bindPlatBean.getType())) {
					ThemeUtil.setImageResource(mContext,iv, R.drawable.bind_weixin);
					update_info_plat_ll.addView(iv,ivPar);
				}
				if ("qq".equals(bindPlatBean.getType())) {
					ThemeUtil.setImageResource(mContext,iv, R.drawable.bind_qq);
					update_info_plat_ll.addView(iv,ivPar);
				}
			}
		}
	}

	/**
	 * 设置地址信息
	 */
	private void setAddress(String address) {
		// A filled address hides the prompt and arrow and shows the text; an empty one brings the
		// prompt and arrow back.
		if (!Util.isEmpty(address)) {
			update_info_address_txt.setVisibility(View.GONE);
			update_info_go10.setVisibility(View.GONE);
			update_info_address_ll.setVisibility(View.VISIBLE);
			setText(update_info_address, address);
		} else {
			update_info_address_txt.setVisibility(View.VISIBLE);
			update_info_address_ll.setVisibility(View.GONE);
			update_info_go10.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 设置身份证信息（脱敏显示）
	 * @param cerfic 身份证号码
	 */
	private void setIdenficate(String cerfic) {
		try {
			// Keeps the first and last character around 16 stars whatever the length, so an
			// 18-character value ending in X shows its first digit, 16 stars and X. An empty
			// string throws and is caught, leaving the row unchanged.
			String newStr = cerfic.substring(0, 1) + "****************"
					+ cerfic.substring(cerfic.length() - 1, cerfic.length());
			setText(update_info_identification_txt, newStr);
			if (!Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY) && TextUtils.equals("2", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
				update_info_identification_layout.setClickable(false);
				Util.setVisibility(update_info_go9, View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置实名信息（脱敏显示）
	 * @param name 真实姓名
	 */
	private void setRealname(String name) {
		try {
			// "Alex" shows as "A*": only the first character survives, whatever the length.
			String newStr = name.substring(0, 1) + "*";
			setText(update_info_realname_txt, newStr);
			if (!Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY) && TextUtils.equals("2", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
				update_info_realname_layout.setClickable(false);
				Util.setVisibility(update_info_go8, View.INVISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 更新用户信息
	 * @param nickName
	 * @param birthday
	 * @param sex
	 * @param realName
	 * @param identification
	 * @param address
	 */
	private void changeUserInfo(String nickName, String birthday, String sex,String realName, String identification, String address) {
		// Fills brief, the extension bean and unit with null.
		changeUserInfo(nickName, birthday, sex, realName, identification, address,null,null,null);
	}
	/**
	 * 更新用户信息
	 * @param nickName
	 * @param birthday
	 * @param sex
	 * @param realName
	 * @param identification
	 * @param address
	 * @param brief
	 */
	private void changeUserInfo(String nickName, String birthday, String sex,String realName, String identification, String address,String brief) {
		// Fills the extension bean and unit with null.
		changeUserInfo(nickName, birthday, sex, realName, identification, address,brief,null,null);
	}
	private void changeUserInfo(String nickName, String birthday, String sex,String realName, String identification, String address,String brief,ExtentionBean columnBean,String unit){
		// Fills workPlace with null; only the event handler calls the ten-argument form with a
		// workplace.
		changeUserInfo(nickName,birthday,sex,realName,identification,address,brief,columnBean,unit,null);
	}
	/**
	 * Builds the request from the non-empty arguments only, so each caller passes the one field it
	 * changes and nulls for the rest.
	 */
	private void changeUserInfo(String nickName, String birthday, String sex,String realName, String identification, String address,String brief,ExtentionBean columnBean,String unit,String workPlace) {

		// Without a connection nothing is sent, and no progress dialog appears.
		if (!Util.isConnected()) {
			showToast(getResources().getString(R.string.no_connection), 100);
			return;
		}
		mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_updating, false, true, null);
		Map<String, String> map = new HashMap<String, String>();
		if (!Util.isEmpty(nickName)) {
			String utf8 = "";
			try {
				// Only the nickname goes through Util.enCodeUtf8. If that throws, nick_name is
				// sent as an empty string.
				utf8 = Util.enCodeUtf8(nickName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			map.put("nick_name", utf8);
		}
		if (!Util.isEmpty(birthday)) {
			map.put("birthday", birthday);
		}
		if (!Util.isEmpty(sex)) {
			map.put("sex", sex);
		}
		if (!Util.isEmpty(realName)) {
			map.put("name", realName);
		}
		if (!Util.isEmpty(identification)) {
			map.put("ID", identification);
		}
		if (!Util.isEmpty(address)) {
			map.put("address", address);
		}
		if(!Util.isEmpty(brief)) {
			map.put("brief", brief);
		}
		if(!Util.isEmpty(workPlace)) {
			map.put("workplace",workPlace);
		}
		
		if(!Util.isEmpty(unit)){
			map.put("unit", unit);
		}
		if(columnBean!= null){
			// The extension field goes in under its own key even when its value is empty.
			map.put(columnBean.getField(), columnBean.getValue());
		}
		// The map goes to ConfigureUtils.getUrl with the endpoint key, and mDataRequestUtil sends
		// the resulting URL.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo", map);
		Log.i("TAG","更新接口");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// The dialog is closed before anything else, so it also closes when the body is
				// empty or parsing throws.
				if (mDialog != null && mDialog.isShowing()) {
					 mDialog.cancel();
					 mDialog.dismiss();
				}

				if(TextUtils.isEmpty(response))
				{
					return;
				}

				try {
					// A body holding both ErrorCode and ErrorText counts as a failure. ErrorText
					// is shown unless it is empty, starts with "0x" or reads "null", in which case
					// ErrorCode is shown. The screen then finishes.
					if(response.contains("ErrorCode") && response.contains("ErrorText"))
					{
						JSONObject jsonResult = new JSONObject(response);
						String errMsg=JsonUtil.parseJsonBykey(jsonResult,"ErrorText");
						if(TextUtils.isEmpty(errMsg) || errMsg.startsWith("0x")||errMsg.equalsIgnoreCase("null"))
						{
							errMsg = JsonUtil.parseJsonBykey(jsonResult, "ErrorCode");
						}
						showToast(errMsg,100);
						finish();
						return;
					}

					// Any other body is parsed as a list of user beans, and a non-null first entry
					// counts as success.
					List<UserBean> beanList = (List<UserBean>) JsonUtil.getSettingList(response);
					if (beanList.get(0) != null) {
						
						// Only the fields that were sent are written back. Nickname, birthday,
						// sex, real name and unit go into bean and the views; ID, address, brief
						// and workplace change only the views.
						if (!TextUtils.isEmpty(nickName)) {
							bean.setNick_name(nickName);
							setText(update_info_nickname_text, nickName);
						}

						if (!TextUtils.isEmpty(birthday)) {
							bean.setBirthday(birthday);
							setText(update_info_birth_text, birthday);
						}
						if (!TextUtils.isEmpty(sex)) {
							// "1" maps back to the male display text and any other code to the
							// female text, which keeps bean.getSex in display form for the sex
							// dialog.
							if (sex.equals("1")) {
								setText(update_info_sex_text, getResources().getString(R.string.user_male));
								bean.setSex(getResources().getString(R.string.user_male));
							} else {
								setText(update_info_sex_text, getResources().getString(R.string.user_female));
								bean.setSex(getResources().getString(R.string.user_female));
							}
						}
						if(!TextUtils.isEmpty(realName)) {
							bean.setName(realName);
							setRealname(realName);
						}
						if(!TextUtils.isEmpty(identification)){
							setIdenficate(identification);
						}	
						if(!TextUtils.isEmpty(unit)){
							bean.setUnit(unit);
							setText(update_info_job_txt, unit);
						}
						if (!TextUtils.isEmpty(address)) {
							update_info_address_txt.setVisibility(View.GONE);
							update_info_go10.setVisibility(View.GONE);
							update_info_address_ll.setVisibility(View.VISIBLE);
							setText(update_info_address, address);
						}
						if(!TextUtils.isEmpty(brief)){
							update_info_brift_text.setText(brief);
						}
						if(!TextUtils.isEmpty(workPlace)){
							update_info_workplece_text.setText(workPlace);
						}
						showToast(R.string.user_update_success, 102);
						// The updated bean goes to MemberManager.onUserInfoUpdate after the views
						// have changed.
						MemberManager.onUserInfoUpdate(mContext, bean);
					} else {
						showToast(R.string.user_update_fail, 101);
					}
					// A credit value that is non-empty and neither "false" nor "0" plays the score
					// animation with that text.
					if(!TextUtils.isEmpty(bean.getCopywriting_credit())  && !"false".equals(bean.getCopywriting_credit()) && !"0".equals(bean.getCopywriting_credit()))
					{
						ShareCallBack.showScoreAnimofCenterText(mContext,bean.getCopywriting_credit(),"", 0,true);
					}
					// Posted under this screen's sign after both the success and the fail toast.
					// It is skipped only for an error body or an exception.
					EventUtil.getInstance().post(sign,"success", "success");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String arg0) {
				if (mDialog != null && mDialog.isShowing()) {
					 mDialog.cancel();
					 mDialog.dismiss();
				}
				// The connection is checked again to choose between the server-error toast and the
				// no-connection toast.
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				} else {
					showToast(R.string.no_connection, 100);
				}
			}
		});
	}
	
	/**
	 *处理系统相册，拍照等获取裁剪后的头像回调*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// settingUtil handles the picked or cropped image. When it fires its
		// UploadUserAvatarListener, getUserInfo reloads the member data.
		settingUtil.goHandelAvatarFile(update_head_img, requestCode, resultCode, data,new UserSettingUtil.UploadUserAvatarListener() {
			
			@Override
			public void uploadUserAvatar() {
				getUserInfo();
			}
		},true);
			
	}
	
	/**
	 *在头像上传成功并获取路径成功后，获取用户信息，展示头像
	 */
	@SuppressWarnings({ "unchecked" })
	private void getUserInfo() {
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				try {
					List<UserBean> beans = (List<UserBean>) JsonUtil.getSettingList(response);
					// This local bean shadows the field, so the activity's bean keeps its old
					// avatar; only the image view and Variable.SETTING_USER_AVATAR take the new
					// one, loaded at 38dp.
					UserBean bean = beans.get(0);
					Util.setVisibility(update_head_img, View.VISIBLE);
					update_head_text.setVisibility(View.GONE);
					
					if (bean != null && !TextUtils.isEmpty(bean.getAvatar())) {
						ImageLoaderUtil.loadingImg(mContext,bean.getAvatar(), update_head_img,
								Util.toDip(38), Util.toDip(38));
						Variable.SETTING_USER_AVATAR = bean.getAvatar();
						showToast("修改成功",102);
					}else{
						// With no avatar in the response, the default drawable is shown and no
						// toast appears.
						ThemeUtil.setImageResource(mContext,update_head_img, R.drawable.info_user_avatar);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String arg0) {
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection), 100);
				} else {
					showToast(getResources().getString(R.string.error_connection), 100);
				}
			}
		});
	}

	
	private void setInviteNum(String inviteNum) {
		// A known invite code is shown, and the row stops taking clicks and loses its arrow. An
		// empty code makes the row clickable again and shows inViteText.
		if (!TextUtils.isEmpty(inviteNum)) {
			update_info_invite_person_txt.setText(inviteNum);
			update_info_invite_person_layout.setClickable(false);
			Util.setVisibility(update_info_go13, View.INVISIBLE);
		}else {
			update_info_invite_person_layout.setClickable(true);
			Util.setVisibility(update_info_go13, View.VISIBLE);
			update_info_invite_person_txt.setText(inViteText);
		}
	}
	
	private void getInvitePersionAction() {
		// The action parameter is appended to the configured endpoint URL by plain string
		// concatenation.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/inviterUserUpdateUrl") + "&a=completed_qrcode";
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String arg0) {
				String inviteNum = "";
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					inviteNum = JsonUtil.parseJsonBykey(jsonObject, "invite_code");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				setInviteNum(inviteNum);
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String arg0) {
				// On error the row goes back to its clickable default, with the same string
				// resource that inViteText holds.
				update_info_invite_person_layout.setClickable(true);
				Util.setVisibility(update_info_go13, View.VISIBLE);
				update_info_invite_person_txt.setText(getResources().getString(R.string.user_set_invitation));
			}
		});
	}
	
	@Override
	public void onEventMainThread(EventBean eventBean) {
		// Null events and events for another sign are dropped before the base class sees them.
		if (eventBean == null || !TextUtils.equals(sign, eventBean.sign))
			return;
		super.onEventMainThread(eventBean);
	
			// An address is saved through the six-argument changeUserInfo, and a workplace through
			// the ten-argument form.
			if(TextUtils.equals(eventBean.action, "updateAddress")){
				changeUserInfo(null, null, null, null, null, (String) eventBean.object);
			}
	
			// A binding change only redraws the platform row; nothing is sent to the server.
			if(TextUtils.equals(eventBean.action, "updatePlat")) {
				setBindPlats((List<BindPlatBean>) eventBean.object);
			}
	
			if(TextUtils.equals(eventBean.action, "updateWorkPlace")){
				changeUserInfo(null,null,null,null,null,null,null,null,null,(String)eventBean.object);
			}

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the registration made at the start of onCreate.
		EventUtil.getInstance().unregister(this);
	}
	
}

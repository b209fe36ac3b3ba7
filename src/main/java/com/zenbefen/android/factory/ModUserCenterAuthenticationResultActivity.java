/*
 * Shows the user's real-name verification status and lets a rejected user photograph and upload a
 * new document. The status code starts from Variable.IDENTITY_VERIFICATION_ISVERIFY. It is
 * replaced by the isVerify value of the locally stored user whose access token matches, so
 * getUserFromDB must run before initView. initView then picks one of three layouts: "1" pending,
 * "2" passed with a masked name and ID, or "3" rejected with the reason and a retake button; any
 * other value closes the page. The retake path mirrors the upload page: it goes through the
 * camera, ModUserCenterAuthenticationService and a receiver on the shared broadcast action. An
 * upload that reports success reopens this page after the user info reload, whether or not that
 * reload succeeds.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.service.ModUserCenterAuthenticationService;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ImageCaptureUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * @description 实名认证:结果展示页
 *
 */
@SuppressLint("NewApi")
public class ModUserCenterAuthenticationResultActivity extends BaseSimpleActivity {

	private int btnColor;
	/**
	 * Request code passed to startActivityForResult when the camera is launched.
	 */
	private static final int IMAGE_CAPTURE_CODE = 12;// 拍照
	private ImageView identity_verification_icon_iv;
	private TextView identity_verification_result_tv, identity_verification_tip_tv, identity_verification_recamera_tv, identity_verification_success_info_name_tv,
			identity_verification_success_info_ID_tv;
	private LinearLayout identity_verification_tip_tv_layout;
	private RelativeLayout identity_verification_success_info_layout;
	/**
	 * Upload progress dialog. It is non-null while shown, so repeated "start" broadcasts open only
	 * one.
	 */
	private Dialog dialog;
	/**
	 * The stored user matched by access token, or null if none matched; setData1 and setData2 read
	 * it.
	 */
	private UserBean userBean;
	private String imgPath;

	/**
	 * Status code: "1" means pending, "2" passed and "3" rejected; initView finishes the page on
	 * anything else.
	 */
	private String isVerify = "";
	private UpLoadReceiver receiver;
	private View mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		if (mContentView == null) {
			mContentView = mLayoutInflater.inflate(R.layout.usercenter0_identity_verification_result_layout, null);
		}
		assignViews(mContentView);
		setContentView(mContentView);
		// The button color comes from the module's "attrs/button_backgroundcolor", falling back to
		// the global "attrs/colorScheme" and then "#e73b58". It is used for the retake button
		// background.
		btnColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#e73b58"));
		initBaseViews();
		// Default status, which getUserFromDB overrides when the stored user has a non-empty
		// value; it must be set ahead of initView.
		isVerify = Variable.IDENTITY_VERIFICATION_ISVERIFY;
		getUserFromDB();
		initView();
		setOnClickListener();
		registerBroadCast();
	}

	private void assignViews(View mContentView){
		identity_verification_icon_iv = (ImageView) mContentView.findViewById(R.id.identity_verification_icon_iv);
		identity_verification_result_tv = (TextView) mContentView.findViewById(R.id.identity_verification_result_tv);
		identity_verification_tip_tv_layout = (LinearLayout) mContentView.findViewById(R.id.identity_verification_tip_tv_layout);
		identity_verification_tip_tv = (TextView) mContentView.findViewById(R.id.identity_verification_tip_tv);
		identity_verification_recamera_tv = (TextView) mContentView.findViewById(R.id.identity_verification_recamera_tv);
		identity_verification_success_info_layout = (RelativeLayout) mContentView.findViewById(R.id.identity_verification_success_info_layout);
		identity_verification_success_info_name_tv = (TextView) mContentView.findViewById(R.id.identity_verification_success_info_name_tv);
		identity_verification_success_info_ID_tv = (TextView) mContentView.findViewById(R.id.identity_verification_success_info_ID_tv);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getResources().getString(R.string.user_trueth_name));
	}

	private void initView() {
		mRequestLayout.setVisibility(View.GONE);
		//按钮背景
		Drawable drawable = ViewBackGroundUtil.myCustomShape(10, btnColor,0,0);
		identity_verification_recamera_tv.setBackground(drawable);

		if (TextUtils.equals("1", isVerify)) {
			setData0();
		} else if (TextUtils.equals("2", isVerify)) {
			setData1();
		} else if (TextUtils.equals("3", isVerify)) {
			setData2();
		} else {
			// After finish() the rest of onCreate still runs, so the click listener and receiver
			// are still set up, and the receiver is released in onDestroy.
			finish();
		}
	}

	private void setOnClickListener() {
		identity_verification_recamera_tv
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button stays disabled until the camera returns with a non-OK result
						// or an upload fails, so repeated taps cannot start two captures.
						identity_verification_recamera_tv.setEnabled(false);
						goToCamera();
					}
				});
	}

	//待审核
	private void setData0(){
		identity_verification_result_tv.setText(getResources().getString(R.string.user_id_wait));
		identity_verification_tip_tv.setText(getResources().getString(R.string.user_id_upload_success));
		identity_verification_tip_tv_layout.setVisibility(View.VISIBLE);

		ThemeUtil.setImageResource(mContext, identity_verification_icon_iv,
				R.drawable.identity_verification_header_wait);
	}

	//通过
	private void setData1(){
		identity_verification_result_tv.setText(getResources().getString(R.string.user_id_passed));
		ThemeUtil.setImageResource(mContext, identity_verification_icon_iv,
				R.drawable.identity_verification_header_passed);
		identity_verification_tip_tv_layout.setVisibility(View.GONE);
		identity_verification_success_info_layout.setVisibility(View.VISIBLE);
		if(userBean != null){
			try {
				// Masks the name to its first character plus one asterisk, so "Alice" becomes
				// "A*". A null or empty name throws, which is caught and leaves the view's layout
				// text.
				identity_verification_success_info_name_tv.setText(userBean.getName().subSequence(0, 1)+"*");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(!TextUtils.isEmpty(userBean.getIdentification())){
					String str = userBean.getIdentification();
					// Keeps the first and last characters with 16 asterisks between them, so
					// "ABCDEFGH" becomes "A****************H". A one-character ID repeats that
					// character at both ends.
					String startStr = str.substring(0, 1);
					String endStr = str.substring(str.length()-1, str.length());
					identity_verification_success_info_ID_tv.setText(startStr+"****************"+endStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//不通过
	private void setData2(){
		identity_verification_result_tv.setText(getResources().getString(R.string.user_id_unpassed));
		if(userBean != null){
			// Falls back to the generic rejection text when the stored user has no reason. With no
			// stored user, the tip keeps its layout text.
			String desc = TextUtils.isEmpty(userBean.getVerfy_refuse_desc())?getResources().getString(R.string.user_id_unpassed_reason):userBean.getVerfy_refuse_desc();
			identity_verification_tip_tv.setText(desc);
		}
		ThemeUtil.setImageResource(mContext, identity_verification_icon_iv, R.drawable.identity_verification_header_failed);
		identity_verification_tip_tv_layout.setVisibility(View.VISIBLE);
		// Only the rejected state makes the retake button visible.
		identity_verification_recamera_tv.setVisibility(View.VISIBLE);
	}

	// 从数据库读取当前用户及其认证状态
	private void getUserFromDB() {
		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			String tokens = Variable.SETTING_USER_TOKEN;
			// Single quotes in the token are doubled so it stays one SQL string literal in the
			// where clause. Only the first matching row is used.
			String where = "access_token='" + tokens.replace("'", "''") + "'";
			List<UserBean> users = fdb.findAllByWhere(UserBean.class, where);
			if (users != null && users.size() > 0) {
				userBean = users.get(0);
				if (!TextUtils.isEmpty(userBean.getIsVerify())) {
					isVerify = userBean.getIsVerify();
				}
			}
		}
	}

	private void goToCamera(){
		// The directory is joined to the time-based file name with no separator added, as on the
		// upload page.
		String cameraSDRoot = ImageCaptureUtil.getPicSavePath(mContext);//存放照相图片路径
		String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
		imgPath = cameraSDRoot + fileName;
		startActivityForResult(ImageCaptureUtil.getCaptureIntent(mContext,cameraSDRoot,fileName),IMAGE_CAPTURE_CODE);
	}

	private void uploadImage(){
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo");
		Intent service = new Intent(this, ModUserCenterAuthenticationService.class);
		service.putExtra("uploadUrl", url);
		ArrayList<String> picUrlList = new ArrayList<>();
		// The path and endpoint reach the service under the same extra keys the upload page uses.
		picUrlList.add(imgPath);
		service.putStringArrayListExtra("picUrlList", picUrlList);
		startService(service);
	}

	private void registerBroadCast(){
		// The null check stops a second registration of the receiver.
		if(receiver == null){
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ModUserCenterAuthenticationActivity.BRACTION);
			receiver = new UpLoadReceiver();
			registerReceiver(receiver, intentFilter);
		}
	}

	private void getUserInfo() {
		Util.getUserInfo(mContext, new LoadUserInfoListener() {

			@Override
			public void success(UserBean userBean) {
				// Both callbacks open a fresh copy of this page and close the current one, so the
				// new instance re-reads the stored status.
				Go2Util.goTo(mContext,Go2Util.join(sign,"ModUserCenterAuthenticationResult",null), "", "", null);
				finish();
			}

			@Override
			public void error() {
				Go2Util.goTo(mContext,Go2Util.join(sign,"ModUserCenterAuthenticationResult",null), "", "", null);
				finish();
			}
		});
	}

	private class UpLoadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ModUserCenterAuthenticationActivity.BRACTION)) {
				String state = intent.getStringExtra("upload_state");
				if (TextUtils.equals(state, "start")) {
					if (dialog == null) {
						dialog = MMProgress.showProgress(mContext,getResources().getString(R.string.user_uploading), false);
					}
				} else {
					if(dialog != null){
						// The dialog is dismissed only while Util.isActivityRun reports true;
						// otherwise the reference is kept.
						if (Util.isActivityRun(mContext) && dialog != null) {
							MMProgress.dismissProgress(dialog);
							dialog = null;
						}
					}
					// A failure only re-enables the retake button, and "success" reloads the user
					// info. Any other state just closes the dialog.
					if (TextUtils.equals(state, "fail")) {
						identity_verification_recamera_tv.setEnabled(true);
					} else if (TextUtils.equals(state, "success")) {
						getUserInfo();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy; clearing the field stops a second unregister.
		if(receiver != null){
			mContext.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK return with a path set starts an upload and leaves the button disabled
		// until a broadcast reports "fail" or the page is replaced. Any other result re-enables
		// the button at once.
		if (Activity.RESULT_OK == resultCode) {
			if(!Util.isEmpty(imgPath)){
				uploadImage();
			}
		} else {
			identity_verification_recamera_tv.setEnabled(true);
		}
	}
}

/*
 * Lets the user photograph an identity document and hands the picture to
 * ModUserCenterAuthenticationService for upload. A tap on the camera area disables it and asks for
 * the camera permission. Once the permission is granted, the camera is launched with a timestamped
 * target path kept in imgPath. When the camera returns RESULT_OK, that path is passed to the
 * service. UpLoadReceiver then follows BRACTION broadcasts to show a progress dialog and
 * action-bar progress. A "success" state reloads the user info and opens the result page, and a
 * "fail" state re-enables the button and shows a toast. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.zenbefen.android.factory;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.service.ModUserCenterAuthenticationService;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ImageCaptureUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * @description 实名认证:上传图片页
 *
 */
@SuppressLint("NewApi")
public class ModUserCenterAuthenticationActivity extends BaseSimpleActivity {

	/**
	 * Broadcast action whose "upload_state" extra carries the upload status.
	 * ModUserCenterAuthenticationResultActivity filters on the same constant, so changing it
	 * affects both pages.
	 */
	public static final String BRACTION = "UserIdentityVerification_Updata";
	private static final String TAG = "ModUserCenterAuthenticationActivity";
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int IMAGE_CAPTURE_CODE = 12;// 拍照
	private LinearLayout identity_verification_camera_iv_layout;
	private TextView identity_verification_tip_tv1, identity_verification_tip_tv2;
	private RelativeLayout identity_verification_tip_iv_layout;
	private UpLoadReceiver receiver;
	/**
	 * Holds the upload dialog only between a "start" broadcast and the next final state, so
	 * repeated "start" broadcasts do not open a second dialog.
	 */
	private Dialog loadingProgress;
	private int btnColor;
	private ImageView identity_verification_tip_iv;
	/**
	 * Full path of the photo the camera is asked to write. It is set in goToCamera before the
	 * camera starts and read when the camera returns.
	 */
	private String imgPath;
	private View mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		if (mContentView == null) {
			mContentView = mLayoutInflater.inflate(R.layout.usercenter0_identity_verification_index_layout, null);
		}
		// The fields must be looked up here before initView and setOnClickListener use them.
		assignViews(mContentView);
		setContentView(mContentView);
		btnColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#e73b58"));
		initView();
		setOnClickListener();
		initActionBarProgressBar();
		registerBroadCast();
		
	}

	private void assignViews(View mContentView){
		identity_verification_tip_iv_layout = (RelativeLayout) mContentView.findViewById(R.id.identity_verification_tip_iv_layout);
		identity_verification_tip_iv = (ImageView) mContentView.findViewById(R.id.identity_verification_tip_iv);
		identity_verification_tip_tv1 = (TextView) mContentView.findViewById(R.id.identity_verification_tip_tv1);
		identity_verification_tip_tv2 = (TextView) mContentView.findViewById(R.id.identity_verification_tip_tv2);
		identity_verification_camera_iv_layout = (LinearLayout) mContentView.findViewById(R.id.identity_verification_camera_iv_layout);
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getResources().getString(R.string.user_trueth_name));
	}

	private void initView() {
		String str1 = getResources().getString(R.string.user_realname_authen_rule1);
		String str2 = getResources().getString(R.string.user_realname_authen_rule2);
		identity_verification_tip_tv1.setText(SpannableStringUtil.addColor(mContext, str1, 0, 1, 0xffe83b58));
		identity_verification_tip_tv2.setText(SpannableStringUtil.addColor(mContext, str2, 0, 1, 0xffe83b58));

		//按钮背景
		Drawable drawable = ViewBackGroundUtil.myCustomShape(10, 0xffe83b58,0,0);
		identity_verification_camera_iv_layout.setBackground(drawable);

		//照片
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) identity_verification_tip_iv_layout.getLayoutParams();
		// The photo area spans the screen width less Util.toDip(30.0F), and its height is width /
		// 1.59, truncated. For example, if Variable.WIDTH is 1080 and toDip returns 90, the width
		// is 990 and the height is (int) 622.64 = 622.
		int widths = Variable.WIDTH - Util.toDip(30.0F);
		int heights = (int) (widths / 1.59);
		layoutParams.width = widths;
		layoutParams.height = heights;
		identity_verification_tip_iv_layout.setLayoutParams(layoutParams);

		// The inner ImageView gets the same size as its container, so the picture fills it.
		layoutParams =  (RelativeLayout.LayoutParams) identity_verification_tip_iv.getLayoutParams();
		layoutParams.width = widths;
		layoutParams.height = heights;
		identity_verification_tip_iv.setLayoutParams(layoutParams);

	}

	private void setOnClickListener() {
		identity_verification_camera_iv_layout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Disabled until the camera returns, so repeated taps cannot start two
						// captures. onActivityResult, or a refused permission, re-enables it.
						identity_verification_camera_iv_layout.setEnabled(false);
						// 9 is the permission request code, and goToCamera runs only from the
						// granted callback.
						requestPermission(9,new String[]{Manifest.permission.CAMERA}, new PermissionUtil.IPermissionCallBack() {
							@Override
							public void permissionsGranted() {
								goToCamera();
							}

							@Override
							public void permissionsDenied() {
								// Without this, a refused permission would leave the button
								// disabled for the life of the page.
								identity_verification_camera_iv_layout.setEnabled(true);
							}
						});
					}
				});
	}

	private void goToCamera() {
		// The directory string is joined to the file name with no separator added, so the format
		// it is returned in decides the final path.
		String cameraSDRoot = ImageCaptureUtil.getPicSavePath(BaseApplication.getInstance()); // 存放照相图片路径
		String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
		imgPath = cameraSDRoot + fileName;
		startActivityForResult(ImageCaptureUtil.getCaptureIntent(mContext, cameraSDRoot, fileName), IMAGE_CAPTURE_CODE);
	}

	private void uploadImage(){
		Map<String,File> files = new HashMap<>();
		if(!TextUtils.isEmpty(imgPath)){
			files.put("real_name_certificate",new File(imgPath));
		}
		// The upload endpoint is looked up under the "userInfo/m_update_baseinfo" key of the API
		// configuration.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo");
		Intent service = new Intent(this, ModUserCenterAuthenticationService.class);
		service.putExtra("uploadUrl", url);
		ArrayList<String> picUrlList = new ArrayList<>();
		// The service receives the single photo path in "picUrlList" and the endpoint in
		// "uploadUrl".
		picUrlList.add(imgPath);
		service.putStringArrayListExtra("picUrlList", picUrlList);
		startService(service);
	}
	
	private void registerBroadCast(){
		// The null check keeps a second call from registering another receiver.
		if(receiver == null){
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BRACTION);
			receiver = new UpLoadReceiver();
			registerReceiver(receiver, intentFilter);
		}
	}
	
	private class UpLoadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only BRACTION, but the action is still checked before the extras
			// are read.
			if (intent.getAction().equals(BRACTION)) {
				String state = intent.getStringExtra("upload_state");
				// "start" opens the modal dialog, and "update" moves the action-bar progress using
				// the "progress" int (0 when absent). Any other state, including a null one, ends
				// the upload display.
				if (TextUtils.equals(state, "start")) {
					if (loadingProgress == null) {
						loadingProgress = MMProgress.showProgress(mContext,getResources().getString(R.string.user_uploading), false);
					}
				} else if (TextUtils.equals(state, "update")) {
					int p = intent.getIntExtra("progress", 0);
					actionBar.setProgress(p);
				} else {
					actionBar.hideProgress();
					if(loadingProgress != null){
						if (loadingProgress != null) {
							MMProgress.dismissProgress(loadingProgress);
							loadingProgress = null;
						}
					}
					// Only "fail" and "success" lead anywhere further; any other final state just
					// closes the progress display.
					if (TextUtils.equals(state, "fail")) {
						identity_verification_camera_iv_layout.setEnabled(true);
						//上传失败了 请重试。。。
						CustomToast.showToast(mContext,ResourceUtils.getString(R.string.usercenter_upload_fail));
					} else if (TextUtils.equals(state, "success")) {
						// Success reloads the user info through Util.getUserInfo, and the result
						// page is opened only from that call's success callback.
						getUserInfo();
					}
				}
			}
		}
	}

	private void getUserInfo() {
		Util.getUserInfo(mContext, new LoadUserInfoListener() {

			@Override
			public void success(UserBean userBean) {
				// Opens the result page and closes this one. On error, this page closes without
				// opening the result page.
				Go2Util.goTo(mContext,Go2Util.join(sign,"ModUserCenterAuthenticationResult",null), "", "", null);
				finish();
			}

			@Override
			public void error() {
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy and clearing the field keeps a repeated call from
		// unregistering twice.
		if(receiver != null){
			mContext.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i(TAG, "resultCode : " + resultCode);
		// The upload starts only for this request code with RESULT_OK and a non-empty path, so a
		// cancelled capture uploads nothing.
		if (IMAGE_CAPTURE_CODE == requestCode && Activity.RESULT_OK == resultCode){
			if(!Util.isEmpty(imgPath)){
				uploadImage();
			}
		}
		// The button is re-enabled on every outcome, even while an upload is running, so the user
		// can retake the photo.
		identity_verification_camera_iv_layout.setEnabled(true);
	}
}

/*
 * Lets a user enter an inviter's code and submit it to the server, after first asking the server
 * whether a code is already recorded. onCreate wires the views, then attaches the text listener,
 * looks up an existing code (which locks the field and hides the submit button when one is found)
 * and fetches HTML describing the invite plan for the WebView. A submit that passes validation
 * posts an "InviteNum" event, closes the screen and, when opened with the skip flag, calls goLogin
 * to report a successful login. The content field is shared: the click handler writes it, and the
 * submit request and the event read it.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CompLoginConstant;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 填写邀请人信息页
 *
 */

public class InvitePersonNewActivity extends BaseSimpleActivity {

	private ProgressDialog mDialog;
	private EditText userTel;
	private Button okBtn;
	/**
	 * Set by the click handler just before sendInvitePersonAction, which reads it for both the
	 * request parameter and the posted event.
	 */
	private String content = "";
	String hintTel = "";
	/**
	 * Filled from the bundle in initActionBar; it decides whether the skip menu appears and
	 * whether closing after a submit goes on to goLogin.
	 */
	private boolean show_skip = false;
	public LinearLayout mBackLayout, mInvateLayout;
	private WebView invate_plan;
	private int corner = Util.dip2px(5);
	/**
	 * Eight entries because setCornerRadii takes an x and y radius for each of the four corners,
	 * all 5dp here.
	 */
	private float[] ALLCorner = { corner, corner, corner, corner, corner,
			corner, corner, corner };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.usercenter0_setting_invite2_person);
		// Falls back to the bundled string when the module config has no attrs/inviterText.
		hintTel = ConfigureUtils.getMultiValue(module_data, "attrs/inviterText", getResources().getString(R.string.user_input_invitation));
		EventUtil.getInstance().register(this);
		userTel = (EditText) findViewById(R.id.user_tel);
		okBtn = (Button) findViewById(R.id.edit_ok_recom_btn);
		okBtn.setBackgroundDrawable(getGradientDrawable());
		// 153 of 255 leaves the button about 60% opaque, the dimmed look for an empty field;
		// afterTextChanged restores full opacity by installing a fresh drawable.
		okBtn.getBackground().setAlpha(153);
		okBtn.setVisibility(View.VISIBLE);
		userTel.setHint(hintTel);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked before the text is read, so an offline tap only shows a
				// toast.
				if(!Util.isConnected()){
					showToast(R.string.no_connection, 100);
					return;
				}
				content = userTel.getText().toString();
				// Only a zero-length string is stopped here; text of spaces goes on to the
				// request.
				if (!TextUtils.isEmpty(content)) {
					sendInvitePersonAction();
				} else {
					CustomToast.showToast(mContext, getResources().getString(R.string.user_empty_invitation));
				}
			}
		});
		
		mBackLayout = (LinearLayout) findViewById(R.id.layout_back);
		mBackLayout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
		mInvateLayout = (LinearLayout) findViewById(R.id.invate_ll);
		invate_plan = (WebView) findViewById(R.id.invate_plan);
		
		invate_plan.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
				// Consumes the touch, keeping it from the WebView, while the input method manager
				// reports no active input; otherwise the WebView receives it.
				return !manager.isActive();
			}
		});
		// The existing-code lookup and the plan fetch are independent requests, and their replies
		// may arrive in either order.
		setLisenter();
		getInvitePersionAction();
		getInvatePlan();
	}
	
	/**
	 * 获得自定义渐变色Drawable
	 * 
	 * @return
	 */
	public GradientDrawable getGradientDrawable() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadii(ALLCorner);
		// Used when the module config has no button colour.
		int color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2");
		drawable.setColor(color);
		return drawable;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getResources().getString(
				R.string.setting_yaoqingpeople));
		show_skip = bundle.getBoolean("skip_invitationcode", false);
		if(show_skip){
			TextView skip = Util.getNewTextView(mContext);
			skip.setText(getResources().getString(R.string.user_skip));
			skip.setGravity(Gravity.CENTER_VERTICAL);
			skip.setPadding(0, 0, Util.toDip(10), 0);
			skip.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
			// Menu id 1002 is the one matched in onMenuClick.
			actionBar.addMenu(1002, skip, false);
		}
	}
	
	@Override
	public void onMenuClick(int menuId, View view) {
		super.onMenuClick(menuId, view);
		if(menuId == 1002){
			// The screen is finished first; both branches then clear CompLoginConstant and set the
			// same transition, differing only in whether a LoginEvent is posted.
			finish();
			if (LoginUtil.getInstance(mContext).needCallback()) {
				LoginUtil.getInstance(mContext).post(
						new LoginEvent(getResources().getString(
								R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
				CompLoginConstant.clearAll();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				
			} else {
				CompLoginConstant.clearAll();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}
	}
	
	private void getInvatePlan() {
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/invite_url");
		// When offline this returns before hiding the layout, so it keeps its layout-file
		// visibility.
		if(!Util.isConnected()){
			showToast(R.string.no_connection, 100);
			return;
		}
		// Kept hidden until a non-empty content string has been parsed.
		mInvateLayout.setVisibility(View.GONE);
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String data) {
				try {
					JSONArray array = new JSONArray(data);
					// Only the first array element is read; an empty array or bad JSON throws, is
					// swallowed, and leaves the layout hidden.
					JSONObject obj = array.getJSONObject(0);
					String content = JsonUtil.parseJsonBykey(obj, "content");
					
					if (!TextUtils.isEmpty(content)) {
						StringBuilder sb = new StringBuilder();
						// A fixed stylesheet is prepended so the server HTML gets margins, 16px
						// text, 1.8 line spacing and forced word wrapping.
						sb.append("<style>*{background: none;} body, body.small{margin:0;padding-top:23px; padding-left:18px; padding-right:18px; font-size:16px; line-height:1.5;word-wrap:break-word;word-break:break-all;}body.middle{font-size:26px;}body.big{font-size:38px;}p{padding:0;margin:0px; line-height:1.8;color:#5a5a5a}</style>").append(content);
						invate_plan.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
						mInvateLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {

				}
			}
		}, null);
	}

	private void setLisenter() {
		userTel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty; both branches install a new drawable, so
				// the dimming alpha on the previous one does not carry over.
				if (s.length() == 0 || s.toString().trim().equals("")) {
					okBtn.setBackgroundDrawable(getGradientDrawable());
					okBtn.getBackground().setAlpha(153);
				} else {
					okBtn.setBackgroundDrawable(getGradientDrawable());
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * 拿到已填写的邀请人
	 */
	private void getInvitePersionAction() {
		// Same endpoint as the submit; the a parameter picks the action, completed_qrcode to read
		// and commit_code to write.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/inviterUserUpdateUrl")
				+ "&a=completed_qrcode";
		mDialog = MMProgress.showProgressDlg(mContext, "", R.string.user_getinvitecode, false, false, null);
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String data) {
				// The dialog is cancelled and nulled in both listeners so it is dismissed once,
				// whichever reply comes.
				if (mDialog != null) {
					mDialog.cancel();
					mDialog = null;
				}
				// Stays empty when parsing fails, which falls through to showing the submit
				// button.
				String id = "";
				try {
					JSONObject obj = new JSONObject(data);
					id = JsonUtil.parseJsonBykey(obj, "invite_code");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!TextUtils.isEmpty(id)){
					okBtn.setVisibility(View.GONE);
					// The field then shows a prefix string followed by the code, and is disabled
					// so it cannot be edited or resubmitted.
					userTel.setText(getResources().getString(R.string.user_you_invite_code)+id);
					userTel.setEnabled(false);
				}else {
					okBtn.setVisibility(View.VISIBLE);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String errorMessage) {
				if (mDialog != null) {
					mDialog.cancel();
					mDialog = null;
				}
				// On a failed lookup the button is shown so the user can still submit.
				okBtn.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 发送邀请人
	 */
	private void sendInvitePersonAction() {
		Map<String, String> maps = new HashMap<String, String>();
		// The entered code travels as a query parameter built by getUrl from this map.
		maps.put("invite_code", content);
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/inviterUserUpdateUrl", maps)
				+ "&a=commit_code";
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String data) {
				// The reply is parsed only when isHogeValidData accepts it.
				if (ValidateHelper.isHogeValidData(mContext, data)) {
					try {
						String copywriting = JsonUtil.parseJsonBykey(
								new JSONObject(data), "copywriting");
						if (!TextUtils.isEmpty(copywriting)) {
							// A server-supplied "copywriting" message is preferred over the
							// default success string.
							showToast(copywriting, 0);
						} else {
							showToast(R.string.user_setting_success, 0);
						}
						
						// Tagged with the base class's sign and carrying the entered code, so
						// listeners can update an invite count or display.
						EventUtil.getInstance().post(new EventBean(sign, "InviteNum", content));
						finish();
						if(show_skip){
							goLogin();
						}
						// Called after finish so the closing screen slides out to the right.
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(show_skip){
					finish();
					goLogin();
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String errorMessage) {
				// A network error always closes the screen, with the skip flow still continuing to
				// goLogin.
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				if(show_skip){
					goLogin();
				}
			}
		});
	}
	
	public void goLogin(){
		// Does nothing unless Variable.HAS_INVITATIONCODE is set and the screen was opened with
		// the skip flag.
		if (Variable.HAS_INVITATIONCODE && show_skip) {
			if (LoginUtil.getInstance(mContext).needCallback()) {
				LoginUtil.getInstance(mContext).post(
						new LoginEvent(getResources().getString(
								R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
				CompLoginConstant.clearAll();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				
			} else {
				CompLoginConstant.clearAll();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so this destroyed activity stops receiving
		// events.
		EventUtil.getInstance().unregister(this);
	}

}

/*
 * Collects a new address from a region picker and a free-text detail field, then hands the joined
 * string back over the event bus. Tapping the region row starts UpdateInfoSelectAddress for a
 * result with ADDRESSCALLBACK. onActivityResult splits the comma-separated reply into province,
 * city and area. The save menu item checks both fields, posts an updateAddress EventBean keyed by
 * sign, and finishes. The activity registers with EventUtil in onCreate and unregisters in
 * onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

public class UpdateInfoCreateAddressActivity extends BaseSimpleActivity{
	/**
	 * Request code used both when launching the picker and when matching its reply in
	 * onActivityResult.
	 */
	public static final int ADDRESSCALLBACK = 222;
	
	private RelativeLayout create_address_selectaddress;
	private TextView create_address;
	private EditText create_address_detail;
	private ImageView ivDeleteAddress;
	/**
	 * Set only from the picker result; save requires the region text, which is filled only
	 * alongside these, so they are set by the time they are joined.
	 */
	private String province,city,area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.usercenter0_update_address_layout);
		assignViews();
		EventUtil.getInstance().register(this);
		setListener();
		
	}
	
	private void assignViews() {
		create_address_selectaddress = (RelativeLayout)findViewById(R.id.create_address_selectaddress);
		create_address = (TextView)findViewById(R.id.create_address);
		create_address_detail = (EditText)findViewById(R.id.create_address_detail);
		ivDeleteAddress = (ImageView) findViewById(R.id.delete_address_detail);
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getResources().getString(R.string.user_create_address));
		TextView textView = Util.getNewTextView(mContext);
		textView.setText(getResources().getString(R.string.user_save));
		textView.setPadding(0, 0, Util.toDip(15), 0);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
		textView.setTextSize(15f);
		// Menu id 9 is the id onMenuClick checks to run the save.
		actionBar.addMenu(9, textView, false);
	}
	
	@Override
	public void onMenuClick(int menuId, View view) {
		super.onMenuClick(menuId, view);
		if (menuId == 9) {
			if (Util.isEmpty(create_address.getText().toString())) {
				showToast(getResources().getString(R.string.user_add_location));
			}else if (Util.isEmpty(create_address_detail.getText().toString())) {
				showToast(getResources().getString(R.string.user_add_detail_location));
			}else {
				// Parts are joined with no separator: reply "P,C,A" and detail "No. 5" give
				// "PCANo. 5"; a two-part reply leaves area "" so only province and city come
				// before the detail.
				String address = province +city + area+ create_address_detail.getText().toString();
				EventBean bean = new EventBean(sign,"updateAddress", address);
				EventUtil.getInstance().post(bean);
				finish();
			}
		}
	}
	
	private void setListener() {
		create_address_selectaddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The soft keyboard is hidden before leaving for the picker screen.
				Util.hideSoftInput(create_address_detail);
				Go2Util.startDetailActivityForResult(mContext, null, sign, "UpdateInfoSelectAddress", null, null, ADDRESSCALLBACK);
			}
		});
		create_address_detail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon shows only while the field has text; clearing through the icon
				// fires this watcher again and hides it.
				if (!TextUtils.isEmpty(s)) {
					Util.setVisibility(ivDeleteAddress, View.VISIBLE);
				}else {
					Util.setVisibility(ivDeleteAddress, View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		ivDeleteAddress.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				create_address_detail.setText("");
			}
		});
	}
	
	@SuppressLint("NewApi") @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; any other result, such as a cancelled picker, leaves the
		// current address untouched.
		if (-1L != resultCode) {
			return;
		} else{
			if(requestCode == ADDRESSCALLBACK && data!=null){
				// A missing "address" extra yields "", which the emptiness check below skips.
				String address = data.getExtras().getString("address","");
				if (!TextUtils.isEmpty(address)) {
					// "P,C,A" stores all three parts and shows the reply unchanged; "P,C" sets
					// area to "" and shows "P,C"; "P" sets city and area to "" and shows "P,".
					String[] addressArr = address.split(",");
					province = addressArr[0];
					if (addressArr!=null && addressArr.length>1) {
						city = addressArr[1];
					}else {
						city = "";
					}
					if (addressArr!=null && addressArr.length>2) {
						area = addressArr[2];
						create_address.setText(address);
					}else {
						area = "";
						create_address.setText(province +","+ city);
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate.
		EventUtil.getInstance().unregister(this);
	}
	
}

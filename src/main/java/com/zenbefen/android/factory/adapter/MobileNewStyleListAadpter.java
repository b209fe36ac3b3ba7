/*
 * Binds MobileBean entries to rows inflated from mobile_new_style_item, showing the mobile, the
 * title and a photo, with imgUrl used when a bean has no index picture. Tapping a row opens
 * "ModPhoneNumStyle1Detail" via Go2Util with the adapter's title, the bean's id and the chosen
 * image URL. Tapping the row's phone icon instead goes through showDialog, which asks for
 * confirmation before opening the dialer.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.HashMap;
import java.util.Map;

public class MobileNewStyleListAadpter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

	private String sign;
	private String title;
	private String imgUrl;
	private Context mContext;

	public MobileNewStyleListAadpter(Context mContext, String sign, String title, String imgUrl) {
		super(mContext);
		this.mContext = mContext;
		this.sign = sign;
		this.title = title;
		this.imgUrl = imgUrl;
	}

	@Override
	public RVBaseViewHolder getViewHolder(View view) {
		return new RVBaseViewHolder(view);
	}

	@Override
	public int getAdapterItemViewType(int position) {
		return super.getAdapterItemViewType(position);
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean b) {
		View view = View.inflate(parent.getContext(), R.layout.mobile_new_style_item, null);
		return new RVBaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean b) {
		super.onBindViewHolder(holder, position, b);
		if (items != null && items.size() > position) {
			final MobileBean bean = (MobileBean) items.get(position);
			holder.setTextView(R.id.mobile_item_mobile_tv, bean.getMobile());
			holder.setTextView(R.id.mobile_item_name_tv, bean.getTitle());

			if (!TextUtils.isEmpty(bean.getIndexPic())) {
				// Unlike the plain list adapter, this call also passes the
				// user_icon_info_avatar_default drawable to setImageView.
				holder.setImageView(R.id.user_photo_civ, bean.getIndexPic(), Util.dip2px(40),
						Util.dip2px(40),R.drawable.user_icon_info_avatar_default);
			} else {
				holder.setImageView(R.id.user_photo_civ, imgUrl, Util.dip2px(40),
						Util.dip2px(40),R.drawable.user_icon_info_avatar_default);
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Map<String, String> map = new HashMap<>();
					map.put("name", title);
					map.put("id", bean.getId());
					// Uses the same fallback as the image above, so the detail screen receives the
					// URL that was displayed.
					map.put("indexUrl", TextUtils.isEmpty(bean.getIndexPic()) ? imgUrl : bean.getIndexPic());
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1Detail", map), "",
							"", null);
				}
			});

			// The icon's own listener consumes its taps, so tapping the icon does not also trigger
			// the row's detail navigation.
			holder.retrieveView(R.id.mobile_icon_iv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(bean.getTitle(), bean.getMobile());
				}
			});
		}
	}

	/**
	 * Builds the message as the dail_num string plus title plus "?". For example, a title of
	 * "Front desk" gives the dail_num text followed by "Front desk?". The OK button label comes
	 * from phonenum_dail, and only the OK callback does anything.
	 */
	private void showDialog(String title, final String tel) {
		MMAlert.showAlert(mContext, null,
				Util.getString(R.string.dail_num) + title + "?"
				, Util.getString(R.string.phonenum_dail),
				null, null, new MMAlert.OnDialogClick() {
					@Override
					public void onOkListener(String str) {
						// ACTION_DIAL opens the dialer with the number filled in and does not
						// place the call. For example, a tel of "12345" becomes the URI
						// "tel:12345".
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
						mContext.startActivity(intent);
					}

					// Cancelling simply dismisses without dialing.
					@Override
					public void onCancelListener(EditText editText) {

					}

					@Override
					public void onClickPreListener(EditText editText) {

					}
				}, true);
	}

}

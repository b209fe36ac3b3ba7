/*
 * Binds MobileBean entries to rows inflated from mobile_list_item, showing each bean's mobile and
 * title text and an image. Tapping a row opens the "ModPhoneNumStyle1Detail" destination through
 * Go2Util. The constructor's sign, title and imgUrl are shared by every row. imgUrl replaces a
 * bean's empty index picture, both for the image and for the "indexUrl" click parameter.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class MobileListAadpter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

	/**
	 * Passed as the first argument to Go2Util.join when a row is clicked.
	 */
	private String sign;
	/**
	 * The click sends this adapter-level title under "name", while the row itself displays
	 * bean.getTitle().
	 */
	private String title;
	private String imgUrl;
	private Context mContext;

	public MobileListAadpter(Context mContext, String sign, String title, String imgUrl) {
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
		// Inflated with a null parent, so the layout's root attributes are not turned into
		// LayoutParams at this point.
		View view = View.inflate(parent.getContext(), R.layout.mobile_list_item, null);
		return new RVBaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean b) {
		super.onBindViewHolder(holder, position, b);
		// Skips binding when the inherited items list is null or shorter than position, leaving
		// whatever super.onBindViewHolder set.
		if (items != null && items.size() > position) {
			final MobileBean bean = (MobileBean) items.get(position);
			holder.setTextView(R.id.mobile_item_mobile_tv, bean.getMobile());
			holder.setTextView(R.id.mobile_item_name_tv, bean.getTitle());
			// The casts below require the image view's parent to be a RelativeLayout, otherwise a
			// ClassCastException is thrown.
			ViewGroup.LayoutParams params = holder.retrieveView(R.id.mobile_item_img_iv)
					.getLayoutParams();
			((RelativeLayout.LayoutParams) params).width = Util.dip2px(40);
			((RelativeLayout.LayoutParams) params).height = Util.dip2px(40);
			holder.retrieveView(R.id.mobile_item_img_iv).setLayoutParams(params);

			// An empty or null index picture falls back to imgUrl.
			if (!TextUtils.isEmpty(bean.getIndexPic())) {
				holder.setImageView(R.id.mobile_item_img_iv, bean.getIndexPic(), Util.dip2px(40),
						Util.dip2px(40));
			} else {
				holder.setImageView(R.id.mobile_item_img_iv, imgUrl, Util.dip2px(40),
						Util.dip2px(40));
			}

			// The listener is set again on every bind, so a recycled row captures the bean
			// currently at this position.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Map<String, String> map = new HashMap<>();
					map.put("name", title);
					map.put("id", bean.getId());
					map.put("indexUrl", TextUtils.isEmpty(bean.getIndexPic()) ? imgUrl : bean.getIndexPic());
					Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1Detail", map), "",
							"", null);
				}
			});
		}
	}

}

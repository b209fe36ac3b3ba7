/*
 * Lays out location entries two per row. appendData adds to the adapter's own list, getCount
 * reports half the entries rounded up, and getView fills the left cell from entry 2*position and
 * the right cell from entry 2*position+1. Each cell keeps its bean as a tag, and a click opens the
 * detail page with that entry's id and name under the module sign.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.LBSListBean;
import com.zenbefen.android.factory.modlbsstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LBSAdapter extends DataListAdapter {

	private List<LBSListBean> items = new ArrayList<LBSListBean>();
	private LinearLayout.LayoutParams params;
	private Context mContext;
	private String sign;
	
	/**
	 * The sign comes from the uniqueid entry of the module map. Each cell is a square of half the
	 * width left after 50dp of spacing; a 1080px width at density 3 gives (1080 - 150) / 2 =
	 * 465px.
	 */
	public LBSAdapter(Context context,Map<String,String> map) {
		this.mContext = context;
		sign=ConfigureUtils.getMultiValue(map, "uniqueid", "");
		
		int width = (int) ((Variable.WIDTH - (50 * Variable.DESITY)) / 2);
		params = new LinearLayout.LayoutParams(width, width);
	}

	public LBSAdapter(ItemViewCallBack callBack) {
		super(callBack);
	}

	@Override
	public void appendData(ArrayList items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		items.clear();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// Each row shows two items, so count = ceil(n/2): 5 items give 3 rows, 0 items none.
		return (items.size() + 1) / 2;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so a hidden cell
		// never carries over to another position.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.lbs_list_item_2, null);

		holder.mLayout01 = (LinearLayout) convertView
				.findViewById(R.id.item_layout1);
		holder.mLayout02 = (LinearLayout) convertView
				.findViewById(R.id.item_layout2);
		holder.mLogo01 = (CircleImageView) convertView
				.findViewById(R.id.item_logo1);
		holder.mLogo02 = (CircleImageView) convertView
				.findViewById(R.id.item_logo2);
		holder.mName01 = (TextView) convertView.findViewById(R.id.item_name1);
		holder.mName02 = (TextView) convertView.findViewById(R.id.item_name2);

		holder.mLayout01.setLayoutParams(params);
		holder.mLayout02.setLayoutParams(params);

		// With an odd number of entries the last row has no second entry. In that case get throws,
		// the exception is swallowed and the bean stays null.
		LBSListBean item1 = null;
		try {
			item1 = items.get(position * 2);
		} catch (Exception e) {
		}
		LBSListBean item2 = null;
		try {
			item2 = items.get(position * 2 + 1);
		} catch (Exception e) {
		}

		// A missing entry leaves its cell INVISIBLE rather than GONE, so a lone left cell keeps
		// its half-width place. Logos load at 272px square.
		if (item1 != null) {
			holder.mName01.setText(item1.getName());
			ImageLoaderUtil.loadingImg(mContext, item1.getImage(),
					holder.mLogo01, 272, 272);
			holder.mLayout01.setTag(item1);
		} else {
			holder.mLayout01.setVisibility(View.INVISIBLE);
		}
		if (item2 != null) {
			holder.mName02.setText(item2.getName());
			ImageLoaderUtil.loadingImg(mContext, item2.getImage(),
					holder.mLogo02, 272, 272);
			holder.mLayout02.setTag(item2);
		} else {
			holder.mLayout02.setVisibility(View.INVISIBLE);
		}
		// The listener reads the bean from the tag set above. startDetail then passes the id and
		// name in a Bundle rather than a map.
		holder.mLayout01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LBSListBean item = (LBSListBean) v.getTag();
				startDetail(item);
			}
		});
		holder.mLayout02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LBSListBean item = (LBSListBean) v.getTag();
				startDetail(item);
			}
		});
		return convertView;
	}

	private void startDetail(LBSListBean item) {
		Bundle bundle = new Bundle();
		bundle.putString("id", item.getId());
		bundle.putString("name", item.getName());
		Go2Util.startDetailActivity(mContext, sign, "ModLBSStyle1Detail1", null, bundle);
	}

	private static class ViewHolder {
		LinearLayout mLayout01, mLayout02;
		CircleImageView mLogo01, mLogo02;
		TextView mName01, mName02;
	}

}

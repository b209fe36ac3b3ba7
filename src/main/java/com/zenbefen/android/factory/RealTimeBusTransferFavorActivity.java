/*
 * Shows one saved bus transfer plan and lets the user toggle it in and out of the favourites
 * table. onCreate reads stationname, plan and num from the inherited bundle and shows the station
 * name and num as text. It splits plan on '%' into the rows of a list, and the adapter picks a
 * walk or bus icon for each row. The favourite button deletes rows matching the exact plan text or
 * saves a new BusFavorTransferBean through fdb. It flips the favored flag and its icon only when
 * that database call returns without throwing.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusFavorTransferBean;
import com.zenbefen.android.factory.modrealtimebusstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class RealTimeBusTransferFavorActivity extends BaseSimpleActivity {
	
	private TextView mTransferText; // 换乘信息
	private ListView mListView; 
	private ImageView mFavorBtn;
	private ImageView mLeftBtn;
	private TextView mTransferNum;

	/**
	 * Starts true, so the first tap on the favourite button runs the delete branch; a failed
	 * database call leaves both this flag and the icon unchanged.
	 */
	private boolean favored=true;
	private String stationname;
	private String plan;
	private String num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.bus_transfer_favor, null);
		setContentView(view);
		view.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground", "#ffffff") );
		getViews();
		setListeners();
		stationname = bundle.getString("stationname");
		plan = bundle.getString("plan");
		num = bundle.getString("num");
		mTransferText.setText(stationname);
		mTransferNum.setText(num);
		
		
		// Each '%'-separated segment becomes one list row, so "Walk 200m%Bus 5" gives two rows; a
		// plan with no '%' gives a single row.
		String[] str = plan.split("%");
		MyAdapter mAdapter = new MyAdapter(str);
		mListView.setAdapter(mAdapter);
	}

	
	private void getViews() {
		mTransferText = (TextView) findViewById(R.id.bus_transfer_favor_name);
		mListView = (ListView) findViewById(R.id.bus_transfer_favor_listview);
		mFavorBtn = (ImageView) findViewById(R.id.bus_transfer_favor_btn);
		mTransferNum =(TextView) findViewById(R.id.bus_transfer_favor_num);
	}

	private void setListeners() {
		mFavorBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (favored) {
					// The delete matches on the whole plan text, so every saved row with the same
					// plan is removed together.
					try {

						// quotes are doubled so the plan text stays inside the SQL literal
						fdb.deleteByWhere(BusFavorTransferBean.class, "plan='"+plan.replace("'", "''")+"'");
						
            ThemeUtil.setImageResource(mContext,mFavorBtn, R.drawable.bus_interchange_favor_btn_select_bg);
						favored = false;

						showToast(R.string.remove_favor_success,
								102);
					} catch (Exception e) {
						showToast(R.string.remove_favor_fail,
								101);
					}

				} else {
					try {

						BusFavorTransferBean bean = new BusFavorTransferBean();
						// The station name is taken from the displayed text, which onCreate filled
						// from the bundle's stationname.
						bean.setStationname(mTransferText.getText().toString());
						bean.setPlan(plan);
						bean.setNum(num);
						fdb.save(bean);
						
            ThemeUtil.setImageResource(mContext,mFavorBtn, R.drawable.bus_interchange_favored_btn_select_bg);
						favored = true;

						showToast(R.string.add_favor_success, 102);
					} catch (Exception e) {
						showToast(R.string.add_favor_fail, 101);
					}
				}
			}
		});
	}
	
	private class MyAdapter extends BaseAdapter{
		
		private String[] array;
		public MyAdapter(String[] array){
			this.array = array;
		}
		@Override
		public int getCount() {
			return array.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled row views carry their ViewHolder in the tag, so the child lookups run only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.bus_transfer__favor_list_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.child_item_content);
				holder.icon = (ImageView) convertView.findViewById(R.id.child_item_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(array[position]);
			// Rows whose text contains 步行 get the walk icon and all others the bus icon; both
			// branches set the icon because a recycled view may still show the previous row's
			// icon.
			if (array[position].contains("步行")) {
        ThemeUtil.setImageResource(mContext,holder.icon,R.drawable.realtimebus_icon_walk_2x);
			}else {
        ThemeUtil.setImageResource(mContext,holder.icon,R.drawable.realtimebus_icon_bus_2x);
			}
			return convertView;
		}
	}
	static class ViewHolder{
		TextView name;
		ImageView icon;
	}
}

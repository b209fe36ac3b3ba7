/*
 * Shows one bus line's stations as swipeable pages, one per direction, and fetches live arrival
 * info for a tapped station. onCreate reads the line name and a JSON payload from the bundle, and
 * setData builds one tab button and one list page for each direction read from the stations keys
 * "1" and "2". Tabs and pager are kept in step: checking a tab moves the pager, and a page change
 * checks the matching tab, slides the cursor bar and builds that page's adapter through setPager
 * if it has none yet. Tapping a station calls getRealTime, whose response fills the animated
 * bottom panel. directionId and selectedId hold the current choice and are shared with the list
 * adapters.
 */
package com.zenbefen.android.factory;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modbusstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.HGLNet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交查询
 * 
 */
public class BusLineResultActivity extends BaseSimpleActivity {
	private TextView mRealText1, mRealText2;
	private LinearLayout mRealTimeLayout;
	private RadioGroup mRadioGroup;
	private ImageView mCursorBtn;
	private ViewPager mPager;
	private ArrayList<RadioButton> childs;
	private Animation anim_bottom_in, anim_bottom_out;
	/**
	 * name starts as the bundle's name, is replaced by the line name from the payload, and is then
	 * sent as the q parameter of every realtime query.
	 */
	private String data, name;
	/**
	 * Holds the stations object once setData has run; setPager reads each direction's
	 * comma-separated station string from it.
	 */
	private JSONObject json;
	/**
	 * Tab index where the cursor bar currently rests, used as the start point of the next slide.
	 */
	private int oldIndex = 0;
	private List<View> views = new ArrayList<View>();
	/**
	 * Both maps are keyed by 0-based page index; an adapter entry exists only once setPager has
	 * built that page.
	 */
	private Map<Integer, XListView> mListMap = new HashMap<Integer, XListView>();
	private Map<Integer, MyAdapter> mAdapterMap = new HashMap<Integer, MyAdapter>();
	/**
	 * Always page index + 1, so it matches the stations keys "1" and "2" and is sent as the d
	 * parameter.
	 */
	private int directionId = 1;
	/**
	 * Row position highlighted by MyAdapter.getView, or -1 when no station is picked.
	 */
	private int selectedId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_line_result);
		getViews();
		setListeners();
		name = bundle.getString("name");
		data = bundle.getString("data");
		try {
			// Any exception from setData is swallowed, so a malformed payload leaves only whatever
			// views were built before the failure.
			setData();
		} catch (Exception e) {
		}
	}

	private void getViews() {
		mRadioGroup = (RadioGroup) findViewById(R.id.bus_tag_group);
		mCursorBtn = (ImageView) findViewById(R.id.bus_cursor);
		mCursorBtn.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff"));
		mPager = (ViewPager) findViewById(R.id.pager);
		mRealTimeLayout = (LinearLayout) findViewById(R.id.bottom_realtime_layout);
		mRealText1 = (TextView) findViewById(R.id.realtime_text1);
		mRealText2 = (TextView) findViewById(R.id.realtime_text2);
		anim_bottom_in = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in);
		anim_bottom_out = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_out);
	}

	private void showRealtime() { // 动画显示时间
		// The visibility check stops the slide-in from replaying while the panel is already shown.
		if (mRealTimeLayout.getVisibility() == View.GONE) {
			mRealTimeLayout.setVisibility(View.VISIBLE);
			mRealTimeLayout.startAnimation(anim_bottom_in);
		}
	}

	private void hideRealtime() { // 动画隐藏时间
		if (mRealTimeLayout.getVisibility() == View.VISIBLE) {
			mRealTimeLayout.setVisibility(View.GONE);
			mRealTimeLayout.startAnimation(anim_bottom_out);

		}
	}

	private void setListeners() {
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId equals the page index because setData gives each tab button the id i.
				mPager.setCurrentItem(checkedId);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// Only the first page allows left2Right, so the back gesture is left to the pager
				// on later pages.
				if (pos == 0) {
					mCanL2R = true;
				} else {
					mCanL2R = false;
				}
				scrollLine(pos);
				childs.get(pos).setChecked(true);
				// Page 0 is built in setData; other pages get their adapter on first visit.
				if (mAdapterMap.get(pos) == null) {
					setPager(pos);
				}
				directionId = pos + 1;
				hideRealtime();
				// Switching direction drops the old pick, and the invalidate below redraws the
				// rows without the highlight.
				selectedId = -1;
				mAdapterMap.get(pos).notifyDataSetInvalidated();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void setData() throws Exception {
		Log.d("app_factory", "data = " + data);
		// Expected shape: data holds "0" with the line's name and "stations" with "1" and "2",
		// each a comma-separated station list.
		JSONObject json = new JSONObject(data).getJSONObject("data");
		JSONObject jsonBase = json.getJSONObject("0");
		actionBar.setTitle(name);
		// With no line name, the method shows a toast and stops before any tab or page is built.
		if (Util.isEmpty(JsonUtil.parseJsonBykey(jsonBase, "name"))) {
			showToast("没有线路信息", 100);
			return;
		}
		name = JsonUtil.parseJsonBykey(jsonBase, "name");
		actionBar.setTitle(name);

		List<String[]> sl = new ArrayList<String[]>();
		mRadioGroup.removeAllViews();
		childs = new ArrayList<RadioButton>();
		this.json = json.getJSONObject("stations");

		// If reading or splitting a direction throws, that direction is left out, so sl holds only
		// the directions that parsed.
		try {
			sl.add(JsonUtil.parseJsonBykey(this.json, "1").split(","));
		} catch (Exception e) {
		}
		try {
			sl.add(JsonUtil.parseJsonBykey(this.json, "2").split(","));
		} catch (Exception e) {
		}

		int totalTab = sl.size();
		// Tabs and cursor share the screen width equally; for example, 1080 pixels with two
		// directions gives 540-pixel tabs.
		int lineWidth = Variable.WIDTH / totalTab;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(lineWidth, dip2px(3.0f));
		mCursorBtn.setLayoutParams(params1);

		int tagTextColor = Color.parseColor("#757575");
		int[] colors = new int[] { ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"), tagTextColor };
		// ColorStateList uses the first state set that matches, so the checked state must come
		// before the empty default.
		int[][] states = new int[][] { new int[] { android.R.attr.state_checked }, // checked
				new int[] {} // default
		};
		ColorStateList myColorStateList = new ColorStateList(states, colors);
		for (int i = 0; i < totalTab; i++) {
			RadioButton rb = (RadioButton) mLayoutInflater.inflate(R.layout.tag_item, null);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(lineWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			rb.setLayoutParams(params);
			rb.setTextColor(myColorStateList);
			mRadioGroup.addView(rb);
			childs.add(rb);
			rb.setId(i);

			// The last station in a direction's list names where that direction goes.
			String stationName = sl.get(i)[sl.get(i).length - 1];
			rb.setText("开往  " + stationName);

			View view = mLayoutInflater.inflate(R.layout.bus_line_result_pager, null);
			XListView listView = (XListView) view.findViewById(R.id.list_view);
			listView.init(Util.toDip(35), Color.TRANSPARENT);
			mListMap.put(i, listView);
			views.add(view);
		}

		// Delayed so the tab buttons are laid out and getLeft returns real positions when the
		// cursor first slides.
		Util.getHandler(mContext).postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollLine(0);
				childs.get(0).setChecked(true);
			}
		}, 100);
		
		MyPagerAdapter adapter = new MyPagerAdapter(views);
		mPager.setAdapter(adapter);
		
		this.json = json.getJSONObject("stations");
		setPager(0);
	}

	private void setPager(final int id) {
		try {
			XListView listView = mListMap.get(id);
			// Page 0 reads stations key "1" and page 1 reads key "2".
			String[] list = JsonUtil.parseJsonBykey(json, (id + 1) + "").split(",");
			final MyAdapter adapter = new MyAdapter(list);
			listView.setAdapter(adapter);
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
					// the list's pull-to-refresh header row comes before the first station
					int pos = position - 1;
					if (pos >= 0 && pos < adapter.getCount() && adapter.getItem(pos) != null) {
						getRealTime(name, adapter.getItem(pos).toString(), directionId);
						adapter.notifyDataSetInvalidated();
						// Recording the position makes getView color that row when the list
						// redraws.
						selectedId = pos;
					}
				}

			});
			// Storing the adapter tells onPageSelected that this page is already built.
			mAdapterMap.put(id, adapter);
		} catch (Exception e) {
		}
	}

	private void getRealTime(String name, String itemName, int directionId) {
		// Any earlier result panel is hidden before the new request goes out.
		hideRealtime();
		
		try {
			// If encoding fails, the unencoded text is placed in the URL.
			name = Util.enCodeUtf8(name);
			itemName = Util.enCodeUtf8(itemName);
		} catch (UnsupportedEncodingException e) {
		}
		// The query carries the line name as q, the station as q1 and the direction as d.
		String url = ConfigureUtils.getUrl(api_data, "realtime") + "&q=" + name + "&q1=" + itemName + "&d=" + directionId;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					if (!Util.isEmpty(JsonUtil.parseJsonBykey(json, "result"))) {
						showRealtime();
						JSONArray result = json.getJSONArray("result");
						// Fewer than two results hide the second line; a second result shows it.
						mRealText2.setVisibility(result.length() < 2 ? View.GONE : View.VISIBLE);
						int size = result.length();
						// The break at i == 1 means at most the first two results are shown.
						for (int i = 0; i < size; i++) {
							String stationName = JsonUtil.parseJsonBykey(result.getJSONObject(i), "stationname");
							String stationNum = JsonUtil.parseJsonBykey(result.getJSONObject(i), "stationnum");
							if (i == 0) {
								mRealText1.setText(Html.fromHtml(getRealText(stationName, stationNum)));
							}
							if (i == 1) {
								mRealText2.setText(Html.fromHtml(getRealText(stationName, stationNum)));
								break;
							}
						}
					} else {
						if(!Util.isEmpty(JsonUtil.parseJsonBykey(json, "message"))){
							// Made visible directly, without the slide-in animation, to show the
							// server's message.
							mRealTimeLayout.setVisibility(View.VISIBLE);
							mRealText2.setVisibility(View.GONE);
							mRealText1.setText(JsonUtil.parseJsonBykey(json, "message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, null);
	}

	/**
	 * stationNum counts stops to this station: "3" gives the distance text with busName and 3, "0"
	 * gives the arriving text, and a negative value gives the departed text. Non-numeric text
	 * leaves pos at 0, so it also yields the arriving text.
	 */
	public String getRealText(String busName, String stationNum) {
		if(TextUtils.isEmpty(stationNum)){
			return "";
		}
		int pos = 0;
		try {
			pos = Integer.parseInt(stationNum);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (pos == 0) {
			return "<font color='#fee303'>车辆即将到达本站</font>";
		} else if(pos<0){
			return "车辆已驶离";
		}else {
			return "车辆  到达 <font color='#fee303'>" + busName + "</font>  距离本站 <font color='#fee303'>" + stationNum + "</font>站";
		}

	}

	private int dip2px(float dpValue) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Rounds to the nearest pixel; 3 dp at density 2.0 gives 6.5, truncated to 6.
		return (int) (dpValue * dm.density + 0.5f);
	}

	private void scrollLine(int pos) {
		RadioButton rb = childs.get(pos);
		RadioButton oldRb = childs.get(oldIndex);

		// Slides from the previous tab's left edge to the new one's, and fill-after keeps the
		// cursor at the end point.
		Animation animation = new TranslateAnimation(oldRb.getLeft(), rb.getLeft(), 0f, 0f);
		oldIndex = pos;
		animation.setFillAfter(true); // True:图片停在动画结束位置
		animation.setFillEnabled(true);
		animation.setDuration(500);
		mCursorBtn.startAnimation(animation);
	}

	private class MyAdapter extends BaseAdapter {
		private String[] list;

		public MyAdapter(String[] list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null or empty station array counts as zero rows.
			return list != null && list.length > 0 ? list.length : 0;
		}

		@Override
		public Object getItem(int pos) {
			return list != null && pos < list.length && pos >= 0 ? list[pos] : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			if (view == null) {
				mViewHolder = new ViewHolder();
				view = mLayoutInflater.inflate(R.layout.bus_line_result_list_item, null);
				mViewHolder.index = (TextView) view.findViewById(R.id.list_item_index);
				mViewHolder.name = (TextView) view.findViewById(R.id.list_item_name);
				view.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) view.getTag();
			}
			// Rows are numbered from 1 in the station's order along the line.
			mViewHolder.index.setText((pos + 1) + "");

			if (list != null && pos < list.length) {
				mViewHolder.name.setText(list[pos]);
			}

			// Only the row at selectedId gets the configured highlight color; every other row is
			// reset, since row views are reused.
			if (selectedId == pos) {
				mViewHolder.name.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));
			} else {
				mViewHolder.name.setTextColor(Color.parseColor("#515151"));
			}
			return view;
		}
	}

	static class ViewHolder {
		TextView index;
		TextView name;
	}

	@Override
	public void left2Right() {
		// Back navigation is allowed only while mCanL2R is set, which onPageSelected does only for
		// the first page.
		if (mCanL2R) {
			super.left2Right();
		}
	}

}

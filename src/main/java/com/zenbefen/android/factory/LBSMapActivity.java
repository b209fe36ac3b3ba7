/*
 * Shows a list of location items, passed in the launching bundle under "data", as numbered markers
 * on a Baidu map, with name and address views for the selected item. onCreate fills those views
 * for item 0 through getData, and onWindowFocusChanged draws the markers through setOverlays.
 * Tapping a marker records its item index in cur_position, redraws every marker with that one
 * highlighted, and refreshes the views. The detail and navigation buttons open other screens using
 * the id, coordinates and name that getData last stored in fields.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.LBSSortBean;
import com.zenbefen.android.factory.modlbsstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.library.baidumap.BaiduMapUtils;

import java.util.ArrayList;
import java.util.List;

public class LBSMapActivity extends BaseSimpleActivity{
	
	private LinearLayout mDetailBtn;
	private ImageView mLocationBtn,mapZoomDown,mapZoomUp;
	private TextView mName,mAddress,mCommentImg;
	private LinearLayout mBottomLayout;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BaiduMapUtils mBaiduMapUtils;
	private Animation anim_bottom_in,anim_bottom_out;
	private LinearLayout mNavBtn;
	private ViewGroup.LayoutParams overlaysparams;
	/**
	 * Menu id under which the "see list" text button is added to the action bar in initActionBar.
	 */
	private final int MENU_RIGHT = 3;
	private String title = "";
	/**
	 * id_2, name, lat and lng hold the selected item's values as set by getData, and the detail
	 * and navigation listeners read them when clicked; name keeps its previous value when the
	 * selected item's title is empty.
	 */
	private String id_2 = "";
	private String name = "",lat = "", lng = "";
	/**
	 * Index into items of the highlighted item; it starts at 0 and changes only on a marker tap.
	 */
	private int cur_position = 0;
	/**
	 * Inflated marker views from the latest setOverlays call; the list is cleared at the start of
	 * each redraw.
	 */
	private List<View> views = new ArrayList<>();
	private List<BitmapDescriptor> bds = new ArrayList<>();
	/**
	 * Read from the launching bundle; when it is null or empty, getData and setOverlays do
	 * nothing.
	 */
	private ArrayList<LBSSortBean> items;
	@Override
	@SuppressLint({ "InlinedApi", "InflateParams" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final View view = mLayoutInflater.inflate(R.layout.lbs_map, null);
		setContentView(view);
		view.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/globalBackground", "#ffffff"));
		// getViews must run before setListeners because the listeners are attached to the views it
		// looks up.
		getViews();
		setListeners();
		title = bundle.getString("title");
		items = (ArrayList<LBSSortBean>)bundle.getSerializable("data");
		actionBar.setTitle(title);
		// Only the text views are filled here; the markers appear later, when the window gains
		// focus.
		getData(0);
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		mCommentImg = Util.getNewTextView(this);
		mCommentImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT));
		mCommentImg.setText(Util.getString(R.string.lbs_see_list));
		
		// The title colour comes first from module_data, then from the global config, and finally
		// defaults to "#ffffff".
		int color = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
	
		// colors[k] pairs with states[k]. The empty state set matches any state and the first
		// match wins, so the pressed entry must come first or #eeeeee would never show.
		int[] colors = {Color.parseColor("#eeeeee"),color};
		int[][] states = new int[2][];
		states[0] = new int[] {android.R.attr.state_pressed};
		states[1] = new int[] {};
		ColorStateList csl = new ColorStateList(states, colors);
		mCommentImg.setTextColor(csl);
		mCommentImg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mCommentImg.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
		mCommentImg.setGravity(Gravity.CENTER);
		mCommentImg.setBackgroundResource(0);
		// The listener set in setListeners calls finish(), so this button leaves the map and
		// returns to the previous screen.
		actionBar.addMenu(MENU_RIGHT, mCommentImg,false);
	}

	@Override
	public void left2Right() {
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, both gaining and losing, and each run redraws all markers
		// with the chosen item highlighted (item 0 until a marker is tapped).
		setOverlays(cur_position);
	}
	

	public void getViews() {
		mName = (TextView) findViewById(R.id.lbs_map_name);
		mAddress = (TextView) findViewById(R.id.lbs_map_address);
		mDetailBtn = (LinearLayout) findViewById(R.id.lbs_map_detail_btn);
		mNavBtn = (LinearLayout) findViewById(R.id.lbs_map_nav_btn);
		mapZoomDown = (ImageView) findViewById(R.id.map_zoomdown);
		mapZoomUp = (ImageView) findViewById(R.id.map_zoomup);
		mLocationBtn = (ImageView) findViewById(R.id.lbs_map_location_btn);
		mBottomLayout = (LinearLayout) findViewById(R.id.lbs_map_bottom_layout);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMapUtils = BaiduMapUtils.getInstance(mMapView);
		mBaiduMap = mBaiduMapUtils.getBaiduMap();
		anim_bottom_in = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in);
		anim_bottom_out = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_out);
		// Every marker view gets a 35 x 46 dp size, converted to pixels.
		overlaysparams = new ViewGroup.LayoutParams(Util.dip2px(35), Util.dip2px(46));
	}

	public void setListeners() {
		mapZoomDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mBaiduMapUtils.mapZoomOut();
			}
		});
		mapZoomUp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mBaiduMapUtils.mapZoomIn();
			}
		});
		mDetailBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This replaces the inherited bundle field; onCreate has already read title and
				// data from the old bundle.
				bundle = new Bundle();
				bundle.putString("id", id_2+"");
				Go2Util.startDetailActivity(mContext, sign, "ModLBSStyle1Detail2", null, bundle);
			}
		});
		mNavBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				bundle = new Bundle();
				bundle.putString("lng", lng);
				bundle.putString("lat", lat);
				bundle.putString("name", name);
				Go2Util.startDetailActivity(mContext, sign, "LBSNav", null, bundle);
			}
		});
		mCommentImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mLocationBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mBaiduMapUtils.getLocation();
			}
		});
	}

	/**
	 * i must be a valid index into items. Callers pass 0 or an index taken from positions, which
	 * only holds loop indexes below items.size().
	 */
	private void getData(int i) {
		if(items != null && items.size() > 0){
			LBSSortBean item = items.get(i);
			if (!Util.isEmpty(item.getTitle())) {
				mName.setVisibility(View.VISIBLE);
				mName.setText(item.getTitle());
				name = item.getTitle();
			} else {
				mName.setVisibility(View.GONE);
			}
			if (!Util.isEmpty(item.getAddress())) {
				mAddress.setVisibility(View.VISIBLE);
				mAddress.setText(item.getAddress());
			} else {
				mAddress.setVisibility(View.GONE);
			}
			// These three are assigned even when the item's values are empty or null.
			id_2 = item.getId();
			lng = item.getBaidu_longitude();
			lat = item.getBaidu_latitude();
		}
	}

	@SuppressLint("InflateParams")
	private void setOverlays(int position) {
		if (items != null && items.size() > 0) {
			// The old descriptors are recycled before bds is cleared, and the old markers are
			// removed from the map before the new ones are added.
			recycleBitmapDescriptor();
			bds.clear();
			views.clear();
			mBaiduMap.clear();
			// latlngs, bundles, vs and positions are filled in step, so element k of each belongs
			// to marker k.
			ArrayList<LatLng> latlngs = new ArrayList<LatLng>();
			ArrayList<Bundle> bundles = new ArrayList<Bundle>();
			ArrayList<BitmapDescriptor> vs = new ArrayList<BitmapDescriptor>();
			// Item index of each marker, since items without coordinates get none.
			final ArrayList<Integer> positions = new ArrayList<Integer>();
			int size = items.size();
			for(int j = 0; j < size; j++){
					LBSSortBean sortBean = items.get(j);
					// Coordinates are parsed as decimal strings; an item with a null or non-numeric
					// value gets no marker.
					LatLng xy;
					try {
						xy = new LatLng(Double.parseDouble(sortBean.getBaidu_latitude()),Double.parseDouble(sortBean.getBaidu_longitude()));
					} catch (NumberFormatException | NullPointerException e) {
						continue;
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", sortBean);
					bundles.add(bundle);
					latlngs.add(xy);
					positions.add(j);

					View lbs_map_overlay = mLayoutInflater.inflate(R.layout.lbs_map_overlay, null);
					lbs_map_overlay.setLayoutParams(overlaysparams);
					TextView overlay_index = (TextView)lbs_map_overlay.findViewById(R.id.overlay_index);
					ImageView imgView = (ImageView)lbs_map_overlay.findViewById(R.id.overlay_img);
					// The label is the 1-based item index, not the marker count. For example, if
					// items 0 and 2 have coordinates and item 1 has none, the markers read "1" and
					// "3".
					overlay_index.setText((j+1)+"");
					// Only the marker whose item index equals position gets the highlighted icon.
					if(j==position){
						ThemeUtil.setImageResource(mContext,imgView , R.drawable.lbs_icon_poi_hl_2x);
					}else {
						ThemeUtil.setImageResource(mContext,imgView , R.drawable.lbs_icon_poi_2x);
					}
					views.add(lbs_map_overlay);
					// The view is turned into a bitmap descriptor here, so later changes to the
					// view do not affect the marker.
					vs.add(BitmapDescriptorFactory.fromView(lbs_map_overlay));
			}
	
			// indexOf converts the item index into a marker index. With positions [0, 2] and
			// position 2 it passes 1; if the selected item has no marker, it passes -1.
			mBaiduMapUtils.addMultiMapMarker(positions.indexOf(position),latlngs, bundles, vs, MarkerOptions.MarkerAnimateType.drop, new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// The z-index is the marker's place in positions, which gives the item's
					// position in items; that position is passed to setOverlays and getData.
					int index = positions.get(marker.getZIndex());
					// Storing the index keeps the highlight on this item when onWindowFocusChanged
					// redraws the markers.
					cur_position = index;
					setOverlays(index);
					getData(index);
					// Returning true consumes the tap.
					return true;
				}
			});
		}
	}

	@Override
	public void onPause() {
		// The map helper is paused before, and resumed before, the superclass lifecycle call.
		this.mBaiduMapUtils.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		this.mBaiduMapUtils.onResume();
		super.onResume();
	}

	protected void onDestroy() {
		mBaiduMapUtils.onDestroy();
		// The current marker descriptors are released after the map helper is destroyed.
		recycleBitmapDescriptor();
		super.onDestroy();
	}

	/**
	 * Each non-null descriptor in bds is recycled; any exception thrown while doing so is caught
	 * and ignored.
	 */
	private void recycleBitmapDescriptor(){
		try {
			for(BitmapDescriptor bd:bds){
				if(bd != null){
					bd.recycle();
				}
			}
		} catch (Exception e) {

		}
	}

}

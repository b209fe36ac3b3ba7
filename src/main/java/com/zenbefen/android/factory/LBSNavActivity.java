/*
 * Plans a route on a Baidu map from the device's current location to a destination whose name, lat
 * and lng come from the launching bundle, and shows its duration, distance and, for transit, a
 * taxi fare. onCreate builds the end node and then requests a location. The first location
 * callback builds the start node and runs the first search; later fixes only replace sNode. The
 * radio group picks the travel mode and reruns the search, and the route callbacks send the first
 * route line's figures to showTotalPrice.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modlbsstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.BaiduMapUtils;
import com.zenbefen.android.library.baidumap.BaiduSearchUtil;
import com.zenbefen.android.util.ConvertUtils;

public class LBSNavActivity extends BaseSimpleActivity implements BaiduMap.OnMapClickListener ,
		BaiduMapUtils.LocationListener, BaiduSearchUtil.SearchRoutePlanListener{
	private RelativeLayout mHeader;
	private RadioGroup mGroup;
	private RadioButton mDriveBtn,mTransitBtn,mWalkBtn;
	private TextView mName,mInfo,mFee;
	private Button mapZoomDown,mapZoomUp;
	private ImageView mLocationBtn;
	private ImageView mBackBtn;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BaiduMapUtils mBaiduMapUtils;
	private BaiduSearchUtil mBaiduSearchUtil;
	
	/**
	 * Stays true until the first location fix, so only that fix starts a route search on its own.
	 */
	private boolean isRequest = true;
	private String name="",lat="",lng="";
	/**
	 * sNode stays null until a location arrives, and eNode stays null when lat or lng is empty;
	 * both are passed to getRoutePlan as they are.
	 */
	private PlanNode sNode, eNode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_nav, false);

		actionBar.setHide_actionBar(true);
		actionBar.setVisibility(View.GONE);

		getViews();
		mHeader.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/navBarBackground", "#ffffff"));
		// The header background alpha is set to Variable.ACTIONBAR_ALPHA.
		mHeader.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
		setListeners();
		name = bundle.getString("name");
		lat = bundle.getString("lat");
		lng = bundle.getString("lng");
		mName.setText(Util.getString(R.string.lbs_my_location) + "   → " + name);
		if(!Util.isEmpty(lat) && !Util.isEmpty(lng)) {
			// Double.parseDouble throws NumberFormatException if lat or lng is not numeric text.
			eNode = PlanNode.withLocation(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
		}
		getMyLocation();
	}

	private void getViews() {
		mHeader = (RelativeLayout) findViewById(R.id.detail_header);
		RelativeLayout.LayoutParams mHeaderparams = (RelativeLayout.LayoutParams) mHeader.getLayoutParams();
		// The header is pushed down by barHeight through its top margin.
		mHeaderparams.topMargin = barHeight;

		mGroup = (RadioGroup) findViewById(R.id.lbs_nav_group);
		mDriveBtn = (RadioButton) findViewById(R.id.lbs_nav_drive_btn);
		mTransitBtn = (RadioButton) findViewById(R.id.lbs_nav_transit_btn);
		mWalkBtn = (RadioButton) findViewById(R.id.lbs_nav_walk_btn);

		mName = (TextView) findViewById(R.id.lbs_nav_name);
		mInfo = (TextView) findViewById(R.id.lbs_nav_info);
		mFee = (TextView) findViewById(R.id.lbs_nav_fee);

		mapZoomDown = (Button) findViewById(R.id.map_zoomdown);
		mapZoomUp = (Button) findViewById(R.id.map_zoomup);
		mLocationBtn = (ImageView) findViewById(R.id.lbs_nav_location);

		mBackBtn = (ImageView) findViewById(R.id.detail_header_left);
		mMapView = (MapView) findViewById(R.id.map_view);
		mBaiduMapUtils = BaiduMapUtils.getInstance(mMapView);
		mBaiduMap = mBaiduMapUtils.getBaiduMap();
		mBaiduSearchUtil = BaiduSearchUtil.getInstance(mContext);
		mBaiduSearchUtil.setMapUtilToSearch(mBaiduMapUtils);
		// Registers this activity to receive the route results through the getXxxRouteResult
		// callbacks.
		mBaiduSearchUtil.initRoutePlan(true,this);
	}

	private void setListeners() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int i) {
				// Old figures are cleared before the new search, so they do not stay on screen if
				// the new result shows nothing.
				mFee.setText("");
				mInfo.setText("");
				getRouteResult();
			}
		});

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
		mLocationBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Because isRequest is already false after the first fix, this only refreshes
				// sNode and does not start a new search.
				getMyLocation();
			}
		});
	}

	private void getMyLocation() {
		mBaiduMapUtils.getLocation(this);
	}

	@Override
	public void onPause() {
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
		mBaiduSearchUtil.onDestory();
		super.onDestroy();
	}
	
	/**
	 * 显示路线里程、耗时和打车费用
	 */
	private void showTotalPrice(float TotalDistance, float TotalTime, float TotalPrice) {
		if (TotalDistance > 0 && TotalTime > 0) {
			mInfo.setText(ConvertUtils.formatDuring(TotalTime * 1000) + "    " + ConvertUtils.round(TotalDistance / 1000, 2) + "km");
		} else {
			mInfo.setText("");
		}
		if (TotalPrice > 0) {
			// The fee is shown between grey label text, with the price itself in orange.
			mFee.setText(Html.fromHtml("<font color='#9b9b9b'>打车约</font><font color='#ecaa46'>" + TotalPrice + "</font><font color='#9b9b9b'>元</font>"));
		} else {
			mFee.setText("");
		}
	}
	@Override
	public void left2Right() {
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// Returning false leaves POI taps unhandled here.
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		mBaiduMap.hideInfoWindow();
	}
	
	@Override
	public void getLocationSuccess(BDLocation location) {
		// Every location fix replaces the start node, including fixes requested from the location
		// button.
		sNode = PlanNode.withLocation(new LatLng(location.getLatitude(), location.getLongitude()));
		if(isRequest) {
			isRequest = false;
			getRouteResult();
		}
	}
	
	private void getRouteResult() {
	    // Mode codes passed to getRoutePlan: 2 for driving, 1 for transit, and 0 for walking or
	    // when neither of the other buttons is checked.
	    if(mDriveBtn.isChecked())	{
			mBaiduSearchUtil.getRoutePlan(sNode, eNode,2);

		}else if(mTransitBtn.isChecked()) {
			mBaiduSearchUtil.getRoutePlan(sNode, eNode,1);

		}else {
			mBaiduSearchUtil.getRoutePlan(sNode, eNode,0);

		}
	}
	
	@Override
	public void getDrivingRouteResult(DrivingRouteResult result) {
		// Only the first route line is used; a null list of lines leaves the current text
		// unchanged.
		if (result.getRouteLines() != null){
			DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);
			if(drivingRouteLine != null){
				float TotalDistance = drivingRouteLine.getDistance();
				float TotalTime = drivingRouteLine.getDuration();
				// Driving passes no fare, so showTotalPrice clears mFee.
				float TotalPrice = 0;
				showTotalPrice(TotalDistance, TotalTime, TotalPrice);
			}
		}
	}

	@Override
	public void getTransitRouteResult(TransitRouteResult result) {
		if (result.getRouteLines() != null){
			TransitRouteLine transitRouteLine = result.getRouteLines().get(0);
			if(transitRouteLine != null){
				float TotalDistance = transitRouteLine.getDistance();
				float TotalTime = transitRouteLine.getDuration();
				float TotalPrice = 0;
				// The fare is taken from the taxi info only when the transit line has one;
				// otherwise it stays 0.
				if (transitRouteLine.getTaxitInfo() != null) {
					TotalPrice = transitRouteLine.getTaxitInfo().getTotalPrice();
				}
				showTotalPrice(TotalDistance, TotalTime, TotalPrice);
			}
		}
	}

	@Override
	public void getWalkingRouteResult(WalkingRouteResult result) {
		if (result.getRouteLines() != null){
			WalkingRouteLine walkingRouteLine = result.getRouteLines().get(0);
			if(walkingRouteLine != null){
				float TotalDistance = walkingRouteLine.getDistance();
				float TotalTime = walkingRouteLine.getDuration();
				float TotalPrice = 0;
				showTotalPrice(TotalDistance, TotalTime, TotalPrice);
			}
		}
	}

	@Override
	public void getMassTransitRouteResult(MassTransitRouteResult result) {
	}

}

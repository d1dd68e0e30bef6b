/*
 * Plans a route from the user's stored location to a destination passed in the intent and draws it
 * on a Baidu map, with transit, walking and driving modes. initalViews reads both end points and
 * the city, sets up the map and route search, registers this activity as the result listener and
 * starts a transit search; firstIn marks transit as the selected mode. Each mode button clears the
 * map, restyles the buttons and starts a new search. The matching onGet...RouteResult callback
 * then draws the first returned route as an overlay, and onDestroy releases the search and the map
 * view.
 */
package com.view.nearby;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.utils.SharedPrefarence;
import com.rallerel.utils.SharedPreferencesUtils;

public class RouteActivity extends Activity implements OnGetRoutePlanResultListener, OnClickListener {

	private BaiduMap			mBaidumap		= null;

	private MapView				mMapView		= null;
	
	/**
	 * Set back to -1 each time a new route is drawn.
	 */
	int							nodeIndex		= -1;
	
	/**
	 * route and routeOverlay hold the last route drawn and its overlay, and are replaced on each
	 * successful result.
	 */
	private RouteLine			route			= null;
	private OverlayManager		routeOverlay	= null;
	/** 路线规划 */
	private RoutePlanSearch		mSearch			= null;
	
	/**
	 * When true, the route overlays mark the start and end with icon_st and icon_en; while false,
	 * their marker getters return null.
	 */
	boolean						useDefaultIcon	= false;
	
	private TextView			byWalk, byDriving, byTransit, title;
	private ImageView			back;
	private PlanNode			stNode, enNode;
	
	// 用于获取用户的当前城市
	private String				city			= "";
	// 用户的当前位置
	private LatLng				st_latlng;
	// 目标的位置
	private LatLng				en_latlng;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_routine);
		initalViews();
		firstIn();
		title.setText("路线");
	}

	@Override
	protected void onDestroy() {
		// 释放路线搜索和地图
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	private void initalViews() {
		// Missing extras default to 0, so without en_latitude and en_longitude the destination
		// becomes latitude 0, longitude 0.
		double latitude = getIntent().getDoubleExtra("en_latitude", 0);
		double longitude = getIntent().getDoubleExtra("en_longitude", 0);
		en_latlng = new LatLng(latitude, longitude);
		// These SharedPrefarence instances are created and not kept; only the static getLocatoion
		// call supplies the start point.
		new SharedPrefarence(getApplicationContext());
		st_latlng = SharedPrefarence.getLocatoion();
		new SharedPrefarence(getApplicationContext());
		// Falls back to 北京 when no locCity has been stored. Only transit searches use the city;
		// walking and driving plans take just the two nodes.
		city = (String) SharedPreferencesUtils.getParam(getApplication(), "locCity", "北京");
		// Both nodes are built once here and reused by every search, so changing mode never
		// changes the end points.
		stNode = PlanNode.withLocation(st_latlng);
		enNode = PlanNode.withLocation(en_latlng);
		
		title = (TextView) findViewById(R.id.title);
		byWalk = (TextView) findViewById(R.id.by_walk);
		byDriving = (TextView) findViewById(R.id.by_driving);
		byTransit = (TextView) findViewById(R.id.by_transition);
		back = (ImageView) findViewById(R.id.left_side);
		
		byWalk.setOnClickListener(this);
		byDriving.setOnClickListener(this);
		byTransit.setOnClickListener(this);
		back.setOnClickListener(this);
		
		mMapView = (MapView) findViewById(R.id.route_view);
		mBaidumap = mMapView.getMap();
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(city).to(enNode));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_side:
				finish();
				break;
				
			case R.id.by_walk:
				// Clearing the map first removes the previous route overlay. resetKey has to run
				// before the highlight, or it would turn the chosen button back to white with
				// black text.
				mBaidumap.clear();
				resetKey();
				byWalk.setBackgroundResource(R.color.orderline);
				byWalk.setTextColor(Color.WHITE);
				mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
				break;
				
			case R.id.by_driving:
				mBaidumap.clear();
				resetKey();
				byDriving.setBackgroundResource(R.color.orderline);
				byDriving.setTextColor(Color.WHITE);
				mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
				break;
			case R.id.by_transition:
				mBaidumap.clear();
				resetKey();
				byTransit.setBackgroundResource(R.color.orderline);
				byTransit.setTextColor(Color.WHITE);
				mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(city).to(enNode));
			default:
				break;
		}
	}

	/**
	 * Highlights the transit button to match the transit search already started in initalViews,
	 * since no click has gone through onClick yet.
	 */
	public void firstIn(){
		byTransit.setTextColor(Color.WHITE);
		byTransit.setBackgroundResource(R.color.orderline);
	};
	
	public void resetKey(){
		byWalk.setBackgroundResource(R.color.white);
		byDriving.setBackgroundResource(R.color. white);
		byTransit.setBackgroundResource(R.color.white);
		byWalk.setTextColor(Color.BLACK);
		byDriving.setTextColor(Color.BLACK);
		byTransit.setTextColor(Color.BLACK);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code other than NO_ERROR, including an ambiguous address,
		// shows the not-found toast and draws nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			// Only the first route line is drawn, even when the search returns several.
			route = result.getRouteLines().get(0);
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			routeOverlay = overlay;
			// The overlay becomes the map's marker click listener, so taps on its markers go to
			// it. setData supplies the route that addToMap draws, and zoomToSpan then fits the
			// view to that route.
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Same handling as the driving result, applied to transit routes.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			route = result.getRouteLines().get(0);
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Same handling as the driving result, applied to walking routes.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			route = result.getRouteLines().get(0);
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * An inner class rather than a static one, so it can read useDefaultIcon; the transit and
	 * walking overlays below follow the same pattern for their route types.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		
		@Override
		public BitmapDescriptor getStartMarker() {
			// Returns the icon_st drawable only while useDefaultIcon is true, and null otherwise;
			// getTerminalMarker does the same with icon_en.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}
		
		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Transit counterpart, with the same start and end marker rule as the driving overlay.
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {
		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		
		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}
		
		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
		
	}

	/**
	 * Walking counterpart, with the same start and end marker rule as the driving overlay.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {
		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		
		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}
		
		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
		
	}
	
}

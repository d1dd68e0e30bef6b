package com.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.utils.SharedPrefarence;
import com.rallerel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线方案列表：按 tager（1 公交，2 驾车，3 步行）搜索，点一条方案看它的每一步
 */
public class RouteInfoActivity extends Activity implements OnClickListener, OnGetRoutePlanResultListener {
	private TextView title;
	private ImageView left_side;
	private TextView route_tip;
	private ListView route_lv;
	private RoutePlanSearch mSearch;
	private String modeName;
	private List<RouteLine<?>> lines = new ArrayList<RouteLine<?>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeinfo);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		route_tip = (TextView) findViewById(R.id.route_tip);
		route_lv = (ListView) findViewById(R.id.route_lv);
		left_side.setOnClickListener(this);
		title.setText("路线方案");
		route_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> info = new ArrayList<String>();
				for (RouteStep step : lines.get(position).getAllStep()) {
					info.add(step.getInstructions());
				}
				Intent intent = new Intent(RouteInfoActivity.this, RouteInfoListActivity.class);
				intent.putStringArrayListExtra("info", info);
				startActivity(intent);
			}
		});
		search();
	}

	private void search() {
		Intent intent = getIntent();
		// 起点：搜索页给的坐标（经度放在 end_lat 里），否则用保存的当前位置
		LatLng startLatLng;
		if (intent.hasExtra("start_lat") && intent.hasExtra("end_lat")) {
			startLatLng = new LatLng(intent.getDoubleExtra("start_lat", 0), intent.getDoubleExtra("end_lat", 0));
		} else {
			new SharedPrefarence(getApplicationContext());
			startLatLng = SharedPrefarence.getLocatoion();
		}
		String city = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "locCity", "北京");
		PlanNode start = PlanNode.withLocation(startLatLng);
		PlanNode end = PlanNode.withCityNameAndPlaceName(city, intent.getStringExtra("end"));
		TrafficMode mode;
		switch (intent.getIntExtra("tager", 1)) {
		case 2:
			mode = new DrivingMode();
			modeName = "驾车";
			break;
		case 3:
			mode = new WalkingMode();
			modeName = "步行";
			break;
		default:
			mode = new TransitMode();
			modeName = "公交";
			break;
		}
		route_tip.setText("正在搜索" + modeName + "路线...");
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		mode.searchRoute(mSearch, city, start, end);
	}

	private void showLines(SearchResult.ERRORNO error, List<? extends RouteLine<?>> found) {
		lines.clear();
		if (error != SearchResult.ERRORNO.NO_ERROR || found == null || found.isEmpty()) {
			route_tip.setText("抱歉，未找到结果");
			Toast.makeText(getApplicationContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		lines.addAll(found);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lines.size(); i++) {
			RouteLine<?> line = lines.get(i);
			int metres = line.getDistance();
			String distance = metres >= 1000 ? String.format("%.1f公里", metres / 1000.0) : metres + "米";
			rows.add("方案" + (i + 1) + "  " + modeName + "  " + distance + "  " + (line.getDuration() + 59) / 60 + "分钟");
		}
		route_tip.setText("共" + rows.size() + "条" + modeName + "路线");
		route_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		showLines(result == null ? null : result.error, result == null ? null : result.getRouteLines());
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		showLines(result == null ? null : result.error, result == null ? null : result.getRouteLines());
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		showLines(result == null ? null : result.error, result == null ? null : result.getRouteLines());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		mSearch.destroy();
		super.onDestroy();
	}
}

/*
 * Shows the air quality index for a city picked from a fixed list of thirty names. Every tap on
 * the city row, the query button or the back icon first inflates a new popup and drops it down
 * under the city row. Only the city-row tap fills that popup with the list, and the other two taps
 * dismiss it straight away. Picking a row stores the name in querycity. getQueryResult later sends
 * that name as the city parameter of a GET request queued through VolleyRequestQueueManager, and
 * the reply fills the index, level and time views and shows or hides the core row.
 */
package com.view.home;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.MoneyTypesAdapter;
import com.rallerel.netutils.VolleyRequestQueueManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AirQualityActivity extends Activity implements View.OnClickListener{

	private TextView title;
	private LinearLayout core_ll;
	private TextView core_tv;
	private TextView querycity_tv;
	private ImageView left_side;
	private Button query_btn;
	private TextView aqi_tv;//空气质量指数
	private TextView level_tv;//空气质量等级
	private TextView time_tv;//发布时间
	private LinearLayout querycity_ll;//查询的城市
	private LinearLayout queryrequest_ll;//查询结果的主题布局
	/**
	 * Shared between taps: the popup's item listener writes it and getQueryResult reads it, so a
	 * query before any choice uses this default.
	 */
	String querycity="北京";//默认选中城市为北京
	/**
	 * Replaced on every click, so the item listener and the dismiss calls always act on the newest
	 * popup.
	 */
	private PopupWindow pop;
	private ListView lv;
	private  MoneyTypesAdapter adapter;
	/**
	 * Popup entries in display order. The item listener maps a tapped position straight back into
	 * this array, so it must keep the same order as the adapter's rows.
	 */
	private String[] citys={"北京","包头","保定","成都","广州",
							"贵阳","昆明","三亚","承德","秦皇岛",
							"黄山","兰州","齐齐哈尔","西安","锦州",
							"呼和浩特","张家口","丽江","乌鲁木齐","沈阳",
							"青岛","合肥","太原","吉林","唐山",
							"上海","杭州","天津","邯郸","武汉",
							};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airquality);
		initViews();
		setDates();
		
	}

	private void initViews() {

		title = (TextView) findViewById(R.id.title);
		core_ll = (LinearLayout) findViewById(R.id.core_ll);
		core_tv = (TextView) findViewById(R.id.core_tv);
		querycity_tv = (TextView) findViewById(R.id.querycity_tv);
		left_side = (ImageView) findViewById(R.id.left_side);
		query_btn = (Button) findViewById(R.id.query_btn);
		aqi_tv = (TextView) findViewById(R.id.aqi_tv);
		level_tv = (TextView) findViewById(R.id.level_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		querycity_ll = (LinearLayout) findViewById(R.id.querycity_ll);
		queryrequest_ll = (LinearLayout) findViewById(R.id.queryrequest_ll);
		left_side.setOnClickListener(this);
		query_btn.setOnClickListener(this);
		querycity_ll.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("空气质量指数");
	}

	@Override
	public void onClick(View v) {
		 View popView = LayoutInflater.from(this).inflate(R.layout.pop_translation, null);
		 pop = new PopupWindow(popView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		 pop.setFocusable(true);
		 pop.showAsDropDown(querycity_ll);

		 lv = (ListView)popView.findViewById(R.id.lv);
		 // Matches citys entry for entry, with thirty in each, since the adapter is built from
		 // both arrays.
		 String[] nullcity={"","","","","","","","","","",
							"","","","","","","","","","",
							"","","","","","","","","",""};
		adapter = new MoneyTypesAdapter(citys, nullcity, this);
		switch (v.getId()) {
		case R.id.querycity_ll:
			// The adapter is attached only on this branch, so the popups opened by the other two
			// views stay empty before they are dismissed.
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					// The position indexes citys directly; for example, tapping the fourth row
					// (position 3) sets querycity to 成都.
					querycity = citys[position];
					querycity_tv.setText(querycity);
					pop.dismiss();
				}
				
			});
			break;

		case R.id.query_btn:
			pop.dismiss();
			// Hidden before sending, so a failed or non-success reply leaves no figures from the
			// previous city on screen.
			queryrequest_ll.setVisibility(View.GONE);//每次查询前都隐藏
			getQueryResult();
			break;
			
		case R.id.left_side:
			pop.dismiss();
			finish();
			break;
			
		default:
			break;
		}
	}

	private void getQueryResult() {
		// The city name is appended as a query parameter, which Uri.Builder percent-encodes, so
		// Chinese names are sent as UTF-8 escapes.
		Uri.Builder uriBuilder = Uri.parse("http://apis.baidu.com/apistore/aqiservice/aqi")
										.buildUpon()
										.appendQueryParameter("city", querycity);
		uriBuilder.build().toString();
		Request<JSONObject> jsonobjectrequest = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), null,
								new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Only a retMsg of success shows the result block, and any other value
							// leaves it hidden. A missing key throws JSONException, which is only
							// logged.
							if(response.getString("retMsg").equals("success")){
								queryrequest_ll.setVisibility(View.VISIBLE);
								JSONObject jsonObject = response.getJSONObject("retData");
								aqi_tv.setText(jsonObject.getString("aqi"));
								time_tv.setText(jsonObject.getString("time"));
								level_tv.setText(jsonObject.getString("level"));
								// An empty core value hides the whole core row rather than showing
								// a blank label.
								if(jsonObject.getString("core").equals("")){
									core_ll.setVisibility(View.GONE);
								}else{
									core_ll.setVisibility(View.VISIBLE);
									core_tv.setText(jsonObject.getString("core"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}},
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A network or HTTP failure only shows a toast, and the result block
							// stays hidden.
							Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();		
						}
					
				}){
					// Volley calls this when it sends the request, which adds the apikey header to
					// the GET.
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						Map<String, String> header=new HashMap<String, String>();
						header.put("apikey","YOUR_API_KEY");
						return header;
					}
			
		};
		VolleyRequestQueueManager.addRequest(jsonobjectrequest, "Ipquery");
	}

}

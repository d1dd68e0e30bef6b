/*
 * Shows current weather and a multi-day forecast for the city saved under "locCity", using two
 * chained Volley GET requests. setDates reads the city, then getCityCode asks a city-info endpoint
 * for a city code. Only when that reply's retMsg is "success" does its listener call
 * getWeekweather. That response fills the text views and refills weekweatherlist, the list the
 * grid adapter was built over. Both requests send an apikey header, and the whole sequence runs
 * again from onRestart.
 */
package com.view.home;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.WeekweatherAdapter;
import com.rallerel.netutils.VolleyRequestQueueManager;
import com.rallerel.utils.SharedPrefarence;
import com.rallerel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends Activity implements OnClickListener {
	private TextView title;
	private TextView curtemp_tv;
	private TextView type_tv;
	private TextView type1_tv;
	private TextView aqi_tv;
	private TextView temp_tv;
	private TextView windpower_tv;
	private TextView winddirection_tv;
	private TextView yd_tv;
	private TextView fs_tv;
	private ImageView left_side;

	/**
	 * setDates overwrites this before any request is sent; it goes out as the cityname query
	 * parameter on both requests.
	 */
	private String curcity = "北京";
	/**
	 * Replaced by the cityCode from a successful city-info response, and then passed to
	 * getWeekweather.
	 */
	private String cityid = "101010100";
	/**
	 * The adapter holds this same list object, so getWeekweather refills it in place instead of
	 * assigning a new list.
	 */
	private List<Map<String, String>> weekweatherlist;
	private GridView weekweather_gv;
	/**
	 * Holds code/details pairs taken from today's index array; it is scanned for the codes fs and
	 * yd.
	 */
	private List<Map<String, String>> argumentlist;
	private WeekweatherAdapter adapter;
	private Application app;
	private SharedPrefarence prefarence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		initViews();
		setDates();
	}

	private void initViews() {
		app = getApplication();
		prefarence = new SharedPrefarence(app);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		type_tv = (TextView) findViewById(R.id.type_tv);
		type1_tv = (TextView) findViewById(R.id.type1_tv);
		curtemp_tv = (TextView) findViewById(R.id.curtemp_tv);
		aqi_tv = (TextView) findViewById(R.id.aqi_tv);
		temp_tv = (TextView) findViewById(R.id.temp_tv);
		windpower_tv = (TextView) findViewById(R.id.windpower_tv);
		winddirection_tv = (TextView) findViewById(R.id.winddirection_tv);
		weekweather_gv = (GridView) findViewById(R.id.weekweather_gv);
		yd_tv = (TextView) findViewById(R.id.yd_tv);
		fs_tv = (TextView) findViewById(R.id.fs_tv);
		weekweatherlist = new ArrayList<Map<String, String>>();
		argumentlist = new ArrayList<Map<String, String>>();
		// The adapter gets weekweatherlist by reference, but it is attached to the grid only once
		// forecast data has arrived.
		adapter = new WeekweatherAdapter(this, weekweatherlist);
		left_side.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("天气");
		// Read from the application-wide preferences, with the same default city used when no
		// locCity is stored; the cast expects the stored value to be a String.
		curcity = (String) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "locCity", "北京");
		// Only this exact stored value is shortened to the default's form; any other city name is
		// sent as stored.
		if (curcity.equals("北京市")) {
			curcity = "北京";
		}
		getCityCode();
	}

	private void getCityCode() {
		// appendQueryParameter percent-encodes the city name, so non-ASCII names are encoded in
		// the URL.
		Uri.Builder url = Uri.parse("http://apis.baidu.com/apistore/weatherservice/cityinfo").buildUpon()
				.appendQueryParameter("cityname", curcity);
		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url.toString(), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Only a retMsg of "success" moves on to the forecast request. Any
							// other value, or a missing key (a JSONException), ends the chain with
							// nothing shown.
							if (response.getString("retMsg").equals("success")) {
								JSONObject jsonObject = response.getJSONObject("retData");
								cityid = jsonObject.getString("cityCode");
								getWeekweather(cityid);
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or HTTP failure shows a short toast, and no retry is made.
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
					}

				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<String, String>();
				header.put("apikey", "YOUR_API_KEY");
				return header;
			}
		};
		VolleyRequestQueueManager.addRequest(request, "cityCode");
	}

	private void getWeekweather(String citycode) {
		Uri.Builder url = Uri.parse("http://apis.baidu.com/apistore/weatherservice/recentweathers").buildUpon()
				.appendQueryParameter("cityname", curcity).appendQueryParameter("cityid", citycode);

		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url.build().toString(), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// This reply is checked through errMsg, while the city-info reply is
							// checked through retMsg.
							if (response.getString("errMsg").equals("success")) {
								JSONObject object_retData = response.getJSONObject("retData");
								JSONObject object_today = object_retData.getJSONObject("today");
								String date = object_today.getString("date");
								String week = object_today.getString("week");
								String curTemp = object_today.getString("curTemp");
								String aqi = object_today.getString("aqi");
								String fengxiang = object_today.getString("fengxiang");
								String fengli = object_today.getString("fengli");
								String hightemp = object_today.getString("hightemp");
								String lowtemp = object_today.getString("lowtemp");
								String type = object_today.getString("type");
								windpower_tv.setText(fengli);
								winddirection_tv.setText(fengxiang);
								type_tv.setText(type);
								type1_tv.setText(type);
								curtemp_tv.setText(curTemp);
								aqi_tv.setText(aqi);
								// Shown as high/low; for example, hightemp "30℃" and lowtemp "20℃"
								// give "30℃/20℃".
								temp_tv.setText(hightemp + "/" + lowtemp);
								JSONArray array_index = object_today.getJSONArray("index");
								List<Map<String, String>> indexList = new ArrayList<Map<String, String>>();
								for (int i = 0; i < array_index.length(); i++) {
									Map<String, String> map = new HashMap<String, String>();
									JSONObject jsonObject = array_index.getJSONObject(i);
									map.put("code", jsonObject.getString("code"));
									map.put("details", jsonObject.getString("details"));
									indexList.add(map);
								}
								// Entries are appended to argumentlist. The loop then sets fs_tv
								// and yd_tv from every entry whose code matches, so when a code
								// appears more than once, the last match wins.
								argumentlist.addAll(indexList);
								for (int i = 0; i < argumentlist.size(); i++) {
									if (argumentlist.get(i).get("code").equals("fs")) {
										fs_tv.setText(argumentlist.get(i).get("details"));
									}
									if (argumentlist.get(i).get("code").equals("yd")) {
										yd_tv.setText(argumentlist.get(i).get("details"));
									}
								}
								JSONArray array_forecast = object_retData.getJSONArray("forecast");
								List<Map<String, String>> dayList = new ArrayList<Map<String, String>>();
								// first entry is today, followed by the forecast days
								for (int i = 0; i < array_forecast.length() + 1; i++) {
									Map<String, String> map = new HashMap<String, String>();
									// i == 0 reuses today's values parsed above, and every other i
									// reads forecast[i - 1]. With 4 forecast entries the list gets
									// 5 rows, and i = 3 reads forecast[2].
									if (i == 0) {
										map.put("date", date);
										map.put("week", week);
										map.put("hightemp", hightemp);
										map.put("lowtemp", lowtemp);
										map.put("type", type);
									} else {
										JSONObject jsonObject = array_forecast.getJSONObject(i - 1);
										map.put("date", jsonObject.getString("date"));
										map.put("week", jsonObject.getString("week"));
										map.put("hightemp", jsonObject.getString("hightemp"));
										map.put("lowtemp", jsonObject.getString("lowtemp"));
										map.put("type", jsonObject.getString("type"));
									}
									dayList.add(map);
								}
								// The list is cleared and refilled rather than replaced, because
								// the adapter was built over this same object.
								if (weekweatherlist.size() != 0) {
									weekweatherlist.clear();
								}
								weekweatherlist.addAll(dayList);
								// On the first success this attaches the adapter; on later runs it
								// sets it again so the grid reads the refilled rows.
								weekweather_gv.setAdapter(adapter);
								return;
							}
						} catch (JSONException e) {
							// A missing field stops the rest of the parse. Views set before the
							// failing key keep their new values, and the grid is not updated.
							Toast.makeText(getApplicationContext(), "天气加载失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> header = new HashMap<String, String>();
				header.put("apikey", "YOUR_API_KEY");
				return header;
			}
		};
		// Queued under its own tag, separate from the city-code request.
		VolleyRequestQueueManager.addRequest(request, "cityWeather");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			// The back image closes the screen; other ids are ignored.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Both requests are sent again each time the screen comes back into view, picking up any
		// change to "locCity".
		setDates();
	}
}

/*
 * Lets the user pick a city from a sorted, letter-indexed list and records the choice for the
 * caller. onCreate wires the views and then loads two data sets, each from JsonCacheUtil when
 * cached and otherwise over the network. One is cityMap, which maps city names to ids; the other
 * is totallList, which holds the rows shown. A tapped row or a confirmed search hit looks its name
 * up in cityMap. A found id is saved as CityId and the name as locCity, and the activity finishes
 * with RESULT_OK; an unknown name finishes with RESULT_CANCELED.
 */
package com.view.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.MySortAdapter;
import com.rallerel.base.JsonCacheUtil;
import com.rallerel.base.ParseJsonUtil;
import com.rallerel.netutils.CityManager;
import com.rallerel.utils.SharedPrefarence;
import com.rallerel.utils.SharedPreferencesUtils;
import com.rallerel.widget.SideBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityChoiceActivity extends Activity implements View.OnClickListener{
	
	private ImageView left_side;
	private LayoutInflater inflater;
	private View headview;
	private TextView title;
	private EditText searchcity_ed;
	private TextView locationname_tv;//定位地点的textview
	private ListView lv_city;//城市列表的listview
	private TextView searchcity;
	private SideBarView sideBarView;
	private TextView textView_dialog;
	/**
	 * Backing list shared with the adapter. Its rows are maps read through their name key, and
	 * showData only appends to it before notifying the adapter.
	 */
	private List<Map<String, String>> totallList = null;
	private MySortAdapter adapter = null;
	/**
	 * Stays null until the cached or fetched id list is parsed. While it is null or empty,
	 * selections are ignored and the activity stays open.
	 */
	private Map<String,String> cityMap;//存储数据（map），存入城市名字和对应城市编号
	public static final int SELECT_CITY = 1001; // 定位按钮请求请求城市列表
	public static final int LOCATION_FAIL = 1002; // 定位失败
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
		setContentView(R.layout.activity_city);
		initView();
		setDates();
		init();
		
	}

	@SuppressLint("InflateParams")
	public void initView(){
	    lv_city = (ListView)findViewById(R.id.lv_city);
	    inflater = LayoutInflater.from(this);
		left_side = (ImageView)findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		searchcity = (TextView) findViewById(R.id.searchcity);
		searchcity.setOnClickListener(this);
		// As the list's header this view takes position 0, which shifts every data row down by
		// one.
		headview = inflater.inflate(R.layout.item_citylist_headview, null);
		searchcity_ed = (EditText) headview.findViewById(R.id.searchcity_ed);
		sideBarView = (SideBarView) findViewById(R.id.sidebarView);
		textView_dialog = (TextView) findViewById(R.id.textView_dialog);
		title = (TextView) findViewById(R.id.title);
		sideBarView.setTextView(textView_dialog);
		totallList = new ArrayList<Map<String,String>>();
		locationname_tv = (TextView)headview.findViewById(R.id.locationname_tv);
		lv_city.addHeaderView(headview);
		adapter = new MySortAdapter(this,totallList);
		lv_city.setAdapter(adapter);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent backIntent = new Intent();
				// Checked first, so taps made before the id map loads do nothing and return no
				// result.
				if (cityMap == null || cityMap.isEmpty()) {
					return;
				}
				// position 0 is the header view
				if (position < 1) {
					return;
				}
				// Row positions count the header, so position 1 maps to totallList index 0.
				String cityName = totallList.get(position - 1).get("name");
				String cityIds = cityMap.get(cityName);
				if (cityIds == null) {
					setResult(RESULT_CANCELED, backIntent);
					finish();
				} else {
					SharedPreferencesUtils.setParam(MyApplication
							.getMyApplication(), "CityId", cityIds);
					SharedPreferencesUtils.setParam(MyApplication
							.getMyApplication(), "locCity", cityName);// 选择的城市
					setResult(RESULT_OK, backIntent);
					finish();
				}
			}
		});
		sideBarView.setOnLetterClickedListener(new SideBarView.OnLetterClickedListener() {
			@Override
			public void onLetterClicked(String str) {
				// The section lookup gives an index into the adapter's data, and the added 1 skips
				// the header, as in the item listener.
				int position = adapter.getPositionForSection(str.charAt(0));
				lv_city.setSelection(position+1);
			}
		});
		//监听搜索城市的对话框
		searchcity_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@SuppressLint("ShowToast")
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					// Spaces are stripped only for this emptiness test. The match below compares
					// the raw text, so a name typed with an extra space is not found.
					if(!TextUtils.isEmpty(searchcity_ed.getText().toString().replaceAll(" ", ""))){
						for(int i=0;i<totallList.size();i++){
							if(searchcity_ed.getText().toString().equals(totallList.get(i).get("name"))){
								// On a hit the list is swapped for the single searchcity label
								// holding the name, which the user then taps to confirm through
								// onClick.
								lv_city.setVisibility(View.GONE);
								searchcity.setVisibility(View.VISIBLE);
								searchcity.setText(searchcity_ed.getText());
								break;
							}else{
								// The not-found toast fires only when the last row also fails to
								// match. With an empty totallList the loop never runs and no
								// message appears.
								if(i==totallList.size()-1){
									Toast.makeText(getApplicationContext(), "抱歉，未找到相关位置，可尝试修改后重试", Toast.LENGTH_SHORT).show();
								}
							}
						}
						
					}else{
						Toast.makeText(getApplicationContext(), "请输入城市名称", Toast.LENGTH_SHORT).show();
					}
					// Cleared after every search action, hit or miss, once the label has been set.
					searchcity_ed.setText("");
				}
				return false;
			}
		});
	}

	private void setDates() {
		// Cached ids are used when present, so the network fetch runs only when the cache is
		// empty. A parse error leaves cityMap null.
		String citymap = JsonCacheUtil.getInstance().getJson("citymap");
		if(!citymap.isEmpty()){
			try {
				JSONArray arr = new JSONArray(citymap);
				cityMap = ParseJsonUtil.getInstance().parseCity(arr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			//获取城市编号数据
			CityManager.getInstance().getCitys(
					createCityMyReqSuccessListener(),createCityMyReqErrorListener());
			
		}
		title.setText("城市");
		locationname_tv.setText(SharedPrefarence.get("currentCity"));
	}

	public void init() {
		String city = JsonCacheUtil.getInstance().getJson("selectCity");
		if (!city.isEmpty()) {
			try {
				// A cached reply goes through the same path as a fresh one. A JSONException here
				// is logged and the list stays empty.
				showData(new JSONObject(city));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			initHttpUtils();
		}
	}

	public void showData(JSONObject response) {
		List<Map<String, String>> list = ParseJsonUtil.getInstance().getCityListjson(response);
		totallList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	private void initHttpUtils() {
		CityManager.getInstance().getAllCitys(
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Rows are shown before the raw reply is cached under selectCity, which
						// init reads on later visits.
						showData(response);
						JsonCacheUtil.getInstance().putJson("selectCity", response.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(CityChoiceActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchcity:
		{
			Intent backIntent = new Intent();
			String cityname = searchcity.getText().toString();
			// Same guard as a row tap: without ids, tapping the label does nothing.
			if(cityMap==null || cityMap.isEmpty()) return;
			String cityIds = cityMap.get(cityname);
			// As for a tapped row: a name with no id cancels instead of saving.
			if (cityIds == null) {
				setResult(RESULT_CANCELED, backIntent);
				finish();
				break;
			}
			SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "CityId", cityIds);
			SharedPreferencesUtils.setParam(MyApplication.getMyApplication(), "locCity", cityname);// 选择的城市
			setResult(RESULT_OK,backIntent);
			finish();
		}
			break;
		case R.id.left_side:
			finish();
			break;		
		default:
			break;
		}
	}
	
	//获取所有城市编号数据
	private Response.Listener<JSONObject> createCityMyReqSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only a msg of success caches and parses the cities array. The array is
					// cached raw so that setDates can rebuild the map on a later visit.
					if (response.getString("msg").equals("success")) {
						JSONArray array = response.getJSONArray("cities");
						JsonCacheUtil.getInstance().putJson("citymap", array.toString());
						cityMap = ParseJsonUtil.getInstance().parseCity(array);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}


	private Response.ErrorListener createCityMyReqErrorListener() {
		return new Response.ErrorListener() {
			// A failed id fetch changes nothing, so cityMap stays null and selections return
			// without a result until setDates fetches again on a later visit.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		};
	}

}

/*
 * Lists shops near a stored location by merging two sources, an agent-shop request and a paged
 * getNeatbyShops request, into the single shopList shown through mSortedShopListAdapter. Each
 * success callback appends to shopList, re-sorts it by the order last picked in the rank popup,
 * hides the loading animation and scrolls back to currentPosition. onCreate loads the city and
 * coordinates before onActivityCreated builds the views and sends the first requests.
 * Pull-to-refresh appends the next page, the filter popup clears the list and refetches one
 * category, and search and QR scan open other screens.
 */
package com.view.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mining.qr_codescan.MipcaActivityCapture;
import com.view.home.SearchShopActivity;
import com.view.home.ShopDetailActivity;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.ShopRankPopAdapter;
import com.rallerel.adapter.SortedShopListAdapter;
import com.rallerel.base.ParseJsonUtil;
import com.rallerel.bean.ShopBean;
import com.rallerel.netutils.AppManager;
import com.rallerel.netutils.ShopManager;
import com.rallerel.utils.CompareList;
import com.rallerel.utils.SharedPrefarence;
import com.rallerel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout anim;// 动画容器
	private ImageView mImageView;// 动画特效
	private AnimationDrawable mAnimation;
	private ImageView iv_search;
	/**
	 * Read from SharedPrefarence in initData. Its latitude and longitude are passed as text to the
	 * agent requests and are also used to build nearByLatlng.
	 */
	private LatLng locatoion;// 经纬度
	private PopupWindow pop;
	private View popView;
	/**
	 * Backing list shared by both popups. Each popup click clears it and refills it with either
	 * the six category labels or the three sort labels, so a selected position indexes whichever
	 * set was loaded last.
	 */
	private List<String> typeslist;
	private ListView lv;
	/**
	 * The filter popup's positions 0 to 5 follow this order. Position 5, the last label, is the
	 * case sent with empty categories.
	 */
	private void getListDate1() {
		typeslist.add("生活服务");
		typeslist.add("休闲娱乐");
		typeslist.add("酒店旅游");
		typeslist.add("美食");
		typeslist.add("其他");
		typeslist.add("全部");
	}
	/**
	 * Sets both tab labels back to the default colour. It is called before one tab is highlighted
	 * and again once a popup choice is made.
	 */
	private void resetColor(){
		rank_tv.setTextColor(getResources().getColor(R.color.black_font));
		filtrate_tv.setTextColor(getResources().getColor(R.color.black_font));
	}
	/**
	 * The first visible row, read right after a request is queued. Each response calls setAdapter
	 * again, which would reset the scroll, so the success callbacks scroll back to this row.
	 */
	private int currentPosition;
	private MyApplication app;
	private SortedShopListAdapter mSortedShopListAdapter;
	private List<ShopBean> shopList = new ArrayList<ShopBean>();
	private View view;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Index of the last chosen sort option (0, 1 or 2). It starts at 0, so the first load is
	 * sorted as if the first rank option had been picked.
	 */
	private int click_id = 0;
	private LinearLayout filtrate_ll;
	private LinearLayout rank_ll;
	private TextView rank_tv;
	private TextView filtrate_tv;
	/**
	 * Page counter for getNeatbyShops. It starts at 0 and is pre-incremented, so the first request
	 * asks for page 1 and the next refresh for page 2. The filter popup sets it back to 1.
	 */
	private int page = 0;
	/**
	 * Category ids sent to the agent request by the filter popup. The unfiltered case sends an
	 * empty string instead.
	 */
	private String catrgory_meishi="55877fcd6ec6b68c05000031";
	private String catrgory_entertainment="55ac520d131d55dd558b4587";
	private String catrgory_life_service="55ac51f7131d557c518b458c";
	private String catrgory_others="55ac5208131d557c518b458d";
	private String catrgory_hotel="55877fe36ec6b68c05000033";
	/**
	 * Initial load: agent shops with no category plus the first page of getNeatbyShops. Both
	 * answers land in shopList in whichever order they arrive, and each one re-sorts the whole
	 * list.
	 */
	private void getShopListData() {// 获取附近的商家列表
		getAgentShopListDataTask(String.valueOf(locatoion.latitude), 
				String.valueOf(locatoion.longitude),"");
		getNuomiShopListDataTask();
	}
	
	//获取代理商的商家列表
	private void getAgentShopListDataTask(String lat, String lng, String category) {
		// Started before the request is queued. The success or error callback stops it and hides
		// its container.
		mAnimation.start();
		
		// A success response only appends when the parsed list is non-null. A null list leaves the
		// loading animation running and the refresh unfinished; an error ends both and is reported.
		ShopManager.getInstance().getNearbyAgentShops(new Response.Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {

				try {
					// Expects the shops under data.list. A missing key throws JSONException, which
					// is only printed, leaving the list and the refresh state as they were.
					JSONArray arr = response.getJSONObject("data").getJSONArray("list");
					List<ShopBean> list= ParseJsonUtil.getInstance().parseAgentShopsJson(arr);
					if(null != list){
						shopList.addAll(list);
						// Sorted by the order last chosen in the rank popup, as the Nuomi pages are.
						sortByChosenRank();
						
						// The adapter wraps shopList itself, so setting and notifying it shows the
						// appended and re-sorted shops.
						mPullToRefreshListView.setAdapter(mSortedShopListAdapter);
						mSortedShopListAdapter.notifyDataSetChanged();

						if (mAnimation.isRunning()) {
							mAnimation.stop();
							anim.setVisibility(View.GONE);
						}
						mPullToRefreshListView.getRefreshableView().setSelection(currentPosition);
						mPullToRefreshListView.onRefreshComplete();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, createMyReqErrorListener(), lng,lat,category);
		// This runs as soon as the request is queued, before Volley delivers the answer on the
		// main thread. The callback therefore restores the scroll position from when the request
		// was made.
		currentPosition = mPullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
	}
	
	// 获取糯米附近商家
	private void getNuomiShopListDataTask() {
		
		// Sends an empty category and 10 shops per page, with the page pre-incremented.
		// nearByLatlng puts longitude first.
		ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),
				createMyReqErrorListener(), "", cityId, 10, ++page,
				nearByLatlng);
		
		currentPosition = mPullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
	}

	private Response.Listener<JSONObject> createMyReqSuccessListener() {

		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only a "success" msg is processed; anything else leaves the list untouched
					// and only ends the refresh, so the list can be pulled again.
					if ("success".equals(response.getString("msg"))) {
						JSONObject data = response.getJSONObject("data");
						List<ShopBean> temlist = ParseJsonUtil.getInstance()
								.parseShop(data);
						shopList.addAll(temlist);

						sortByChosenRank();
						// shopList is created with the field and never reassigned, so this only
						// checks that at least one shop has been loaded.
						if (shopList != null && shopList.size() > 0) {
							mPullToRefreshListView
									.setAdapter(mSortedShopListAdapter);
							mSortedShopListAdapter.notifyDataSetChanged();

							if (mAnimation.isRunning()) {
								mAnimation.stop();
								anim.setVisibility(View.GONE);
							}
							mPullToRefreshListView.getRefreshableView().setSelection(currentPosition);
							mPullToRefreshListView.onRefreshComplete();
						}
					} else {
						mPullToRefreshListView.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request ends the loading animation and the refresh, and says so.
				mAnimation.stop();
				anim.setVisibility(View.GONE);
				mPullToRefreshListView.onRefreshComplete();
				Toast.makeText(app, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		};
	}
	// 按排序弹窗最后选择的方式排列已加载的商铺
	private void sortByChosenRank() {
		// click_id values 0, 1 and 2 map to CompareList arguments 3, 1 and 2. This is the same
		// mapping the rank popup uses, so pages loaded later keep the chosen order.
		if (click_id == 0) {
			CompareList compareList = new CompareList(3);
			Collections.sort(shopList, compareList);
		} else if (click_id == 1) {
			CompareList compareList = new CompareList(1);
			Collections.sort(shopList, compareList);
		} else {
			CompareList compareList = new CompareList(2);
			Collections.sort(shopList, compareList);
		}
	}
	private void getListDate2() {
		typeslist.add("距离最近");
		typeslist.add("销量最佳");
		typeslist.add("好评如潮");
	}
	private long cityId;
	private String nearByLatlng;
	/**
	 * Reads the saved city id, defaulting to "100010000"; Long.parseLong throws if the saved value
	 * is not numeric. nearByLatlng is longitude, a comma, then latitude: longitude 120.5 and
	 * latitude 30.25 give "120.5,30.25".
	 */
	private void initData() {
		String cityid = (String) SharedPreferencesUtils.getParam(
				MyApplication.getMyApplication(), "CityId", "100010000");
		cityId = Long.parseLong(cityid);
		locatoion = SharedPrefarence.getLocatoion();
		nearByLatlng = new StringBuilder(String.valueOf(locatoion.longitude))
				.append(",").append(locatoion.latitude).toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before any view or request exists, because init later reads locatoion, cityId and
		// nearByLatlng.
		initData();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_layout_nearby, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init needs the view inflated in onCreateView. Inside it, initViews must finish before
		// getShopListData, which uses mAnimation and the list view.
		init();
	}

	
	private void init() {
		initViews();
		getShopListData();
	}

	private  ImageView  scan;
	private EditText searchview;
	
	private void initViews() {
		app = MyApplication.getMyApplication();
		rank_tv = (TextView) view.findViewById(R.id.rank_tv);
		filtrate_tv = (TextView) view.findViewById(R.id.filtrate_tv);
		anim = (RelativeLayout) view.findViewById(R.id.anim_layout);
		mImageView = (ImageView) view.findViewById(R.id.loadingIv);
		mImageView.setBackgroundResource(R.anim.loading_anim);
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		
		// The loading background set above is an AnimationDrawable. It is kept here so each
		// request can start it and the callbacks can stop it.
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		
		filtrate_ll = (LinearLayout) view.findViewById(R.id.filtrate_ll);
		rank_ll = (LinearLayout) view.findViewById(R.id.rank_ll);
		typeslist = new ArrayList<String>();
		searchview = (EditText) view.findViewById(R.id.searchview);
		scan = (ImageView) view.findViewById(R.id.scan);

		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list_nearby);
		// BOTH lets the list be pulled from the top or the bottom, and either end triggers the
		// same onRefresh.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent shopDetailIntent = new Intent(getActivity(), ShopDetailActivity.class);
				// List positions here are one ahead of shopList, so row 1 opens shopList.get(0).
				// The unadjusted position is what gets passed on as "position".
				ShopBean shop = shopList.get(position-1);
				shopDetailIntent.putExtra("shop", shop);
				shopDetailIntent.putExtra("position", position);
				startActivity(shopDetailIntent);
			}
		});
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Sets the current date and time, abbreviated, as the last-updated label.
						String label = DateUtils.formatDateTime(app,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// A refresh only fetches and appends the next getNeatbyShops page; agent
						// shops are not requested again.
						if (MyApplication.isConnected) {// 网络连接
							// 有网络获取网络数据，直接更新ListView的显示
							getNuomiShopListDataTask();
						} else {// 网络未连接
							Toast.makeText(app, "当前已断开网络链接", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		mSortedShopListAdapter = new SortedShopListAdapter(getActivity(),
				shopList);
		filtrate_ll.setOnClickListener(this);
		rank_ll.setOnClickListener(this);
		searchview.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles only the keyboard search action. It hides the keyboard and removes every
				// space, then either prompts for a shop name or opens SearchShopActivity with the
				// keyword. The box is cleared in both cases, and false is returned so the action
				// is not reported as consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					

					((InputMethodManager) searchview.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(NearbyFragment.this.getActivity()
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					String keyWord = searchview.getText().toString()
							.replaceAll(" ", "");
					if (TextUtils.isEmpty(keyWord)) {
						Toast.makeText(getActivity().getApplicationContext(), "请输入店铺名称", Toast.LENGTH_SHORT).show();
					} else {
						Intent searchIntent = new Intent(
								getActivity(),
								SearchShopActivity.class);
						searchIntent.putExtra("keyWord", keyWord);
						startActivity(searchIntent);
					}
					searchview.setText("");
				}
				return false;
			}
		});
		scan.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MipcaActivityCapture.class);
				// Request code 1 is the one onActivityResult checks to pick up the scan result.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivityForResult(intent, 1);
				
			}});
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 扫描二维码/条码回传
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String result = null;
            if (data != null) {

                //获取扫描结果
                result = data.getStringExtra("result");
            }
            getShopByCode(result);
        }
    }

	private void getShopByCode(String code) {
		
		AppManager.getInstance().getShopByCode(new Response.Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				try {
					// A true success flag opens the shop detail screen with the parsed shop. A
					// false flag only tells the user that no such shop exists.
					if(response.getBoolean("success")){
						JSONObject result = response.getJSONObject("data");
						ShopBean shop= ParseJsonUtil.getInstance().parseAgentShopInfo(result);
						
						Intent shopDetailIntent = new Intent(getActivity(), ShopDetailActivity.class);
						shopDetailIntent.putExtra("shop", shop);
						startActivity(shopDetailIntent);
					}else{
						Toast.makeText(app, "没有此店铺", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(app, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		}, code);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the loading animation if a request is still pending when the fragment is
		// destroyed.
		if (mAnimation != null && mAnimation.isRunning()) {
			mAnimation.stop();
		}
	}

	@Override
	public void onClick(View v) {
		// A new popup is built on every click. Being focusable, having a background drawable and
		// being outside-touchable lets a tap outside close it. Only the filter and rank cases show
		// it.
		popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_translation, null);
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		lv = (ListView) popView.findViewById(R.id.lv);
		switch (v.getId()) {
		case R.id.filtrate_ll:
			resetColor();
			filtrate_tv.setTextColor(getResources().getColor(R.color.orderline));
			pop.showAsDropDown(filtrate_ll, 30, 20);
			// typeslist is cleared before it is refilled, so labels do not pile up across clicks.
			if(typeslist.size() != 0)
			typeslist.clear();
			
			getListDate1();
			
			lv.setAdapter(new ShopRankPopAdapter(getActivity(), typeslist));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// The filter clears shopList and both sources refill it for the chosen
					// category, with 20 Nuomi shops from page 1.
					if (shopList.size() != 0) {
						shopList.clear();
					}
					// page is set to 1 and passed as it is, so the next pull-to-refresh asks for
					// page 2.
					page = 1;
					
					// Each position pairs an agent category id with a getNeatbyShops category
					// string and asks for 20 shops. Position 5 sends empty categories to both
					// requests.
					if(  position == 0  ){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude), 
								String.valueOf(locatoion.longitude),catrgory_life_service);
						
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),
								createMyReqErrorListener(), "316", cityId, 20, page, nearByLatlng);
						
					}else if( position == 1  ){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude), 
								String.valueOf(locatoion.longitude),catrgory_entertainment);
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),
								createMyReqErrorListener(), "320", cityId, 20, page, nearByLatlng);
						
					}else if(  position == 2  ){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude), 
								String.valueOf(locatoion.longitude),catrgory_hotel);
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),
								createMyReqErrorListener(), "377", cityId, 20, page, nearByLatlng);
						
					}else if(  position == 3  ){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude), 
								String.valueOf(locatoion.longitude),catrgory_meishi);
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),
								createMyReqErrorListener(), "326", cityId, 20, page, nearByLatlng);
						
					}else if(  position == 4  ){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude), 
								String.valueOf(locatoion.longitude),catrgory_others);
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),
								createMyReqErrorListener(), "323", cityId, 20, page, nearByLatlng);
						
					}else if(  position == 5  ){
						getAgentShopListDataTask(String.valueOf(locatoion.latitude), 
								String.valueOf(locatoion.longitude),"");//全部
						ShopManager.getInstance().getNeatbyShops(createMyReqSuccessListener(),
								createMyReqErrorListener(), "", cityId, 20, page, nearByLatlng);
						
					}
					
					
					// Runs right after the requests are queued, so the list shows empty until
					// their answers refill it.
					mSortedShopListAdapter.notifyDataSetChanged();
					// Shows the picked category on the filter tab. typeslist still holds the six
					// filter labels at this point.
					filtrate_tv.setText(typeslist.get(position));
					pop.dismiss();
					
					resetColor();
				}
			});
			break;
		case R.id.rank_ll:
			resetColor();
			rank_tv.setTextColor(getResources().getColor(R.color.orderline));
			pop.showAsDropDown(rank_ll, 0, 20);
			if(typeslist.size() != 0)
			typeslist.clear();
			getListDate2();
			lv.setAdapter(new ShopRankPopAdapter(getActivity(), typeslist));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					resetColor();
					
					// Stores the choice in click_id so sortByChosenRank applies the same order
					// when later pages arrive, then sorts the shops already loaded.
					if (position == 0) {
						click_id = 0;
						CompareList compareList = new CompareList(3);
						Collections.sort(shopList, compareList);
					} else if (position == 1) {
						click_id = 1;
						CompareList compareList = new CompareList(1);
						Collections.sort(shopList, compareList);
						
					} else {
						click_id = 2;
						CompareList compareList = new CompareList(2);
						Collections.sort(shopList, compareList);
					}
					mSortedShopListAdapter.notifyDataSetChanged();
					pop.dismiss();
				}
			});
			break;
		case R.id.iv_search:

			// Same keyword handling as the keyboard search action: spaces removed, empty input
			// prompts, and the box is cleared either way.
			String keyWord = searchview.getText().toString()
					.replaceAll(" ", "");
			if (TextUtils.isEmpty(keyWord)) {
				Toast.makeText(getActivity().getApplicationContext(), "请输入店铺名称", Toast.LENGTH_SHORT).show();
			} else {
				  Intent searchIntent = new Intent(
						  getActivity(),
						  SearchShopActivity.class);
				  searchIntent.putExtra("keyWord", keyWord);
				  startActivity(searchIntent);
			}
			searchview.setText("");

			break;
		default:
			break;
		}
	}

	
}

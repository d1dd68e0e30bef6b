/*
 * Runs the home screen: it reads the saved city from preferences, fills three recommended-shop
 * image slots and loads a paged shop list, all through ShopManager requests whose Volley listeners
 * update this fragment's fields. Clicks on menu layouts, recommendation slots and list rows start
 * other activities, mostly passing cityId and cityName as extras. A scan result starts a shop
 * lookup by code through AppManager. The fields page, isloading, isLast, isRefreshLoad and
 * currentPosition are shared between the scroll callbacks and the shop-list listeners to control
 * paging. A successful city pick is reported to the host activity through CallBack.
 */
package com.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mining.qr_codescan.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.home.category.CotegoryShopActivity;
import com.view.home.custom.MeiJiaActivity;
import com.view.home.custom.TuinaActivity;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.SortedShopListAdapter;
import com.rallerel.base.ParseJsonUtil;
import com.rallerel.bean.ShopBean;
import com.rallerel.netutils.AppManager;
import com.rallerel.netutils.ShopManager;
import com.rallerel.utils.SharedPreferencesUtils;
import com.rallerel.utils.setListViewHeight;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentMain extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	MyApplication app = null;
	/**
	 * Set in onAttach only when the host activity implements CallBack and cleared in onDetach, so
	 * it may be null and callers check it first.
	 */
	private CallBack activityCall = null;
	private View view;
	private TextView title, location;
	private ImageView scan, expand;
	private LinearLayout food_layout, walkout_layout, yule_layout,
			hotil_layout, life_layout;
	private LinearLayout tuina_img, meijia_img;
	private ImageView recommedBig, recommendSmallTop, recommendSmallBottom;
	private SortedShopListAdapter mSortedShopListAdapter;
	/**
	 * The same list object is handed to the adapter, so the listeners change it in place with
	 * clear and addAll; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<ShopBean> shopList = new ArrayList<ShopBean>();
	private ListView home_listview;
	/**
	 * Overwritten in initViews by the CityId preference.
	 */
	private long cityId = 100010000;
	private String cityName;
	/**
	 * Next page number to ask for: it starts at 1, goes up once per request sent and down once per
	 * failed request.
	 */
	private int page = 1;

	/**
	 * True until the first successful page response, which replaces shopList instead of appending
	 * to it.
	 */
	private boolean isRefreshLoad = true;
	private boolean isloading = false;
	private boolean isLast;
	/**
	 * First visible row taken when a page request is sent and restored with setSelection once the
	 * answer arrives.
	 */
	private int currentPosition;
	/**
	 * Scanned code text, kept in a field so both lookup listeners can pass it to the error screen.
	 */
	private String result = null;
	/**
	 * Shops behind the three slots: index 0 is the big image, 1 the small top one and 2 the small
	 * bottom one; onClick reads them by these indexes.
	 */
	private List<ShopBean> recommendList = new ArrayList<ShopBean>();

	/**
	 * Placeholder shops used when no recommendations arrive or too few do.
	 */
	private ShopBean shop1, shop2, shop3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_main, container, false);
		// initViews looks everything up through view, so the layout must be inflated before it
		// runs.
		initViews();
		super.onCreate(savedInstanceState);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews() {
		// Assigned before checkNetStatus because the toast there uses app as its context.
		app = (MyApplication) getActivity().getApplicationContext();
		// 检查网络是否连接
		checkNetStatus();

		/*** init views **/

		expand = (ImageView) view.findViewById(R.id.expand);
		title = (TextView) view.findViewById(R.id.title_tv);
		location = (TextView) view.findViewById(R.id.location_tv);
		scan = (ImageView) view.findViewById(R.id.scan_img);
		scan.setOnClickListener(this);
		expand.setOnClickListener(this);
		location.setOnClickListener(this);
		cityName = (String) SharedPreferencesUtils.getParam(
				MyApplication.getMyApplication(), "locCity", "北京");

		String cityid = (String) SharedPreferencesUtils.getParam(
				MyApplication.getMyApplication(), "CityId", "100010000");
		// The stored CityId must be a decimal string; parseLong throws NumberFormatException for
		// anything else.
		cityId = Long.parseLong(cityid);
		location.setText(cityName);
		title.setText("智慧" + cityName);
		// 底部子菜单
		food_layout = (LinearLayout) view.findViewById(R.id.food_layout);
		hotil_layout = (LinearLayout) view.findViewById(R.id.hotil_layout);
		yule_layout = (LinearLayout) view.findViewById(R.id.yule_layout);
		walkout_layout = (LinearLayout) view.findViewById(R.id.walkout_layout);
		life_layout = (LinearLayout) view.findViewById(R.id.life_layout);
		food_layout.setOnClickListener(this);
		walkout_layout.setOnClickListener(this);
		yule_layout.setOnClickListener(this);
		hotil_layout.setOnClickListener(this);
		life_layout.setOnClickListener(this);

		// 中间子菜单
		tuina_img = (LinearLayout) view.findViewById(R.id.tuina_img);
		meijia_img = (LinearLayout) view.findViewById(R.id.meijia_img);
		tuina_img.setOnClickListener(this);
		meijia_img.setOnClickListener(this);

		/* 设置默认推荐商铺数据 **/
		shop1 = new ShopBean();
		shop1.setAddress("示例市示例区示例路1号");
		shop1.setCost("90");
		shop1.setPhone("01000000001");
		shop1.setName("示例餐厅甲");
		shop1.setRecommend(1);

		shop2 = new ShopBean();
		shop2.setAddress("示例市示例区示例路2号");
		shop2.setCost("80");
		shop2.setPhone("01000000002");
		shop2.setName("示例餐厅乙");
		shop2.setRecommend(2);

		shop3 = new ShopBean();
		shop3.setAddress("示例市示例区示例路3号");
		shop3.setCost("120");
		shop3.setPhone("01000000003");
		shop3.setName("示例餐厅丙");
		shop3.setRecommend(3);
		// 推荐向下面的商铺View
		recommedBig = (ImageView) view.findViewById(R.id.recommend_img_big);
		recommendSmallBottom = (ImageView) view
				.findViewById(R.id.recommend_img_small_bottom);
		recommendSmallTop = (ImageView) view
				.findViewById(R.id.recommend_img_small_top);
		recommedBig.setOnClickListener(this);
		recommendSmallTop.setOnClickListener(this);
		recommendSmallBottom.setOnClickListener(this);
		// Sent only after all three slot views are found, because the response handlers write
		// straight into them.
		RefrehRecommendedShopes();

		/** 请求商铺们.. **/
		home_listview = (ListView) view.findViewById(R.id.home_listview);

		mSortedShopListAdapter = new SortedShopListAdapter(getActivity(),
				shopList);
		home_listview.setAdapter(mSortedShopListAdapter);
		home_listview.setOnItemClickListener(this);
		mSortedShopListAdapter = new SortedShopListAdapter(getActivity(),
				shopList);
		home_listview.setAdapter(mSortedShopListAdapter);
		home_listview.setOnScrollListener(this);
		// First page request, with page still 1; 326 is the same value that onClick passes as
		// cat_id for the food layout.
		ShopManager
				.getInstance()
				.getShops(createShopReqSuccessListener(),
						createShopReqErrorListener(), cityId, 326, 364, 10,
						page);
		// Moves page to 2 so the first request started by scrolling asks for the following page.
		page++;
		currentPosition = home_listview.getFirstVisiblePosition();
	}

	private void RefrehRecommendedShopes() {
		ShopManager.getInstance().getCommendShop(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// When success is false or data is null nothing changes: the slots keep their
					// layout images and recommendList stays as before, empty on first load, so
					// slot taps do nothing.
					if (response.getBoolean("success")) {
						if (!(response.isNull("data"))) {
							// The clear empties the previous list object; the field then points at
							// the list the parser returns.
							recommendList.clear();
							recommendList = ParseJsonUtil.getInstance()
									.parseCommendShop(response);
							int size = recommendList.size();
							switch (size) {
							case 0:
								showDefaultRecommendShops(shop1, shop2, shop3);
								break;
							case 1:
								// Padding to three entries lets both small slots open a
								// placeholder shop that matches the placeholder drawable shown in
								// them.
								recommendList.add(shop2);
								recommendList.add(shop3);
								ImageLoader.getInstance().displayImage(
										recommendList.get(0).getLogo(),
										recommedBig);
								recommendSmallTop
										.setImageResource(R.drawable.recommond2);
								recommendSmallTop
								.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								recommendSmallBottom.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								recommendSmallBottom
										.setImageResource(R.drawable.recommond3);
								break;
							case 2:
								recommendList.add(shop3);
								ImageLoader.getInstance().displayImage(
										recommendList.get(0).getLogo(),
										recommedBig);
								ImageLoader.getInstance().displayImage(
										recommendList.get(1).getLogo(),
										recommendSmallTop);
								recommendSmallBottom.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								recommendSmallBottom
										.setImageResource(R.drawable.recommond3);
								break;
							// More than three results fill the slots with the first three.
							case 3:
							default:
								ImageLoader.getInstance().displayImage(
										recommendList.get(0).getLogo(),
										recommedBig);
								ImageLoader.getInstance().displayImage(
										recommendList.get(1).getLogo(),
										recommendSmallTop);
								ImageLoader.getInstance().displayImage(
										recommendList.get(2).getLogo(),
										recommendSmallBottom);
								break;
							}
						}
					}
				} catch (JSONException e) {
					// Reached when "success" is missing or not a boolean, among other parse
					// errors.
					showDefaultRecommendShops(shop1, shop2, shop3);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request also shows the placeholders.
				showDefaultRecommendShops(shop1, shop2, shop3);
			}
		}, cityName);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The scanner uses request code 1 and the city picker 1001; onActivityResult tells the two
		// apart by these codes.
		switch (v.getId()) {
		case R.id.scan_img:
			Intent scanIntent = new Intent(getActivity(), MipcaActivityCapture.class);
			scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(scanIntent, 1);
			break;
		case R.id.location_tv:
			intent = new Intent(getActivity(), CityChoiceActivity.class);
			startActivityForResult(intent, 1001);
			break;
		// The food, hotel and entertainment layouts open the same category activity and differ
		// only in cat_id and title, and only the food one adds isFood.
		case R.id.food_layout:
			intent = new Intent(getActivity(), CotegoryShopActivity.class);
			intent.putExtra("cat_id", 326);
			intent.putExtra("title",
					getResources().getString(R.string.home_sort_up_1));
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.putExtra("isFood", true);
			startActivity(intent);
			break;
		case R.id.walkout_layout:
			intent = new Intent(getActivity(), RouteSearchActivity.class);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			startActivity(intent);
			break;
		case R.id.hotil_layout:
			intent = new Intent(getActivity(), CotegoryShopActivity.class);
			intent.putExtra("cat_id", 377);
			intent.putExtra("title",
					getResources().getString(R.string.home_sort_up_3));
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			startActivity(intent);
			break;
		case R.id.yule_layout:
			intent = new Intent(getActivity(), CotegoryShopActivity.class);
			intent.putExtra("cat_id", 320);
			intent.putExtra("title",
					getResources().getString(R.string.home_sort_down_3));
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			startActivity(intent);
			break;
		case R.id.life_layout:
			intent = new Intent(getActivity(), SmarterLifeActivity.class);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			startActivity(intent);
			break;
		case R.id.meijia_img:
			intent = new Intent(getActivity(), MeiJiaActivity.class);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			startActivity(intent);
			break;
		case R.id.tuina_img:
			intent = new Intent(getActivity(), TuinaActivity.class);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			startActivity(intent);
			break;

		case R.id.recommend_img_big:
			// The size checks stop a tap that comes before any response, or after one that changed
			// nothing, from indexing past the end of recommendList.
			if (recommendList.size() > 0) {
				ShopBean shop = recommendList.get(0);
				intent = new Intent(getActivity(), RecommendShopDetail.class);
				intent.putExtra("shop", shop);
				intent.putExtra("cityId", cityId);
				intent.putExtra("isFood", true);
				intent.putExtra("cityName", cityName);
				startActivity(intent);
			}
			break;
		case R.id.recommend_img_small_top:
			if (recommendList.size() > 1) {
				ShopBean shop = recommendList.get(1);
				intent = new Intent(getActivity(), RecommendShopDetail.class);
				intent.putExtra("shop", shop);
				intent.putExtra("cityId", cityId);
				intent.putExtra("isFood", true);
				intent.putExtra("cityName", cityName);
				startActivity(intent);
			}
			break;
		case R.id.recommend_img_small_bottom:
			if (recommendList.size() > 2) {
				ShopBean shop = recommendList.get(2);
				intent = new Intent(getActivity(), RecommendShopDetail.class);
				intent.putExtra("shop", shop);
				intent.putExtra("isFood", true);
				intent.putExtra("cityId", cityId);
				intent.putExtra("cityName", cityName);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes shopList directly, since this code adds no header views to
		// home_listview.
		ShopBean shop = shopList.get(position);
		Intent shopDetailIntent = new Intent(getActivity(),
				ShopDetailActivity.class);
		shopDetailIntent.putExtra("shop", shop);
		shopDetailIntent.putExtra("position", position);
		shopDetailIntent.putExtra("isFood", true);
		startActivity(shopDetailIntent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		mSortedShopListAdapter.setInit(true);

		// Asks for the next page only at the list end, once scrolling stops, and with no request
		// in flight. isloading is cleared by a success response that leaves shopList non-empty,
		// by an unreadable answer and by a failed request.
		if (isLast && scrollState == SCROLL_STATE_IDLE

		&& isloading == false) {
			isloading = true;

			ShopManager
					.getInstance()
					.getShops(createShopReqSuccessListener(),
							createShopReqErrorListener(), cityId, 326, 364, 10,
							page);
			// The page number advances when the request is sent, not when it answers; a failed
			// request steps it back, so the next one asks for the same page again.
			page++;
			currentPosition = home_listview.getFirstVisiblePosition();

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with the first visible row at 5, 4 rows visible and 9 in total, 5+4=9 and
		// isLast is true; at 3+4=7 it is false. An empty list gives 0+0=0, so it counts as at the
		// end.
		isLast = firstVisibleItem + visibleItemCount == totalItemCount;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1001 is the city picker and 1 is the scanner.
		if (requestCode == 1001 && resultCode == Activity.RESULT_CANCELED) {
			Toast.makeText(app, "暂无此城市数据", Toast.LENGTH_SHORT).show();
		} else {
			// The lookup runs only for a scan that returned a code; a cancelled scan sends none.
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				// 根据扫描结果查询商铺
				if (data != null) {
					// When data is null the field keeps its earlier value, null before any scan,
					// and the lookup is still sent with it.
					result = data.getStringExtra("result");
				}

				AppManager.getInstance().getShopByCode(
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {

								try {
									if (response.getBoolean("success")) {
										// This local result hides the field only inside the if
										// block, so the else branch and the error listener both
										// pass the scanned string as "info".
										JSONObject result = response
												.getJSONObject("data");

										ShopBean shop = ParseJsonUtil
												.getInstance()
												.parseAgentShopInfo(result);
										Intent shopIntent = new Intent(getActivity(),
												ShopDetailActivity.class);
										shopIntent.putExtra("shop", shop);
										startActivity(shopIntent);
									} else {
										Intent err = new Intent(getActivity(),
												ErrorCodeActivity.class);
										err.putExtra("info", result);
										startActivity(err);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Intent err = new Intent(getActivity(),
										ErrorCodeActivity.class);
								err.putExtra("info", result);
								startActivity(err);
							}
						}, result);
			}
			// This only notifies the host; the fragment's own cityId and cityName keep the values
			// that initViews read.
			if(requestCode==1001&&resultCode==Activity.RESULT_OK){
				if (activityCall != null) {
					activityCall.Call();
				}
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private boolean checkNetStatus() {
		boolean isConnected = true;

		// Reads the static flag held by MyApplication; initViews ignores the return value and
		// sends its requests either way.
		if (!MyApplication.isConnected) {
			Toast.makeText(app, "没有连接网络", Toast.LENGTH_SHORT).show();
			isConnected = false;
		}
		return isConnected;
	}

	/**
	 * 请求商铺信息Response Listenter
	 */
	private Response.Listener<JSONObject> createShopReqSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Paging depends on "msg", not on the "success" flag used by the
					// recommendation request. Any other msg leaves shopList and isloading
					// unchanged.
					if ("success".equals(response.getString("msg"))) {
						JSONObject data = response.getJSONObject("data");

						List<ShopBean> temlist = ParseJsonUtil.getInstance()
								.parseShop(data);
						// Example: a first response with n shops replaces the list with those n,
						// and each later response appends its shops, so two more responses of m
						// shops each give n+2m rows.
						if (isRefreshLoad) {
							shopList.clear();
							shopList.addAll(temlist);
							isRefreshLoad = false;
						} else {
							shopList.addAll(temlist);
						}
						if (shopList != null && shopList.size() > 0) {

							mSortedShopListAdapter.notifyDataSetChanged();
							home_listview.setSelection(currentPosition);
							isloading = false;
							// 重新计算listView内容的高度
							new setListViewHeight()
									.setListViewHeightBasedOnChildren(home_listview);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					isloading = false;
				}
			}
		};
	}

	private Response.ErrorListener createShopReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The failed page is asked for again at the next scroll to the end.
				isloading = false;
				// Example: sending page 2 moves the counter to 3, and a failure brings it back to
				// 2.
				page--;
			}
		};
	}

	/**
	 * Implemented by the host activity, whose Call runs after the city picker returns RESULT_OK.
	 */
	public interface CallBack {
		public void Call();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof CallBack) {
			activityCall = (CallBack) activity;
		}
	}

	@Override
	public void onDetach() {
		// Dropping the reference keeps the fragment from holding the activity after it is
		// detached.
		if (activityCall != null) {
			activityCall = null;
		}
		super.onDetach();
	}

	/**
	 * Appends instead of replacing: from an empty recommendList this gives exactly three entries,
	 * matching the three placeholder drawables. The parameters have the same names as the fields,
	 * and every caller passes those fields.
	 */
	private void showDefaultRecommendShops(ShopBean shop1, ShopBean shop2,
			ShopBean shop3) {
		recommendList.add(shop1);
		recommendList.add(shop2);
		recommendList.add(shop3);
		recommedBig.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		recommedBig.setImageResource(R.drawable.recommond1);
		recommendSmallTop.setImageResource(R.drawable.recommond2);
		recommendSmallTop.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		recommendSmallBottom.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		recommendSmallBottom.setImageResource(R.drawable.recommond3);
	}
}

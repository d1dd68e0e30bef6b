/*
 * Shows a shop's menu as a category list beside a sectioned food list, and lets the user build and
 * submit an order. onCreate reads shopId and shopName from the intent, binds the views, then
 * requests the menu; only a successful response builds the category data, flattens it into rows
 * via generateDataset, and attaches the adapters and listeners. Quantities live in the shared bag
 * mFoodList, which FoodInfoActivity changes through the static instance; update() then refreshes
 * the row count, the total and the foods list. Placing an order posts each chosen food id with its
 * count, then opens ConfirmOrderActivity with the returned order.
 */
package com.view.home.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.FoodItemAdapter;
import com.rallerel.adapter.FoodSortAdapter;
import com.rallerel.base.ObserverState;
import com.rallerel.bean.FoodBean;
import com.rallerel.bean.SortBean;
import com.rallerel.netutils.VolleyRequestQueueManager;
import com.rallerel.utils.ToastHelper;
import com.rallerel.widget.PinnedSectionListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.HashBag;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishChooseActivity extends Activity implements ObserverState, View.OnClickListener, AbsListView.OnScrollListener {
	/**
	 * Flattened rows of lv_food, headers and foods interleaved, so an index here equals a list
	 * position; FoodInfoActivity reads rows from it by that position.
	 */
	public List<Item> items;
	private PinnedSectionListView lv_food;
	private ListView lv_foodSort;
	private List<String> foodSortName;
	/**
	 * Each add of a FoodBean counts one unit, and getCount(food) gives its quantity;
	 * FoodInfoActivity adds and removes here directly.
	 */
	public Bag mFoodList = new HashBag();
	private List<SortBean> foodSort;
	private FoodSortAdapter foodSortAdapter;
	private FoodItemAdapter foodAdapter;
	private Button iv_place_order;
	private TextView tv_total, title;
	private ImageView left_side;
	private ToastHelper helper;
	private static final String URL_ORDER = "https://api.shop.example/api/foodorder";
	/**
	 * The %s is filled with shopId in initNet.
	 */
	private static final String URL_GET_FOODLIST = "http://api.shop.example/api/good/goodCategory?storeId=%s&good=1";
	private String shopId;
	private String shopName;
	/**
	 * Set in onCreate; FoodInfoActivity uses it to reach items, mFoodList and update().
	 */
	public static DishChooseActivity instance;

	public FoodItemAdapter getFoodAdapter() {
		return foodAdapter;
	}

	public List<Item> getItems() {
		return items;
	}

	/**
	 * Index in items of each section header, in category order, so row i of the category list maps
	 * to sectionList.get(i).
	 */
	public ArrayList<Integer> sectionList = new ArrayList<Integer>();
	/**
	 * Row type per entry of items, in the same order; only used to derive sectionList.
	 */
	public ArrayList<Integer> flagList = new ArrayList<Integer>();
	private static int REQUEST_UPDATE_FOODINFO = 100;
	/**
	 * Distinct foods currently in mFoodList, rebuilt on every update(); it stays null until the
	 * first quantity change, so ordering is refused before then.
	 */
	private List<FoodBean> foods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_order_layout);
		instance=this;
		helper = new ToastHelper(this);
		shopId=getIntent().getStringExtra("shopId");
		shopName=getIntent().getStringExtra("shopName");
		ininView();
		initNet();

	}

	/**
	 * 菜谱分类列表请求
	 */
	private void initNet() {
		String url = String.format(URL_GET_FOODLIST, shopId);
		JsonObjectRequest foodInfoRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("my", response.toString());
						try {
							// When success is false, no lists or adapters are set up and only a
							// toast is shown.
							if (response.getBoolean("success")) {
								JSONArray data = response.getJSONArray("data");
								int typeCount = data.length();
								items = new ArrayList<Item>();
								foodSort = new ArrayList<SortBean>();
								foodSortName = new ArrayList<String>();
								for (int i = 0; i < typeCount; i++) {
									List<FoodBean> foods = new ArrayList<FoodBean>();
									JSONObject sort = data.getJSONObject(i);
									SortBean sortbean = new SortBean();
									sortbean.setName(sort.getString("name"));
									foodSortName.add(sortbean.getName());
									// Each goods entry gives the id, the title as the name and a
									// price parsed from its string form; the sales count starts at
									// "0".
									for (int j = 0; j < sort.getJSONArray("goods").length(); j++) {
										JSONArray foodJson = sort.getJSONArray("goods");
										FoodBean food = new FoodBean();
										food.set_id(foodJson.getJSONObject(j).getString("_id"));
										food.setName(foodJson.getJSONObject(j).getString("title"));
										food.setPrice(Double.valueOf(foodJson.getJSONObject(j).getString("price")));
										food.setSalesCount("0");
										foods.add(food);
									}
									sortbean.setList(foods);
									foodSort.add(sortbean);
									Log.d("my",foodSort.toString());
								}
								// Order matters: the adapters wrap the items built here, and
								// initListener hands this activity to foodAdapter, so it must run
								// after initializeAdapter.
								generateDataset(foodSort);
								initializeAdapter();
								lv_foodSort.setAdapter(foodSortAdapter);
								lv_foodSort.setDividerHeight(6);
								lv_food.setAdapter(foodAdapter);
								initListener();
								foodAdapter.notifyDataSetChanged();
								foodSortAdapter.notifyDataSetChanged();
							} else {
								helper.showTextToast("该店铺暂时没有商品信息");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							helper.showTextToast("服务器网络异常");
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						helper.showTextToast("服务器网络异常");
					}
				});
		VolleyRequestQueueManager.addRequest(foodInfoRequest, "foodinfo");
	}

	public void generateDataset(List<SortBean> foodSort) {
		// Example: category A with two foods and B with one give rows A(0), a1(1), a2(2), B(3),
		// b1(4), with sectionPosition 0,0,0,1,1 and sectionList [0, 3].
		int sectionPosition = 0, listPosition = 0;
		for (int i = 0; i < foodSort.size(); i++) {
			Item section = new Item(Item.SECTION, null, foodSort.get(i).getName());
			section.sectionPosition = sectionPosition;
			section.listPosition = listPosition++;
			items.add(section);
			flagList.add(Item.SECTION);
			Log.d("my", foodSort.get(i).getList().size() + "");
			for (int j = 0; j < foodSort.get(i).getList().size(); j++) {
				Item item = new Item(Item.ITEM, foodSort.get(i).getList().get(j), null);
				item.sectionPosition = sectionPosition;
				item.listPosition = listPosition++;
				items.add(item);
				flagList.add(Item.ITEM);
			}
			sectionPosition++;
		}

		// Collects the header indexes recorded in flagList.
		for (int i = 0; i < flagList.size(); i++) {
			if (flagList.get(i) == Item.SECTION) {
				sectionList.add(i);
			}
		}
	}

	private void initListener() {
		iv_place_order.setOnClickListener(this);
		left_side.setOnClickListener(this);
		foodAdapter.setmObserverState(this);
		lv_food.setOnScrollListener(this);

		lv_foodSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The selection is posted so it runs after the current click is handled, jumping
				// lv_food to the header row of the clicked category.
				lv_food.post(new Runnable() {
					@Override
					public void run() {
						lv_food.requestFocusFromTouch();
						lv_food.setSelection(sectionList.get(position));
					}
				});

			}
		});
		lv_food.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Header rows carry a null foodbean, so only food rows open the detail screen; the
				// row position is passed along and returned so the same Item can be refreshed.
				Item fooditem = items.get(position);
				if (fooditem.foodbean != null) {
					Intent intent = new Intent(DishChooseActivity.this, FoodInfoActivity.class);
					intent.putExtra("position", position);
					startActivityForResult(intent, REQUEST_UPDATE_FOODINFO);
				}
			}
		});
	}

	private void ininView() {
		left_side = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		title.setText("在线点餐");
		lv_food = (PinnedSectionListView) findViewById(R.id.lv_food);
		lv_foodSort = (ListView) findViewById(R.id.lv_foodsort);
		lv_food.setFastScrollAlwaysVisible(true);
		lv_food.setFastScrollEnabled(true);
		tv_total = (TextView) findViewById(R.id.tv_total);
		iv_place_order = (Button) findViewById(R.id.iv_place_order);
	}

	private void initializeAdapter() {
		foodSortAdapter = new FoodSortAdapter(this, foodSortName, R.layout.item_foodsort_layout);
		// foodAdapter gets the items list itself, so changes to an Item's count show up on the
		// next notifyDataSetChanged.
		foodAdapter = new FoodItemAdapter(this, items);
	}

	/**
	 * One row of lv_food: a SECTION row with header text or an ITEM row with a FoodBean; count
	 * mirrors that food's quantity in mFoodList and is written by update().
	 */
	public static class Item {
		public static final int ITEM = 0;
		public static final int SECTION = 1;
		public final int type;
		public final FoodBean foodbean;
		public String text;
		public int sectionPosition;
		public int listPosition;
		public int count = 0;

		public Item(int type, FoodBean foodbean, String text) {
			this.type = type;
			this.foodbean = foodbean;
			this.text = text;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public String toString() {
			return foodbean.toString();
		}
	}

	private void updateTotal(int sum, double totalMoney) {
		tv_total.setText(totalMoney + "");
	}

	@Override
	public void update(int position, Bag productList, FoodBean product) {
		int num = productList.getCount(product);
		items.get(position).count = num;
		updatePartly(num + "", position);
		updateTotal(getTotalNumber(productList), getTotalPrice(productList));
		foods = getFoodList(productList);
		foodAdapter.notifyDataSetChanged();
	}

	/**
	 * Sums price times count for each distinct food in BigDecimal so the running sum avoids double
	 * rounding drift; e.g. 12.5 × 2 plus 3 × 1 gives 28.0. An empty bag gives 0.
	 */
	public double getTotalPrice(Bag productList) {
		BigDecimal totalProce = BigDecimal.ZERO;
		if (productList.size() != 0) {
			Iterator<?> itr = productList.uniqueSet().iterator();
			while (itr.hasNext()) {
				FoodBean food = (FoodBean) itr.next();
				totalProce = totalProce.add(BigDecimal.valueOf(food.getPrice()).multiply(BigDecimal.valueOf(productList.getCount(food))));
			}
			return totalProce.doubleValue();
		} else {
			return totalProce.doubleValue();
		}
	}

	public List<FoodBean> getFoodList(Bag productList) {
		List<FoodBean> confirmFoodList = new ArrayList<FoodBean>();
		Iterator<?> itr = productList.uniqueSet().iterator();
		while (itr.hasNext()) {
			FoodBean food = (FoodBean) itr.next();
			confirmFoodList.add(food);
		}
		return confirmFoodList;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Adds the count of each distinct food; e.g. counts 2 and 1 give 3. An empty bag gives 0.
	 */
	public int getTotalNumber(Bag productList) {
		int totalNumber = 0;
		if (productList.size() != 0) {
			Iterator<?> itr = productList.uniqueSet().iterator();
			while (itr.hasNext()) {
				FoodBean food = (FoodBean) itr.next();
				totalNumber = totalNumber + productList.getCount(food);
			}
			return totalNumber;
		} else {
			return totalNumber;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.iv_place_order:
			// foods is null before any change and empty once every unit has been removed; both
			// cases only show a toast.
			if (foods != null && foods.size() > 0) {
				String url = URL_ORDER;
				Log.d("iv_place_order", url);
				StringRequest stringRequest = new StringRequest(Request.Method.POST, url.trim(),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								try {
									JSONObject result = new JSONObject(response);
									boolean resultCode = result.getBoolean("success");
									if (resultCode) {
										JSONObject order = result.getJSONObject("data");
										helper.showTextToast("订单已提交");
										String price = order.getString("price");
										Intent intent = new Intent(DishChooseActivity.this, ConfirmOrderActivity.class);
										intent.putExtra("orderPrice", price);
										// getFoodList always builds an ArrayList, so this cast
										// matches the list held in foods.
										intent.putParcelableArrayListExtra("foods",(ArrayList<? extends Parcelable>) foods);
										intent.putExtra("shopName", shopName);
										intent.putExtra("shopId", shopId);
										intent.putExtra("orderId", order.getString("_id"));
										startActivity(intent);
									} else {
										// On failure the response's data field is shown as the
										// message.
										helper.showTextToast(result.getString("data"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
									helper.showTextToast("网络异常，提交失败");
								}

							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								helper.showTextToast("网络异常，提交失败");
							}
						}) {
					// 重写getParams方法给请求添加参数
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						// Volley calls this when building the POST body, so the price and counts
						// are read from mFoodList at send time, not at click time.
						StringBuffer foodinfo = getFoodInfoString(foods);
						Log.d("iv_place_order", foodinfo.toString().trim());
						String totalMoney = getTotalPrice(mFoodList) + "";
						Map<String, String> map = new HashMap<String, String>();
						map.put("categoryId", shopId);
						map.put("price", totalMoney.trim());
						map.put("count", foodinfo.toString().trim());
						return map;
					}

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						Map<String, String> header = new HashMap<String, String>();
						// Sends the session id held in MyApplication as a PHPSESSID cookie.
						header.put("Cookie", "PHPSESSID=" + MyApplication.PHPSESSID);
						return header;
					}
				};
				VolleyRequestQueueManager.addRequest(stringRequest, "creatOrderRequest");
			} else {
				helper.showTextToast("请选择商品后再次提交订单");
			}
			break;
		}
	}

	/**
	 * Builds "id:count" pairs joined by ";" with no trailing separator, reading each count from
	 * mFoodList; e.g. foods x (2 units) and y (1 unit) give "x:2;y:1". An empty list gives an
	 * empty buffer.
	 */
	public StringBuffer getFoodInfoString(List<FoodBean> list) {
		StringBuffer order = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			FoodBean food = list.get(i);
			order.append(food.get_id());
			order.append(":");
			order.append(mFoodList.getCount(food));
			if (i < (list.size() - 1)) {
				order.append(";");
			}
		}
		return order;
	}

    /**
     * onStop时取消请求
     */
	@Override
	protected void onStop() {
		// The tags match the ones given to addRequest, so pending menu and order requests are
		// dropped when the screen stops.
		VolleyRequestQueueManager.cancelRequest("creatOrderRequest");
		VolleyRequestQueueManager.cancelRequest("foodinfo");
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// FoodInfoActivity returns RESULT_OK with the row position both from its left_side view
		// and from Back; the Item's count was already set by update(), so this only repaints the
		// visible row.
		if (requestCode == REQUEST_UPDATE_FOODINFO && resultCode == Activity.RESULT_OK) {
			int position = data.getIntExtra("position", 0);
			Item item = items.get(position);
			updatePartly(item.getCount() + "", position);
			foodAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Writes the amount straight into a visible row's view holder instead of rebuilding the row;
	 * rows outside the visible range are skipped.
	 */
	private void updatePartly(String amount, int position) {
		// 取出可显示item的第1个和最后1个的索引值
		int firstVisibleIndex = lv_food.getFirstVisiblePosition();
		int lastVisibleIndex = lv_food.getLastVisiblePosition();
		if (position < firstVisibleIndex || position > lastVisibleIndex) {
			return;// 如果要更新的position不在可视的范围之内，那么什么都不做
		}
		// 从view中取得holder()
		// 在这里进行索引值的转换，
		// 因为getChildAt(0)总是第1个可见的Item， 而我们传进来的position可能是第5个
		View view = lv_food.getChildAt(position - firstVisibleIndex);
		// Rows whose tag is not an ItemViewHolder, such as headers, are left alone.
		if (!(view.getTag() instanceof FoodItemAdapter.ItemViewHolder)) {
			return;
		}
		FoodItemAdapter.ItemViewHolder vh = (FoodItemAdapter.ItemViewHolder) view.getTag();
		vh.tv_amount.setText(amount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 判断滚动到底部
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				helper.showTextToast("没有更多了");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

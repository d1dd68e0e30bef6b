/*
 * Shows an order summary built from Intent extras: the food items in a list, the total price as
 * received, and the number of items. initData needs the views from initView, and listeners are
 * wired last. Pay forwards the price, shop name, shop id and order id to PayCheckActivity and
 * closes this screen, while pay-later and back only close it.
 */
package com.view.home.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.view.home.pay.PayCheckActivity;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.ConfirmOrderInfoAdapter;
import com.rallerel.bean.FoodBean;

import java.util.List;

public class ConfirmOrderActivity extends Activity implements OnClickListener {
	private String orderPrice;
	private String shopName;
	private String shopId;
	private String orderId;
	private TextView title;
	private ImageView left_side;
	private ListView mFoodList;
	private List<FoodBean> foods;
	private ConfirmOrderInfoAdapter mConfirmOrderInfoAdapter;
	private TextView tv_total_money;
	private TextView tv_total_count;
	private Button btn_pay;
	private TextView tv_pay_later;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order_layout);
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		left_side.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		tv_pay_later.setOnClickListener(this);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		tv_pay_later = (TextView) findViewById(R.id.tv_pay_later);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		tv_total_count = (TextView) findViewById(R.id.tv_total_count);
		left_side = (ImageView) findViewById(R.id.left_side);
		mFoodList = (ListView) findViewById(R.id.lv_foods);
		btn_pay = (Button) findViewById(R.id.btn_pay);
	}

	private void initData() {
		title.setText("确认订单");
		// Extras are read as given; the price shown is the string received, not recomputed from
		// foods.
		orderPrice = getIntent().getStringExtra("orderPrice");
		shopName = getIntent().getStringExtra("shopName");
		shopId = getIntent().getStringExtra("shopId");
		orderId = getIntent().getStringExtra("orderId");
		// The caller must supply the foods list, because both the adapter and the item count below
		// use it directly.
		foods = getIntent().getParcelableArrayListExtra("foods");
		mConfirmOrderInfoAdapter = new ConfirmOrderInfoAdapter(this, foods);
		mFoodList.setAdapter(mConfirmOrderInfoAdapter);
		tv_total_money.setText(orderPrice);
		// Counts list entries only, not any per-item quantities.
		tv_total_count.setText(foods.size() + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.btn_pay:
			Intent payIntent = new Intent(ConfirmOrderActivity.this, PayCheckActivity.class);
			// The price travels under the key "price", although it arrived here as "orderPrice".
			payIntent.putExtra("price", orderPrice);
			payIntent.putExtra("shopName", shopName);
			payIntent.putExtra("shopId", shopId);
			payIntent.putExtra("orderId", orderId);
			startActivity(payIntent);
			// falls through: this screen closes once payment has started
		case R.id.tv_pay_later:
			// Reached from pay-later and, through fall-through, right after the pay screen starts.
			finish();
		default:
			break;
		}
	}
}

/*
 * Shows the user's orders split into an unpaid tab and a paid tab. One request loads every order
 * into orderlist. getNonpayList and getAlreadypayList each rebuild their tab from that master copy
 * by dropping orders of the other state, install a fresh MyOrderAdapter and copy the shown rows
 * into resultList. The row-click listener reads resultList and the current Whether_Pay, then
 * passes the order's id, price and tab flag to OrderDetailActivity. Tab clicks also restyle the
 * tab headers through reSetColor.
 */
package com.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.MyOrderAdapter;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.utils.CallbackInterface;
import com.rallerel.utils.ParseJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private TextView non_pay_tv;
	private TextView already_pay_tv;
	private TextView bottomline1_tv;
	private TextView bottomline2_tv;
	private ImageView left_side;
	private LinearLayout non_payment_ll;
	private LinearLayout already_payment_ll;
	private ListView ordershop_lv;

	private List<Map<String, String>> orderlist;
	private List<Map<String, String>> non_paylist;
	private List<Map<String, String>> already_paylist;
	/**
	 * Scratch list of rows to drop while filtering a tab; both filters reuse it.
	 */
	private List<Map<String, String>> deleteList;
	/**
	 * Copy of the rows currently on screen, indexed by list position for the click handler.
	 */
	private List<Map<String, String>>  resultList;

	private MyOrderAdapter adapter;
	/**
	 * Tab flag handed to the adapter and to OrderDetailActivity: 1 while the unpaid tab is built,
	 * 2 for the paid tab.
	 */
	public int Whether_Pay = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		initViews();
		// The request is asynchronous, so both tabs stay empty until the response arrives and
		// fills orderlist.
		initHttplist();
		// Styles the unpaid tab as selected, matching the list the fetch callback shows first.
		setDates();
		initListener();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		orderlist = new ArrayList<Map<String, String>>();
		non_paylist = new ArrayList<Map<String, String>>();
		already_paylist = new ArrayList<Map<String, String>>();
		deleteList = new ArrayList<Map<String, String>>();
		resultList = new ArrayList<Map<String, String>>();
		non_pay_tv = (TextView) findViewById(R.id.non_pay_tv);
		already_pay_tv = (TextView) findViewById(R.id.already_pay_tv);
		bottomline1_tv = (TextView) findViewById(R.id.bottomline1_tv);
		bottomline2_tv = (TextView) findViewById(R.id.bottomline2_tv);
		left_side = (ImageView) findViewById(R.id.left_side);
		ordershop_lv = (ListView) findViewById(R.id.ordershop_lv);
		non_payment_ll = (LinearLayout) findViewById(R.id.non_payment_ll);
		already_payment_ll = (LinearLayout) findViewById(R.id.already_payment_ll);
	}

	private void setDates() {
		title.setText("我的订单");
		ordershop_lv.setDividerHeight(0);// 去除listview中的分割线
		non_pay_tv.setTextColor(getResources().getColor(R.color.orderline));
		bottomline1_tv.setVisibility(View.VISIBLE);
		non_payment_ll.setBackgroundResource(R.color.pure_white);
		already_payment_ll.setBackgroundResource(R.color.view);

	}

	private void initListener() {
		left_side.setOnClickListener(this);
		non_payment_ll.setOnClickListener(this);
		already_payment_ll.setOnClickListener(this);
		ordershop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MyOrderActivity.this, OrderDetailActivity.class );
				intent.putExtra("Whether_Pay", Whether_Pay);
				// Rows are read from resultList rather than from a tab list, so the position lines
				// up with whichever tab was built last.
				intent.putExtra("_id", resultList.get(position).get("_id"));
				intent.putExtra("price", resultList.get(position).get("price"));
				startActivity(intent);
			}			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.non_payment_ll:
			this.getNonpayList();
			// reSetColor first greys both tabs and hides both underlines. Then only the chosen tab
			// is highlighted again.
			reSetColor();
			bottomline1_tv.setVisibility(View.VISIBLE);
			non_payment_ll.setBackgroundResource(R.color.pure_white);
			non_pay_tv.setTextColor(getResources().getColor(R.color.orderline));
			break;
		case R.id.already_payment_ll:
			this.getAlreadypayList();
			reSetColor();
			bottomline2_tv.setVisibility(View.VISIBLE);
			already_payment_ll.setBackgroundResource(R.color.pure_white);
			already_pay_tv
					.setTextColor(getResources().getColor(R.color.orderline));
			break;
		default:
			break;
		}
	}

	private void initHttplist() {
		NetDataUtils.getOrderList(new CallbackInterface.CallbackStringResult() {

			@Override
			public void response(String resultjson) {
				if (resultjson != null) {
					List<Map<String, String>> orderjson = ParseJsonUtils
							.getOrderListjson(resultjson);
					orderlist.addAll(orderjson);
					
					// Shows the unpaid tab once the orders are in. A null response leaves
					// everything empty.
					getNonpayList();
					
				}
			}
		});
	}

	/*
	 * 获得未付款的订单列表并显示;
	 */
	private void getNonpayList() {
		if (non_paylist.size() != 0) {
			non_paylist.clear();
			deleteList.clear();
		}
		// Filtering works on a fresh copy of every order, so orderlist itself is never trimmed and
		// the other tab can still be built from it.
		non_paylist.addAll(orderlist);
		for (int i = 0; i < non_paylist.size(); i++) {
			// Orders whose state is "2" are dropped here. With states "1", "2", "1", the unpaid
			// tab keeps the first and third orders.
			if (non_paylist.get(i).get("state").equals("2")) {
				deleteList.add(non_paylist.get(i));
			}
		}
		non_paylist.removeAll(deleteList);
		Whether_Pay = 1;
		// An empty tab still gets its own adapter below, so rows from the other tab disappear from
		// the list view.
		if (non_paylist.size() == 0) {
			Toast.makeText(getApplicationContext(), "暂无订单", Toast.LENGTH_SHORT)
					.show();
		}
		// A new adapter is built on each call, carrying the tab flag along with the list.
		adapter = new MyOrderAdapter(MyOrderActivity.this, non_paylist,
				Whether_Pay);
		ordershop_lv.setAdapter(adapter);
		
		resultList.clear();
		resultList.addAll(non_paylist);
	}

	private void getAlreadypayList() {
		if (already_paylist.size() != 0) {
			already_paylist.clear();
		}
		deleteList.clear();
		already_paylist.addAll(orderlist);
		for (int i = 0; i < already_paylist.size(); i++) {
			// This is the reverse filter: state "1" orders are dropped. With states "1", "2", "1",
			// only the second order stays.
			if (already_paylist.get(i).get("state").equals("1")) {
				deleteList.add(already_paylist.get(i));
			}
		}
		already_paylist.removeAll(deleteList);
		Whether_Pay = 2;
		if (already_paylist.size() == 0) {
			Toast.makeText(getApplicationContext(), "暂无订单", Toast.LENGTH_SHORT)
					.show();
		}
		adapter = new MyOrderAdapter(MyOrderActivity.this, already_paylist,
				Whether_Pay);
		ordershop_lv.setAdapter(adapter);
		
		resultList.clear();
		resultList.addAll(already_paylist);
	}

	private void reSetColor() {
		non_payment_ll.setBackgroundResource(R.color.view);
		already_payment_ll.setBackgroundResource(R.color.view);
		bottomline1_tv.setVisibility(View.GONE);
		bottomline2_tv.setVisibility(View.GONE);
		non_pay_tv.setTextColor(Color.BLACK);
		already_pay_tv.setTextColor(Color.BLACK);
	}
}

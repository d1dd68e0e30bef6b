/*
 * Shows one order per map: product name, price with a paid or unpaid label, and creation time. The
 * label comes from the constructor and is the same for the whole list.
 */
package com.rallerel.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 我的订单：商品名、价格和付款状态、下单时间
 */
public class MyOrderAdapter extends ListItemAdapter<Map<String, String>> {
	// 1 未付款，2 已付款
	private int whetherPay;

	public MyOrderAdapter(Context context, List<Map<String, String>> list, int whetherPay) {
		super(context, list);
		this.whetherPay = whetherPay;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.item_three_text, parent);
		Map<String, String> map = list.get(position);
		text(convertView, R.id.tv_first).setText(map.get("categoryname"));
		// Any whetherPay other than 1 counts as paid. With price "25" and whetherPay 1, the line
		// reads "￥25", then two spaces, then the unpaid label.
		text(convertView, R.id.tv_second).setText("￥" + map.get("price") + "  " + (whetherPay == 1 ? "未付款" : "已付款"));
		text(convertView, R.id.tv_third).setText(map.get("created_at"));
		return convertView;
	}
}

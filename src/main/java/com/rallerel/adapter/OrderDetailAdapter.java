/*
 * Lists the dishes of one order with their name, count and subtotal, and shows the shared order id
 * under the first row only.
 */
package com.rallerel.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 订单详情：菜品名、数量和小计，第一行带订单号
 */
public class OrderDetailAdapter extends ListItemAdapter<Map<String, String>> {
	private String orderId;

	/**
	 * Takes the list before the context, the reverse of the superclass constructor.
	 */
	public OrderDetailAdapter(List<Map<String, String>> list, Context context, String orderId) {
		super(context, list);
		this.orderId = orderId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.item_three_text, parent);
		Map<String, String> map = list.get(position);
		text(convertView, R.id.tv_first).setText(map.get("name"));
		text(convertView, R.id.tv_second).setText("数量：" + map.get("count") + "  小计：￥" + map.get("totalprice"));
		TextView third = text(convertView, R.id.tv_third);
		third.setText("订单号：" + orderId);
		// Visibility is set on every bind because rows are recycled; without the GONE branch a
		// reused first row would show the order id at another position.
		third.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}

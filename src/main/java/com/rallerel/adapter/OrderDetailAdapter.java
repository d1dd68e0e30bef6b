package com.rallerel.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 订单详情：菜品名、数量和小计，第一行带订单号
 */
public class OrderDetailAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;
	private String orderId;

	public OrderDetailAdapter(List<Map<String, String>> list, Context context, String orderId) {
		this.context = context;
		this.list = list;
		this.orderId = orderId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_three_text, parent, false);
		}
		Map<String, String> map = list.get(position);
		TextView first = (TextView) convertView.findViewById(R.id.tv_first);
		TextView second = (TextView) convertView.findViewById(R.id.tv_second);
		TextView third = (TextView) convertView.findViewById(R.id.tv_third);
		first.setText(map.get("name"));
		second.setText("数量：" + map.get("count") + "  小计：￥" + map.get("totalprice"));
		third.setText("订单号：" + orderId);
		third.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}

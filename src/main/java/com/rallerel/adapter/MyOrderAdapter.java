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
 * 我的订单：商品名、价格和付款状态、下单时间
 */
public class MyOrderAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;
	// 1 未付款，2 已付款
	private int whetherPay;

	public MyOrderAdapter(Context context, List<Map<String, String>> list, int whetherPay) {
		this.context = context;
		this.list = list;
		this.whetherPay = whetherPay;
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
		first.setText(map.get("categoryname"));
		second.setText("￥" + map.get("price") + "  " + (whetherPay == 1 ? "未付款" : "已付款"));
		third.setText(map.get("created_at"));
		return convertView;
	}
}

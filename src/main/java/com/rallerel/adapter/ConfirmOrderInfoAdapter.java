package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.FoodBean;

/**
 * 确认订单里的菜品：名称和单价
 */
public class ConfirmOrderInfoAdapter extends BaseAdapter {
	private Context context;
	private List<FoodBean> list;

	public ConfirmOrderInfoAdapter(Context context, List<FoodBean> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_two_text, parent, false);
		}
		FoodBean food = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_first)).setText(food.getName());
		((TextView) convertView.findViewById(R.id.tv_second)).setText("￥" + food.getPrice());
		return convertView;
	}
}

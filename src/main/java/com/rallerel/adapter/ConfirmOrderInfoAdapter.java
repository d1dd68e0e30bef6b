/*
 * Shows each dish of an order being confirmed as a two-text row, using ListItemAdapter's list, its
 * row inflation and its TextView lookup.
 */
package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.FoodBean;

/**
 * 确认订单里的菜品：名称和单价
 */
public class ConfirmOrderInfoAdapter extends ListItemAdapter<FoodBean> {

	public ConfirmOrderInfoAdapter(Context context, List<FoodBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.item_two_text, parent);
		FoodBean food = list.get(position);
		text(convertView, R.id.tv_first).setText(food.getName());
		// The Double price is joined to the currency sign as is, so a price of 12.0 shows as
		// "￥12.0".
		text(convertView, R.id.tv_second).setText("￥" + food.getPrice());
		return convertView;
	}
}

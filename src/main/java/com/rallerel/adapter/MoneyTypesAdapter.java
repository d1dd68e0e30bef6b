/*
 * Fills a pop-up list from two parallel string arrays, showing each name beside its value in a
 * two-text row.
 */
package com.rallerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 弹出列表：名称和对应的值(两数组一一对应)
 */
public class MoneyTypesAdapter extends BaseAdapter {
	private String[] names;
	private String[] values;
	private Context context;

	public MoneyTypesAdapter(String[] names, String[] values, Context context) {
		this.names = names;
		this.values = values;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes from names alone, so values must have at least as many entries, or
		// getView throws ArrayIndexOutOfBoundsException.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the name, not the value; callers that need the value must index values by the
		// same position.
		return names[position];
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
		((TextView) convertView.findViewById(R.id.tv_first)).setText(names[position]);
		((TextView) convertView.findViewById(R.id.tv_second)).setText(values[position]);
		return convertView;
	}
}

package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 菜品分类列表，行布局由调用方给出(item_foodsort_layout)
 */
public class FoodSortAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private int layoutId;

	public FoodSortAdapter(Context context, List<String> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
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
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_sortname)).setText(list.get(position));
		return convertView;
	}
}

/*
 * Serves as the base for the list adapters here. It holds the context and the data list, takes the
 * count and the items from that list, and gives subclasses helpers to reuse or inflate a row and
 * to find its TextViews.
 */
package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 列表适配器的共同部分：context和数据列表，行布局的加载
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	public ListItemAdapter(Context context, List<T> list) {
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
		// Ids are only positions, so they are not stable when the list changes.
		return position;
	}

	/**
	 * convertView为null时加载行布局，否则复用它
	 */
	protected View inflate(View convertView, int layoutId, ViewGroup parent) {
		// attachToRoot is false: the parent supplies the layout params, but the row is not added
		// to it here.
		return convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
	}

	/**
	 * 行里的TextView
	 */
	protected static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}
}

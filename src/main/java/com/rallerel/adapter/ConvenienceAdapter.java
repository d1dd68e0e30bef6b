/*
 * Fills a grid from two parallel arrays, with one icon resource and one name per cell. The name
 * array sets the count, so the icon array must be at least as long.
 */
package com.rallerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 便民服务网格：图标和名称
 */
public class ConvenienceAdapter extends BaseAdapter {
	private Context context;
	private int[] icons;
	private String[] names;

	public ConvenienceAdapter(Context context, int[] icons, String[] names) {
		this.context = context;
		this.icons = icons;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are reused when offered, and both the icon and the name are set on every call, so
		// a reused cell never keeps the content of its previous position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_icon_text, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(names[position]);
		return convertView;
	}
}

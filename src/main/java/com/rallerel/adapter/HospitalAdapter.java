/*
 * Lists hospitals as single-text rows, showing only each ShopBean's name and ignoring its other
 * fields.
 */
package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.ShopBean;

/**
 * 医院列表，只显示名称
 */
public class HospitalAdapter extends ListItemAdapter<ShopBean> {

	public HospitalAdapter(Context context, List<ShopBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.item_text, parent);
		// inflate recycles rows, and the name is set on every call.
		text(convertView, R.id.tv_text).setText(list.get(position).getName());
		return convertView;
	}
}

/*
 * Binds each string of the list to the single text of item_text. The route step adapter and the
 * city grid adapter build on it.
 */
package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 分类、排序弹出列表
 */
public class ShopRankPopAdapter extends ListItemAdapter<String> {

	public ShopRankPopAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.item_text, parent);
		// The text is reset on every call because rows are recycled.
		text(convertView, R.id.tv_text).setText(list.get(position));
		return convertView;
	}
}

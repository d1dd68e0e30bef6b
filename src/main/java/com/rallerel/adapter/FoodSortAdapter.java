/*
 * Lists dish category names in a row layout chosen by the caller, binding each name to
 * tv_sortname.
 */
package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 菜品分类列表，行布局由调用方给出(item_foodsort_layout)
 */
public class FoodSortAdapter extends ListItemAdapter<String> {
	/**
	 * Any layout passed here must contain a TextView with id tv_sortname, otherwise text() finds
	 * nothing to bind.
	 */
	private int layoutId;

	public FoodSortAdapter(Context context, List<String> list, int layoutId) {
		super(context, list);
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, layoutId, parent);
		text(convertView, R.id.tv_sortname).setText(list.get(position));
		return convertView;
	}
}

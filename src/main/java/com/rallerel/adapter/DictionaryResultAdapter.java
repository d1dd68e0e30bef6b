/*
 * Lists dictionary lookup results, one map per entry, reading the "part" and "means" keys into a
 * two-text row.
 */
package com.rallerel.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 词典查询结果：词性和释义
 */
public class DictionaryResultAdapter extends ListItemAdapter<Map<String, String>> {

	/**
	 * Takes the list before the context, the reverse of the superclass constructor it forwards to.
	 */
	public DictionaryResultAdapter(List<Map<String, String>> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.item_two_text, parent);
		text(convertView, R.id.tv_first).setText(list.get(position).get("part"));
		text(convertView, R.id.tv_second).setText(list.get(position).get("means"));
		return convertView;
	}
}

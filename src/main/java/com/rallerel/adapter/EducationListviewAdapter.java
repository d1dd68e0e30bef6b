/*
 * Shows each training institution map as a three-text row built from its "title", "project" and
 * "address" keys.
 */
package com.rallerel.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 教育培训机构：名称、项目、地址
 */
public class EducationListviewAdapter extends ListItemAdapter<Map<String, String>> {

	public EducationListviewAdapter(Context context, List<Map<String, String>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.item_three_text, parent);
		// inflate creates or reuses the row, and all three texts are rewritten on every call, so
		// recycled rows keep no stale values.
		Map<String, String> map = list.get(position);
		text(convertView, R.id.tv_first).setText(map.get("title"));
		text(convertView, R.id.tv_second).setText(map.get("project"));
		text(convertView, R.id.tv_third).setText(map.get("address"));
		return convertView;
	}
}

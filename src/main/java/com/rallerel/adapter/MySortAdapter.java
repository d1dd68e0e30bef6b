/*
 * Shows cities grouped by their first letter. The letter is printed only above the first city of
 * each group, and a side index can jump to a group through getPositionForSection.
 */
package com.rallerel.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 城市列表，按首字母("beginkey")分组，"!"为热门城市
 */
public class MySortAdapter extends ListItemAdapter<Map<String, String>> {

	public MySortAdapter(Context context, List<Map<String, String>> list) {
		super(context, list);
	}

	/**
	 * 首字母为section的第一个城市的位置，没有则-1
	 */
	public int getPositionForSection(int section) {
		// Compares the key's first char with section as an int, so section 65 matches key "A"; the
		// scan runs from the top and returns the first match.
		for (int i = 0; i < list.size(); i++) {
			String key = list.get(i).get("beginkey");
			if (key != null && key.length() > 0 && key.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.item_city, parent);
		TextView letter = text(convertView, R.id.tv_letter);
		// Groups are found only by comparing each row with the previous one, so the list must be
		// sorted so that equal beginkeys sit next to each other.
		String key = list.get(position).get("beginkey");
		// 每组的第一个城市上显示字母
		if (position == 0 || !key.equals(list.get(position - 1).get("beginkey"))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText("!".equals(key) ? "热门" : key);
		} else {
			letter.setVisibility(View.GONE);
		}
		text(convertView, R.id.tv_name).setText(list.get(position).get("name"));
		return convertView;
	}
}

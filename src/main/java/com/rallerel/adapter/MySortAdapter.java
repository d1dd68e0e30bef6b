package com.rallerel.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 城市列表，按首字母("beginkey")分组，"!"为热门城市
 */
public class MySortAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;

	public MySortAdapter(Context context, List<Map<String, String>> list) {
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
		return position;
	}

	/**
	 * 首字母为section的第一个城市的位置，没有则-1
	 */
	public int getPositionForSection(int section) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
		}
		TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		String key = list.get(position).get("beginkey");
		// 每组的第一个城市上显示字母
		if (position == 0 || !key.equals(list.get(position - 1).get("beginkey"))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText("!".equals(key) ? "热门" : key);
		} else {
			letter.setVisibility(View.GONE);
		}
		name.setText(list.get(position).get("name"));
		return convertView;
	}
}

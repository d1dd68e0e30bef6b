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
 * 一周天气：日期星期、天气、温度
 */
public class WeekweatherAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;

	public WeekweatherAdapter(Context context, List<Map<String, String>> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_three_text, parent, false);
		}
		Map<String, String> map = list.get(position);
		TextView first = (TextView) convertView.findViewById(R.id.tv_first);
		TextView second = (TextView) convertView.findViewById(R.id.tv_second);
		TextView third = (TextView) convertView.findViewById(R.id.tv_third);
		first.setText(map.get("date") + " " + map.get("week"));
		second.setText(map.get("type"));
		third.setText(map.get("lowtemp") + " ~ " + map.get("hightemp"));
		return convertView;
	}
}

/*
 * Shows one day of forecast per map in a three-text row: date and weekday, weather type, and
 * temperature range.
 */
package com.rallerel.adapter;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 一周天气：日期星期、天气、温度
 */
public class WeekweatherAdapter extends ListItemAdapter<Map<String, String>> {

	public WeekweatherAdapter(Context context, List<Map<String, String>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.item_three_text, parent);
		Map<String, String> map = list.get(position);
		text(convertView, R.id.tv_first).setText(map.get("date") + " " + map.get("week"));
		text(convertView, R.id.tv_second).setText(map.get("type"));
		// Joins the low then the high value, so lowtemp "3" and hightemp "10" read "3 ~ 10".
		text(convertView, R.id.tv_third).setText(map.get("lowtemp") + " ~ " + map.get("hightemp"));
		return convertView;
	}
}

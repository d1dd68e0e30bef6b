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
 * 词典查询结果：词性和释义
 */
public class DictionaryResultAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private Context context;

	public DictionaryResultAdapter(List<Map<String, String>> list, Context context) {
		this.list = list;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_two_text, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_first)).setText(list.get(position).get("part"));
		((TextView) convertView.findViewById(R.id.tv_second)).setText(list.get(position).get("means"));
		return convertView;
	}
}

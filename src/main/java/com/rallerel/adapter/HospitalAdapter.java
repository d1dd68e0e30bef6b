package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.ShopBean;

/**
 * 医院列表，只显示名称
 */
public class HospitalAdapter extends BaseAdapter {
	private Context context;
	private List<ShopBean> list;

	public HospitalAdapter(Context context, List<ShopBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_text)).setText(list.get(position).getName());
		return convertView;
	}
}

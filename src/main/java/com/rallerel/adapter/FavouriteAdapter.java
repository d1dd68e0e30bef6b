package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallerel.bean.ShopBean;

/**
 * 我的收藏：logo、店名、地址、人均
 */
public class FavouriteAdapter extends BaseAdapter {
	private Context context;
	private List<ShopBean> list;

	public FavouriteAdapter(Context context, List<ShopBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_favourite, parent, false);
		}
		ShopBean shop = list.get(position);
		ImageLoader.getInstance().displayImage(shop.getLogo(),
				(ImageView) convertView.findViewById(R.id.iv_logo));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(shop.getName());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(shop.getAddress());
		String cost = shop.getCost();
		((TextView) convertView.findViewById(R.id.tv_cost)).setText(
				cost == null || cost.isEmpty() ? "人均消费：暂无" : "人均消费：" + cost);
		return convertView;
	}
}

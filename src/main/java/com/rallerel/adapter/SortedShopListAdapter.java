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
 * 商家列表：logo、名称、人均、评分、距离、销量
 */
public class SortedShopListAdapter extends BaseAdapter {
	private Context context;
	private List<ShopBean> shopList;
	// 列表滚动过以后，行里已显示的同一张logo不再重新加载
	private boolean isInit = false;

	public SortedShopListAdapter(Context context, List<ShopBean> shopList) {
		this.context = context;
		this.shopList = shopList;
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

	@Override
	public int getCount() {
		return shopList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.cost = (TextView) convertView.findViewById(R.id.tv_cost);
			holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
			holder.saleCount = (TextView) convertView.findViewById(R.id.tv_salecount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopBean shop = shopList.get(position);
		String logo = shop.getLogo();
		if (!isInit || logo == null || !logo.equals(holder.logoUrl)) {
			holder.logoUrl = logo;
			ImageLoader.getInstance().displayImage(logo, holder.logo);
		}
		holder.name.setText(shop.getName());
		String distance = shop.getDistance();
		holder.distance.setText(distance == null || distance.isEmpty() ? "" : distance + "m");
		String cost = shop.getCost();
		holder.cost.setText(cost == null || cost.isEmpty() ? "人均消费：暂无" : "人均消费：" + cost);
		Double rate = shop.getRate();
		holder.rate.setText(rate == null || rate.isNaN() ? "暂无评分" : "评分：" + rate);
		String saleCount = shop.getSaleCount();
		holder.saleCount.setText(saleCount == null ? "" : "已售" + saleCount);
		return convertView;
	}

	static class ViewHolder {
		ImageView logo;
		TextView name, distance, cost, rate, saleCount;
		String logoUrl;
	}
}

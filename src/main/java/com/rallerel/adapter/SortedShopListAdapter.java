/*
 * Shows the shop list with a logo, name, average cost, rating, distance and sales count in each
 * row, keeping widget lookups in a ViewHolder tag. Each optional field has its own fallback when
 * it is absent. Once setInit(true) has been called, reloading a logo the row already shows can be
 * skipped.
 */
package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallerel.bean.ShopBean;

/**
 * 商家列表：logo、名称、人均、评分、距离、销量
 */
public class SortedShopListAdapter extends ListItemAdapter<ShopBean> {
	// 列表滚动过以后，行里已显示的同一张logo不再重新加载
	private boolean isInit = false;

	public SortedShopListAdapter(Context context, List<ShopBean> shopList) {
		super(context, shopList);
	}

	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflate(null, R.layout.item_shop, parent);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.name = text(convertView, R.id.tv_name);
			holder.distance = text(convertView, R.id.tv_distance);
			holder.cost = text(convertView, R.id.tv_cost);
			holder.rate = text(convertView, R.id.tv_rate);
			holder.saleCount = text(convertView, R.id.tv_salecount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopBean shop = list.get(position);
		String logo = shop.getLogo();
		// The logo is reloaded unless the flag is set and the row already shows this url. With
		// isInit true and holder.logoUrl equal to logo, the call is skipped; a null logo or a
		// false flag always reloads.
		if (!isInit || logo == null || !logo.equals(holder.logoUrl)) {
			holder.logoUrl = logo;
			ImageLoader.getInstance().displayImage(logo, holder.logo);
		}
		holder.name.setText(shop.getName());
		String distance = shop.getDistance();
		// The distance is shown in metres: "350" becomes "350m", and null or empty shows nothing.
		holder.distance.setText(distance == null || distance.isEmpty() ? "" : distance + "m");
		String cost = shop.getCost();
		holder.cost.setText(cost == null || cost.isEmpty() ? "人均消费：暂无" : "人均消费：" + cost);
		Double rate = shop.getRate();
		// A null or NaN rating shows the "no rating" label.
		holder.rate.setText(rate == null || rate.isNaN() ? "暂无评分" : "评分：" + rate);
		String saleCount = shop.getSaleCount();
		holder.saleCount.setText(saleCount == null ? "" : "已售" + saleCount);
		return convertView;
	}

	static class ViewHolder {
		ImageView logo;
		TextView name, distance, cost, rate, saleCount;
		/**
		 * The url this row's ImageView was last asked to show, which the check above uses to skip
		 * duplicate loads.
		 */
		String logoUrl;
	}
}

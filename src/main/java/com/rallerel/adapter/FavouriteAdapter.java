/*
 * Shows saved shops with a logo, a name, an address and an average cost. The logo is loaded
 * through the global Universal Image Loader instance.
 */
package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorletia.rallerel.chaoyang.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallerel.bean.ShopBean;

/**
 * 我的收藏：logo、店名、地址、人均
 */
public class FavouriteAdapter extends ListItemAdapter<ShopBean> {

	public FavouriteAdapter(Context context, List<ShopBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.item_favourite, parent);
		ShopBean shop = list.get(position);
		// displayImage loads the logo asynchronously into this row's ImageView, so getView returns
		// before the image appears.
		ImageLoader.getInstance().displayImage(shop.getLogo(),
				(ImageView) convertView.findViewById(R.id.iv_logo));
		text(convertView, R.id.tv_name).setText(shop.getName());
		text(convertView, R.id.tv_address).setText(shop.getAddress());
		String cost = shop.getCost();
		// A null or empty cost falls back to the "none yet" label instead of printing a bare
		// prefix.
		text(convertView, R.id.tv_cost).setText(
				cost == null || cost.isEmpty() ? "人均消费：暂无" : "人均消费：" + cost);
		return convertView;
	}
}

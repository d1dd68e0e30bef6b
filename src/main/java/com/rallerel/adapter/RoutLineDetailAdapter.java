/*
 * Lists route step texts in ShopRankPopAdapter's row. A null list yields zero rows, so getView is
 * never asked for any.
 */
package com.rallerel.adapter;

import java.util.List;

import android.content.Context;

/**
 * 路线的每一步说明(列表可能为null)，行与分类、排序弹出列表相同
 */
public class RoutLineDetailAdapter extends ShopRankPopAdapter {

	public RoutLineDetailAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
}

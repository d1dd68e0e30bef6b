/*
 * Binds city or district names exactly as ShopRankPopAdapter does, adding no behaviour of its own.
 */
package com.rallerel.adapter;

import java.util.ArrayList;

import android.content.Context;

/**
 * 城市、区县选择的网格，行与分类、排序弹出列表相同
 */
public class GridViewAdapter extends ShopRankPopAdapter {

	public GridViewAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}
}

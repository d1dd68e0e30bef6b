/*
 * Builds the phone directory category grid exactly as ConvenienceAdapter does, adding nothing.
 */
package com.rallerel.adapter;

import android.content.Context;

/**
 * 号码通分类网格：图标和名称, 与便民服务网格相同
 */
public class PhoneNumberAdapter extends ConvenienceAdapter {

	public PhoneNumberAdapter(Context context, int[] icons, String[] names) {
		super(context, icons, names);
	}
}

/*
 * Renders each coupon as three lines: title, face value and validity. The value line and the
 * validity line are left blank when the coupon lacks those fields.
 */
package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.CouponBean;

/**
 * 我的优惠券：标题、面值、有效期
 */
public class CouponAdapter extends ListItemAdapter<CouponBean> {

	public CouponAdapter(Context context, List<CouponBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflate(convertView, R.layout.item_three_text, parent);
		CouponBean coupon = list.get(position);
		text(convertView, R.id.tv_first).setText(coupon.getTitle());
		text(convertView, R.id.tv_second).setText(
				coupon.getPar() == null ? "" : "面值：" + coupon.getPar());
		// Only startdate decides whether the validity line is shown; when it is null the line is
		// empty even if an end date exists.
		text(convertView, R.id.tv_third).setText(
				coupon.getStartdate() == null ? "" : "有效期：" + coupon.getStartdate() + " ~ " + coupon.getEnddate());
		return convertView;
	}
}

package com.rallerel.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.CouponBean;

/**
 * 我的优惠券：标题、面值、有效期
 */
public class CouponAdapter extends BaseAdapter {
	private Context context;
	private List<CouponBean> list;

	public CouponAdapter(Context context, List<CouponBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_three_text, parent, false);
		}
		CouponBean coupon = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_first)).setText(coupon.getTitle());
		((TextView) convertView.findViewById(R.id.tv_second)).setText(
				coupon.getPar() == null ? "" : "面值：" + coupon.getPar());
		((TextView) convertView.findViewById(R.id.tv_third)).setText(
				coupon.getStartdate() == null ? "" : "有效期：" + coupon.getStartdate() + " ~ " + coupon.getEnddate());
		return convertView;
	}
}

/*
 * Shows the user's coupons. It hosts a MySaleoffFragment in coupon_container under a titled header
 * whose left_side image closes the screen. It extends FragmentActivity so that it can use the
 * support fragment manager.
 */
package com.view.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

// 我的优惠券：容器中放 MySaleoffFragment
public class MyCouponActivity extends FragmentActivity implements View.OnClickListener {
	private TextView title;
	private ImageView left_side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoupon);

		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		title.setText("我的优惠券");
		// The fragment is added only on a fresh start. When the activity is re-created, the
		// fragment manager restores the fragment it already had, so adding one again would stack a
		// second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.coupon_container, new MySaleoffFragment()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}
	}
}

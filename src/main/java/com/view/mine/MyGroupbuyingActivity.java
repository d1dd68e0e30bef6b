/*
 * Shows the group-buying screen. onCreate finds the title, old-price text and back image, then
 * sets a fixed title, strikes through the old price and lets the back image finish the screen.
 */
package com.view.mine;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

public class MyGroupbuyingActivity extends Activity implements View.OnClickListener {
	private TextView title ;
	private TextView old_price_tv;
	private ImageView left_side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygroupbuy);
		initViews();
		setDates();
	}

	private void initViews() {
		title  = (TextView) findViewById(R.id.title);
		old_price_tv = (TextView) findViewById(R.id.old_price_tv);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("我的团购");
		old_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Paint.setFlags replaces every flag at once, so strike-through is passed again together
		// with anti-aliasing. Passing only ANTI_ALIAS_FLAG would drop the line through the price.
		old_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //去除锯齿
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

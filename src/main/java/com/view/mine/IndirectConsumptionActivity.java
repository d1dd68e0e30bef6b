/*
 * Shows the indirect consumption screen with its title and a fixed order count of zero set in
 * code, and closes when the back image is tapped.
 */
package com.view.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

public class IndirectConsumptionActivity extends Activity implements
		View.OnClickListener {

	private TextView title, countorder_tv;
	private ImageView left_side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indirectconsumption);

		// initViews must run before setDates, which writes to both text views that initViews looks
		// up.
		initViews();

		setDates();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		countorder_tv = (TextView) findViewById(R.id.countorder_tv);
		left_side = (ImageView) findViewById(R.id.left_side);

		left_side.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("间接消费");
		// The count is part of the constant text and is not read from any data, so the screen
		// always shows zero orders.
		countorder_tv.setText("当前共有0单间接消费");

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

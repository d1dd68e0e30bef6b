/*
 * Shows the consumption-type page of the distribution statistics. It sets the header title and
 * closes the screen when the left_side image is tapped.
 */
package com.view.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

// 分销统计：消费类型
public class MyConsumptionActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private ImageView left_side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myconsumption);

		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		title.setText("消费类型");
	}

	@Override
	public void onClick(View v) {
		// left_side is the only view that has this listener, so the default branch is never used
		// by what this class sets up.
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}
	}
}

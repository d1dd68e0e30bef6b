/*
 * Shows the indirect member screen with its title and a fixed member count of zero set in code,
 * and closes when the back image is tapped.
 */
package com.view.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

public class IndirectMemberActivity extends Activity implements
		View.OnClickListener {

	private TextView title, membercount_tv;
	private ImageView left_side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indirectmember);

		// initViews must run before setDates, which writes to both text views that initViews looks
		// up.
		initViews();
		
		setDates();		
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		membercount_tv = (TextView) findViewById(R.id.membercount_tv);
		left_side = (ImageView) findViewById(R.id.left_side);

		left_side.setOnClickListener(this);
	}
	private void setDates() {
		title.setText("间接会员");
		// The count is part of the constant text and is not read from any data, so the screen
		// always shows zero members.
		membercount_tv.setText("当前共有0位间接会员");
		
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

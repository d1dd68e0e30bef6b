/*
 * Shows the member-level screen. It loads the activity_memberrank layout, sets the header title
 * and closes itself when the header's left_side image is tapped.
 */
package com.view.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

// 会员等级
public class MemberRankActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private ImageView left_side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberrank);

		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		title.setText("会员等级");
	}

	@Override
	public void onClick(View v) {
		// Only left_side is given this listener, so the default branch is not reached by any view
		// this class wires.
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}
	}
}

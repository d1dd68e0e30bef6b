/*
 * Shows the More screen with a fixed title and a top-left back image that closes the activity;
 * initVeiws looks up and wires the views, then setDates sets the title text.
 */
package com.view.home.category2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 更多
 */
public class MoreActivity extends Activity implements OnClickListener{
	private TextView title;
	private ImageView left_side;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initVeiws();
		setDates();
	}
	private void initVeiws() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		
	}
	private void setDates() {
		title.setText("更多");
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image is the only view this class registers with the listener.
		case R.id.left_side:
			finish();
			break;
		default:
			break;
		}

	}


}

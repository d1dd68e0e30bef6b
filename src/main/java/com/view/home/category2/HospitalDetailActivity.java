/*
 * Shows a hospital detail page whose title is set in initView. onCreate calls initView before
 * initListener because the listener goes on the left_side image that initView looks up. Tapping
 * that image closes the screen.
 */
package com.view.home.category2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.rallerel.chaoyang.R;

public class HospitalDetailActivity extends Activity implements OnClickListener{
	private ImageView left_side ;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_detail_layout);
		initView();
		initListener();
	}
	private void initListener() {
		left_side.setOnClickListener(this);
	}
	private void initView() {
		left_side = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		title.setText("医院详情");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;

		default:
			// Any click reaching this listener from a view other than left_side shows a short
			// coming-soon toast instead of closing.
			Toast.makeText(HospitalDetailActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}

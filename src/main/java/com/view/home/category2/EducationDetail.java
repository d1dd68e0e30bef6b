/*
 * Shows the education-training detail page. The title is set in setDates, the back image closes
 * the activity, and the info image opens EducationDetailGroupBuyInfoActivity. Both images share
 * onClick, which tells them apart by view id.
 */
package com.view.home.category2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 教育培训
 */
public class EducationDetail extends Activity implements OnClickListener{
	private TextView title;
	private ImageView left_side,iv_info;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_educationdetail);
		initViews();
		setDates();
	}
	private void initViews(){
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
        iv_info = (ImageView) findViewById(R.id.iv_info);
     
		left_side.setOnClickListener(this);
		iv_info.setOnClickListener(this);


	}
	private void setDates() {
		title.setText("教育培训");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_info:
			// No extras are attached, so the opened screen receives no data from this one.
			Intent info = new Intent(this, EducationDetailGroupBuyInfoActivity.class);
			startActivity(info);
			break;
		case R.id.left_side://左上角的返回键
			// finish() returns to whichever screen started this one, without starting anything
			// new.
			finish();		
			break;
		default:
			break;
		}

	}
}

/*
 * Shows the education group-buy info page with a fixed title; tapping the top-left back image
 * calls finish() and returns to the screen that started it.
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
 * 教育培训
 */
public class EducationDetailGroupBuyInfoActivity extends Activity implements OnClickListener{
	private TextView title;
	private ImageView left_side;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_info_layout);
		initViews();
		setDates();
	}
	private void initViews(){
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
         
     
		left_side.setOnClickListener(this);

	}
	private void setDates() {
		// Runs after initViews in onCreate; calling it first would hit a null title field.
		title.setText("教育培训团购");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.left_side://左上角的返回键
			finish();		
			break;
		default:
			break;
		}

	}
}

/*
 * Shows the system-settings layout and sets its title; initViews must look up the title view
 * before setDates writes to it.
 */
package com.view.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

public class SystemSetingActivity extends Activity{
	
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemseting);
		
		initViews();
		setDates();
	}
	private void initViews() {
		title = (TextView) findViewById(R.id.title);
	}
	private void setDates() {
		title.setText("系统设置");
	}
	
}

/*
 * Shows a screen whose only runtime work is putting a fixed string into its title view. initVeiws
 * must run before setDates, which writes to that view.
 */
package com.view.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

public class MyIntegrationActivity extends Activity {
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myintegration);
		initVeiws();
		setDates();
	}

	private void initVeiws() {
		title = (TextView) findViewById(R.id.title);
	
	}
	
	private void setDates() {
		title.setText("\ufffd\u04b5\u013b\ufffd\ufffd\ufffd");
	}

}

/*
 * Collects an order review in evaluate_ed. The header's left_side image closes the screen, and
 * send_tv confirms and closes it. initviews must run before any click arrives, because onClick
 * reads the fields it sets.
 */
package com.view.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.rallerel.chaoyang.R;

// 评价订单
public class OrderEvaluateActivity extends Activity implements View.OnClickListener {
	private EditText evaluate_ed;
	private ImageView left_side;
	private TextView title;
	private TextView send_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderevaluate);

		initviews();
	}

	public void initviews() {
		left_side = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		send_tv = (TextView) findViewById(R.id.send_tv);
		evaluate_ed = (EditText) findViewById(R.id.evaluate_ed);
		send_tv.setOnClickListener(this);
		left_side.setOnClickListener(this);
		title.setText("评价订单");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.send_tv:
			// The check compares against exact emptiness, so text made only of spaces still shows
			// the success toast. The screen closes after send_tv whether or not the text was
			// empty.
			if (!evaluate_ed.getText().toString().equals("")) {// 非空检测
				Toast.makeText(getApplicationContext(), "评价成功",
						Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		default:
			break;
		}
	}
}

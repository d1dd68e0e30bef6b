/*
 * Collects feedback text; on send it shows the entered text back in a toast and then closes, while
 * the back image simply closes.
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

// 意见反馈
public class FeedBackActivity extends Activity implements View.OnClickListener {
	private EditText feedback_ed;
	private ImageView left_side;
	private TextView send_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		initviews();

	}

	/**
	 * Called once from onCreate after setContentView, because it looks up views in that layout.
	 */
	public void initviews() {
		left_side = (ImageView) findViewById(R.id.left_side);
		send_tv = (TextView) findViewById(R.id.send_tv);
		feedback_ed = (EditText) findViewById(R.id.feedback_ed);
		send_tv.setOnClickListener(this);
		left_side.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.send_tv:
			// Only non-empty text is echoed, and whitespace-only input still counts as non-empty;
			// the screen closes in both cases.
			if (!feedback_ed.getText().toString().equals("")) {// 非空检测
				Toast.makeText(getApplicationContext(), feedback_ed.getText(),
						Toast.LENGTH_SHORT).show();
			}
			finish();
			break;

		default:
			break;
		}

	}
}

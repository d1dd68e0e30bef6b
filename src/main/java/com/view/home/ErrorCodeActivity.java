package com.view.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 扫描结果：没有商家对应此二维码
 */
public class ErrorCodeActivity extends Activity implements OnClickListener {
	private TextView title;
	private ImageView left_side;
	private TextView code_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_errorcode);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		code_tv = (TextView) findViewById(R.id.code_tv);
		left_side.setOnClickListener(this);

		title.setText("扫描结果");
		String info = getIntent().getStringExtra("info");
		code_tv.setText("扫描内容：" + (info == null ? "" : info));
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

package com.view.home.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.utils.SharedPrefarence;
import com.view.home.SelectedServerLocalActivity;

/**
 * 推拿：选择服务地址
 */
public class TuinaActivity extends Activity implements OnClickListener {
	private static final int SELECT_LOCAL = 1;
	private TextView title;
	private ImageView left_side;
	private LinearLayout local_ll;
	private TextView local_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuina);
		new SharedPrefarence(getApplicationContext());
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		local_ll = (LinearLayout) findViewById(R.id.local_ll);
		local_tv = (TextView) findViewById(R.id.local_tv);
		left_side.setOnClickListener(this);
		local_ll.setOnClickListener(this);
		title.setText("推拿");
		String info = saved(SelectedServerLocalActivity.KEY_LOCAL_INFO);
		if (!"".equals(info)) {
			local_tv.setText(saved(SelectedServerLocalActivity.KEY_CITY)
					+ saved(SelectedServerLocalActivity.KEY_COUNTY) + info);
		}
	}

	private String saved(String key) {
		return SharedPrefarence.get(SelectedServerLocalActivity.SHARED_LOCAL, key);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.local_ll:
			Intent intent = new Intent(this, SelectedServerLocalActivity.class);
			intent.putExtra(SelectedServerLocalActivity.KEY_CITY, saved(SelectedServerLocalActivity.KEY_CITY));
			intent.putExtra(SelectedServerLocalActivity.KEY_COUNTY, saved(SelectedServerLocalActivity.KEY_COUNTY));
			intent.putExtra(SelectedServerLocalActivity.KEY_LOCAL_INFO, saved(SelectedServerLocalActivity.KEY_LOCAL_INFO));
			startActivityForResult(intent, SELECT_LOCAL);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_LOCAL && resultCode == RESULT_OK && data != null) {
			local_tv.setText(data.getStringExtra(SelectedServerLocalActivity.KEY_CITY)
					+ data.getStringExtra(SelectedServerLocalActivity.KEY_COUNTY)
					+ data.getStringExtra(SelectedServerLocalActivity.KEY_LOCAL_INFO));
		}
	}
}

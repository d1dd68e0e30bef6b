package com.view.mine;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

// 关于我们：显示当前版本号
public class AboutUsActivity extends Activity implements View.OnClickListener {
	private TextView title, version_tv;
	private ImageView left_side;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);

		title = (TextView) findViewById(R.id.title);
		version_tv = (TextView) findViewById(R.id.version_tv);
		left_side = (ImageView) findViewById(R.id.left_side);
		left_side.setOnClickListener(this);
		title.setText("关于我们");
		try {
			String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			version_tv.setText("版本号：" + name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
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

/*
 * Shows a withdrawal request screen. The back icon closes it. Two check boxes act as a choice
 * between two payment methods. The submit button only shows a toast that names the chosen method
 * or asks the user to pick one.
 */
package com.view.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 申请提现
 */

public class WithDrawApplyActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private ImageView left_side;
	private TextView backtotalmoney_tv;
	private EditText withdrawmoney_ed;
	private CheckBox weixin_cb;
	private CheckBox alipay_cb;
	private Button commitapply_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawapply);

		// initViews must run before setDates, because setDates writes to the title view that
		// initViews looks up.
		initViews();
		setDates();
	}

	private void initViews() {

		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		backtotalmoney_tv = (TextView) findViewById(R.id.backtotalmoney_tv);
		withdrawmoney_ed = (EditText) findViewById(R.id.withdrawmoney_ed);
		weixin_cb = (CheckBox) findViewById(R.id.weixin_cb);
		alipay_cb = (CheckBox) findViewById(R.id.alipay_cb);
		commitapply_btn = (Button) findViewById(R.id.commitapply_btn);

		left_side.setOnClickListener(this);
		commitapply_btn.setOnClickListener(this);

		// Checking either box unchecks the other, so at most one is checked at a time. Unchecking
		// a box changes nothing else, so both boxes can end up unchecked.
		weixin_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					alipay_cb.setChecked(false);
				}
			}
		});

		alipay_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					weixin_cb.setChecked(false);
				}
			}
		});
	}

	private void setDates() {

		title.setText("申请提现");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.commitapply_btn:
			// With at most one box checked, these branches cannot overlap. When neither box is
			// checked, the last branch asks the user to pick a method.
			if (weixin_cb.isChecked()) {
				Toast.makeText(getApplicationContext(), "微信提现", Toast.LENGTH_SHORT)
						.show();
			} else if (alipay_cb.isChecked()) {
				Toast.makeText(getApplicationContext(), "支付宝提现", Toast.LENGTH_SHORT)
						.show();

			} else {
				Toast.makeText(getApplicationContext(), "请选择提现方式", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}
}

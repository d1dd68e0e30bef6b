/*
 * Edits the profile of the UserBean passed in the "user" extra. setDates copies its fields into
 * five text boxes. On save, saveInfo writes the boxes back into the same object and sends it
 * through NetDataUtils.updateUserInfo, then shows the result in a toast. The change_password link
 * opens VerificationActivity.
 */
package com.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.UserBean;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.utils.CallbackInterface;

// 个人信息：显示并修改昵称、年龄、性别、地址、签名
public class PersonalActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title;
	private EditText nickname, age, sex, address, summary;
	private Button save;
	private TextView changePassword;
	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);

		initViews();
		setDates();
	}

	private void initViews() {
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		nickname = (EditText) findViewById(R.id.nickname_ed);
		age = (EditText) findViewById(R.id.age_ed);
		sex = (EditText) findViewById(R.id.sex_ed);
		address = (EditText) findViewById(R.id.address_ed);
		summary = (EditText) findViewById(R.id.summary_ed);
		save = (Button) findViewById(R.id.save_btn);
		changePassword = (TextView) findViewById(R.id.change_password);

		back.setOnClickListener(this);
		save.setOnClickListener(this);
		changePassword.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("个人信息");
		// The caller must supply a UserBean under "user", because the next lines dereference it.
		user = (UserBean) getIntent().getSerializableExtra("user");
		nickname.setText(user.getNickname());
		// An age of 0 or less leaves the box empty, so a user with no age shows a blank field
		// instead of "0".
		if (user.getAge() > 0) {
			age.setText(user.getAge() + "");
		}
		sex.setText(user.getSex());
		address.setText(user.getAddress());
		summary.setText(user.getSummary());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.change_password:
			startActivity(new Intent(this, VerificationActivity.class));
			break;
		case R.id.save_btn:
			saveInfo();
			break;
		default:
			break;
		}
	}

	private void saveInfo() {
		String ageText = age.getText().toString();
		user.setNickname(nickname.getText().toString());
		// An empty box maps back to 0, the value that setDates shows as blank, so an unset age
		// round-trips. Non-numeric text such as "2a" makes parseInt throw NumberFormatException.
		user.setAge(TextUtils.isEmpty(ageText) ? 0 : Integer.parseInt(ageText));
		user.setSex(sex.getText().toString());
		user.setAddress(address.getText().toString());
		user.setSummary(summary.getText().toString());
		// The bean is changed in place before the request, so the screen's copy already holds the
		// new values whatever the server answers.
		NetDataUtils.updateUserInfo(user, new CallbackInterface.CallbackSBResult() {

			@Override
			public void response(Boolean bResult, String sResult) {
				// On success a fixed message is shown. On failure the callback's own string is
				// shown as it is.
				Toast.makeText(getApplicationContext(), bResult ? "保存成功" : sResult,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}

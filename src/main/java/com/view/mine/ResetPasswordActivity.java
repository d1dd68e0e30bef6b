/*
 * Changes the password from an old and a new value. check() must pass before changePassword sends
 * both values to the server while a progress dialog is shown. On success the local login is
 * cleared, this screen finishes and LoginActivity opens with whereFrom "resetpassword". On failure
 * the dialog closes and a failure toast follows the server's message.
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

import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.utils.CallbackInterface;
import com.rallerel.utils.DialogUtils;

public class ResetPasswordActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	
	private TextView title;
	
	private EditText oldPassword;
	
	private EditText newPassword;
	
	private Button commit;

	private MyApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);

		initViews();
		initListener();
		initStatus();
	}

	private void initStatus() {
		title.setText("重置密码");
	}

	private void initListener() {
		back.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	private void initViews() {
		app = (MyApplication) getApplication();
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		commit = (Button) findViewById(R.id.commit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			onBackPressed();
			break;
		case R.id.commit:
			if(check()) {
				changePassword();
			}
			break;
		}
	}
	/**
	 * Returns false at the first empty field after focusing it. The old password is checked first,
	 * so with both empty only the old field is prompted. The two passwords are never compared with
	 * each other.
	 */
	private boolean check() {
		boolean isValid = false;
		String oldPass = oldPassword.getText().toString();
		if(TextUtils.isEmpty(oldPass)) {
			oldPassword.requestFocus();
			Toast.makeText(getApplicationContext(), "请输入旧密码", Toast.LENGTH_SHORT).show();
			return isValid;
		}
		String newPass = newPassword.getText().toString();
		if(TextUtils.isEmpty(newPass)) {
			newPassword.requestFocus();
			Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
			return isValid;
		} 
		isValid = true;
		return isValid;
	}

	private void changePassword() {
		DialogUtils.showDialog(this, "正在重置密码");
		String oldPass = oldPassword.getText().toString();
		String newPass = newPassword.getText().toString();
		NetDataUtils.changePassword(oldPass, newPass, new CallbackInterface.CallbackSBResult() {
			
			@Override
			public void response(Boolean bRelsult, String sResult) {
				// The server's message is shown in both outcomes, before the branch below adds its
				// own.
				Toast.makeText(app, sResult, Toast.LENGTH_SHORT).show();
				if(bRelsult) {
					DialogUtils.hideDialog();
					// Clears the local login before opening the login screen; finish() keeps this
					// screen off the back stack.
					app.loginOut();
					Intent loginIntent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
					loginIntent.putExtra("whereFrom", "resetpassword");
					startActivity(loginIntent);
					finish();
				}else {
					DialogUtils.hideDialog();
					Toast.makeText(app, "修改密码失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}

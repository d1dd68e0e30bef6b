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
import com.rallerel.bean.UserBean;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.utils.CallbackInterface;
import com.rallerel.utils.DialogUtils;
import com.rallerel.utils.SharedPrefarence;

// 登录：成功后保存用户，登录状态记为2，返回结果101
public class LoginActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title;
	private EditText username;
	private EditText password;
	private Button login;
	private TextView register;
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initViews();
	}

	private void initViews() {
		app = (MyApplication) getApplication();
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		username = (EditText) findViewById(R.id.username_ed);
		password = (EditText) findViewById(R.id.password_ed);
		login = (Button) findViewById(R.id.btn_login);
		register = (TextView) findViewById(R.id.register_tv);

		back.setOnClickListener(this);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		title.setText("登录");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			finish();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.register_tv:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		String name = username.getText().toString();
		final String pass = password.getText().toString();
		if (TextUtils.isEmpty(name)) {
			username.requestFocus();
			Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(pass)) {
			password.requestFocus();
			Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		DialogUtils.showDialog(this, "正在登录");
		NetDataUtils.login(name, pass, app.getMIEI(), new CallbackInterface.CallbackBean<UserBean>() {

			@Override
			public void response(UserBean user) {
				DialogUtils.hideDialog();
				if (user != null) {
					user.setPassword(pass);
					app.login(user);
					new SharedPrefarence(getApplicationContext());
					SharedPrefarence.saveIsFirstLogin(2);
					setResult(AccountFragment.LOGIN_REQUEST);
					Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

/*
 * Registers a new account from a phone number, an SMS verification code and a password typed
 * twice. The get-code button checks the number, starts a 30-second countdown on the button and
 * asks the server to send a code; if that request fails, the countdown is cancelled and the button
 * restored at once. The register button checks the fields in order and has the server verify the
 * code. Only then does registration run on a background thread, which reports back through
 * mHandler. On success the new user is logged into the application object and LoginActivity opens
 * with whereFrom set to "regist".
 */
package com.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.rallerel.utils.MyCountDownTimer;
import com.rallerel.utils.PhoneNumberUtils;
import com.rallerel.utils.RegistUser;

public class RegisterActivity extends Activity implements View.OnClickListener{
	
	private ImageView back;
	
	private EditText phoneNumber;
	
	private EditText checkCode;
	
	private EditText password;
	
	private EditText rePassword;
	
	private Button getCheckCode;
	
	private MyCountDownTimer mCountDownTimer;
	
	private Button regist;
	
	private TextView title;
	
	/**
	 * Set by the registration thread and read by mHandler on success; a null result from
	 * RegistUser.registUser is what selects the failure message.
	 */
	private UserBean registUser;
	
	private MyApplication app;
	
	/**
	 * The two message codes the registration thread posts and mHandler handles; any other code is
	 * ignored by the switch.
	 */
	private static final int REGIST_SUCCESS = 111;
	
	private static final int REGIST_FAIL = 112;
	
	/**
	 * Created while the activity is being constructed, so it handles messages on that thread. This
	 * lets the background registration thread hand its result to code that updates views and
	 * starts activities.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case REGIST_SUCCESS:
				DialogUtils.hideDialog();
				Toast.makeText(app, "注册成功", Toast.LENGTH_SHORT).show();
				// The user is logged in before LoginActivity opens. Calling finish() keeps this
				// filled-in form off the back stack.
				app.login(registUser);
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				intent.putExtra("whereFrom", "regist");
				startActivity(intent);
				finish();
				break;
			// Every null result from RegistUser ends here. All four fields are cleared, focus goes
			// back to the phone field, and the toast reports the number as already registered.
			case REGIST_FAIL:
				DialogUtils.hideDialog();
				phoneNumber.setText("");
				checkCode.setText("");
				password.setText("");
				rePassword.setText("");
				phoneNumber.requestFocus();
				Toast.makeText(app, "该手机号已经注册", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		initViews();
		
	}
	
	private void initViews() {
		app = (MyApplication) getApplication();
		phoneNumber = (EditText) findViewById(R.id.phone_number);
		checkCode = (EditText) findViewById(R.id.checkc_code);
		password = (EditText) findViewById(R.id.password);
		rePassword = (EditText) findViewById(R.id.repassword);
		
		getCheckCode = (Button) findViewById(R.id.get_check_code);
		regist = (Button) findViewById(R.id.btn_register);
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		
		back.setOnClickListener(this);
		getCheckCode.setOnClickListener(this);
		regist.setOnClickListener(this);
		
		// 倒计时30s
		mCountDownTimer = new MyCountDownTimer(30 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCheckCode.setText((millisUntilFinished / 1000) + "秒");
				getCheckCode.setBackgroundResource(R.drawable.btn_detail_down);
				getCheckCode.setEnabled(false);
			}

			@Override
			public void onFinish() {
				getCheckCode.setText("获取验证码");
				getCheckCode.setBackgroundResource(R.drawable.btn_detail_up);
				getCheckCode.setEnabled(true);
			}
		};
		
		title.setText("注册");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			onBackPressed();
			break;
		case R.id.get_check_code:
			getValidCode();
			break;
		case R.id.btn_register:
			check();
			break;
		}
	}
	
	/**
	 * An empty number, or one rejected by PhoneNumberUtils.isMobileNO, stops here with a toast.
	 * Otherwise the countdown starts before the request is sent.
	 */
	private void getValidCode() {
		String phoneNum = phoneNumber.getText().toString();
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(app, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (!PhoneNumberUtils.isMobileNO(phoneNum)) {
			Toast.makeText(app, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}else{
			mCountDownTimer.start();
			checkCode.requestFocus();
			NetDataUtils.getValidCode(phoneNum, new CallbackInterface.CallbackSBResult() {
				
				@Override
				public void response(Boolean bResult, String sResult) {
					if(bResult) {
						Toast.makeText(app, "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(app, sResult, Toast.LENGTH_SHORT).show();
						// Calling onFinish directly after cancel puts the button back to its
						// enabled get-code state now, instead of after the remaining seconds.
						mCountDownTimer.cancel();
						mCountDownTimer.onFinish();
					}
				}
			});
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from writing to this screen's button after it is
		// destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}
	
	/**
	 * Fields are checked in order and checking stops at the first problem, which gets focus.
	 */
	private void check() {
		String phoneNum = phoneNumber.getText().toString();
		String validCode = checkCode.getText().toString();
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(app, "请输入手机号", Toast.LENGTH_SHORT).show();
			phoneNumber.requestFocus();
		} else if (TextUtils.isEmpty(validCode)) {
			Toast.makeText(app, "请输入验证码", Toast.LENGTH_SHORT).show();
			checkCode.requestFocus();
		} else if (TextUtils.isEmpty(password.getText().toString())) {
			Toast.makeText(app, "请输入密码", Toast.LENGTH_SHORT).show();
			password.requestFocus();
		} else if (TextUtils.isEmpty(rePassword.getText().toString())) {
			Toast.makeText(app, "请再次输入密码", Toast.LENGTH_SHORT).show();
			rePassword.requestFocus();
		} else if (!password.getText().toString().equals(rePassword.getText().toString())) {
			Toast.makeText(app, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			password.setText("");
			rePassword.setText("");
			password.requestFocus();
		} else {
			// The server checks only the phone number and code pair here. regist() runs only when
			// it answers true; otherwise its message is shown.
			NetDataUtils.checkCode(phoneNum, validCode, new CallbackInterface.CallbackSBResult() {
				
				@Override
				public void response(Boolean bResult, String sResult) {
					if (bResult) {
						regist();
					} else {
						Toast.makeText(app, sResult, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	/**
	 * Shows a progress dialog that mHandler hides in both outcomes. The phone number is sent as
	 * the user name along with both password entries.
	 */
	private void regist() {
		DialogUtils.showDialog(RegisterActivity.this, "正在注册");
		new Thread() {
			public void run() {
				String userName = phoneNumber.getText().toString();
				String passWord = password.getText().toString();
				String repassword = rePassword.getText().toString();
				registUser = RegistUser.registUser(userName, passWord, repassword);
				// obtainMessage returns a Message already targeted at mHandler, so sendMessage
				// delivers it to handleMessage above.
				Message registMsg = mHandler.obtainMessage();
				if(registUser != null) {
					registMsg.what = REGIST_SUCCESS;
				}else {
					registMsg.what = REGIST_FAIL;
				}
				mHandler.sendMessage(registMsg);
			}
		}.start();
	}

}

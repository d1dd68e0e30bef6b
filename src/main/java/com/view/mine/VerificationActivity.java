/*
 * First step of changing a password: proves ownership of a phone number with an SMS code, then
 * opens ResetPasswordActivity. The get-code button checks the number, starts a 30-second countdown
 * on the button and requests a code; a failed request cancels the countdown and restores the
 * button at once. The commit button requires both fields to be non-empty and has the server check
 * the code under a progress dialog. Success opens the reset screen and failure shows the server's
 * message.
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
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.utils.CallbackInterface;
import com.rallerel.utils.DialogUtils;
import com.rallerel.utils.MyCountDownTimer;
import com.rallerel.utils.PhoneNumberUtils;

public class VerificationActivity extends Activity implements View.OnClickListener{
	
	private ImageView back;
	
	private TextView title;
	
	private EditText phoneNumber;
	
	private EditText identifyCode;
	
	private Button getIdentifyCode;
	
	private Button commit;
	
	private MyCountDownTimer mCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification);
		
		initViews();
		initListener();
		initStatus();
	}
	
	private void initStatus() {
		title.setText("修改密码");
	}

	private void initListener() {
		back.setOnClickListener(this);
		getIdentifyCode.setOnClickListener(this);
		commit.setOnClickListener(this);
		// 倒计时30s
		mCountDownTimer = new MyCountDownTimer(30 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getIdentifyCode.setText((millisUntilFinished / 1000) + "秒");
				getIdentifyCode.setBackgroundResource(R.drawable.btn_detail_down);
				getIdentifyCode.setEnabled(false);
			}

			@Override
			public void onFinish() {
				getIdentifyCode.setText("获取验证码");
				getIdentifyCode.setBackgroundResource(R.drawable.btn_detail_up);
				getIdentifyCode.setEnabled(true);
			}
		};
	}

	private void initViews() {
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		
		getIdentifyCode = (Button) findViewById(R.id.get_check_code);
		phoneNumber = (EditText) findViewById(R.id.phone_number);
		identifyCode = (EditText) findViewById(R.id.checkc_code);
		commit = (Button) findViewById(R.id.commit);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			onBackPressed();
			break;
		case R.id.commit:
			checkIdentifyCode();
			break;
		case R.id.get_check_code:
			getValidCode();
			break;
		}
	}
	
	private void checkIdentifyCode() {
		String phoneNum = phoneNumber.getText().toString();
		// Only emptiness is checked here, not the isMobileNO format used in getValidCode, so any
		// non-empty number is sent to the server.
		if(phoneNum.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
		}else {
			String code = identifyCode.getText().toString();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is hidden in both branches of the callback below.
				DialogUtils.showDialog(this, "正在验证");
				NetDataUtils.checkCode(phoneNum, code, new CallbackInterface.CallbackSBResult() {
					
					@Override
					public void response(Boolean bResult, String sResult) {
						if (bResult) {
							DialogUtils.hideDialog();
							Intent resetPasswrodIntent = new Intent(VerificationActivity.this, ResetPasswordActivity.class);
							// This screen is not finished, so pressing back on the reset screen
							// returns here with the fields still filled.
							startActivity(resetPasswrodIntent);
						} else {
							DialogUtils.hideDialog();
							Toast.makeText(getApplicationContext(), sResult, Toast.LENGTH_SHORT).show();
						}
					}
				});
		
			}
		}
	}
	
	private void getValidCode() {
		String phoneNum = phoneNumber.getText().toString();
		if (TextUtils.isEmpty(phoneNum)) {
			phoneNumber.requestFocus();
			Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (!PhoneNumberUtils.isMobileNO(phoneNum)) {
			phoneNumber.requestFocus();
			Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}else{
			// Focus moves to the code field before the countdown starts and the request goes out.
			identifyCode.requestFocus();
			mCountDownTimer.start();
			NetDataUtils.getValidCode(phoneNum, new CallbackInterface.CallbackSBResult() {
				
				@Override
				public void response(Boolean bResult, String sResult) {
					if(bResult) {
						Toast.makeText(getApplicationContext(), "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getApplicationContext(), sResult, Toast.LENGTH_SHORT).show();
						// Cancel followed by a direct onFinish call re-enables the button at once,
						// so the user can ask again without waiting out the 30 seconds.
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
		// Stops pending ticks from changing the button once this screen is destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

}

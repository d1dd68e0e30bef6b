/*
 * The settings menu. Each row opens its own screen, except check-update, which builds a new
 * UpdateVersiom with last argument 1. onResume re-runs initStatus, so the version text and the
 * logout button's visibility are refreshed each time the screen comes to the front. The button
 * shows only when getIsFirstLogin("LoginTimes") returns 2. Logout asks the server first. A true
 * answer clears the login in the application object, saves 3 through saveIsFirstLogin, opens
 * LoginActivity with whereFrom "logout" and finishes this screen.
 */
package com.view.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.utils.CallbackInterface;
import com.rallerel.utils.SharedPrefarence;
import com.rallerel.utils.UpdateVersiom;

public class SettingActivity extends Activity implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	
	private LinearLayout messageReminder;
	
	private LinearLayout systemHelp;
	
	private LinearLayout checkUpdate;
	
	private LinearLayout aboutUs;
	
	private LinearLayout feedback;
	
	private TextView versionname_tv;
	private UpdateVersiom update;// 版本更新
	private SharedPrefarence prefarence;
	private MyApplication app;
	
	private Button logout;
	private int loginState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Follows super.onCreate but still precedes setContentView, which is the order
		// requestWindowFeature needs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		
		 initViews();
		 initListener();
		 
	}
	
	private void initViews() {
		// This instance, built with last argument 2, only supplies the version text shown in
		// initStatus; the check-update row builds its own.
		update = new UpdateVersiom(this, new Handler(), new ProgressDialog(this), 2);
		app = (MyApplication) getApplication();
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
		versionname_tv = (TextView) findViewById(R.id.versionname_tv);
		messageReminder = (LinearLayout) findViewById(R.id.message_reminder);
		systemHelp = (LinearLayout) findViewById(R.id.system_help);
		checkUpdate = (LinearLayout) findViewById(R.id.check_update);
		aboutUs = (LinearLayout) findViewById(R.id.about_us);
		feedback = (LinearLayout) findViewById(R.id.feedback);
		prefarence = new SharedPrefarence(this);
		logout = (Button) findViewById(R.id.logout);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initStatus();
	}

	/**
	 * Runs on every resume, not only at creation. A stored value of 2 shows the logout button; any
	 * other value hides it, for example the 3 written after a successful logout.
	 */
	private void initStatus() {
		loginState = SharedPrefarence.getIsFirstLogin("LoginTimes");
		title.setText("设置");
		versionname_tv.setText(update.getOldVersion());
		if(loginState == 2) {
			logout.setVisibility(View.VISIBLE);
		}else {
			logout.setVisibility(View.GONE);
		}
	}
	
	private void initListener() {
		back.setOnClickListener(this);
		messageReminder.setOnClickListener(this);
		systemHelp.setOnClickListener(this);
		checkUpdate.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		feedback.setOnClickListener(this);
		logout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			onBackPressed();
			break;
		case R.id.message_reminder:
			Intent messageIntent = new Intent(this, MessageSettingActivity.class);
			startActivity(messageIntent);
			break;
		case R.id.system_help:
			Intent systemHelpIntent = new Intent(this, SystemHelpActivity.class);
			startActivity(systemHelpIntent);
			break;
		case R.id.about_us:
			Intent aoubtUsIntent = new Intent(this, AboutUsActivity.class);
			startActivity(aoubtUsIntent);
			break;
		case R.id.feedback:
			Intent intent = new Intent(getApplicationContext(), FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.check_update:
			// A fresh instance with last argument 1 is built on each tap, separate from the field
			// built with 2 in initViews.
			UpdateVersiom updateVersiom = new UpdateVersiom(this, new Handler(), new ProgressDialog(this), 1);//版本更新
			updateVersiom.getOldVersion();
			break;
		case R.id.logout:
			NetDataUtils.logout(new CallbackInterface.CallbackBooleanResult() {
				
				@Override
				public void response(Boolean result) {
					// A null result does nothing, false shows a failure toast, and only true leads
					// into the logout steps.
					if(result != null) {
						if(result) {
							Toast.makeText(getApplicationContext(), "注销成功", Toast.LENGTH_SHORT).show();
							app.loginOut();
							new SharedPrefarence(getApplicationContext());
					    	SharedPrefarence.saveIsFirstLogin(3);// 此时还没有登录
					    	Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
					    	loginIntent.putExtra("whereFrom", "logout");
					    	// Starts login with whereFrom "logout", then finish() removes this
					    	// screen so back does not return to settings.
					    	startActivity(loginIntent);
					    	finish();
						}else {
							Toast.makeText(getApplicationContext(), "注销失败", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			break;
		default:
			break;
		}
	}
	private void showFeedbackDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_feedback_layout, null);
		EditText text = (EditText) view.findViewById(R.id.feedback_content);
		AlertDialog feedbackDialog = new AlertDialog.Builder(this)
				.setView(view)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).create();
		feedbackDialog.show();
		
	}
	
}

/*
 * Lets the user switch message sound and vibration on or off. onCreate finds the views, then
 * setDates loads the stored flags into the two check boxes. After that, every toggle writes both
 * flags back through SharedPrefarence. setDates must run after initViews, because it uses the
 * check boxes that initViews finds.
 */
package com.view.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.utils.SharedPrefarence;

import java.util.HashMap;
import java.util.Map;

// 消息提醒：提示音和震动开关
public class MessageSettingActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private TextView title;
	private ImageView left_side;
	private CheckBox audio_cb, vibration_cb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagesetting);

		initViews();
		setDates();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		audio_cb = (CheckBox) findViewById(R.id.audio_cb);
		vibration_cb = (CheckBox) findViewById(R.id.vibration_cb);
		left_side.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("消息提醒");
		// The instance is discarded. It is built before the static getSettingInfo and
		// saveSettingInfo calls, which rely on it having been constructed.
		new SharedPrefarence(getApplicationContext());
		Map<String, Boolean> setting = SharedPrefarence.getSettingInfo();
		// Both keys must be in the map: get returns a Boolean that is unboxed for setChecked, so a
		// missing key would throw.
		audio_cb.setChecked(setting.get("isMessageAudioON"));
		vibration_cb.setChecked(setting.get("isMessageVibrationON"));
		// The listeners are added only after the stored state is applied. Setting the boxes above
		// therefore does not trigger a save of the values just read.
		audio_cb.setOnCheckedChangeListener(this);
		vibration_cb.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both flags are read from the boxes whichever one changed, so each save holds both keys
		// in the form setDates expects.
		Map<String, Boolean> setting = new HashMap<String, Boolean>();
		setting.put("isMessageAudioON", audio_cb.isChecked());
		setting.put("isMessageVibrationON", vibration_cb.isChecked());
		SharedPrefarence.saveSettingInfo(setting);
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

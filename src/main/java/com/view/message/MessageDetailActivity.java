/*
 * Shows one message's title and body, both read from the launching intent's "title" and "content"
 * string extras, and closes when the top-left back image is tapped.
 */
package com.view.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

/**
 * 消息详情
 * 
 */
public class MessageDetailActivity extends Activity implements View.OnClickListener{
	private TextView msgTitle, msgContent;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		msgTitle = (TextView) findViewById(R.id.title);
		msgContent = (TextView) findViewById(R.id.msg_content);
		back=(ImageView)findViewById(R.id.left_side);
		back.setOnClickListener(this);
		// Callers must put both extras; a missing one yields null, which TextView displays as
		// empty text.
		Intent intent = getIntent();
		msgTitle.setText(intent.getStringExtra("title"));
		msgContent.setText(intent.getStringExtra("content"));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			this.finish();
			break;

		default:
			break;
		}
		
	}

}

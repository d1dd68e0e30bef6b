package com.view.home.category2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 号码通详情：名称和号码，点一行拨号
 */
public class PhoneNumberDetailActivity extends Activity implements OnClickListener {
	private TextView title;
	private ImageView left_side;
	private ListView phonedetail_lv;
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonenumberdetail);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		phonedetail_lv = (ListView) findViewById(R.id.phonedetail_lv);
		left_side.setOnClickListener(this);

		Intent intent = getIntent();
		title.setText(intent.getStringArrayExtra("phonename")[intent.getIntExtra("position", 0)]);
		String[] names = intent.getStringArrayExtra("phonedetailname");
		String[] numbers = intent.getStringArrayExtra("phonedetailnumber");
		if (names != null && numbers != null) {
			for (int i = 0; i < names.length && i < numbers.length; i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", names[i]);
				map.put("number", numbers[i]);
				list.add(map);
			}
		}
		phonedetail_lv.setAdapter(new SimpleAdapter(this, list, android.R.layout.simple_list_item_2,
				new String[] {"name", "number"}, new int[] {android.R.id.text1, android.R.id.text2}));
		phonedetail_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 号码里的空格去掉再拨
				String number = list.get(position).get("number").replace(" ", "");
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
			}
		});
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

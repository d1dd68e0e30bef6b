package com.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;
import com.view.home.category2.ConvenienceActivity;
import com.view.home.category2.EducationalTrainingActivity;
import com.view.home.category2.HospitalActivity;
import com.view.home.category2.MoreActivity;
import com.view.home.category2.PhoneNumberActivity;

/**
 * 智慧生活：各生活服务的入口，词典在本页内显示
 */
public class SmarterLifeActivity extends FragmentActivity implements OnClickListener {
	private TextView title;
	private ImageView left_side;
	private LinearLayout life_ll;
	private ListView life_lv;
	/** 与 targets 一一对应，null 为词典 */
	private String[] names = {"天气", "空气质量", "手机归属地", "词典", "号码通", "便民", "教育培训", "医院", "更多"};
	private Class<?>[] targets = {WeatherActivity.class, AirQualityActivity.class, PhoneLocationActivity.class, null,
			PhoneNumberActivity.class, ConvenienceActivity.class, EducationalTrainingActivity.class,
			HospitalActivity.class, MoreActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smarterlife);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		life_ll = (LinearLayout) findViewById(R.id.life_ll);
		life_lv = (ListView) findViewById(R.id.life_lv);
		left_side.setOnClickListener(this);
		title.setText("智慧生活");
		life_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		life_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (targets[position] == null) {
					showDictionary();
				} else {
					startActivity(new Intent(SmarterLifeActivity.this, targets[position]));
				}
			}
		});
		// 词典退出后重新显示入口列表
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					life_ll.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void showDictionary() {
		life_ll.setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.life_container, new DictionaryFragment()).addToBackStack(null).commit();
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

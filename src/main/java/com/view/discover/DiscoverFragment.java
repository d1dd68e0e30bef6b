/*
 * Shows the discover tab with four topic entries; tapping one opens DiscoverDetailActivity with an
 * integer "tag" naming the topic. onCreateView inflates the layout into view first, because
 * initViews and setDates both look up children of it.
 */
package com.view.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.rallerel.chaoyang.R;

public class DiscoverFragment extends Fragment implements View.OnClickListener {
	/**
	 * These values must match the checks in DiscoverDetailActivity: 3 selects the six-option
	 * topic, and any value other than 1, 2 or 3 falls to its last topic.
	 */
	private int HOTSPOT = 1; // 热点
	private int LIFE = 2; // 生活
	private int RECREATION = 3; // 娱乐
	private int OTHERS = 4; //其他
	private TextView hotspot_tv, life_tv, recreation_tv, others_tv;
	private View view;
	private TextView title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_layout_discover1, null);
		initViews();
		setDates();
		return view;
	}

	private void initViews() {
		title = (TextView) view.findViewById(R.id.title);
		hotspot_tv = (TextView) view.findViewById(R.id.hotspot_tv);
		life_tv = (TextView) view.findViewById(R.id.life_tv);
		recreation_tv = (TextView) view.findViewById(R.id.recreation_tv);
		others_tv = (TextView) view.findViewById(R.id.others_tv);

		hotspot_tv.setOnClickListener(this);
		life_tv.setOnClickListener(this);
		recreation_tv.setOnClickListener(this);
		others_tv.setOnClickListener(this);
	}

	private void setDates() {
		title.setText("发现");
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.hotspot_tv:
			intent.putExtra("tag", HOTSPOT);
			break;
		case R.id.life_tv:
			intent.putExtra("tag", LIFE);
			break;
		case R.id.recreation_tv:
			intent.putExtra("tag", RECREATION);
			break;
		case R.id.others_tv:
			intent.putExtra("tag", OTHERS);
			break;
		// No extra is added in this case, so the detail screen would use its default tag of 1.
		default:
			break;
		}
		intent.setClass(getActivity(), DiscoverDetailActivity.class);
		startActivity(intent);
	}

}

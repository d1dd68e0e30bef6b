/*
 * Shows a pull-to-refresh list of hospitals held as ShopBean items and opens
 * HospitalDetailActivity on a row tap. onCreate must run initVeiws first, because initListener
 * uses the views and setDates adds to hospitalList, and initVeiws assigns both. A pull to refresh
 * redraws the current items and closes the refresh indicator without loading anything new.
 */
package com.view.home.category2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.HospitalAdapter;
import com.rallerel.bean.ShopBean;
import com.rallerel.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院
 *
 */
public class HospitalActivity extends Activity implements OnClickListener{
	private ImageView left_side;//左上角的返回键
	private TextView title;
	private PullToRefreshListView pullToRefreshListView;
	private HospitalAdapter adapter;
	private List<ShopBean> hospitalList;
	private ToastHelper toast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital);
		initVeiws();
		initListener();
		setDates();
	}
	private void initListener() {
		left_side.setOnClickListener(this);
		
		// 点击事件
		pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is not passed on, so every row opens the same detail screen.
				Intent intent = new Intent(HospitalActivity.this, HospitalDetailActivity.class);
				startActivity(intent);
			}
		});
		pullToRefreshListView
		.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Nothing is fetched here; the adapter just redraws hospitalList as it stands,
				// then onRefreshComplete ends the refresh state the pull started.
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			}

		});
	}
	protected void addItem() {
		// The loop bound is 1, so the body runs once (i = 0) and the list gets a single entry;
		// raising the bound adds more copies of the same hospital.
		for (int i = 0; i < 1; i++) {
			ShopBean hospital = new ShopBean();
			hospital.setName("协和医院 ");
			hospitalList.add(hospital);
		}
	}
	private void initVeiws() {
		toast = new ToastHelper(this);
		title = (TextView) findViewById(R.id.title);
		left_side = (ImageView) findViewById(R.id.left_side);
		hospitalList = new ArrayList<ShopBean>();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.hospital_listview);
		// The adapter is attached while hospitalList is still empty; setDates fills it later in
		// the same onCreate.
		adapter = new HospitalAdapter(this, hospitalList);
		pullToRefreshListView.setAdapter(adapter);
	}
	private void setDates() {
		title.setText("医院");
		addItem();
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

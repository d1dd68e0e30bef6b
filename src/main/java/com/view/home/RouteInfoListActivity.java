/*
 * Shows route step strings passed as the info string-list extra in a ListView, bound through
 * RoutLineDetailAdapter in setDates after the view is found.
 */
package com.view.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.RoutLineDetailAdapter;

import java.util.List;

public class RouteInfoListActivity extends Activity
{
	private ListView lv;
	private List<String> list;
	private RoutLineDetailAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeinfolist);
		// getStringArrayListExtra returns null when the extra is absent.
		list = getIntent().getStringArrayListExtra("info");
		lv = (ListView) findViewById(R.id.lv);
		setDates();
	}
	private void setDates()
	{
		adapter = new RoutLineDetailAdapter(this, list);
		lv.setAdapter(adapter);
	}

}

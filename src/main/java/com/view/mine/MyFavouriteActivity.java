/*
 * Shows the signed-in user's favourite shops in a list, and a tap on a row opens that shop's
 * detail screen. onCreate builds the views and an empty list bound to FavouriteAdapter. Then, only
 * when MyApplication.PHPSESSID is set, it asks NetDataUtils for the collected shops, and the
 * callback appends them to that same list and notifies the adapter. The fetch callback and the
 * row-click listener share this one list, so row positions map straight to list indices.
 */
package com.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.view.home.ShopDetailActivity;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.FavouriteAdapter;
import com.rallerel.bean.ShopBean;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.utils.CallbackInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen list of the user's favourite shops. Tapping a row opens ShopDetailActivity with that
 * shop.
 */
public class MyFavouriteActivity extends Activity implements View.OnClickListener {
	private ListView favouriteListView;
	private ImageView back;
	private TextView title;
	private List<ShopBean> favouriteList;
	private FavouriteAdapter favouriteAdapter;
	private MyApplication app ;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_favourite);
		// Must run before initDatas, because the fetch callback writes into favouriteList and
		// favouriteAdapter, and initViews creates both.
		initViews();
		// Without a session id no request is made and the list stays empty.
		if (MyApplication.PHPSESSID != null) {
			initDatas();
		}
		
	}

	private void initDatas() {
		NetDataUtils.getCollectData(new CallbackInterface.CallbackList<ShopBean>() {

			@Override
			public void response(List<ShopBean> resultList) {
				// A null result leaves the list as it was. Results are appended rather than
				// swapped in, since the list starts empty and initDatas runs once, from onCreate.
				if (resultList != null) {
					favouriteList.addAll(resultList);
					favouriteAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initViews() {
		app = (MyApplication) getApplication();
		favouriteListView = (ListView) findViewById(R.id.faourite_listview);
		back = (ImageView) findViewById(R.id.left_side);
		title = (TextView) findViewById(R.id.title);
	
		favouriteListView.setOnItemClickListener(new mOnItemClickListener());
		back.setOnClickListener(this);
		title.setOnClickListener(this);

		favouriteList = new ArrayList<ShopBean>();
		favouriteAdapter = new FavouriteAdapter(this, favouriteList);
		favouriteListView.setAdapter(favouriteAdapter);
	}

	/**
	 * 点击收藏条目跳转到店铺详情
	 */

	class mOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(MyFavouriteActivity.this,
					ShopDetailActivity.class);
			// The plain ListView has no header rows, so position indexes favouriteList directly.
			// The ShopBean goes to ShopDetailActivity under the key "shop".
			intent.putExtra("shop", favouriteList.get(position));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_side:
			// The back image closes the screen the same way the system back key does.
			onBackPressed();
			break;
		
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}

/*
 * Fragment version of the favourites list, with pull-to-refresh. onCreateView inflates the layout
 * and finds the PullToRefreshListView. onActivityCreated then creates the backing list and
 * adapter, enables pulling from the top, wires the refresh and row-click listeners and starts the
 * first fetch. Each fetch, whether first or pulled, replaces the list with the server's collected
 * shops and calls onRefreshComplete when its callback arrives.
 */
package com.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.view.home.ShopDetailActivity;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.FavouriteAdapter;
import com.rallerel.bean.ShopBean;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.utils.CallbackInterface;

import java.util.ArrayList;
import java.util.List;

public class MyFavouriteFragment extends Fragment {
	private PullToRefreshListView favouriteListView;
	private List<ShopBean> favouriteList;
	private FavouriteAdapter favouriteAdapter;
	private View view;
	private MyApplication app;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_layout_myfavourite,
				container, false);
		favouriteListView = (PullToRefreshListView) view
				.findViewById(R.id.faourite_listview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = (MyApplication) getActivity().getApplication();
		// These are created here, after onCreateView, so they exist before getDatas or any refresh
		// can touch them.
		favouriteList = new ArrayList<ShopBean>();
		favouriteAdapter = new FavouriteAdapter(getActivity(), favouriteList);
		favouriteListView.setAdapter(favouriteAdapter);
		favouriteListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		favouriteListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						getDatas();
					}
				});
		initViewListener();
		getDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initViewListener() {
		favouriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ShopDetailActivity.class);
				// The pull-to-refresh list counts its refresh header as row 0, so position 1 is
				// the first shop and maps to index 0.
				intent.putExtra("shop", favouriteList.get(position - 1));
				startActivity(intent);
			}
		});
	}

	private void getDatas() {
		NetDataUtils.getCollectData(new CallbackInterface.CallbackList<ShopBean>() {

			@Override
			public void response(List<ShopBean> resultList) {
				if (resultList != null) {
					// The list is cleared before adding so a refresh replaces the rows instead of
					// stacking duplicates. A null result skips this and keeps the old rows.
					favouriteList.clear();
					favouriteList.addAll(resultList);
					favouriteAdapter.notifyDataSetChanged();
				}
				// Called whether or not data came back, so a failed refresh does not leave the
				// spinner running.
				favouriteListView.onRefreshComplete();
			}
		});
	}

}

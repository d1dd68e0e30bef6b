/*
 * Lists every coupon from NetDataUtils.getAllCoupon in a pull-to-refresh list, with a placeholder
 * text for when there are none. onCreateView finds both views. onActivityCreated then creates the
 * list and adapter, sets up pull-from-top refresh and starts the first fetch. Every fetch, first
 * or pulled, replaces the list contents with the result and toggles the placeholder.
 */
package com.view.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.adapter.CouponAdapter;
import com.rallerel.bean.CouponBean;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.utils.CallbackInterface;

import java.util.ArrayList;
import java.util.List;

public class MySaleoffFragment extends Fragment {
	private PullToRefreshListView couponListView;
	private CouponAdapter mCouponAdapter;
	private List<CouponBean> couponList;
	private TextView nomessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fagment_layout_saleoff,
				container, false);

		couponListView = (PullToRefreshListView) view
				.findViewById(R.id.saleofflistview);
		nomessage = (TextView) view.findViewById(R.id.nomessage);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inits();
		initListener();
		// inits and initListener must come first, because the fetch callback uses couponList,
		// mCouponAdapter and onRefreshComplete on the configured list.
		getDatas();
	}

	private void getDatas() {
		NetDataUtils.getAllCoupon(new CallbackInterface.CallbackList<CouponBean>() {

			@Override
			public void response(List<CouponBean> resultList) {
				if (resultList != null) {
					// Cleared first so a pulled refresh replaces the coupons rather than appending
					// a second copy.
					couponList.clear();
					couponList.addAll(resultList);
					// An empty result shows the placeholder. The adapter is notified either way,
					// so rows shown before go when the list comes back empty.
					if (couponList.isEmpty()) {
						nomessage.setVisibility(View.VISIBLE);
					} else {
						nomessage.setVisibility(View.GONE);
					}
					mCouponAdapter.notifyDataSetChanged();
				}
				// A failed request (null) keeps the rows shown but still ends the pull.
				couponListView.onRefreshComplete();

			}
		});
	}

	private void initListener() {
		couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Only pulling down from the top is enabled, and each pull calls getDatas again.
		couponListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		couponListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getDatas();
			}
		});
	}

	private void inits() {
		couponList = new ArrayList<CouponBean>();
		mCouponAdapter = new CouponAdapter(getActivity(), couponList);
		// couponList is the adapter's backing list, so later clear and addAll calls on it appear
		// after notifyDataSetChanged.
		couponListView.setAdapter(mCouponAdapter);
	}

}

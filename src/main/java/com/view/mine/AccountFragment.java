/*
 * Builds the "mine" tab: it fetches the logged-in user through NetDataUtils and fills the avatar,
 * name and signature, shows the current Wi-Fi name whenever a connectivity broadcast arrives, and
 * routes taps on each entry to its screen. A login-state value read from SharedPrefarence and
 * cached in loginState by setData decides, for most entries, whether to open the target screen or
 * the login screen. The user is refetched on view creation, on every resume and after a login
 * result. The network receiver is registered in onActivityCreated and unregistered in
 * onDestroyView.
 */
package com.view.mine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorletia.rallerel.MyApplication;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.bean.UserBean;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.receiver.NetStatusReceiver;
import com.rallerel.utils.CallbackInterface;
import com.rallerel.utils.ImageLoaderUtils;
import com.rallerel.utils.SharedPrefarence;

public class AccountFragment extends Fragment implements View.OnClickListener{
	// 我的界面
	private View view;
	
	// 用于头像、昵称和签名的占位
	private ImageView head, setting;
	private TextView name, summary;
	
	/**
	 * Shows either the not-connected text or the connected SSID, as set by getWifiInfo.
	 */
	private TextView wifi_name;

	// 优惠券、收藏、订单、团购和系统设置的条目
	private LinearLayout layout_my_coupon, layout_my_collect, layout_my_order,
			layout_my_group_buying,

			layout_system_setting;

	// 系统推广的条目
	private LinearLayout layout_system_expand;


	// 分销统计的条目
	private LinearLayout layout_consume_type, layout_directmember,
			layout_direct_consume, layout_indirectmember,
			layout_indirect_consume;

	// 会员等级和提现申请的条目
	private LinearLayout layout_member_rank, layout_withdraw;
	
	
	//网络监听
	private NetStatusReceiver mNetStatusReceiver;

	private MyApplication app;
	private SharedPrefarence prefarence;

	private DisplayImageOptions options;
	
	
	// 跳转登录码
	public static final int LOGIN_REQUEST = 101;

	/**
	 * Starts as an empty UserBean so setData can read it before any fetch succeeds; a null fetch
	 * result leaves the previous user in place.
	 */
	private UserBean loginUser;
	/**
	 * Copy of the stored login state taken in setData; onClick treats only the value 2 as logged
	 * in, and before the first setData it is 0.
	 */
	private int loginState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_layout_mine, container, false);

		// initViews must run first, because getUserInfo's callback calls setData, which writes to
		// these views and reads the loginUser created there.
		initViews();
		getUserInfo();

		return view;
	}

	private void initViews() {
		app = (MyApplication) getActivity().getApplication();
		prefarence = new SharedPrefarence(getActivity());
		loginUser = new UserBean();

		head = (ImageView) view.findViewById(R.id.portrait);
		name = (TextView) view.findViewById(R.id.account_name);
		layout_system_setting = (LinearLayout) view
				.findViewById(R.id.layout_system_setting);

		summary = (TextView) view.findViewById(R.id.signature);

		options = ImageLoaderUtils.bulidOptions();

		wifi_name = (TextView) view.findViewById(R.id.wifi_name);

		layout_system_expand = (LinearLayout) view
				.findViewById(R.id.layout_system_expand);

		layout_consume_type = (LinearLayout) view
				.findViewById(R.id.layout_consume_type);
		layout_directmember = (LinearLayout) view
				.findViewById(R.id.layout_directmember);
		layout_direct_consume = (LinearLayout) view
				.findViewById(R.id.layout_direct_consume);
		layout_indirectmember = (LinearLayout) view
				.findViewById(R.id.layout_indirectmember);
		layout_indirect_consume = (LinearLayout) view
				.findViewById(R.id.layout_indirect_consume);
		layout_member_rank = (LinearLayout) view
				.findViewById(R.id.layout_member_rank);
		layout_withdraw = (LinearLayout) view
				.findViewById(R.id.layout_withdraw);

		layout_my_coupon = (LinearLayout) view
				.findViewById(R.id.layout_my_coupon);
		layout_my_collect = (LinearLayout) view
				.findViewById(R.id.layout_my_collect);
		layout_my_order = (LinearLayout) view
				.findViewById(R.id.layout_my_order);
		layout_my_group_buying = (LinearLayout) view
				.findViewById(R.id.layout_my_group_buying);

		setting = (ImageView) view.findViewById(R.id.setting);

		layout_my_coupon.setOnClickListener(this);
		layout_my_collect.setOnClickListener(this);
		layout_my_order.setOnClickListener(this);
		layout_my_group_buying.setOnClickListener(this);

		layout_consume_type.setOnClickListener(this);

		layout_directmember.setOnClickListener(this);
		layout_direct_consume.setOnClickListener(this);
		layout_indirectmember.setOnClickListener(this);
		layout_indirect_consume.setOnClickListener(this);

		layout_system_expand.setOnClickListener(this);

		layout_member_rank.setOnClickListener(this);
		layout_withdraw.setOnClickListener(this);

		head.setOnClickListener(this);
		setting.setOnClickListener(this);

		layout_system_setting.setOnClickListener(this);

	}

	// 注册
	private void registReceiver(){
		// Relies on mNetStatusReceiver already being assigned, which is why onActivityCreated
		// builds it before calling this.
		getActivity().registerReceiver(mNetStatusReceiver,
				new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}
	
	//网络监听的内部类
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both the connected and disconnected callbacks re-read the current SSID, so the label
		// follows every connectivity change; app is already set because onCreateView runs before
		// onActivityCreated.
		mNetStatusReceiver=new NetStatusReceiver(app){

			@Override
			public void refresh() {
				getWifiInfo();
			}

			@Override
			public void disConnrefresh() {
				getWifiInfo();
			}
			
		};
		registReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so returning from any screen launched from this tab reloads the
		// header.
		getUserInfo();
         
	}

	private void getWifiInfo(){
		String wifiname = getConnectWifiSsid();
		// Android reports "<unknown ssid>" when no network is connected; otherwise the SSID comes
		// wrapped in double quotes, which the else branch strips, so "\"Office\"" is shown as
		// 已连接：Office.
		if (wifiname.equals("<unknown ssid>")) {
			wifi_name.setText("当前未连接wifi");
		} else {
			String real_wifiname = wifiname.replace("\"", "");
			wifi_name.setText("已连接：" + real_wifiname);
		}
	}
	private void redirectionLogin() {
		Intent lognIntent = new Intent(getActivity(), LoginActivity.class);
		lognIntent.putExtra("whereFrom", "me");
		// Started for a result so that onActivityResult can refetch the user once login finishes.
		startActivityForResult(lognIntent, LOGIN_REQUEST);
	}
	
	private void getUserInfo(){
			// The callback fires asynchronously; setData runs even when t is null, so the header
			// still follows the stored login state.
			NetDataUtils.getLoginUserInfo(new CallbackInterface.CallbackBean<UserBean>() {

				@Override
				public void response(UserBean t) {
					if (t != null) {
						loginUser = t;
					} 
					setData();
				}
			});
	}
	private void setData(){
		// Read again on every fetch, so a change to the stored value is picked up; only 2 shows
		// the user, and any other value resets the name, avatar and signature to defaults.
		loginState = SharedPrefarence.getIsFirstLogin("LoginTimes");
		if (loginState == 2) {
			name.setText(loginUser.getUsername());
			String mSummary=loginUser.getSummary();
			// Skips null, empty and the literal text "null"; in those cases the signature keeps
			// whatever text it already had.
			if (mSummary!=null&&!TextUtils.isEmpty(mSummary)&&!mSummary.equals("null")) {
				summary.setText(mSummary);
			}
			String mAvatar=loginUser.getAvatar();
			if (mAvatar!=null&&!TextUtils.isEmpty(mAvatar)&&!mAvatar.equals("null")) {
				// The stored avatar is a path appended to the fixed API host prefix, so a value
				// such as /u/1.png is requested from that host.
				mAvatar = "http://api.smartcity.example" + mAvatar;
				ImageLoader.getInstance().displayImage(mAvatar, head, options);
			}
			
			
		} else {
			// 清空数据
			name.setText("智慧城");
			head.setImageResource(R.drawable.default_image);
			summary.setText("");
		}
	}
	
	
	// wifi获取
	private String getConnectWifiSsid() {
		WifiManager wifiManager = (WifiManager) getActivity()
				.getSystemService(Context.WIFI_SERVICE);
		// Asks the system Wi-Fi service for the current connection on each call; nothing is
		// cached.
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getSSID();
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	// 每次创建视图都会注册接收器，所以在销毁视图时注销
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(mNetStatusReceiver);
	}
	@Override
	public void onClick(View v) {
		// One empty intent is filled by the switch and launched at the end, so a case that must
		// not launch it has to return early, as the portrait branch does.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 头像和头像外的条目
		case R.id.portrait:
		// The avatar and the settings icon share one branch: when logged in it opens
		// PersonalActivity with the whole loginUser as the "user" extra; otherwise it starts login
		// for a result and returns.
		case R.id.setting:

			// 个人信息活动
			if (loginState == 2) {

				intent.setClass(getActivity(), PersonalActivity.class);
				intent.putExtra("user", loginUser);
			} else {
				redirectionLogin();
				return;
			}
			break;

		case R.id.layout_my_coupon:
			// This and each following gated entry opens its screen when loginState is 2, and
			// otherwise opens LoginActivity with plain startActivity, so no result comes back to
			// onActivityResult for these logins.
			if (loginState == 2) {
				intent.setClass(getActivity(), MyCouponActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.layout_my_collect:
			if (loginState == 2) {
				intent.setClass(getActivity(), MyFavouriteActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.layout_my_order:
			if (loginState == 2) {
				intent.setClass(getActivity(), MyOrderActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.layout_my_group_buying:
			if (loginState == 2) {
				intent.setClass(getActivity(), MyGroupbuyingActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.layout_consume_type:
			if (loginState == 2) {
				intent.setClass(getActivity(), MyConsumptionActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.layout_directmember:
			if (loginState == 2) {
				intent.setClass(getActivity(), DirectMemberActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.layout_direct_consume:
			if (loginState == 2) {
				intent.setClass(getActivity(), DirectConsumptionActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.layout_indirectmember:
			if (loginState == 2) {
				intent.setClass(getActivity(), IndirectMemberActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.layout_indirect_consume:
			if (loginState == 2) {
				intent.setClass(getActivity(),
						IndirectConsumptionActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.layout_member_rank:
			if (loginState == 2) {
				intent.setClass(getActivity(), MemberRankActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.layout_withdraw:
			if (loginState == 2) {
				intent.setClass(getActivity(), WithDrawApplyActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;

		case R.id.layout_system_expand:
			if (loginState == 2) {
				intent.setClass(getActivity(), MyExpandActivity.class);
			} else {
				intent.setClass(getActivity(), LoginActivity.class);
			}
			break;

		case R.id.layout_system_setting:
			// Among all the cases, system settings is the only one opened regardless of login
			// state.
			intent.setClass(getActivity(), SettingActivity.class);
			break;
		default:
			break;
		}
		getActivity().startActivity(intent);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned result code, not the request code, is compared with LOGIN_REQUEST (101), so
		// the login screen must finish with result code 101 for the header to reload.
		if (resultCode==LOGIN_REQUEST) {
			getUserInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
}

/*
 * Hosts the app's main screen, where a bottom bar of image and text tabs swaps four fragments in
 * one frame, and also starts a version check whose progress comes back through a handler. onCreate
 * wires every tab to onClick, which maps the tapped view to a tab index for selectFragment. That
 * method resets all tab styles, hides every fragment created so far, then shows the chosen
 * fragment or creates it in a fresh transaction. Created fragments stay in fields, so switching
 * tabs hides and shows them instead of rebuilding them, except when Call() rebuilds the home
 * fragment. Leaving the screen clears the stored "CityId" preference.
 */
package com.lorletia.rallerel;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.view.discover.DiscoverFragment;
import com.view.home.HomeFragmentMain;
import com.view.home.HomeFragmentMain.CallBack;
import com.view.mine.AccountFragment;
import com.view.nearby.NearbyFragment;
import com.lorletia.rallerel.chaoyang.R;
import com.rallerel.utils.SharedPreferencesUtils;
import com.rallerel.utils.UpdateVersiom;

import java.lang.ref.WeakReference;

/**
 * 主框架界面
 */
public class FrameMain extends FragmentActivity implements OnClickListener, CallBack {

	/**
	 * Each fragment field stays null until its tab is first chosen; hideFragments and
	 * selectFragment treat null as not yet added to the frame.
	 */
	private HomeFragmentMain		homeFragment;

	private NearbyFragment			nearbyFragment;

	private DiscoverFragment		discoverFragment;

	private AccountFragment			accountFramgent;

	// 上次按返回键的时间
	private long					lastBackPressTime			= 0;

	// 组件
	private ImageView				home_view, nearby_view, message_view, account_view,navigation_view;

	private TextView				tv_home, tv_fujin, tv_xiaoxi, tv_wode;

	// fragmentManger
	private FragmentManager			mFragmentManger;

	// 事物处理
	FragmentTransaction				mTransaction;

	/**
	 * Progress dialog for the update; its maximum of 100 is the scale for the progress values the
	 * handler receives in arg1.
	 */
	private ProgressDialog			pd;

	private UpdateVersiom			uv;

	private MainHandler	mainHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
		initViews();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		home_view = (ImageView) findViewById(R.id.home_view);
		nearby_view = (ImageView) findViewById(R.id.nearby_view);
		message_view = (ImageView) findViewById(R.id.message_view);
		account_view = (ImageView) findViewById(R.id.account_view);
		navigation_view = (ImageView) findViewById(R.id.navigate_view);

		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_fujin = (TextView) findViewById(R.id.tv_fujin);
		tv_xiaoxi = (TextView) findViewById(R.id.tv_xiaoxi);
		tv_wode = (TextView) findViewById(R.id.tv_wode);

		home_view.setOnClickListener(this);
		nearby_view.setOnClickListener(this);
		message_view.setOnClickListener(this);
		account_view.setOnClickListener(this);
		navigation_view.setOnClickListener(this);

		tv_home.setOnClickListener(this);
		tv_fujin.setOnClickListener(this);
		tv_xiaoxi.setOnClickListener(this);
		tv_wode.setOnClickListener(this);

		// The dialog and handler are both handed to UpdateVersiom, so they must exist before it is
		// built; the dialog is made non-cancelable so the user cannot dismiss it while progress is
		// shown.
		pd = new ProgressDialog(this);
		// 检查app新版本
		mainHandler = new MainHandler(this);
		uv = new UpdateVersiom(this, mainHandler, pd, 1);
		pd.setMax(100);
        pd.setCancelable(false);
		uv.getOldVersion();

		// The home fragment is added directly rather than through selectFragment, so after reset()
		// greys every tab the home icon and label must be highlighted by hand below.
		mFragmentManger = getSupportFragmentManager();
		mTransaction = mFragmentManger.beginTransaction();
		homeFragment = new HomeFragmentMain();
		mTransaction.add(R.id.frame_layout, homeFragment);
		mTransaction.commit();
		reset();
		home_view.setImageResource(R.drawable.shouye);
		tv_home.setTextColor(getResources().getColor(R.color.moccasin));
	}

	/**
	 * 重置ImageView里面的图标
	 */
	private void reset() {
		home_view.setImageResource(R.drawable.shouye1);
		nearby_view.setImageResource(R.drawable.fujin1);
		message_view.setImageResource(R.drawable.faxian1);
		account_view.setImageResource(R.drawable.wode1);
		tv_home.setTextColor(getResources().getColor(R.color.black_font));
		tv_fujin.setTextColor(getResources().getColor(R.color.black_font));
		tv_xiaoxi.setTextColor(getResources().getColor(R.color.black_font));
		tv_wode.setTextColor(getResources().getColor(R.color.black_font));
	}

	/**
	 * 隐藏所有Fragment
	 * 
	 * @param transaction
	 *            事物
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments already created are hidden; a null one was never added to the frame, so
		// it is skipped.
		if (homeFragment != null) {
			mTransaction.hide(homeFragment);
		}
		if (accountFramgent != null) {
			mTransaction.hide(accountFramgent);
		}
		if (discoverFragment != null) {
			mTransaction.hide(discoverFragment);
		}
		if (nearbyFragment != null) {
			mTransaction.hide(nearbyFragment);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The icon and the label of a tab lead to the same index: 0 home, 1 nearby, 2 discover, 3
		// account. The navigate view passes 4, which no case in selectFragment matches, so it only
		// resets the tab styles and hides every fragment.
		switch (v.getId()) {
			case R.id.tv_home:
			case R.id.home_view:
				selectFragment(0);
				break;
			case R.id.tv_fujin:
			case R.id.nearby_view:
				selectFragment(1);
				break;
			case R.id.navigate_view:
				selectFragment(4);
				break;
			case R.id.message_view:
			case R.id.tv_xiaoxi:
				selectFragment(2);
				break;
			case R.id.account_view:
			case R.id.tv_wode:
				selectFragment(3);
				break;
			default:
				break;
		}
	}

	/**
	 * 根据条件显示那个Fragment
	 * 
	 * @param select
	 *            要显示的对象
	 */
	private void selectFragment(int select) {
		// A new transaction is begun each time because a committed one cannot be reused, and
		// hiding everything first leaves only the chosen fragment visible after commit. For
		// example, the first time tab 1 is chosen, home is hidden and a new NearbyFragment is
		// added; on later visits it is only shown.
		reset();
		mTransaction = mFragmentManger.beginTransaction();
		hideFragments(mTransaction);
		switch (select) {
			case 0:
				home_view.setImageResource(R.drawable.shouye);
				tv_home.setTextColor(getResources().getColor(R.color.moccasin));
				if (homeFragment == null) {
					homeFragment = new HomeFragmentMain();
					mTransaction.add(R.id.frame_layout, homeFragment);
				} else {
					mTransaction.show(homeFragment);
				}
				break;
			case 1:
				nearby_view.setImageResource(R.drawable.fujin);
				tv_fujin.setTextColor(getResources().getColor(R.color.moccasin));
				if (nearbyFragment == null) {
					nearbyFragment = new NearbyFragment();
					mTransaction.add(R.id.frame_layout, nearbyFragment);
				} else {
					mTransaction.show(nearbyFragment);
				}
				break;
			case 2:
				message_view.setImageResource(R.drawable.faxian);
				tv_xiaoxi.setTextColor(getResources().getColor(R.color.moccasin));
				if (discoverFragment == null) {
					discoverFragment = new DiscoverFragment();
					mTransaction.add(R.id.frame_layout, discoverFragment);
				} else {
					mTransaction.show(discoverFragment);
				}
				break;
			case 3:
				account_view.setImageResource(R.drawable.wode);
				tv_wode.setTextColor(getResources().getColor(R.color.moccasin));
				if (accountFramgent == null) {
					accountFramgent = new AccountFragment();
					mTransaction.add(R.id.frame_layout, accountFramgent);
				} else {
					mTransaction.show(accountFramgent);
				}
				break;
				default:
					break;
		}
		mTransaction.commit();
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit. For example, a press at t and another at t+1500 exits,
		// while a second press at t+2500 only shows the toast again. Since lastBackPressTime starts at
		// 0, the first press always shows the toast.
		long sinceLastPress = System.currentTimeMillis() - lastBackPressTime;
		if (sinceLastPress > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// The preference is cleared here as well, since System.exit ends the process and
			// onDestroy may not get to run.
			SharedPreferencesUtils.clear(getApplicationContext(), "CityId");
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onDestroy() {
		SharedPreferencesUtils.clear(getApplicationContext(), "CityId");
		super.onDestroy();
	}

	/**
	 * Called back from the home fragment. The current home instance is removed and a new one added
	 * in one transaction. selectFragment(0) then runs a second transaction that hides the other
	 * fragments and shows the new one with the home tab highlighted.
	 */
	@Override
	public void Call() {
		mTransaction = mFragmentManger.beginTransaction();
		mTransaction.remove(homeFragment);
		homeFragment = null;
		homeFragment = new HomeFragmentMain();
		mTransaction.add(R.id.frame_layout, homeFragment);
		mTransaction.commit();
		selectFragment(0);
	}

	/**
	 * Static handler that holds the activity only through a weak reference, so a pending message
	 * does not keep the screen alive. A message with what 100 sets the dialog progress from arg1,
	 * on the dialog's 0 to 100 scale. A message with what 101 closes the dialog and calls
	 * uv.installApk().
	 */
	private static class MainHandler extends Handler {
		private WeakReference<FrameMain> activityRef;

		public MainHandler(FrameMain activity) {
			activityRef =new WeakReference<FrameMain>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					activityRef.get().pd.setProgress(msg.arg1);
					break;
				case 101:
					activityRef.get().pd.dismiss();
					activityRef.get().uv.installApk();
					break;
			}
			super.handleMessage(msg);
		}
	}
}

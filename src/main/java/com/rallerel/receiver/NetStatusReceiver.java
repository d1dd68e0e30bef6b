/*
 * Updates the global connectivity flag on each broadcast. The subclass then reacts through refresh
 * when a network is connected, or through disConnrefresh when none is.
 */
package com.rallerel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorletia.rallerel.MyApplication;
import com.rallerel.utils.CheckNetCondition;

/**
 * 网络变化广播: 更新MyApplication.isConnected, 有网调用refresh(), 断网调用disConnrefresh()
 */
public abstract class NetStatusReceiver extends BroadcastReceiver {
	private MyApplication app;

	public NetStatusReceiver(MyApplication app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Set before the callbacks, so they and any code they call read the new state.
		MyApplication.isConnected = CheckNetCondition.check(app);
		if (MyApplication.isConnected) {
			refresh();
		} else {
			disConnrefresh();
		}
	}

	public abstract void refresh();

	public abstract void disConnrefresh();
}

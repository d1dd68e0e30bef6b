/*
 * Hands the user parsed by FetchUserTask to the callback once posted on the main looper. After a
 * failed login or fetch, the user is null.
 */
package com.rallerel.netutils;

import com.rallerel.bean.UserBean;
import com.rallerel.utils.CallbackInterface.CallbackBean;

class UserDeliver implements Runnable {
	final FetchUserTask owner;
	private final CallbackBean<UserBean> callback;
	private final UserBean user;

	public UserDeliver(FetchUserTask owner, CallbackBean<UserBean> callback, UserBean user) {
		this.owner = owner;
		this.callback = callback;
		this.user = user;
	}

	@Override
	public void run() {
		callback.response(user);
	}
}

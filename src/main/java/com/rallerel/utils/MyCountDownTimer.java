/*
 * Passes the total and tick interval, both in milliseconds, straight to CountDownTimer; timing
 * begins only when start is called.
 */
package com.rallerel.utils;

import android.os.CountDownTimer;

/**
 * 获取验证码按钮的倒计时, 子类实现onTick和onFinish
 */
public abstract class MyCountDownTimer extends CountDownTimer {

	public MyCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}

/*
 * Groups the result callbacks that the network tasks invoke. CallbackBooleanResult takes a boxed
 * Boolean so LogoutTask can pass null for a failed call.
 */
package com.rallerel.utils;

import java.util.List;

/**
 * 网络请求结果的回调, 都在主线程调用
 */
public interface CallbackInterface {

	public interface CallbackBooleanResult {
		void response(Boolean result);
	}

	public interface CallbackSBResult {
		void response(Boolean bResult, String sResult);
	}

	public interface CallbackList<T> {
		void response(List<T> list);
	}

	public interface CallbackStringResult {
		void response(String result);
	}

	public interface CallbackBean<T> {
		void response(T t);
	}
}

/*
 * Callback whose update receives a count, a Bag and a FoodBean.
 */
package com.rallerel.base;

import com.rallerel.bean.FoodBean;

import org.apache.commons.collections.Bag;

public interface ObserverState {
	void update(int num,Bag mBag,FoodBean mFoodBean);
}

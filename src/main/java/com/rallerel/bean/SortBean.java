/*
 * Pairs a dish category name with its list of dishes; the list is stored and returned by
 * reference.
 */
package com.rallerel.bean;

import java.util.List;

/**
 * 菜品分类及其菜品
 */
public class SortBean {
	private String name;
	private List<FoodBean> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<FoodBean> getList() {
		return list;
	}

	public void setList(List<FoodBean> list) {
		this.list = list;
	}
}

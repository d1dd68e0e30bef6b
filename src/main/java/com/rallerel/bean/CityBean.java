/*
 * The field names match the json keys exactly, because Gson maps fields by name; the class has no
 * setters.
 */
package com.rallerel.bean;

/**
 * 城市编号, 由Gson从 {"short_name":..., "city_id":...} 解析
 */
public class CityBean {
	private String short_name;
	private String city_id;

	public String getShort_name() {
		return short_name;
	}

	public String getCity_id() {
		return city_id;
	}
}

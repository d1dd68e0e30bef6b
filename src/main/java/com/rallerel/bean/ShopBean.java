/*
 * Carries everything shown about a shop: identity, type, position, listing figures, images,
 * descriptions, contact details, category, coupon and replies. It is Serializable, and so are its
 * nested CouponBean and ReplyBean. Any list stored in replise must itself be a serializable List
 * implementation for serialization to succeed.
 */
package com.rallerel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家信息。type "0" 是团购商家, "1" 是自有商家; 未设置时为 "1"。
 */
public class ShopBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String _id;
	private String type = "1";
	private String name;
	/**
	 * Primitive coordinates default to 0.0, so an unset position cannot be told apart from a real
	 * position at 0,0.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Kept as a string; SortedShopListAdapter appends "m" to it.
	 */
	private String distance;
	private String logo;
	private String cost;
	private String saleCount;
	/**
	 * Boxed so that an absent rating stays null; the shop list also treats NaN as no rating.
	 */
	private Double rate;
	/**
	 * Image urls; the field stays null until it is set.
	 */
	private String[] topimgs;
	private String desc;
	private String address;
	private String phone;
	private String goodDesc;
	private String categoryId;
	private CouponBean coupon;
	/**
	 * There is no setter, and the getter returns the stored list itself, so callers share that
	 * list.
	 */
	private List<ReplyBean> replise;
	/**
	 * Defaults to 0 when not set.
	 */
	private int recommend;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	public Double getRate() {
		return rate;
	}

	public void setRate(Double rate) {
		this.rate = rate;
	}

	public String[] getTopimgs() {
		return topimgs;
	}

	public void setTopimgs(String[] topimgs) {
		this.topimgs = topimgs;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGoodDesc() {
		return goodDesc;
	}

	public void setGoodDesc(String goodDesc) {
		this.goodDesc = goodDesc;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public CouponBean getCoupon() {
		return coupon;
	}

	public void setCoupon(CouponBean coupon) {
		this.coupon = coupon;
	}

	public List<ReplyBean> getReplise() {
		return replise;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
}

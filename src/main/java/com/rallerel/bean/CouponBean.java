/*
 * Carries one coupon as strings: id, title, state, store, validity dates, face value and
 * description. It is Serializable so it can travel inside a serialized ShopBean.
 */
package com.rallerel.bean;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String _id;
	private String title;
	private String state;
	private String created_at;
	private String storeId;
	/**
	 * startdate, enddate and par may be null; CouponAdapter then blanks the matching lines.
	 */
	private String startdate;
	private String enddate;
	private String par;
	private String desc;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getPar() {
		return par;
	}

	public void setPar(String par) {
		this.par = par;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}

/*
 * Describes one dish with its id, name, price and sales count. It is Parcelable, so it can be
 * passed between Android components.
 */
package com.rallerel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 菜品。购物袋(HashBag)按实例计数, 所以不重写equals。
 */
public class FoodBean implements Parcelable {
	private String _id;
	private String name;
	/**
	 * Boxed so that a missing price can be null; writeValue and readValue carry the null through a
	 * parcel.
	 */
	private Double price;
	private String salesCount;

	public FoodBean() {
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them; changing one order without
	 * the other mixes up the fields.
	 */
	private FoodBean(Parcel in) {
		_id = in.readString();
		name = in.readString();
		price = (Double) in.readValue(Double.class.getClassLoader());
		salesCount = in.readString();
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getSalesCount() {
		return salesCount;
	}

	public void setSalesCount(String salesCount) {
		this.salesCount = salesCount;
	}

	@Override
	public String toString() {
		// Returns the name, so text built from dishes, for example by a bag's toString, lists dish
		// names.
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_id);
		dest.writeString(name);
		dest.writeValue(price);
		dest.writeString(salesCount);
	}

	public static final Parcelable.Creator<FoodBean> CREATOR = new Parcelable.Creator<FoodBean>() {
		@Override
		public FoodBean createFromParcel(Parcel in) {
			return new FoodBean(in);
		}

		@Override
		public FoodBean[] newArray(int size) {
			return new FoodBean[size];
		}
	};
}

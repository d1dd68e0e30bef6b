/*
 * Stand-in for the map SDK's reverse geocoding answer: the address of a position and its city.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String city;
	}

	private final String address;
	private final AddressComponent detail = new AddressComponent();

	ReverseGeoCodeResult(String address, String city) {
		super(address == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
		this.address = address;
		detail.city = city;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return detail;
	}
}

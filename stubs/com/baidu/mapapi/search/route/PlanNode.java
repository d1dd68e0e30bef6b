/*
 * Stand-in for the map SDK's route end point: a position, or a place name in a city.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
	LatLng location;
	String city;
	String place;

	public static PlanNode withLocation(LatLng location) {
		PlanNode node = new PlanNode();
		node.location = location;
		return node;
	}

	public static PlanNode withCityNameAndPlaceName(String city, String place) {
		PlanNode node = new PlanNode();
		node.city = city;
		node.place = place;
		return node;
	}
}

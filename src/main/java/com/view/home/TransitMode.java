package com.view.home;

import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;

/**
 * Transit search needs the city as well as the start and end nodes.
 */
public class TransitMode implements TrafficMode {
    @Override
    public void searchRoute(RoutePlanSearch mSearch, String city, PlanNode start, PlanNode end) {
        mSearch.transitSearch(new TransitRoutePlanOption().from(start).city(city).to(end));
    }
}

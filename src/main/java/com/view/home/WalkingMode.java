package com.view.home;

import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;

/**
 * Walking search uses only the start and end nodes; city is not passed on.
 */
public class WalkingMode implements TrafficMode {
    @Override
    public void searchRoute(RoutePlanSearch mSearch, String city, PlanNode start, PlanNode end) {
        mSearch.walkingSearch(new WalkingRoutePlanOption().from(start).to(end));
    }
}

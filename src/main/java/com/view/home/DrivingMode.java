/*
 * Driving strategy for route search: it asks the given RoutePlanSearch for a driving route from
 * start to end and leaves city unused.
 */
package com.view.home;

import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

public class DrivingMode implements TrafficMode {
    @Override
    public void searchRoute(RoutePlanSearch mSearch, String city, PlanNode start, PlanNode end) {
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(start).to(end));
    }
}

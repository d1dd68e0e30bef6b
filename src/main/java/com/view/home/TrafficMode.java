package com.view.home;

import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

/**
 * 出行方式: 按各自的方式发起路线规划
 */
public interface TrafficMode {
	void searchRoute(RoutePlanSearch mSearch, String city, PlanNode start, PlanNode end);
}

/*
 * Stand-in for the map SDK's driving route line and its steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.Collections;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	public static class DrivingStep extends RouteStep {
		DrivingStep(String instructions, int distance, int duration) {
			super(instructions, distance, duration);
		}
	}

	DrivingRouteLine(DrivingStep step) {
		super(Collections.singletonList(step));
	}
}

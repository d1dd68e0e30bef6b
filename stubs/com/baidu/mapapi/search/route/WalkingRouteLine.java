/*
 * Stand-in for the map SDK's walking route line and its steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.Collections;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	public static class WalkingStep extends RouteStep {
		WalkingStep(String instructions, int distance, int duration) {
			super(instructions, distance, duration);
		}
	}

	WalkingRouteLine(WalkingStep step) {
		super(Collections.singletonList(step));
	}
}

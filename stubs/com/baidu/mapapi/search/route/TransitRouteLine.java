/*
 * Stand-in for the map SDK's transit route line and its steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.Collections;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	public static class TransitStep extends RouteStep {
		TransitStep(String instructions, int distance, int duration) {
			super(instructions, distance, duration);
		}
	}

	TransitRouteLine(TransitStep step) {
		super(Collections.singletonList(step));
	}
}

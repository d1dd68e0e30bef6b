/*
 * Stand-in for the map SDK's driving route answer: its route lines, or an error.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();

	DrivingRouteResult(DrivingRouteLine line) {
		super(line == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
		if (line != null) {
			lines.add(line);
		}
	}

	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}
}

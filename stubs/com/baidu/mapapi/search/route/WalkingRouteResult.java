/*
 * Stand-in for the map SDK's walking route answer: its route lines, or an error.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
	private final List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();

	WalkingRouteResult(WalkingRouteLine line) {
		super(line == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
		if (line != null) {
			lines.add(line);
		}
	}

	public List<WalkingRouteLine> getRouteLines() {
		return lines;
	}
}

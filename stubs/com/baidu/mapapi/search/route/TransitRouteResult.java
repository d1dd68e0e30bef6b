/*
 * Stand-in for the map SDK's transit route answer: its route lines, or an error.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
	private final List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();

	TransitRouteResult(TransitRouteLine line) {
		super(line == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
		if (line != null) {
			lines.add(line);
		}
	}

	public List<TransitRouteLine> getRouteLines() {
		return lines;
	}
}

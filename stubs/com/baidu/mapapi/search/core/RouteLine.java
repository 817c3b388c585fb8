// Stand-in for the Baidu search SDK's RouteLine: a route as a list of steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final List<T> steps;

	protected RouteLine(List<T> steps) {
		this.steps = new ArrayList<T>(steps);
	}

	public List<T> getAllStep() {
		return steps;
	}
}

// Stand-in for the Baidu search SDK's WalkingRouteLine: a walk as steps with instructions.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	public static class WalkingStep extends RouteStep {
		private final String instructions;

		WalkingStep(int distance, String instructions) {
			super(distance);
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	WalkingRouteLine(List<WalkingStep> steps) {
		super(steps);
	}
}

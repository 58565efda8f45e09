// Stand-in for Baidu map SDK's com.baidu.mapapi.search.route.WalkingRouteLine (步行 route) with its nested
// WalkingStep: the real SDK is not served by any registry here. RouteSearch (stand-in) builds them.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	public static class WalkingStep extends RouteStep {
		WalkingStep(String instructions, int distance, int duration) {
			super(instructions, distance, duration);
		}
	}

	WalkingRouteLine(List<WalkingStep> steps) {
		super(steps);
	}
}

// Stand-in for Baidu map SDK's com.baidu.mapapi.search.route.DrivingRouteLine (驾车 route) with its nested
// DrivingStep: the real SDK is not served by any registry here. RouteSearch (stand-in) builds them.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	public static class DrivingStep extends RouteStep {
		DrivingStep(String instructions, int distance, int duration) {
			super(instructions, distance, duration);
		}
	}

	DrivingRouteLine(List<DrivingStep> steps) {
		super(steps);
	}
}

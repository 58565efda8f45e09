// Stand-in for Baidu map SDK's com.baidu.mapapi.search.route.TransitRouteLine (公交 route) with its nested
// TransitStep: the real SDK is not served by any registry here. RouteSearch (stand-in) builds them.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	public static class TransitStep extends RouteStep {
		TransitStep(String instructions, int distance, int duration) {
			super(instructions, distance, duration);
		}
	}

	TransitRouteLine(List<TransitStep> steps) {
		super(steps);
	}
}

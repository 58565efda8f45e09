// Stand-in for Baidu map SDK's com.baidu.mapapi.search.core.RouteLine: the real SDK is not served by
// any registry here. A route is its steps; its distance (metres) and duration (seconds) are their
// sums.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

	private final List<T> mSteps;

	protected RouteLine(List<T> steps) {
		mSteps = steps;
	}

	public List<T> getAllStep() {
		return mSteps;
	}

	public int getDistance() {
		int distance = 0;
		for (T step : mSteps) {
			distance += step.mDistance;
		}
		return distance;
	}

	public int getDuration() {
		int duration = 0;
		for (T step : mSteps) {
			duration += step.mDuration;
		}
		return duration;
	}
}

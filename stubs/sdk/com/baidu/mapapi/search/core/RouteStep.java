// Stand-in for one step of a route in Baidu map SDK's search API (com.baidu.mapapi.search.core): the
// real SDK is not served by any registry here. A step is its instruction text, its distance in
// metres and its duration in seconds.
package com.baidu.mapapi.search.core;

public class RouteStep {

	private final String mInstructions;
	final int mDistance;
	final int mDuration;

	protected RouteStep(String instructions, int distance, int duration) {
		mInstructions = instructions;
		mDistance = distance;
		mDuration = duration;
	}

	public String getInstructions() {
		return mInstructions;
	}
}

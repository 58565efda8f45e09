// Stand-in for route search in Baidu map SDK's search API (com.baidu.mapapi.search.route): the real
// SDK is not served by any registry here, and there is no network. Its entry point is our own: three
// synchronous searches from a position (city, latitude, longitude) to an address. Each answer is
// built from that start and end: the instructions name both ("当前位置（<city>）" and the address),
// transit rides read "乘坐<line>,经过N站,到达...". No map data exists, so the straight distance is a
// plain number derived from the start's coordinates and the end's text (1 to 15 km, the same for the
// same pair); lengths and durations follow from it at fixed speeds. Under 1.5 km the transit answer
// begins with a walking-only route, as a real search offers for a near destination.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

	// 速度：米/秒
	private static final double WALK_SPEED = 1.2;
	private static final double BUS_SPEED = 6;
	private static final double METRO_SPEED = 10;
	private static final double CAR_SPEED = 8;
	// 每次乘车的候车时间：秒
	private static final int WAIT = 300;

	/** 公交路线：公交直达一条，地铁换乘公交一条 */
	public static List<TransitRouteLine> transit(String city, double lat, double lon, String end) {
		String start = startName(city);
		int h = hash(lat, lon, end);
		int d = straightDistance(h);
		int walkStart = 200 + h % 300;
		int walkEnd = 150 + h / 300 % 300;
		List<TransitRouteLine> routes = new ArrayList<TransitRouteLine>();
		if (d < 1500) {
			List<TransitRouteLine.TransitStep> foot = new ArrayList<TransitRouteLine.TransitStep>();
			int walkAll = d * 12 / 10;
			foot.add(walk("从" + start + "步行" + walkAll + "米到达" + end, walkAll));
			routes.add(new TransitRouteLine(foot));
		}

		List<TransitRouteLine.TransitStep> bus = new ArrayList<TransitRouteLine.TransitStep>();
		bus.add(walk("从" + start + "步行" + walkStart + "米到附近公交站", walkStart));
		bus.add(ride((1 + h % 299) + "路", d * 13 / 10, BUS_SPEED, 800, end + "附近公交站"));
		bus.add(walk("步行" + walkEnd + "米到达" + end, walkEnd));
		routes.add(new TransitRouteLine(bus));

		List<TransitRouteLine.TransitStep> metro = new ArrayList<TransitRouteLine.TransitStep>();
		metro.add(walk("从" + start + "步行" + (walkStart + 250) + "米到地铁站", walkStart + 250));
		metro.add(ride("地铁" + (1 + h % 5) + "号线", d * 9 / 10, METRO_SPEED, 1500, "换乘站"));
		metro.add(ride((1 + h / 7 % 299) + "路", d / 2, BUS_SPEED, 800, end + "附近公交站"));
		metro.add(walk("步行" + walkEnd + "米到达" + end, walkEnd));
		routes.add(new TransitRouteLine(metro));
		return routes;
	}

	/** 驾车路线 */
	public static DrivingRouteLine driving(String city, double lat, double lon, String end) {
		int d = straightDistance(hash(lat, lon, end)) * 14 / 10;
		int first = d * 3 / 10;
		int last = d / 10;
		int middle = d - first - last;
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		steps.add(drive("从" + startName(city) + "出发,行驶" + first + "米", first));
		steps.add(drive("沿主路继续行驶" + middle + "米", middle));
		steps.add(drive("右转行驶" + last + "米,到达" + end, last));
		return new DrivingRouteLine(steps);
	}

	/** 步行路线 */
	public static WalkingRouteLine walking(String city, double lat, double lon, String end) {
		int d = straightDistance(hash(lat, lon, end)) * 12 / 10;
		int first = d / 4;
		int rest = d - first;
		List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
		steps.add(new WalkingRouteLine.WalkingStep("从" + startName(city) + "出发,步行" + first + "米",
				first, (int) (first / WALK_SPEED)));
		steps.add(new WalkingRouteLine.WalkingStep("沿路继续步行" + rest + "米,到达" + end,
				rest, (int) (rest / WALK_SPEED)));
		return new WalkingRouteLine(steps);
	}

	private static String startName(String city) {
		return "当前位置（" + city + "）";
	}

	private static int hash(double lat, double lon, String end) {
		return (Math.round(lat * 1000) + "/" + Math.round(lon * 1000) + "/" + end).hashCode() & 0x7fffffff;
	}

	// 直线距离：米
	private static int straightDistance(int hash) {
		return 1000 + hash % 14000;
	}

	private static TransitRouteLine.TransitStep walk(String instructions, int metres) {
		return new TransitRouteLine.TransitStep(instructions, metres, (int) (metres / WALK_SPEED));
	}

	private static TransitRouteLine.TransitStep ride(String line, int metres, double speed, int stopGap, String to) {
		return new TransitRouteLine.TransitStep("乘坐" + line + ",经过" + Math.max(1, metres / stopGap) + "站,到达" + to,
				metres, WAIT + (int) (metres / speed));
	}

	private static DrivingRouteLine.DrivingStep drive(String instructions, int metres) {
		return new DrivingRouteLine.DrivingStep(instructions, metres, (int) (metres / CAR_SPEED));
	}
}

// Stand-in for Baidu LBS location SDK's com.baidu.location.BDLocationListener: the real SDK is not
// served by any registry here. Only the callback LocationService implements.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}

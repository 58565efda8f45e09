// Stand-in for Baidu LBS location SDK's com.baidu.location.BDLocation: the real SDK is not served by
// any registry here. A position as LocationClient (stand-in) reports it from its settings file.
package com.baidu.location;

public class BDLocation {

	double mLatitude;
	double mLongitude;
	String mCity;
	String mCityCode;
	String mAddrStr;

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getCity() {
		return mCity;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}

// Stand-in for Baidu LBS location SDK's com.baidu.location.LocationClientOption: the real SDK is not
// served by any registry here. Mode and coordinate type change nothing without a device; the scan
// span (ms) is the interval of repeated reports; without the address option a report carries no
// city, code or address.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean mIsNeedAddress;
	int mScanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		mIsNeedAddress = isNeedAddress;
	}
}

// Stand-in for Baidu LBS location SDK's com.baidu.location.LocationClientOption: the real SDK is not
// served by any registry here. Mode, coordinate type and scan span change nothing without a device;
// without the address option a report carries no city, code or address.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean mIsNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		mIsNeedAddress = isNeedAddress;
	}
}

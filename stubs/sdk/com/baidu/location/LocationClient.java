// Stand-in for Baidu LBS location SDK's com.baidu.location.LocationClient: the real SDK is not
// served by any registry here, and there is no device to locate. start() and requestLocation()
// report, on the main looper, the position that the settings file "/location.properties" on the
// class path names (keys city, cityCode, address, latitude, longitude; UTF-8). A scan span of
// 1000 ms or more repeats the report at that interval until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;
	private final Runnable mScan = new Runnable() {
		@Override
		public void run() {
			report();
			mHandler.postDelayed(this, mOption.mScanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mStarted = true;
		report();
		if (mOption.mScanSpan >= 1000) {
			mHandler.postDelayed(mScan, mOption.mScanSpan);
		}
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mScan);
	}

	public void requestLocation() {
		// 未 start 时不定位
		if (mStarted) {
			report();
		}
	}

	private void report() {
		final BDLocation location = readLocation();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : mListeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation readLocation() {
		Properties settings = new Properties();
		try {
			InputStream in = LocationClient.class.getResourceAsStream("/location.properties");
			try {
				settings.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("location.properties unreadable", e);
		}
		BDLocation location = new BDLocation();
		location.mLatitude = Double.parseDouble(settings.getProperty("latitude"));
		location.mLongitude = Double.parseDouble(settings.getProperty("longitude"));
		if (mOption.mIsNeedAddress) {
			location.mCity = settings.getProperty("city");
			location.mCityCode = settings.getProperty("cityCode");
			location.mAddrStr = settings.getProperty("address");
		}
		return location;
	}
}

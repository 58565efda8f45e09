/*
 * Runs a Baidu LocationClient while the service lives. Each fix is written into shared preferences
 * and into MainApplication's static lat and lon. onCreate registers the listener, applies the
 * options, then starts the client and asks for an immediate fix; onDestroy unregisters the
 * listener and stops the client. Binding is not supported.
 */
package com.solvotix.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solvotix.ui.MainApplication;
import com.solvotix.utils.SharedPreferenceUtils;

public class LocationService extends Service {
	private static final String TAG = "MyService";

	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	
	private String tempcoor = "gcj02"; // 国测局坐标
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	
	SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.v(TAG, "onCreate");
		mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类

		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数
		// Options are applied before start() so that the first request already uses them.
		InitLocation();  
		mLocationClient.start();
		mLocationClient.requestLocation();
	}
	
	private void InitLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType(tempcoor);//返回的定位结果是国测局经纬度
        // 600000 ms is ten minutes between automatic requests.
        int span=600000;
        option.setScanSpan(span);//设置发起定位请求的间隔时间为600000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
    }

	@Override
	public void onDestroy() {
		Log.v(TAG, "onDestroy");
		// Unregistering before stop() means no further fix reaches the listener once the service
		// is going away.
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.v(TAG, "onStart");
		if (intent != null) {
			intent.getExtras();
		}
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Runs for the fix requested in onCreate and then roughly every ten minutes; each fix
			// overwrites the stored address, city code, city name and static coordinates.
			String cityCode = location.getCityCode();
			String cityName = location.getCity();
			MainApplication.lat = location.getLatitude();
			MainApplication.lon = location.getLongitude();
			String userAdd = location.getAddrStr();
			mSharedPreferenceUtils.setUserAddress(LocationService.this.getApplicationContext(), userAdd);
			mSharedPreferenceUtils.setCityCode(LocationService.this.getApplicationContext(), cityCode);
			mSharedPreferenceUtils.setCityName(LocationService.this.getApplicationContext(), cityName);
		}
	}

}

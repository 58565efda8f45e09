/*
 * Process-wide setup and shared state. onCreate configures the image loader with memory and disk
 * caching, starts push, creates the photo cache and favourites folders, and starts the location
 * service. Static fields hold the last position and every screen registered through addActivity,
 * so exit() can close them together.
 */
package com.solvotix.ui;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvotix.common.PathCommonDefines;
import com.solvotix.service.LocationService;

public class MainApplication extends Application {

	//当前位置，由LocationService写入
	public static double lat;
	/**
	 * Both stay 0.0 until the location service first writes them, and route searches read them
	 * directly.
	 */
	public static double lon;
	//打开过的界面，退出程序时全部结束
	private static List<Activity> mActivityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		//图片加载器：内存缓存和磁盘缓存
		if (!ImageLoader.getInstance().isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).build();
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
					.defaultDisplayImageOptions(options).build());
		}
		//推送
		JPushInterface.init(this);
		//应用目录
		new File(PathCommonDefines.PHOTOCACHE_FOLDER).mkdirs();
		new File(PathCommonDefines.MY_FAVOURITE_FOLDER).mkdirs();
		//定位
		startService(new Intent(this, LocationService.class));
	}

	public static void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	//结束所有界面
	public static void exit() {
		for (Activity activity : mActivityList) {
			activity.finish();
		}
		mActivityList.clear();
	}
}

/*
 * Shared helpers: a lazily created instance for toasts and for file names taken from URLs, plus
 * static helpers for the app version, six-digit codes, SMS sending through an HTTP gateway and the
 * upload path field.
 */
package com.solvotix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.solvotix.bean.Response;
import com.solvotix.net.http.HttpParam;
import com.solvotix.net.http.HttpTaskCallback;

public class HelperUtils {

	private static HelperUtils mInstance = null;

	/**
	 * The instance is created on the first call, and later calls return that same instance.
	 */
	public static HelperUtils getInstance() {
		if (mInstance == null)
			mInstance = new HelperUtils();

		return mInstance;
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 取地址最后一段作为文件名，非法字符换成 "_"
	 */
	public String convertUrlToFileName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * 本程序的版本名，取不到时返回 null
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 6位随机验证码
	 */
	public static int getSixNum() {
		// nextInt(900000) gives 0 to 899999, so the result runs from 100000 to 999999 and always
		// has six digits.
		return 100000 + new Random().nextInt(900000);
	}

	/**
	 * 发送短信，返回短信网关的应答（含 stat=xxx）
	 */
	public static String send(String msg, String phone) throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("mobile", phone));
		pairs.add(new BasicNameValuePair("content", msg));
		//已在工作线程中，直接同步执行请求
		final Object[] answer = new Object[1];
		new HttpParam("http://sms.example/sms.php", pairs, 1, new HttpTaskCallback() {
			public void onException(Exception e) {
				answer[0] = e;
			}

			public void onCompleted(Response response) {
				answer[0] = response.getJson();
			}

			public void onCancelled() {
			}
		}).run();
		if (answer[0] instanceof Exception) {
			throw (Exception) answer[0];
		}
		return (String) answer[0];
	}

	/**
	 * 上传字段 uploadedfile 的值：文件的绝对路径
	 */
	public static String enCodeFilePath(String filePath) {
		return new File(filePath).getAbsolutePath();
	}
}

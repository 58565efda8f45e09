package com.solvotix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

public class HelperUtils {

	private static HelperUtils mInstance = null;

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
		return 100000 + new Random().nextInt(900000);
	}

	/**
	 * 发送短信，返回短信网关的应答（含 stat=xxx）
	 */
	public static String send(String msg, String phone) throws Exception {
		byte[] body = ("mobile=" + URLEncoder.encode(phone, "UTF-8") + "&content="
				+ URLEncoder.encode(msg, "UTF-8")).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL("http://sms.example/sms.php").openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		in.close();
		conn.disconnect();
		return bos.toString("UTF-8");
	}

	/**
	 * 上传字段 uploadedfile 的值：文件的绝对路径
	 */
	public static String enCodeFilePath(String filePath) {
		return new File(filePath).getAbsolutePath();
	}
}

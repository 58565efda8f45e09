/*
 * Writes a Bitmap as a JPEG at quality 75 into a folder it creates when needed, and logs I/O
 * failures instead of throwing them.
 */
package com.solvotix.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTool {

	/**
	 * 把图片以 JPEG 存到 dir/HelperUtils.convertUrlToFileName(dir)，目录不存在则创建
	 */
	public void saveBitmaptoSDCard(Bitmap bitmap, String dir) {
		File folder = new File(dir);
		folder.mkdirs();
		// The file name is the sanitised last segment of dir itself: for "/sd/cache/photo" the
		// file is "/sd/cache/photo/photo".
		File file = new File(dir + File.separator + HelperUtils.getInstance().convertUrlToFileName(dir));
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			Logger.d("BitmapTool", "saveBitmaptoSDCard", e);
		}
	}
}

// Stand-in for Umeng Social SDK's com.umeng.socialize.media.UMImage: the real SDK is not served by
// any registry here. It only keeps the drawable id of the image to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int mResId;

	public UMImage(Context context, int resId) {
		mResId = resId;
	}
}

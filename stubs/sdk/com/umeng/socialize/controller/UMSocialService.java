// Stand-in for Umeng Social SDK's com.umeng.socialize.controller.UMSocialService: the real SDK is
// not served by any registry here. It holds the share content and image; a share records
// "platform|content" instead of sending it and reports success; sign-in answers with the account id
// that the system property "umeng.uid" names, and fails when none is set. Listeners are called on
// the caller's thread, synchronously.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	public interface Listener {
		void onComplete(String platform, String value);

		void onError(String platform, String message);
	}

	private String mShareContent;
	private UMImage mShareMedia;
	private final List<String> mPostedShares = new ArrayList<String>();

	UMSocialService() {
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setShareMedia(UMImage image) {
		mShareMedia = image;
	}

	public void postShare(Context ctx, String platform, Listener l) {
		mPostedShares.add(platform + "|" + mShareContent);
		l.onComplete(platform, null);
	}

	public void doOauthVerify(Context ctx, String platform, Listener l) {
		String uid = System.getProperty("umeng.uid");
		if (uid == null || uid.length() == 0) {
			l.onError(platform, "未授权");
		} else {
			l.onComplete(platform, uid);
		}
	}

	public List<String> getPostedShares() {
		return mPostedShares;
	}
}

// Stand-in for Umeng Social SDK's com.umeng.socialize.weixin.controller.UMWXHandler (WeChat and
// WeChat moments): the real SDK is not served by any registry here. The stand-in shares to every
// platform without sign-up, so the app id, secret, target URL and moments flag need nothing else.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setTargetUrl(String url) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}

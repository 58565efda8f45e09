// Stand-in for Umeng Social SDK's com.umeng.socialize.sso.UMQQSsoHandler (QQ platform): the real SDK is
// not served by any registry here. The stand-in shares to every platform without sign-up, so the
// app id, key and target URL are accepted and need nothing else.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void setTargetUrl(String url) {
	}

	public void addToSocialSDK() {
	}
}

// Stand-in for Umeng Social SDK's com.umeng.socialize.weixin.view.WXCallbackActivity: the real SDK
// is not served by any registry here. No WeChat app calls back here, so it is a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}

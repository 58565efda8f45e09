/*
 * Receives WeChat callbacks; all of the handling is inherited from WXCallbackActivity.
 */
package com.solvotix.ui.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	// 这里面不做任何处理,回调由父类处理
}

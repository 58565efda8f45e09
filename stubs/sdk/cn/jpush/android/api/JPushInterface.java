// Stand-in for the JPush Android SDK's cn.jpush.android.api.JPushInterface: the real SDK is not
// served by any registry here (io.github.jpush:jiguang-sdk is only its server-side REST client).
// There is no push server: a message reaches the app as the ACTION_MESSAGE_RECEIVED broadcast with
// EXTRA_TITLE and EXTRA_MESSAGE, sent by whoever delivers it (a test). The stopped state is kept in
// the app's preferences file "jpush", so it outlives the process.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

	private static final String PREFS = "jpush";
	private static final String KEY_STOPPED = "stopped";

	public static void init(Context context) {
		// 无推送服务器可连，无需初始化
	}

	public static void stopPush(Context context) {
		setStopped(context, true);
	}

	public static void resumePush(Context context) {
		setStopped(context, false);
	}

	public static boolean isPushStopped(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_STOPPED, false);
	}

	private static void setStopped(Context context, boolean stopped) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_STOPPED, stopped).commit();
	}
}

/*
 * Starts TuisongActivity for each broadcast this receiver gets, copying the JPush title and
 * message extras. It does not check the intent action.
 */
package com.solvotix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.solvotix.ui.TuisongActivity;

/**
 * Opens TuisongActivity with the title and text of a received push message.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent push = new Intent(context, TuisongActivity.class);
		push.putExtra(JPushInterface.EXTRA_TITLE, intent.getStringExtra(JPushInterface.EXTRA_TITLE));
		push.putExtra(JPushInterface.EXTRA_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		// Needed because the receiver's Context is not an Activity, so startActivity must open a
		// new task.
		push.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(push);
	}
}

/*
 * Overrides setContentView so every subclass layout gets its bottom menu wired right after
 * inflation. It also overrides back handling with a two-step exit, using a flag that a delayed
 * task clears.
 */
package com.solvotix.ui;

import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of the three tab pages: wires the bottom tab menu and leaves the app on a second back
 * press within 2 s.
 */
public class AgainOutActivity extends Activity {

	//2秒内再按一次返回键才退出
	private boolean mWantExit;
	private Handler mHandler = new Handler();

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		//底部菜单的三个入口
		ViewGroup menu = (ViewGroup) findViewById(R.id.rlMenuTitle).getParent();
		// This is -1 when the class is not in TAB_PAGES, and then no menu item is marked selected.
		int current = Arrays.asList(MainTabActivity.TAB_PAGES).indexOf(getClass());
		for (int i = 0; i < menu.getChildCount(); i++) {
			final int index = i;
			View item = menu.getChildAt(i);
			item.setSelected(i == current);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AgainOutActivity.this, MainTabActivity.class);
					intent.putExtra("tab_index", index);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		if (mWantExit) {
			MainApplication.exit();
			return;
		}
		// For example, presses at 0 s and 1.5 s exit the app, while a second press at 2.5 s only
		// shows the toast again.
		mWantExit = true;
		Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mWantExit = false;
			}
		}, 2000);
	}
}

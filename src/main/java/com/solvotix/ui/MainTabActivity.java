package com.solvotix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvotix.utils.SharedPreferenceUtils;

/**
 * Launcher: shows the guide on the first start, then brings the tab page of the int extra
 * "tab_index" to the front (0 home, 1 job list, 2 user) and finishes.
 */
public class MainTabActivity extends Activity {

	static final Class<?>[] TAB_PAGES = { HomeMainActivity.class, ClassifyActivity.class, UserActivity.class };

	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		if (mSharedPreferenceUtils.getIsFirstSetup(this)) {
			intent = new Intent(this, GuideActivity.class);
		} else {
			intent = new Intent(this, TAB_PAGES[getIntent().getIntExtra("tab_index", 0)]);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		startActivity(intent);
		finish();
	}
}

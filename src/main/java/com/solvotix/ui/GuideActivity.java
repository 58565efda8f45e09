/*
 * Supplies one GuideFragment per image in GUIDE_IMAGES through a FragmentPagerAdapter. It watches
 * scroll-state changes to detect a drag on the last page that does not move to another page. That
 * event clears the first-setup flag, opens MainTabActivity and finishes this activity.
 */
package com.solvotix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solvotix.fragment.GuideFragment;
import com.solvotix.utils.SharedPreferenceUtils;

/**
 * First-start guide: pages through the guide images; swiping on past the last one opens the
 * home page for good.
 */
public class GuideActivity extends FragmentActivity {

	private static final int[] GUIDE_IMAGES = { R.drawable.dipaly1, R.drawable.dipaly4 };

	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	private ViewPager mViewPager;
	/**
	 * The scroll state seen before the current callback. It tells a drag that stopped in place
	 * apart from one that settled onto a page.
	 */
	private int mLastState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_guide);
		mViewPager = (ViewPager) findViewById(R.id.guidePages);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return GuideFragment.newInstance(GUIDE_IMAGES[position]);
			}

			@Override
			public int getCount() {
				return GUIDE_IMAGES.length;
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				//在最后一页拖动后没有翻页：离开引导
				if (state == ViewPager.SCROLL_STATE_IDLE && mLastState == ViewPager.SCROLL_STATE_DRAGGING
						&& mViewPager.getCurrentItem() == GUIDE_IMAGES.length - 1) {
					// A swipe onto the last page goes dragging, settling, idle, so mLastState is
					// settling and nothing happens. Only a later drag that returns straight to
					// idle on the last page leaves the guide.
					mSharedPreferenceUtils.setIsFirstSetup(GuideActivity.this, false);
					startActivity(new Intent(GuideActivity.this, MainTabActivity.class));
					finish();
				}
				// Updated after the check, so the comparison always sees the previous state.
				mLastState = state;
			}
		});
	}
}

/*
 * Drives the app's start under Robolectric. The launcher intent opens MainTabActivity, which
 * finishes during setup and starts either the guide or the home screen; launch() follows that one
 * hop. A stored first-setup flag picks the branch, so tests that expect home clear it first with
 * skipGuide().
 */
package com.solvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.solvotix.ui.ClassifyActivity;
import com.solvotix.ui.GuideActivity;
import com.solvotix.ui.HomeMainActivity;
import com.solvotix.ui.MainTabActivity;
import com.solvotix.ui.R;
import com.solvotix.utils.SharedPreferenceUtils;

public class AppStartTest extends AppTestBase {

	/**
	 * MainTabActivity must finish at once, as a dispatcher; the screen returned is the one it
	 * started.
	 */
	private Activity launch() throws Exception {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity main = open(MainTabActivity.class, launcher);
		assertTrue(main.isFinishing());
		return next(main);
	}

	private void skipGuide() {
		new SharedPreferenceUtils().setIsFirstSetup(context, false);
	}

	@Test
	public void launcherShowsHomeWithTheServersAdverts() throws Exception {
		skipGuide();
		final Activity home = launch();
		assertTrue(home instanceof HomeMainActivity);
		final Gallery banner = (Gallery) home.findViewById(R.id.gl_banner_temp);
		// Adverts arrive on another thread, so the looper is idled until the gallery holds all
		// three; the indicator row then has one child per advert.
		waitFor(() -> banner.getAdapter().getCount() == 3);
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.ll_position_temp)).getChildCount());
		assertFalse(visible(home, R.id.pb_loading));
	}

	@Test
	public void firstLaunchShowsGuideThenHomeAndSecondLaunchGoesHome() throws Exception {
		GuideActivity guide = (GuideActivity) launch();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
		int last = pager.getAdapter().getCount() - 1;
		pager.setCurrentItem(last, false);
		// Idles so the page change settles; the guide must still be open, since only a swipe
		// beyond the last page leaves it.
		ShadowLooper.idleMainLooper();
		assertFalse(guide.isFinishing());
		// a swipe on past the last page leaves the guide
		swipeLeft(pager);
		assertTrue(guide.isFinishing());
		Activity main = next(guide);
		// The guide starts MainTabActivity, which dispatches again to home; the last launch, made
		// without skipGuide, lands on home rather than the guide.
		assertTrue(next(main) instanceof HomeMainActivity);
		assertTrue(launch() instanceof HomeMainActivity);
	}

	@Test
	public void backOnceStaysTwiceWithinTwoSecondsLeaves() throws Exception {
		skipGuide();
		Activity home = launch();
		Intent tab = new Intent(context, MainTabActivity.class).putExtra("tab_index", 1);
		Activity classify = next(open(MainTabActivity.class, tab));
		assertTrue(classify instanceof ClassifyActivity);
		classify.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(classify.isFinishing());
		// Three seconds is past the two-second window, so the next press counts as a first press
		// again and only the one after it exits, finishing home as well.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		classify.onBackPressed();
		assertFalse(classify.isFinishing());
		classify.onBackPressed();
		assertTrue(classify.isFinishing());
		assertTrue(home.isFinishing());
	}
}

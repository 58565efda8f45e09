/*
 * Follows the app from its launcher intent screen by screen: while the current activity is
 * finishing, the screen it started becomes current, and the run ends at the first screen that
 * stays open. Each reached screen gets three seconds of real time for posted work and replies. Its
 * visible text is then printed and its window drawn to a numbered PNG. The guide is swiped once
 * from its last page so the run can move past it.
 */
package com.solvotix;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvotix.ui.GuideActivity;
import com.solvotix.ui.MainTabActivity;
import com.solvotix.ui.R;

/**
 * Starts the app (not part of the test run): the replacement server as its proxy, the manifest's
 * launcher activity, then prints each screen it reaches and writes a PNG of it into target/.
 * Run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h470dp")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity screen = open(MainTabActivity.class, launcher);
		// n counts every screen followed, including ones already finishing that are skipped, so
		// PNG numbers can have gaps.
		for (int n = 1; screen.isFinishing(); n++) {
			screen = next(screen);
			if (screen.isFinishing()) {
				continue;
			}
			long end = System.currentTimeMillis() + 3000;
			// Short sleeps between idles let replies from other threads and delayed posts reach
			// the main looper before the picture is taken.
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(50);
			}
			show(screen, "target/start-" + n + ".png");
			if (screen instanceof GuideActivity) {
				// a person swipes through the guide
				ViewPager pager = (ViewPager) screen.findViewById(R.id.guidePages);
				// Jumping to the last page without animation lets a single swipe leave the guide
				// instead of paging through it.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				swipeLeft(pager);
			}
		}
	}

	private static void show(Activity screen, String png) throws Exception {
		View root = screen.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("=== " + screen.getClass().getSimpleName() + "\n" + text + "=== screen written to " + png);
		// The bitmap takes the decor view's laid-out size, so the PNG covers the whole window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, StringBuilder text) {
		// Hidden and gone views are skipped with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty text views add no blank lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}

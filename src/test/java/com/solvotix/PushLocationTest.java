/*
 * Exercises the app's background parts under Robolectric: the location service storing the city
 * the job list uses, a JPush message broadcast opening TuisongActivity, and the push switch in
 * MoreActivity. tab() marks first setup done and opens MainTabActivity at a tab_index, returning
 * the activity it starts. prefs is one SharedPreferenceUtils used both to seed and to read stored
 * values.
 */
package com.solvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.solvotix.bean.Job;
import com.solvotix.service.LocationService;
import com.solvotix.ui.ClassifyActivity;
import com.solvotix.ui.HomeMainActivity;
import com.solvotix.ui.MainApplication;
import com.solvotix.ui.MainTabActivity;
import com.solvotix.ui.MoreActivity;
import com.solvotix.ui.R;
import com.solvotix.ui.TuisongActivity;
import com.solvotix.utils.SharedPreferenceUtils;

public class PushLocationTest extends AppTestBase {

	private final SharedPreferenceUtils prefs = new SharedPreferenceUtils();

	private Activity tab(int index) throws Exception {
		prefs.setIsFirstSetup(context, false);
		// The tab index goes in as the tab_index extra, and next() returns the activity
		// MainTabActivity starts for it.
		return next(open(MainTabActivity.class, new Intent(context, MainTabActivity.class).putExtra("tab_index", index)));
	}

	@Test
	public void locationServiceStartedByTheAppSetsTheCityOfTheJobList() throws Exception {
		Application app = (Application) context;
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
		// The service the app asked for at start is created and given a start command by hand;
		// idling then lets it store city, code, address and coordinates.
		ServiceController<LocationService> location = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("杭州", prefs.getCityName(context));
		assertEquals("179", prefs.getCityCode(context));
		assertEquals("浙江省杭州市西湖区文三路100号", prefs.getUserAddress(context));
		// Coordinates land in static fields of MainApplication and are compared to within 1e-9.
		assertEquals(30.274085, MainApplication.lat, 1e-9);
		assertEquals(120.155070, MainApplication.lon, 1e-9);

		final ClassifyActivity jobs = (ClassifyActivity) tab(1);
		assertEquals("杭州", text(jobs, R.id.tv_change_city));
		final ListAdapter list = ((ListView) jobs.findViewById(R.id.listview)).getAdapter();
		waitFor(() -> list.getCount() > 0);
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			ids.add(((Job) list.getItem(i)).getmJobId());
		}
		// Sorted first, so only which jobs load is checked, not their order.
		ids.sort(null);
		assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), ids);

		// the scan every ten minutes ends with the service
		location.destroy();
		// The stored name is overwritten after destroy; still finding 上海 after eleven minutes of
		// looper time shows no later scan rewrote it.
		prefs.setCityName(context, "上海");
		ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
		assertEquals("上海", prefs.getCityName(context));
	}

	@Test
	public void pushMessageOpensTuisongWhoseBackGoesHome() throws Exception {
		prefs.setIsFirstSetup(context, false);
		Application app = (Application) context;
		// Sent as JPush delivers a message: the package name as category and the title and message
		// as extras; the receiver then starts TuisongActivity.
		context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(context.getPackageName())
				.putExtra(JPushInterface.EXTRA_TITLE, "新兼职").putExtra(JPushInterface.EXTRA_MESSAGE, "周末家教，日结"));
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(TuisongActivity.class.getName(), intent.getComponent().getClassName());
		TuisongActivity push = open(TuisongActivity.class, intent);
		assertEquals("新兼职", text(push, R.id.tv_title));
		assertEquals("周末家教，日结", text(push, R.id.tv_content));
		push.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back from the push screen reaches the home page through one intermediate activity, hence
		// two next() calls.
		assertTrue(next(next(push)) instanceof HomeMainActivity);
	}

	@Test
	public void moreSwitchStopsAndResumesPushAndKeepsTheChoice() throws Exception {
		Activity user = tab(2);
		click(user, R.id.rl_more);
		MoreActivity more = next(user);
		CheckBox push = (CheckBox) more.findViewById(R.id.switch_to);
		assertTrue(push.isChecked());
		// Each toggle changes JPush's stopped state at once, and a freshly opened MoreActivity
		// shows the stored choice.
		push.performClick();
		assertTrue(JPushInterface.isPushStopped(context));
		assertFalse(((CheckBox) open(MoreActivity.class).findViewById(R.id.switch_to)).isChecked());
		push.performClick();
		assertFalse(JPushInterface.isPushStopped(context));
		assertTrue(((CheckBox) open(MoreActivity.class).findViewById(R.id.switch_to)).isChecked());
	}
}

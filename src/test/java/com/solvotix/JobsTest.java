/*
 * Drives the job-finding screens under Robolectric against the ReplacementServer held as server:
 * launching through MainTabActivity, the home banner, search, the filtered job list, city choice,
 * job detail, applying and route planning. The helpers chain into one path. launch() seeds
 * preferences and creates the location service before opening the launcher intent. jobList()
 * follows the category row two activities deep and waits for the loading dialog to close. detail()
 * taps a row to reach SolvoTixInfoActivity. recordJobQueries() swaps the SolvoTixExec singleton
 * through reflection so each list request lands in queries, and the @After method clears it again.
 */
package com.solvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.solvotix.bean.Job;
import com.solvotix.net.execution.SolvoTixExec;
import com.solvotix.service.LocationService;
import com.solvotix.stubserver.ReplacementServer;
import com.solvotix.ui.CityChoiceActivity;
import com.solvotix.ui.ClassifyActivity;
import com.solvotix.ui.HomeMainActivity;
import com.solvotix.ui.MainTabActivity;
import com.solvotix.ui.R;
import com.solvotix.ui.RoutePlanActivity;
import com.solvotix.ui.SendActivity;
import com.solvotix.ui.SolvoTixInfoActivity;
import com.solvotix.ui.SolvoTixInfosActivity;
import com.solvotix.utils.SharedPreferenceUtils;
import com.umeng.socialize.controller.UMServiceFactory;

/** Finding jobs (issue 4): home, search, job list with filters, city choice, job detail, applying, route. */
public class JobsTest extends AppTestBase {

	/** channel_id|area_id|time_type|code of each job list request, when recorded. */
	private final List<String> queries = new ArrayList<>();

	/**
	 * Runs after every test, including tests that never installed the recording exec, so the
	 * singleton never carries a subclass into the next test.
	 */
	@After
	public void forgetRecordingExec() throws Exception {
		// mInstance is static, so the target passed to set is null; writing null drops whatever
		// instance recordJobQueries put there.
		execInstance().set(null, null);
	}

	/** Starts the app as the system would (location service created) and returns the home page. */
	private HomeMainActivity launch() throws Exception {
		// Stored before anything is opened; PushLocationTest.tab does the same before opening
		// MainTabActivity.
		new SharedPreferenceUtils().setIsFirstSetup(context, false);
		// Robolectric records startService calls without running them, so the intent the app sent
		// at start is taken from the shadow application and the service is created by hand.
		Intent service = shadowOf((Application) context).getNextStartedService();
		assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(LocationService.class, service).create();
		// Flushes work the service posted during creation before the launcher intent is resolved
		// and opened.
		ShadowLooper.idleMainLooper();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The cast requires that the activity MainTabActivity starts first is the home page.
		return (HomeMainActivity) next(open(MainTabActivity.class, launcher));
	}

	/** Home → category row → job list tab, loaded. */
	private ClassifyActivity jobList(HomeMainActivity home) throws Exception {
		click(home, R.id.rl_category);
		// The category row reaches the list through one intermediate activity, hence two next()
		// calls; the home test checks the same for the area and time rows.
		ClassifyActivity list = next(next(home));
		waitLoaded();
		return list;
	}

	private static void waitLoaded() throws Exception {
		// Treats the most recently shown dialog as the loading indicator and polls until it hides;
		// a dialog must already have been shown, or getLatestDialog gives nothing to test.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	/**
	 * Ids come back in adapter order, so equality assertions on this list also check the order
	 * rows are shown in; every item must be a Job or the cast fails.
	 */
	private static List<Integer> jobIds(ListView lv) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			ids.add(((Job) lv.getAdapter().getItem(i)).getmJobId());
		}
		return ids;
	}

	private static void tapRow(ListView lv, int position) {
		// performItemClick needs a row view, so one is built from the adapter with no recycled
		// view, and the position doubles as the row id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		// Idled so that whatever the item listener starts or posts is recorded before the caller
		// inspects it.
		ShadowLooper.idleMainLooper();
	}

	private static SolvoTixInfoActivity detail(ClassifyActivity list, int row) throws Exception {
		tapRow(list(list), row);
		// The row's listener starts SolvoTixInfoActivity, which next() returns opened.
		return next(list);
	}

	/** Opens a filter dialog, ticks the rows of these titles and confirms; waits for the new list. */
	private static void choose(ClassifyActivity list, int filter, String... titles) throws Exception {
		// The filter's dialog loads its rows asynchronously, so the loop waits until the adapter
		// has any rows before ticking.
		click(list, filter);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) dialog.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			CheckBox box = (CheckBox) rows.getAdapter().getView(i, null, rows).findViewById(R.id.cb_city);
			// Labels must match a title exactly; a title that no row carries is skipped without
			// error.
			if (Arrays.asList(titles).contains(box.getText().toString())) {
				box.performClick();
			}
		}
		// Commit starts a new list request, which waitLoaded then waits out through the loading
		// dialog.
		dialog.findViewById(R.id.btn_commit).performClick();
		waitLoaded();
	}

	/** Clicks a view of the popup window shown last. */
	private static void clickInPopup(int id) {
		// Each popup is added as its own root view, so the last root is the popup opened by the
		// preceding click; with no window the index is -1 and get throws.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		windows.get(windows.size() - 1).findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@SuppressWarnings("unchecked")
	private List<JSONObject> serverList(String name) throws Exception {
		// Reads one of the server's private lists by field name ("messages", "complaints",
		// "applications") to see what the app posted.
		Field f = ReplacementServer.class.getDeclaredField(name);
		f.setAccessible(true);
		return (List<JSONObject>) f.get(server);
	}

	private static Field execInstance() throws Exception {
		Field f = SolvoTixExec.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		return f;
	}

	/** Keeps the real SolvoTixExec but notes the filters of each job list request. */
	private void recordJobQueries() throws Exception {
		// The anonymous subclass keeps the real request and only appends a record first, so lists
		// load exactly as without recording.
		execInstance().set(null, new SolvoTixExec() {
			@Override
			public void execSolvoTixList(Handler handler, String categoryId, String areaId, String timeId,
					String cityCode, int pageNum, int page, String keyWord, int userId) {
				// Before any filter is chosen the first load records 0|0|0|179; after four
				// categories the first field becomes 7,8,10,17 and the rest stay.
				queries.add(categoryId + "|" + areaId + "|" + timeId + "|" + cityCode);
				super.execSolvoTixList(handler, categoryId, areaId, timeId, cityCode, pageNum, page, keyWord, userId);
			}
		});
	}

	private static int drawableOf(LinearLayout dots, int i) {
		// A dot's state is compared through the resource id its drawable was created from,
		// doc_show for the selected dot and doc_unshow for the rest.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	// ---- 1. home ----

	@Test
	public void homeShowsAdvertsThatRotateAndOpenTheirTargetsAndRowsOpenListAndSearch() throws Exception {
		HomeMainActivity home = launch();
		Gallery banner = (Gallery) home.findViewById(R.id.gl_banner_temp);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.ll_position_temp);
		// The server's three adverts give three banner items and three dots, and the first dot
		// starts selected.
		waitFor(() -> banner.getAdapter().getCount() == 3);
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.doc_show, drawableOf(dots, 0));
		// the timer moves the banner on (its first tick selects the first advert again)
		ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
		// Thirty seconds of looper time leave the second advert selected, and the dots move with
		// it.
		assertEquals(1, banner.getSelectedItemPosition());
		assertEquals(R.drawable.doc_show, drawableOf(dots, 1));
		assertEquals(R.drawable.doc_unshow, drawableOf(dots, 0));

		// The first advert carries job 1 and starts SolvoTixInfosActivity with that job_id; the
		// second starts ToupiaoActivity instead.
		banner.performItemClick(null, 0, 0);
		Intent job = shadowOf(home).getNextStartedActivity();
		assertEquals(SolvoTixInfosActivity.class.getName(), job.getComponent().getClassName());
		assertEquals(1, job.getIntExtra("job_id", 0));
		banner.performItemClick(null, 1, 1);
		assertEquals("com.solvotix.ui.ToupiaoActivity", startedClass(home));
		// Each of the three rows leads through one intermediate activity to a ClassifyActivity.
		for (int row : new int[] { R.id.rl_category, R.id.rl_area, R.id.rl_time }) {
			click(home, row);
			assertTrue(next(next(home)) instanceof ClassifyActivity);
		}
		click(home, R.id.tv_search);
		assertEquals("com.solvotix.ui.SearchActivity", startedClass(home));

		// a home page that was left rotates no more
		ActivityController<HomeMainActivity> left = Robolectric.buildActivity(HomeMainActivity.class, home.getIntent()).setup();
		Gallery leftBanner = (Gallery) left.get().findViewById(R.id.gl_banner_temp);
		waitFor(() -> leftBanner.getAdapter().getCount() == 3);
		// After the page is destroyed, thirty seconds of looper time leave the selection at 0,
		// which shows the rotation timer went with the activity.
		left.pause().stop().destroy();
		ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(0, leftBanner.getSelectedItemPosition());
	}

	// ---- 2. SolvoTixInfosActivity ----

	@Test
	public void jobAdvertLoadsTheJobIntoTheDetailAndAnUnknownIdTellsSo() throws Exception {
		HomeMainActivity home = launch();
		Gallery banner = (Gallery) home.findViewById(R.id.gl_banner_temp);
		waitFor(() -> banner.getAdapter().getCount() == 3);
		banner.performItemClick(null, 0, 0);
		// The loader fetches job 1, finishes itself and starts the detail with the Job as the
		// job_info extra, which carries the company e-mail as well.
		Activity loader = next(home);
		waitFor(loader::isFinishing);
		Activity detail = next(loader);
		assertEquals("初中数学周末家教", text(detail, R.id.tv_job_title));
		assertEquals("发布机构：杭州启明教育", text(detail, R.id.et_jigou));
		assertEquals("工作日期：每周六、周日 14:00-17:00", text(detail, R.id.et_date));
		assertEquals("hr@qiming.example", ((Job) detail.getIntent().getParcelableExtra("job_info")).getmCompanyEmail());

		// Job 99 is not on the server: the loader toasts, finishes and starts nothing.
		Activity unknown = open(SolvoTixInfosActivity.class,
				new Intent(context, SolvoTixInfosActivity.class).putExtra("job_id", 99));
		waitFor(unknown::isFinishing);
		assertEquals("该职位不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(unknown).getNextStartedActivity());

		// Non-JSON replies give a different toast from the unknown-id case, still with nothing
		// started.
		serverRepliesGarbage(true);
		Activity failed = open(SolvoTixInfosActivity.class,
				new Intent(context, SolvoTixInfosActivity.class).putExtra("job_id", 1));
		waitFor(failed::isFinishing);
		assertEquals("获取职位信息失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(failed).getNextStartedActivity());
	}

	// ---- 3. SearchActivity ----

	@Test
	public void searchListsTheCitysMatchesAndEmptyKeywordSendsNothing() throws Exception {
		HomeMainActivity home = launch();
		click(home, R.id.tv_search);
		Activity search = next(home);
		ListView lv = list(search);
		type(search, R.id.et_search, "家教");
		click(search, R.id.btn_search);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		// Of the city's jobs only job 1 matches this keyword.
		assertEquals(Arrays.asList(1), jobIds(lv));

		// an empty keyword sends nothing: no spinner, and the list keeps its row (all eight jobs would match)
		type(search, R.id.et_search, "  ");
		click(search, R.id.btn_search);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertFalse(visible(search, R.id.pb_loading));
		assertEquals(Arrays.asList(1), jobIds(lv));

		// A search row passes the whole Job as the parcelable job_info.
		tapRow(lv, 0);
		Intent row = shadowOf(search).getNextStartedActivity();
		assertEquals(SolvoTixInfoActivity.class.getName(), row.getComponent().getClassName());
		assertEquals(1, ((Job) row.getParcelableExtra("job_info")).getmJobId());

		// 翻译 is only wanted in 上海, not in the stored city 杭州
		type(search, R.id.et_search, "翻译");
		click(search, R.id.btn_search);
		// An empty result toasts and empties the adapter, unlike the blank keyword above, which
		// left the old row in place.
		waitForToast("暂无数据");
		assertEquals(0, lv.getAdapter().getCount());
	}

	// ---- 4. job list with filters ----

	@Test
	public void filtersNarrowTheCitysJobsAndCombine() throws Exception {
		// Installed before jobList so that the initial load is the first recorded query.
		recordJobQueries();
		ClassifyActivity list = jobList(launch());
		assertEquals("杭州", text(list, R.id.tv_change_city));
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), jobIds(list(list)));
		// categories whose reply is no JSON: the dialog stops loading
		serverRepliesGarbage(true);
		click(list, R.id.tv_category);
		Dialog failed = ShadowDialog.getLatestDialog();
		// On a failed reply the dialog hides its progress view; it is dismissed directly, and
		// replies are made valid again before filtering.
		waitFor(() -> failed.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
		failed.dismiss();
		serverRepliesGarbage(false);

		choose(list, R.id.tv_category, "家教", "派单", "促销", "礼仪");
		// The label joins the chosen titles with commas, and the four categories narrow jobs 1 to
		// 8 down to 1, 2, 3 and 5.
		assertEquals("家教,派单,促销,礼仪", text(list, R.id.tv_category));
		assertEquals(Arrays.asList(1, 2, 3, 5), jobIds(list(list)));
		choose(list, R.id.tv_area, "西湖区", "上城区");
		// Filters combine: the area choice keeps the category choice, leaving jobs 1, 2 and 5.
		assertEquals(Arrays.asList(1, 2, 5), jobIds(list(list)));
		choose(list, R.id.tv_time, "周末兼职");
		assertEquals("周末兼职", text(list, R.id.tv_time));
		assertEquals(Arrays.asList(1, 5), jobIds(list(list)));
		// "全选" among the ticked rows: label lists what follows it, the filter asks for all
		choose(list, R.id.tv_time, "*全选");
		// The label ends with a comma after the last title, while the last recorded query shows
		// the time field back at 0.
		assertEquals("长期兼职（全职）,短期兼职,周末兼职,", text(list, R.id.tv_time));
		assertEquals(Arrays.asList(1, 2, 5), jobIds(list(list)));

		// One entry per load, in order: initial, category, area, time, then the time reset;
		// earlier choices persist in later queries and the city field stays 179.
		assertEquals(Arrays.asList("0|0|0|179", "7,8,10,17|0|0|179", "7,8,10,17|1011,1012|0|179",
				"7,8,10,17|1011,1012|3|179", "7,8,10,17|1011,1012|0|179"), queries);
	}

	// ---- 5. city choice ----

	@Test
	public void cityChoiceReturnsTheTappedCityAndBackKeepsTheOldOne() throws Exception {
		ClassifyActivity list = jobList(launch());
		ShadowActivity shadowList = shadowOf(list);

		// Robolectric only records activities started for result, so the test opens
		// CityChoiceActivity from the recorded intent and hands its result back with
		// receiveResult.
		click(list, R.id.tv_change_city);
		ShadowActivity.IntentForResult request = shadowList.getNextStartedActivityForResult();
		assertEquals(100, request.requestCode);
		assertEquals(CityChoiceActivity.class.getName(), request.intent.getComponent().getClassName());
		Activity back = open(CityChoiceActivity.class, request.intent);
		click(back, R.id.iv_back);
		assertTrue(back.isFinishing());
		// Back finishes with no result intent; feeding that back leaves the city, the eight jobs
		// and the filters as they were.
		assertNull(shadowOf(back).getResultIntent());
		shadowList.receiveResult(request.intent, shadowOf(back).getResultCode(), null);
		assertEquals("杭州", text(list, R.id.tv_change_city));
		assertEquals(8, list(list).getAdapter().getCount());
		choose(list, R.id.tv_area, "西湖区");
		assertEquals(Arrays.asList(1, 5), jobIds(list(list)));

		click(list, R.id.tv_change_city);
		request = shadowList.getNextStartedActivityForResult();
		Activity choice = open(CityChoiceActivity.class, request.intent);
		ListView cities = list(choice);
		// The picker's adapter fills asynchronously and ends with four cities.
		waitFor(() -> cities.getAdapter().getCount() == 4);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			names.add(((TextView) cities.getAdapter().getView(i, null, cities).findViewById(R.id.tv_city)).getText()
					.toString());
		}
		assertEquals(Arrays.asList("杭州", "宁波", "南京", "上海"), names);
		// Typing narrows the adapter to the single matching city, which the tap returns as the
		// result intent.
		type(choice, R.id.et_search, "上");
		assertEquals(1, cities.getAdapter().getCount());
		tapRow(cities, 0);
		assertTrue(choice.isFinishing());
		shadowList.receiveResult(request.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		// A returned city triggers a fresh list load, awaited like any other.
		waitLoaded();
		assertEquals("上海", text(list, R.id.tv_change_city));
		// the old city's district is dropped and the area dialog offers the new city's
		assertEquals("按区域", text(list, R.id.tv_area));
		assertEquals(Arrays.asList(9, 10, 11, 12), jobIds(list(list)));
		choose(list, R.id.tv_area, "黄浦区", "徐汇区");
		assertEquals(Arrays.asList(9, 10), jobIds(list(list)));
		// later filters query the new city, and the next start is there too
		choose(list, R.id.tv_time, "周末兼职");
		assertEquals(Arrays.asList(10), jobIds(list(list)));
		// The choice is persisted: the preferences now hold 289 as the code together with the new
		// name.
		SharedPreferenceUtils prefs = new SharedPreferenceUtils();
		assertEquals("289", prefs.getCityCode(context));
		assertEquals("上海", prefs.getCityName(context));
	}

	// ---- 6. job detail ----

	@Test
	public void detailShowsTheJobAndLeadsToLoginCallConsultComplainApplyShareAndRoute() throws Exception {
		ClassifyActivity list = jobList(launch());
		SolvoTixInfoActivity detail = detail(list, 0);
		assertEquals("初中数学周末家教", text(detail, R.id.tv_job_title));
		assertEquals("西湖区", text(detail, R.id.tv_area));
		assertEquals("兼职类型：家教", text(detail, R.id.et_leixing));
		assertEquals("工资待遇：80元/小时", text(detail, R.id.et_salary));
		assertEquals("工作日期：每周六、周日 14:00-17:00", text(detail, R.id.et_date));
		assertEquals("联系电话：13905710001", text(detail, R.id.tv_mobile));
		// Before login the collect label reads 收藏, and clicking it opens LoginActivity with
		// activity_flag set to activity_info.
		assertEquals("收藏", text(detail, R.id.tv_change_city));
		click(detail, R.id.tv_change_city);
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.solvotix.ui.LoginActivity", login.getComponent().getClassName());
		assertEquals("activity_info", login.getStringExtra("activity_flag"));
		login("13800000001", "123456");

		click(detail, R.id.tv_phone);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		// The phone button only opens the dialer (ACTION_DIAL) on the job's number.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13905710001", dial.getDataString());

		click(detail, R.id.tv_consult);
		Activity consult = next(detail);
		type(consult, R.id.et_beizhu, "周末能带两个学生吗");
		click(consult, R.id.tv_change_city);
		waitFor(consult::isFinishing);
		assertEquals("咨询成功!", ShadowToast.getTextOfLatestToast());
		// The consult screen posts the typed text, finishes on success, and the server's first
		// message holds that text.
		assertEquals("周末能带两个学生吗", serverList("messages").get(0).getString("content"));

		click(detail, R.id.ll_complaint);
		clickInPopup(R.id.tv_xujia);
		Activity complain = next(detail);
		type(complain, R.id.et_beizhu, "要先交押金");
		click(complain, R.id.tv_change_city);
		waitFor(complain::isFinishing);
		JSONObject complaint = serverList("complaints").get(0);
		assertEquals(1, complaint.getInt("job_id"));
		// The complaint choice tv_xujia puts its fixed reason in front of the typed text, as the
		// stored reason shows.
		assertEquals("这个兼职是虚假骗人的要先交押金", complaint.getString("reason"));

		click(detail, R.id.ll_baoming);
		clickInPopup(R.id.tv_send_message);
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals("smsto:13905710001", sms.getDataString());
		// The apply popup sends an SMS to the job's number with a body naming the applicant and
		// the job title, or opens SendActivity for e-mail.
		assertTrue(sms.getStringExtra("sms_body").contains("我是张三应聘'初中数学周末家教'"));
		click(detail, R.id.ll_baoming);
		clickInPopup(R.id.tv_send_email);
		assertEquals(SendActivity.class.getName(), startedClass(detail));

		// Posted shares are cleared first so that the list then holds only this share, as
		// platform|text.
		UMServiceFactory.getUMSocialService("com.umeng.share").getPostedShares().clear();
		click(detail, R.id.ll_share);
		clickInPopup(R.id.wechat);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("wechat|谈校风生正在招聘“初中数学周末家教”职位，大家快来啊，找兼职就用谈校风生！好用"),
				UMServiceFactory.getUMSocialService("com.umeng.share").getPostedShares());

		click(detail, R.id.iv_address);
		Intent route = shadowOf(detail).getNextStartedActivity();
		assertEquals(RoutePlanActivity.class.getName(), route.getComponent().getClassName());
		// The address icon passes the job's full address to RoutePlanActivity.
		assertEquals("杭州市西湖区文三路100号", route.getStringExtra("address"));

		// without a resume there is nothing to apply with
		login("13800000002", "123456");
		click(detail, R.id.ll_baoming);
		assertEquals("请先完善简历", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void collectToggleGoesBothWaysAndTheServerKeepsIt() throws Exception {
		HomeMainActivity home = launch();
		login("13800000001", "123456");
		SolvoTixInfoActivity detail = detail(jobList(home), 0);
		String[][] clicks = { { "收藏成功！", "已收藏" }, { "取消收藏成功！", "收藏" }, { "收藏成功！", "已收藏" } };
		for (String[] click : clicks) {
			click(detail, R.id.tv_change_city);
			waitForToast(click[0]);
			// Reset between clicks so that waitForToast cannot match the toast left by the
			// previous click.
			ShadowToast.reset();
			assertEquals(click[1], text(detail, R.id.tv_change_city));
		}
		// a fresh list gets the flag from the server
		assertEquals("已收藏", text(detail(jobList(home), 0), R.id.tv_change_city));
	}

	// ---- 7. SendActivity ----

	@Test
	public void sendAppliesWithTheStoredResumeOnceAndRefusesTheSecondTime() throws Exception {
		HomeMainActivity home = launch();
		login("13800000001", "123456");
		SolvoTixInfoActivity detail = detail(jobList(home), 0);
		// Applies for the same job twice: the first finishes SendActivity, the second is refused
		// and leaves it open, and the server keeps one application.
		for (int attempt = 0; attempt < 2; attempt++) {
			click(detail, R.id.ll_baoming);
			clickInPopup(R.id.tv_send_email);
			Activity send = next(detail);
			assertEquals("张三  13800000001", text(send, R.id.tv_userinfo));
			assertEquals("杭州启明教育  hr@qiming.example", text(send, R.id.tv_receiver));
			type(send, R.id.et_beizhu, "周末都有空");
			click(send, R.id.tv_change_city);
			waitForToast(attempt == 0 ? "申请成功" : "您已申请过该职位");
			assertEquals(attempt == 0, send.isFinishing());
		}
		assertEquals(1, serverList("applications").size());
		JSONObject sent = serverList("applications").get(0);
		// Joined into one string so that one assertion checks the job, resume and company ids, the
		// e-mail and the text.
		assertEquals("1 1 1 hr@qiming.example 周末都有空", sent.getInt("job_id") + " " + sent.getInt("resume_id") + " "
				+ sent.getInt("com_id") + " " + sent.getString("com_email") + " " + sent.getString("content"));
		// a reply that is no JSON is a failed application
		serverRepliesGarbage(true);
		click(detail, R.id.ll_baoming);
		clickInPopup(R.id.tv_send_email);
		Activity failed = next(detail);
		click(failed, R.id.tv_change_city);
		waitForToast("申请失败，稍后再试");
	}

	// ---- 8. RoutePlanActivity ----

	@Test
	public void routeListsTransitRoutesAndTheStepsOfTheChosenOrOfDrivingAndWalking() throws Exception {
		SolvoTixInfoActivity detail = detail(jobList(launch()), 0);
		click(detail, R.id.iv_address);
		Activity route = next(detail);
		ListView lines = (ListView) route.findViewById(R.id.map_line);
		ListView steps = (ListView) route.findViewById(R.id.map_line_info);
		// The route to job 1 offers two transit lines; row 1's title pairs a metro line with a bus
		// number.
		assertEquals(2, lines.getAdapter().getCount());
		View metro = lines.getAdapter().getView(1, null, lines);
		String title = ((TextView) metro.findViewById(R.id.tv_title)).getText().toString();
		assertTrue(title, title.matches("地铁\\d号线-\\d+路"));
		String distance = ((TextView) metro.findViewById(R.id.tv_distance)).getText().toString();
		// metres shown as kilometres to two places: 8297 m is 约8.3公里
		double km = Double.parseDouble(distance.replaceAll("[约公里]", ""));
		assertEquals(((RouteLine<?>) lines.getAdapter().getItem(1)).getDistance() / 1000.0, km, 0.005);

		// Tapping a line swaps the line list for that line's steps: four, starting from the
		// current city.
		tapRow(lines, 1);
		assertFalse(visible(route, R.id.map_line));
		assertTrue(visible(route, R.id.map_line_info));
		assertEquals(4, steps.getAdapter().getCount());
		assertTrue(stepText(steps, 0).startsWith("从当前位置（杭州）步行"));

		// btn_way and btn_info switch the step list to three and two steps; btn_more brings the
		// line list back.
		click(route, R.id.btn_way);
		assertEquals(3, steps.getAdapter().getCount());
		assertTrue(stepText(steps, 2).endsWith("到达杭州市西湖区文三路100号"));
		click(route, R.id.btn_info);
		assertEquals(2, steps.getAdapter().getCount());
		assertTrue(stepText(steps, 0).startsWith("从当前位置（杭州）出发,步行"));
		click(route, R.id.btn_more);
		assertTrue(visible(route, R.id.map_line));

		// a destination near enough to walk: its first transit route has no ride, and its row still shows
		Activity near = open(RoutePlanActivity.class, new Intent(route.getIntent()).putExtra("address", "杭州市西湖区文三路370号"));
		// The nearer address gives three transit rows; row 0 shows an empty title and 24 minutes
		// as 0 hours.
		ListView nearLines = (ListView) near.findViewById(R.id.map_line);
		assertEquals(3, nearLines.getAdapter().getCount());
		View foot = nearLines.getAdapter().getView(0, null, nearLines);
		assertEquals("", ((TextView) foot.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("约0小时24分", ((TextView) foot.findViewById(R.id.tv_time)).getText().toString());
	}

	/**
	 * Builds the step row fresh from the adapter and returns its title text.
	 */
	private static String stepText(ListView steps, int i) {
		return ((TextView) steps.getAdapter().getView(i, null, steps).findViewById(R.id.tv_title)).getText().toString();
	}
}

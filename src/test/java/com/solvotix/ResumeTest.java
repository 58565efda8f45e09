/*
 * Drives the resume screens end to end against the test server: the profile tab leads to the
 * resume page, which opens the editor, the free-time grid and the send screen. Helpers chain these
 * steps: profile logs a phone in and opens the profile tab, resumePage loads user 1's resume, and
 * returnTo hands a finished screen's result back to its caller as the system would. The 21
 * free-time cells are addressed by number, 7 to a row. checked reads them back in ascending order,
 * so tests compare plain lists. Shared preferences hold the resume id and the head icon address
 * that assertions read.
 */
package com.solvotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvotix.bean.TimeNum;
import com.solvotix.caltime.CheckableLayout;
import com.solvotix.ui.EditResumeActivity;
import com.solvotix.ui.KongxianTimeActivity;
import com.solvotix.ui.MainTabActivity;
import com.solvotix.ui.ModifyPhoneActivity;
import com.solvotix.ui.R;
import com.solvotix.ui.ResumeInfoActivity;
import com.solvotix.ui.SendResumeActivity;
import com.solvotix.utils.SharedPreferenceUtils;

public class ResumeTest extends AppTestBase {

	/**
	 * Reads and writes the app's stored settings through the shared test context; tests use it to
	 * set up state and to check what the screens stored.
	 */
	private final SharedPreferenceUtils prefs = new SharedPreferenceUtils();

	/** The profile tab after logging in with the given phone. */
	private Activity profile(String phone) throws Exception {
		prefs.setIsFirstSetup(context, false);
		login(phone, "123456");
		// Index 2 selects the tab the callers treat as the profile; next then yields the screen
		// started from it, on which rl_info is clicked.
		return next(open(MainTabActivity.class, new Intent(context, MainTabActivity.class).putExtra("tab_index", 2)));
	}

	/** User 1's resume page, loaded. */
	private ResumeInfoActivity resumePage() throws Exception {
		// User 1 already has a resume, so rl_info leads to ResumeInfoActivity; user 2 in the
		// new-resume test has none and lands in the editor instead.
		Activity user = profile("13800000001");
		click(user, R.id.rl_info);
		return loaded(next(user));
	}

	private static ResumeInfoActivity loaded(final ResumeInfoActivity resume) throws Exception {
		// An empty name means the resume reply has not been applied yet, so a non-empty name is
		// taken as a loaded page.
		waitFor(() -> !text(resume, R.id.tv_value).isEmpty());
		return resume;
	}

	/** Gives the caller the result the finished screen set, as the system would. */
	private static void returnTo(Activity caller, Activity finished) {
		// A result is final only once the screen has called finish; this catches a screen that set
		// a result but stayed open.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		// Runs what the caller's result handling posted, so its views are updated before the next
		// assertion.
		ShadowLooper.idleMainLooper();
	}

	private static CheckableLayout cell(Activity times, int num) {
		LinearLayout grid = (LinearLayout) times.findViewById(R.id.cardGrid);
		// Row is num / 7 and column is num % 7: num 16 is row 2, column 2; columns are the seven
		// days and there are three rows, so 0 to 20 are valid.
		return (CheckableLayout) ((LinearLayout) grid.getChildAt(num / 7)).getChildAt(num % 7);
	}

	private static List<Integer> checked(Activity times) {
		List<Integer> nums = new ArrayList<>();
		// Scans all 21 cells in number order, so the list is ascending whatever order they were
		// tapped in.
		for (int i = 0; i < 21; i++) {
			if (cell(times, i).isChecked()) {
				nums.add(i);
			}
		}
		return nums;
	}

	/** The free-time screen opened from the editor. */
	private static KongxianTimeActivity times(EditResumeActivity edit) throws Exception {
		click(edit, R.id.tv_time_choice);
		return next(edit);
	}

	/** The list of the picker dialog shown last, once its rows arrived. */
	private static ListView dialogList() throws Exception {
		final ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		// The picker's rows may arrive after the dialog shows; waiting for at least one keeps
		// clicks from hitting an empty adapter.
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	private static void pickArea(Activity edit, int row, int position) throws Exception {
		click(edit, row);
		ListView list = dialogList();
		// Hands the row view, its position and the position as id to the list's click listener, as
		// a tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void profileOpensResumeWithAgeSignSexIconAndItsEditAndSendScreens() throws Exception {
		ResumeInfoActivity resume = resumePage();
		assertEquals("张三", text(resume, R.id.tv_value));
		// The stored birth year is 2003, so the shown age is this year minus 2003.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2003), text(resume, R.id.tv_old_value));
		assertEquals("金牛", text(resume, R.id.tv_xingzuo_value));
		// Compound drawables are ordered left, top, right, bottom; index 2 is the icon right of
		// the name that marks the sex.
		assertEquals(R.drawable.circle_boy_icon, shadowOf(((TextView) resume.findViewById(R.id.tv_value))
				.getCompoundDrawables()[2]).getCreatedFromResId());
		assertEquals("175cm", text(resume, R.id.tv_height_value));
		assertEquals("杭州西湖区", text(resume, R.id.tv_city_value));
		assertEquals("浙江大学", text(resume, R.id.tv_school_value));
		assertEquals("13800000001", text(resume, R.id.tv_phone));
		click(resume, R.id.tv_edit_jianli);
		assertEquals("张三", text(next(resume), R.id.tv_name_));
		click(resume, R.id.btn_send_jianli);
		assertEquals(SendResumeActivity.class.getName(), startedClass(resume));
		// the head icon: picked from the gallery, cropped, uploaded, then shown from the stored address
		click(resume, R.id.iv_head);
		// Item 1 of the source dialog starts a gallery pick; the picked content address must reach
		// the crop step unchanged.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(resume).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(resume).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(resume).getNextStartedActivity();
		assertEquals("content://media/1", crop.getDataString());
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// The crop result carries the photo as the data extra; the page then uploads it and stores
		// the returned address.
		shadowOf(resume).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> !prefs.getUserHeadIcon(context).isEmpty());
		// The stored address lies under the server's uploads folder, so it came from the upload
		// reply and not from the local image.
		assertTrue(prefs.getUserHeadIcon(context).startsWith("http://api.example/files/uploads/"));
		assertEquals(100, shownWidth(resume.findViewById(R.id.iv_head)));
		ImageLoader.getInstance().clearMemoryCache(); // earlier tests may have cached this address
		ImageLoader.getInstance().clearDiskCache();
		final View head = loaded(open(ResumeInfoActivity.class)).findViewById(R.id.iv_head);
		// A fresh page fetches the icon from the stored address; no pending address for the view
		// means the download finished.
		waitFor(() -> ImageLoader.getInstance().getLoadingUriForView((ImageView) head) == null);
		assertEquals(100, shownWidth(head));
	}

	/** Width of the bitmap an image view shows (the layout's icon is smaller than the 100px photo). */
	private static int shownWidth(View image) {
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void newResumeNeedsNameBirthdayPhoneInThatOrderThenIsSubmittedAndShown() throws Exception {
		// User 2 has no resume, so rl_info opens the editor and getJianLiId stays 0 until a submit
		// succeeds.
		Activity user = profile("13800000002");
		prefs.setUserTel(context, ""); // as after a third-party login
		click(user, R.id.rl_info);
		final EditResumeActivity edit = next(user);
		// Clicks are sent only after the dialog shown on open has closed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// the three required fields, in their order; nothing goes out before all are there
		click(edit, R.id.btn_submit);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.tv_name_, "李四");
		click(edit, R.id.btn_submit);
		assertEquals("出生年月不能为空", ShadowToast.getTextOfLatestToast());
		click(edit, R.id.tv_birth);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0: 2 is March, so the field reads 2002-3-5 and the resume
		// later shows the sign for 5 March.
		date.updateDate(2002, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2002-3-5", text(edit, R.id.tv_birth));
		click(edit, R.id.btn_submit);
		assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
		// Three refused submits sent nothing, so no resume id was stored.
		assertEquals(0, prefs.getJianLiId(context));
		// phone through ModifyPhoneActivity (102)
		click(edit, R.id.tv_phone);
		ActivityController<ModifyPhoneActivity> modify = Robolectric.buildActivity(ModifyPhoneActivity.class,
				shadowOf(edit).getNextStartedActivity()).setup();
		ModifyPhoneActivity phone = modify.get();
		type(phone, R.id.et_phone, "13900000002");
		click(phone, R.id.btn_sendmessage);
		waitFor(() -> server.getSmsSent().size() == 1);
		// The verification code is the first run of six digits in element 1 of the one SMS entry
		// sent.
		Matcher code = Pattern.compile("\\d{6}").matcher(server.getSmsSent().get(0)[1]);
		assertTrue(code.find());
		type(phone, R.id.et_verifycode, code.group());
		// On this screen tv_change_city confirms: it sets the new number as result and finishes.
		click(phone, R.id.tv_change_city);
		returnTo(edit, phone);
		modify.destroy(); // stops its resend countdown
		assertEquals("13900000002", text(edit, R.id.tv_phone));
		// sex, job intents (categories 家教 and 促销 after the 全选 row), province, city, district
		click(edit, R.id.tv_sex);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(edit, R.id.tv_job_intent);
		ListView categories = dialogList();
		// Positions 4 and 7 count the 全选 row as 0; the editor joins the picked names with commas.
		categories.getAdapter().getView(4, null, categories).findViewById(R.id.cb_city).performClick();
		categories.getAdapter().getView(7, null, categories).findViewById(R.id.cb_city).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
		assertEquals("家教,促销", text(edit, R.id.tv_job_intent));
		// Rows 1, 1 and 2 pick 浙江, 杭州 and 上城区, which the three fields show joined below.
		pickArea(edit, R.id.ll_provice, 1);
		pickArea(edit, R.id.ll_city, 1);
		pickArea(edit, R.id.ll_area, 2);
		assertEquals("浙江杭州上城区", text(edit, R.id.tv_provice) + text(edit, R.id.tv_city) + text(edit, R.id.tv_area));
		// free times without a resume id come back under 101
		KongxianTimeActivity times = times(edit);
		// Cell 2 is row 0, column 2; cell 16 is row 2, column 2.
		cell(times, 2).performClick();
		cell(times, 16).performClick();
		click(times, R.id.tv_change_city);
		returnTo(edit, times);
		type(edit, R.id.tv_height, "162");
		type(edit, R.id.tv_school, "浙江工业大学");
		type(edit, R.id.tv_email, "lisi@mail.example");
		click(edit, R.id.btn_submit);
		waitForToast("简历提交成功");
		// The submit reply gives id 2, stored before the editor finishes and opens the resume
		// page.
		assertEquals(2, prefs.getJianLiId(context));
		assertTrue(edit.isFinishing());
		ResumeInfoActivity resume = loaded(next(edit));
		assertEquals("李四", text(resume, R.id.tv_value));
		// The girl icon follows sex item 1 picked above; 双鱼 follows from the 5 March birthday, and
		// the page joins intents with | where the editor used commas.
		assertEquals(R.drawable.circle_girl_icon, shadowOf(((TextView) resume.findViewById(R.id.tv_value))
				.getCompoundDrawables()[2]).getCreatedFromResId());
		assertEquals("双鱼", text(resume, R.id.tv_xingzuo_value));
		assertEquals("162cm", text(resume, R.id.tv_height_value));
		assertEquals("杭州上城区", text(resume, R.id.tv_city_value));
		assertEquals("家教|促销", text(resume, R.id.tv_job_search));
		assertEquals("lisi@mail.example", text(resume, R.id.tv_email));
		assertEquals("13900000002", text(resume, R.id.tv_phone));
		click(resume, R.id.tv_edit_jianli);
		// Reopening the editor from the page must show the two cells sent with the new resume.
		assertEquals(List.of(2, 16), checked(times(next(resume))));
	}

	@Test
	public void freeTimesShowTheResumesCellsAndAreUpdatedWithTheStoredResumeId() throws Exception {
		// User 1's resume starts with cells 1, 8 and 15, one per row, all in column 1.
		ResumeInfoActivity resume = resumePage();
		click(resume, R.id.tv_edit_jianli);
		EditResumeActivity edit = next(resume);
		KongxianTimeActivity times = times(edit);
		assertEquals("周一", text(times, R.id.cardDay1));
		assertEquals("周日", text(times, R.id.cardDay7));
		// Cell 7 opens row 1, whose label reads 下午.
		assertEquals("下午", ((TextView) cell(times, 7).getChildAt(0)).getText().toString());
		assertEquals(List.of(1, 8, 15), checked(times));
		// a tap toggles: a checked cell leaves the times, an unchecked one joins them
		cell(times, 8).performClick();
		cell(times, 7).performClick();
		assertEquals(Color.TRANSPARENT, ((TextView) cell(times, 7).getChildAt(0)).getCurrentTextColor());
		cell(times, 7).performClick();
		assertEquals(Color.BLACK, ((TextView) cell(times, 7).getChildAt(0)).getCurrentTextColor());
		cell(times, 3).performClick();
		assertEquals(List.of(1, 3, 15), checked(times));
		click(times, R.id.tv_change_city);
		// With a resume id stored, confirming updates the server itself and says so in a toast.
		waitForToast("简历更新成功!");
		List<Integer> back = new ArrayList<>();
		for (TimeNum t : shadowOf(times).getResultIntent().<TimeNum>getParcelableArrayListExtra("kongxian_time")) {
			back.add(t.getmTimeNumValue());
		}
		// The result keeps the remaining cells first and the added 3 last, while checked sorts: 1,
		// 15, 3 here against 1, 3, 15 above.
		assertEquals(List.of(1, 15, 3), back);
		returnTo(edit, times);
		// the server has them: a fresh editor fetches the resume and shows them
		final EditResumeActivity again = open(EditResumeActivity.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(List.of(1, 3, 15), checked(times(again)));
	}

	@Test
	public void editingKeepsTheIntentsAndTimesConvertedBetweenServerAndScreens() throws Exception {
		ResumeInfoActivity resume = resumePage();
		assertEquals("家教|促销", text(resume, R.id.tv_job_search));
		click(resume, R.id.tv_edit_jianli);
		EditResumeActivity edit = next(resume);
		assertEquals("家教,促销", text(edit, R.id.tv_job_intent));
		type(edit, R.id.tv_school, "浙江大学紫金港");
		click(edit, R.id.btn_submit);
		waitForToast("简历提交成功");
		resume = loaded(next(edit));
		assertEquals("浙江大学紫金港", text(resume, R.id.tv_school_value));
		assertEquals("家教|促销", text(resume, R.id.tv_job_search));
		click(resume, R.id.tv_edit_jianli);
		// Changing only the school must leave the free times as they were.
		assertEquals(List.of(1, 8, 15), checked(times(next(resume))));

		// every intent unticked clears them; a reply that is no JSON is a failed submit
		click(resume, R.id.tv_edit_jianli);
		EditResumeActivity clear = next(resume);
		click(clear, R.id.tv_job_intent);
		dialogList();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
		assertEquals("还没填", text(clear, R.id.tv_job_intent));
		// A reply that fails JSON parsing gives a failure toast and leaves the editor open for the
		// retry below.
		serverRepliesGarbage(true);
		click(clear, R.id.btn_submit);
		waitForToast("简历提交失败");
		serverRepliesGarbage(false);
		click(clear, R.id.btn_submit);
		waitForToast("简历提交成功");
		// With no intents the page shows an empty line, not the editor's 还没填 placeholder.
		assertEquals("", text(loaded(next(clear)), R.id.tv_job_search));
	}

	@SuppressWarnings("unchecked")
	private List<JSONObject> applications() throws Exception {
		// The server keeps received applications in a private field, read here by reflection;
		// copying under the server's monitor gives the test a list of its own to read.
		Field f = server.getClass().getDeclaredField("applications");
		f.setAccessible(true);
		synchronized (server) {
			return new ArrayList<>((List<JSONObject>) f.get(server));
		}
	}

	@Test
	public void sendResumeMailsItToTheTypedAddressAndRefusesBadAddresses() throws Exception {
		// without a resume the server refuses, and that is told
		SendResumeActivity orphan = open(SendResumeActivity.class);
		// Opened before any login; a well-formed address still goes to the server, which refuses.
		type(orphan, R.id.tv_email, "hr@company.example");
		click(orphan, R.id.tv_change_city);
		waitForToast("简历已发送过或不存在");
		assertFalse(orphan.isFinishing());

		ResumeInfoActivity resume = resumePage();
		click(resume, R.id.btn_send_jianli);
		final SendResumeActivity send = next(resume);
		// An empty address and one with no dot after the @ are refused at once with the same
		// toast, without waiting for a reply.
		for (String bad : new String[] { "", "hr@company" }) {
			type(send, R.id.tv_email, bad);
			click(send, R.id.tv_change_city);
			assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
		}
		type(send, R.id.tv_email, "hr@company.example");
		type(send, R.id.et_beizhu, "您好，附上我的简历");
		click(send, R.id.tv_change_city);
		waitForToast("发送成功");
		assertTrue(send.isFinishing());
		List<JSONObject> sent = applications();
		// Only the successful send was recorded: the refused one and the rejected addresses added
		// nothing.
		assertEquals(1, sent.size());
		assertEquals("hr@company.example", sent.get(0).getString("com_email"));
		assertEquals("您好，附上我的简历", sent.get(0).getString("content"));
		// resume_id 1 is user 1's resume; job_id is 0.
		assertEquals(1, sent.get(0).getInt("resume_id"));
		assertEquals(0, sent.get(0).getInt("job_id"));
	}
}

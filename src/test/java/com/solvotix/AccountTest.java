/*
 * Robolectric tests that walk the account screens as a user would, against the local test server
 * held by AppTestBase, then check what the screens stored in preferences and what the server
 * recorded. Helpers open the profile tab through MainTabActivity, follow started activities and
 * read the SMS codes the server logged. Screens with countdown timers are built through timed() so
 * that stopTimers destroys them after each test. The same method clears the umeng.uid property set
 * by the third-party login test.
 */
package com.solvotix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotix.bean.Job;
import com.solvotix.common.PathCommonDefines;
import com.solvotix.dialog.VersionDialog;
import com.solvotix.net.execution.UserExec;
import com.solvotix.service.DownLoadService;
import com.solvotix.stubserver.ReplacementServer;
import com.solvotix.ui.AboutActivity;
import com.solvotix.ui.ConsultActivity;
import com.solvotix.ui.DuanxinRegisterActivity;
import com.solvotix.ui.EditResumeActivity;
import com.solvotix.ui.ForgetModifyPswActivity;
import com.solvotix.ui.ForgetPswVerifyPhoneActivity;
import com.solvotix.ui.LoginActivity;
import com.solvotix.ui.MainTabActivity;
import com.solvotix.ui.ModifyPhoneActivity;
import com.solvotix.ui.ModifyPswActivity;
import com.solvotix.ui.MoreActivity;
import com.solvotix.ui.MyCollectActivity;
import com.solvotix.ui.MyShenqingActivity;
import com.solvotix.ui.R;
import com.solvotix.ui.SolvoTixInfoActivity;
import com.solvotix.ui.TouPiaoGActivity;
import com.solvotix.ui.ToupiaoActivity;
import com.solvotix.ui.UserActivity;
import com.solvotix.utils.SharedPreferenceUtils;

import cn.jpush.android.api.JPushInterface;

public class AccountTest extends AppTestBase {

	/**
	 * These are the preferences the app itself reads and writes, so assertions see exactly what
	 * the screens stored.
	 */
	private final SharedPreferenceUtils prefs = new SharedPreferenceUtils();
	/** Screens with an SMS countdown timer, destroyed after the test so that their timers stop. */
	private final List<ActivityController<?>> timed = new ArrayList<>();

	@After
	public void stopTimers() {
		for (ActivityController<?> c : timed) {
			// Pausing, stopping and destroying in lifecycle order ends each screen's countdown
			// before the next test starts.
			c.pause().stop().destroy();
		}
		System.clearProperty("umeng.uid");
	}

	/** The profile tab, as the bottom menu brings it up. */
	private UserActivity profile() throws Exception {
		// Clearing the first-setup flag makes MainTabActivity start the tab page instead of
		// GuideActivity, and index 2 picks UserActivity from TAB_PAGES. Each call builds a new
		// profile screen, which is how tests see state changed elsewhere.
		prefs.setIsFirstSetup(context, false);
		return next(open(MainTabActivity.class, new Intent(context, MainTabActivity.class).putExtra("tab_index", 2)));
	}

	private MoreActivity more() throws Exception {
		UserActivity user = profile();
		click(user, R.id.rl_more);
		return next(user);
	}

	/** Creates the screen that {@code from} started last, to be destroyed after the test. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T timed(Activity from) throws Exception {
		// The last intent the screen started is built with setup(), which brings it to the resumed
		// state. The cast trusts the caller's T, so a wrong type fails where the result is
		// assigned.
		Intent intent = shadowOf(from).getNextStartedActivity();
		ActivityController<T> c = Robolectric.buildActivity(
				(Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		timed.add(c);
		return c.get();
	}

	/** Sends a code from the screen's send button to phone and returns it as the SMS carried it. */
	private String sendCode(Activity screen, int phoneId, int sendId, String phone) throws Exception {
		// Counting before the send checks that exactly one SMS was added, and reads that one.
		// Element [0] is the number and [1] the text, from which the first six digits in a row are
		// taken as the code.
		int before = server.getSmsSent().size();
		type(screen, phoneId, phone);
		click(screen, sendId);
		waitForToast("发送验证短信成功！");
		List<String[]> sent = server.getSmsSent();
		assertEquals(before + 1, sent.size());
		assertEquals(phone, sent.get(before)[0]);
		Matcher m = Pattern.compile("\\d{6}").matcher(sent.get(before)[1]);
		assertTrue(m.find());
		return m.group();
	}

	/** Setup only: user 1 collects a job (the collect button belongs to the job screen). */
	private void collect(int jobId) throws Exception {
		final boolean[] done = { false };
		// The handler runs on the main looper and only marks completion, so setup waits for any
		// reply without checking it; the user id is fixed at 1.
		UserExec.getInstance().execAddCollect(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				done[0] = true;
			}
		}, 1, jobId);
		waitFor(() -> done[0]);
	}

	// job 1 and its branches: empty fields, wrong password, remember password on and off
	@Test
	public void loginFromProfileStoresUserAndRemembersPasswordOnlyWhenAsked() throws Exception {
		UserActivity user = profile();
		assertEquals("亲，您还没有登陆哦", text(user, R.id.tv_phone));
		click(user, R.id.rl_info);
		final LoginActivity login = next(user);
		EditText psw = (EditText) login.findViewById(R.id.et_password);
		// The eye icon toggles password masking, and two clicks must bring the mask back.
		click(login, R.id.iv_look);
		assertFalse(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(login, R.id.iv_look);
		assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);

		// Empty fields are rejected before any request, so the toast is checked at once without
		// waiting.
		click(login, R.id.btn_user);
		assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_name, "13800000001");
		type(login, R.id.et_password, "654321");
		click(login, R.id.btn_user);
		waitForToast("用户名或密码错误");
		// A refused login must leave the stored login state unset.
		assertFalse(prefs.getIsLogin(context));

		type(login, R.id.et_password, "123456");
		// Remember password is ticked by default.
		assertTrue(((CheckBox) login.findViewById(R.id.rb_remeber)).isChecked());
		click(login, R.id.btn_user);
		waitFor(login::isFinishing);
		assertTrue(prefs.getIsLogin(context));
		assertEquals(1, prefs.getUserId(context));
		// User 1's resume id is stored along with the login.
		assertEquals(1, prefs.getJianLiId(context));
		// A fresh profile screen reflects the stored user: name, phone and the male icon.
		user = profile();
		assertEquals("张三", text(user, R.id.tv_name));
		assertEquals("13800000001", text(user, R.id.tv_phone));
		assertTrue(visible(user, R.id.iv_sex));
		assertEquals(R.drawable.circle_boy_icon,
				shadowOf(((ImageView) user.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());

		// remembered: filled in on the next open; unticked: forgotten
		LoginActivity again = open(LoginActivity.class);
		assertEquals("13800000001", text(again, R.id.et_name));
		assertEquals("123456", text(again, R.id.et_password));
		((CheckBox) again.findViewById(R.id.rb_remeber)).setChecked(false);
		click(again, R.id.btn_user);
		waitFor(again::isFinishing);
		LoginActivity third = open(LoginActivity.class);
		assertFalse(((CheckBox) third.findViewById(R.id.rb_remeber)).isChecked());
		assertEquals("", text(third, R.id.et_password));
	}

	// job 2
	@Test
	public void thirdPartyLoginStoresOpenIdAndUserOrSaysItFailed() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		// Without umeng.uid set, the iv_sina login fails and the screen stays open.
		click(login, R.id.iv_sina);
		assertEquals("授权登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		// With the property set, the iv_qq login stores that uid as the open id and signs in as
		// user 5.
		System.setProperty("umeng.uid", "qq-4711");
		click(login, R.id.iv_qq);
		waitFor(login::isFinishing);
		assertEquals("qq-4711", prefs.getOpenId(context));
		assertTrue(prefs.getIsLogin(context));
		assertEquals(5, prefs.getUserId(context));
	}

	// job 3 and the wrong code
	@Test
	public void registerChecksTheSmsCodeThenRegistersOnce() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_register);
		DuanxinRegisterActivity reg = timed(login);
		String code = sendCode(reg, R.id.tel_number, R.id.get_new_code_btn, "13900000009");
		type(reg, R.id.tel_password, "pw9999");
		// Picks a code sure to differ from the real one: if the SMS carried 111111 the test types
		// 222222, otherwise 111111.
		type(reg, R.id.tel_verifycode, code.equals("111111") ? "222222" : "111111");
		click(reg, R.id.btn_register);
		// The check needs no server reply, so the toast is read at once.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// the code holds only for the number it was sent to
		ShadowToast.reset();
		type(reg, R.id.tel_number, "13900000008");
		type(reg, R.id.tel_verifycode, code);
		click(reg, R.id.btn_register);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// With the number matching the SMS again, the same code is accepted and the server
		// registers the user.
		type(reg, R.id.tel_number, "13900000009");
		click(reg, R.id.btn_register);
		waitForToast("注册成功");
		assertTrue(reg.isFinishing());

		click(login, R.id.tv_register);
		DuanxinRegisterActivity twice = timed(login);
		String again = sendCode(twice, R.id.tel_number, R.id.get_new_code_btn, "13900000009");
		type(twice, R.id.tel_password, "other");
		type(twice, R.id.tel_verifycode, again);
		click(twice, R.id.btn_register);
		// A second registration of the same number, with a new valid code and another password, is
		// refused.
		waitForToast("用户名已存在");

		// Only the first password works, so the refused attempt changed nothing.
		login("13900000009", "pw9999");
		assertEquals(5, prefs.getUserId(context));
	}

	// job 4
	@Test
	public void forgotPasswordResetsThePasswordOfTheTypedPhone() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_forget_psw);
		ForgetPswVerifyPhoneActivity verify = timed(login);
		String code = sendCode(verify, R.id.et_phone, R.id.btn_sendmessage, "13800000002");
		// the code holds only for the number it was sent to
		type(verify, R.id.et_phone, "13800000001");
		type(verify, R.id.et_verifycode, code);
		click(verify, R.id.tv_change_city);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(verify.isFinishing());
		type(verify, R.id.et_phone, "13800000002");
		click(verify, R.id.tv_change_city);
		// The right number and code close the verify screen at once and open the reset screen.
		assertTrue(verify.isFinishing());
		final ForgetModifyPswActivity reset = next(verify);
		type(reset, R.id.et_new_psw, "newpw2");
		type(reset, R.id.et_new_psw_again, "newpw2");
		click(reset, R.id.btn_sendmessage);
		waitFor(reset::isFinishing);
		assertEquals("修改密码成功了", ShadowToast.getTextOfLatestToast());

		// The new password signs user 2 in, so the reset reached the verified phone's account.
		login("13800000002", "newpw2");
		assertEquals(2, prefs.getUserId(context));
	}

	// job 5
	@Test
	public void changePasswordAndPhoneOfTheSignedInUser() throws Exception {
		// Starts signed in as user 2, whose password is 123456.
		login("13800000002", "123456");
		MoreActivity more = more();
		click(more, R.id.rl_modify_psw);
		final ModifyPswActivity psw = next(more);
		type(psw, R.id.et_old_psw, "654321");
		type(psw, R.id.et_new_psw, "abc777");
		type(psw, R.id.et_new_psw_again, "abc777");
		click(psw, R.id.btn_sendmessage);
		// The server refuses a wrong old password, and the screen stays open.
		waitForToast("原密码错误");
		assertFalse(psw.isFinishing());
		type(psw, R.id.et_old_psw, "123456");
		click(psw, R.id.btn_sendmessage);
		waitFor(psw::isFinishing);
		assertEquals("修改密码成功了", ShadowToast.getTextOfLatestToast());
		// Signing in with the new password shows the change reached the server.
		login("13800000002", "abc777");
		assertTrue(prefs.getIsLogin(context));

		// user 2 has no resume: the profile opens the resume form, whose phone row changes the phone
		UserActivity user = profile();
		click(user, R.id.rl_info);
		EditResumeActivity edit = next(user);
		assertEquals("13800000002", text(edit, R.id.tv_phone));
		click(edit, R.id.tv_phone);
		IntentForResult request = shadowOf(edit).peekNextStartedActivityForResult();
		// The resume form asks for the phone change with request code 102 so it can take the new
		// number back.
		assertEquals(102, request.requestCode);
		ModifyPhoneActivity phone = timed(edit);
		String code = sendCode(phone, R.id.et_phone, R.id.btn_sendmessage, "13900000002");
		// no second send during the countdown, and the code holds only for the number it was sent to
		assertFalse(phone.findViewById(R.id.btn_sendmessage).isEnabled());
		type(phone, R.id.et_phone, "13900000003");
		type(phone, R.id.et_verifycode, code);
		click(phone, R.id.tv_change_city);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(phone.isFinishing());
		type(phone, R.id.et_phone, "13900000002");
		click(phone, R.id.tv_change_city);
		assertTrue(phone.isFinishing());
		// The new phone is stored locally once the code matches.
		assertEquals("13900000002", prefs.getUserTel(context));
		// Handing the phone screen's result to the form, as the system would, makes the form show
		// the new number.
		shadowOf(edit).receiveResult(request.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
		assertEquals("13900000002", text(edit, R.id.tv_phone));
	}

	// job 6
	@Test
	public void profileUploadsTheCroppedHeadIconAndLinksToItsPages() throws Exception {
		login("13800000001", "123456");
		prefs.setIsFirstSetup(context, false);
		Intent tab = shadowOf(open(MainTabActivity.class, new Intent(context, MainTabActivity.class).putExtra("tab_index", 2))).getNextStartedActivity();
		// Built through a controller rather than profile(), so the test can pause and resume this
		// same screen later.
		ActivityController<UserActivity> screen = Robolectric.buildActivity(UserActivity.class, tab).setup();
		UserActivity user = screen.get();
		click(user, R.id.iv_head);
		// Item 1 of the head dialog chooses the gallery, which starts ACTION_PICK.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(user).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(user).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// The picked image goes to the crop action with the same URI.
		IntentForResult crop = shadowOf(user).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The crop returns the bitmap in the "data" extra; the upload then runs in the background,
		// so the test waits for the stored URL.
		shadowOf(user).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> prefs.getUserHeadIcon(context).startsWith("http://api.example/files/uploads/"));
		String path = prefs.getUserHeadIconPath(context);
		// The local copy is written under the photo cache folder with the fixed name photo_cache.
		assertEquals(PathCommonDefines.PHOTOCACHE_FOLDER + File.separator + "photo_cache", path);
		byte[] local = Files.readAllBytes(new File(path).toPath());
		try (InputStream in = new URL(prefs.getUserHeadIcon(context)).openStream()) {
			// The file served at the stored URL must match the cached bytes exactly.
			assertArrayEquals(local, in.readAllBytes());
		}
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) user.findViewById(R.id.iv_head)).getDrawable();
		// The head view now shows the 100-pixel cropped bitmap.
		assertEquals(100, shown.getBitmap().getWidth());

		click(user, R.id.rl_collect);
		assertEquals(MyCollectActivity.class.getName(), startedClass(user));
		click(user, R.id.rl_more);
		assertEquals(MoreActivity.class.getName(), startedClass(user));
		click(user, R.id.rl_shenqing);
		Activity applied = next(user);
		assertTrue(applied instanceof MyShenqingActivity);
		// User 1 has no applications, and the list screen reports that.
		waitForToast("暂无职位申请");
		// With unreadable replies, the applications screen must still hide its spinner.
		serverRepliesGarbage(true);
		click(user, R.id.rl_shenqing);
		Activity failed = next(user);
		waitFor(() -> !visible(failed, R.id.pb_loading));
		serverRepliesGarbage(false);

		// logout from 更多, back on this same screen; then 13800000003, who has no head icon, signs in
		click(user, R.id.rl_more);
		MoreActivity more = next(user);
		// Pausing before logout and resuming after mimics a return to the profile; the resume
		// alone must reset the head to the default icon.
		screen.pause();
		click(more, R.id.rl_login);
		screen.resume();
		ImageView head = (ImageView) user.findViewById(R.id.iv_head);
		assertEquals(R.drawable.default_head4, shadowOf(head.getDrawable()).getCreatedFromResId());
		screen.pause();
		login("13800000003", "123456");
		screen.resume();
		assertEquals("13800000003", text(user, R.id.tv_phone));
		// User 3 has no head icon, so the default stays instead of user 1's photo.
		assertEquals(R.drawable.default_head4, shadowOf(head.getDrawable()).getCreatedFromResId());
	}

	// job 7
	@Test
	public void feedbackFromProfileSendsTheTextForTheUser() throws Exception {
		login("13800000001", "123456");
		UserActivity user = profile();
		click(user, R.id.rl_advise);
		final ConsultActivity advise = next(user);
		type(advise, R.id.et_beizhu, "希望多一些周末兼职");
		click(advise, R.id.tv_change_city);
		waitFor(advise::isFinishing);
		// Success closes the screen and shows the confirmation.
		assertEquals("咨询成功!", ShadowToast.getTextOfLatestToast());
	}

	// job 8
	@Test
	public void collectionsOpenJobsAndCancelInDeleteMode() throws Exception {
		// Jobs 2 and then 5 are collected for user 1 through UserExec before signing in.
		collect(2);
		collect(5);
		login("13800000001", "123456");
		UserActivity user = profile();
		click(user, R.id.rl_collect);
		MyCollectActivity mine = next(user);
		final ListView list = (ListView) mine.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Outside edit mode, rows hide their delete button.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).getVisibility());
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(SolvoTixInfoActivity.class.getName(), open.getComponent().getClassName());
		// Row 0 is job 5, and a tap on it opens its details.
		assertEquals(5, ((Job) open.getParcelableExtra("job_info")).getmJobId());

		click(mine, R.id.tv_change_city);
		// The title-bar view switches to edit mode, which shows the delete button.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).getVisibility());
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Cancelling row 0 leaves only job 2 in the reloaded list.
		assertEquals("商场饮料促销员", ((Job) list.getAdapter().getItem(0)).getmJobTitle());
		list.performItemClick(null, 0, 0);
		waitForToast("暂无收藏");
		assertEquals(0, list.getAdapter().getCount());
		// No tap in edit mode opened a detail screen.
		assertNull(shadowOf(mine).getNextStartedActivity());
	}

	// job 9 and logout
	@Test
	public void moreSwitchesPushClearsCacheGoesBackAndLogsOut() throws Exception {
		MoreActivity out = more();
		// Signed out, the logout row is hidden, and back closes the screen.
		assertFalse(visible(out, R.id.rl_login));
		click(out, R.id.iv_back);
		assertTrue(out.isFinishing());

		login("13800000001", "123456");
		MoreActivity more = more();
		CheckBox push = (CheckBox) more.findViewById(R.id.switch_to);
		assertTrue(push.isChecked());
		push.performClick();
		// Unticking push stops JPush and stores the choice.
		assertTrue(JPushInterface.isPushStopped(context));
		assertFalse(prefs.getIsPush(context));
		click(more, R.id.rl_clear);
		assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());

		assertTrue(visible(more, R.id.rl_login));
		click(more, R.id.rl_login);
		// Logout closes the screen and opens login. It resets the user id and resume id to 0 and
		// the name to an empty string, and the profile then shows the signed-out hint.
		assertTrue(more.isFinishing());
		assertEquals(LoginActivity.class.getName(), startedClass(more));
		assertFalse(prefs.getIsLogin(context));
		assertEquals(0, prefs.getUserId(context));
		assertEquals(0, prefs.getJianLiId(context));
		assertEquals("", prefs.getUserName(context));
		assertEquals("亲，您还没有登陆哦", text(profile(), R.id.tv_phone));
	}

	// job 10
	@Test
	public void newerVersionDownloadsTheApkWithProgressAndInstallsIt() throws Exception {
		// 1.1 is newer than the manifest's 1.0, so the check offers the update.
		server.setLatestVersion("1.1");
		MoreActivity more = more();
		click(more, R.id.rl_update);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
		VersionDialog dialog = (VersionDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.tvVersionDesc)).getText().toString()
				.contains("修复已知问题"));
		dialog.findViewById(R.id.btnConfirm).performClick();
		assertFalse(dialog.isShowing());
		List<Intent> services = shadowOf(more).getAllStartedServices();
		Intent start = services.get(services.size() - 1);
		assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
		// The download URL points at the test server's port.
		assertEquals("http://127.0.0.1:" + server.getPort() + "/files/app.apk", start.getStringExtra("url"));

		ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class, start).create();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating the service already posts notification 18 with the progress layout.
		assertEquals(R.layout.notification_progress, shadowOf(nm).getNotification(18).contentView.getLayoutId());
		// a restart by the system brings the update's intent again, never a null one
		assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(start, 0, 1));
		waitFor(() -> shadowOf(service.get()).peekNextStartedActivity() != null);
		// When the download ends, the service starts the installer with the saved APK and the
		// package-archive type.
		Intent install = shadowOf(service.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File(PathCommonDefines.INSTALL_APK_PATH)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		try (InputStream apk = ReplacementServer.class.getResourceAsStream("/stubserver/files/app.apk")) {
			// The saved file must match the server's resource byte for byte.
			assertArrayEquals(apk.readAllBytes(), Files.readAllBytes(new File(PathCommonDefines.INSTALL_APK_PATH).toPath()));
		}
		service.destroy();

		// a file the server doesn't have: nothing is installed, the progress goes and the service stops
		ServiceController<DownLoadService> missing = Robolectric.buildService(DownLoadService.class,
				new Intent(start).putExtra("url", "http://127.0.0.1:" + server.getPort() + "/files/none.apk")).create();
		missing.startCommand(0, 1);
		// A missing file ends with a toast, no installer, the notification removed and the service
		// stopping itself.
		waitForToast("下载失败，稍后重试");
		assertNull(shadowOf(missing.get()).getNextStartedActivity());
		assertNull(shadowOf(nm).getNotification(18));
		assertTrue(shadowOf(missing.get()).isStoppedBySelf());

		// a server that sends no length (chunked): the whole body is still saved and installed
		serverRepliesGarbage(true);
		ServiceController<DownLoadService> chunked = Robolectric.buildService(DownLoadService.class,
				new Intent(start).putExtra("url", "http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/app.apk")).create();
		chunked.startCommand(0, 1);
		waitFor(() -> shadowOf(chunked.get()).peekNextStartedActivity() != null);
		assertEquals(GARBAGE, Files.readString(new File(PathCommonDefines.INSTALL_APK_PATH).toPath()));
	}

	// the version comparison against the manifest's 1.0: equal, older, shorter and longer
	@Test
	public void onlyANewerServerVersionOffersTheUpdate() throws Exception {
		MoreActivity more = more();
		// "1" counts as equal to "1.0" and "0.9.9" as older, so missing parts compare as zero and
		// each part is compared separately.
		for (String ver : new String[] { "1.0", "0.9", "1", "0.9.9" }) {
			server.setLatestVersion(ver);
			ShadowToast.reset();
			click(more, R.id.rl_update);
			// Each case must show the up-to-date toast and no dialog; the reset keeps one case's
			// toast from satisfying the next.
			waitForToast("已是最新版本");
			assertFalse(ver, ShadowDialog.getLatestDialog() instanceof VersionDialog);
		}
		// A third part makes 1.0.1 newer, which brings up the dialog.
		server.setLatestVersion("1.0.1");
		click(more, R.id.rl_update);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);

		// no server reachable: the check ends with the retry hint
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		click(more, R.id.rl_update);
		waitForToast("稍后重试");
	}

	// job 11
	@Test
	public void aboutShowsTheAboutRecordAndCampaignPagesTheirOwn() throws Exception {
		MoreActivity more = more();
		click(more, R.id.rl_about);
		final AboutActivity about = next(more);
		// The text arrives asynchronously, so the test waits for it.
		waitFor(() -> text(about, R.id.tv_content).startsWith("本应用为大学生提供身边的兼职信息"));
		assertEquals("关于我们", text(about, R.id.tv_title));

		ToupiaoActivity campaign = open(ToupiaoActivity.class);
		click(campaign, R.id.tv_guize);
		// TouPiaoGActivity reuses AboutActivity but shows the rules record under its own title.
		final TouPiaoGActivity rules = next(campaign);
		waitFor(() -> text(rules, R.id.tv_content).startsWith("每位用户可为每位参赛同学助力一次"));
		assertEquals("活动规则", text(rules, R.id.tv_title));
	}
}

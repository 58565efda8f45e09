/*
 * Tests the voting campaign screens against the replacement server. campaign() starts from the
 * launcher, taps the home banner's campaign advert, builds ToupiaoActivity from the intent that
 * tap started and waits for its three entrant rows. The tests cover paging and search by entrant
 * number, votes from the list and from an entrant's page once signed in, sharing through the
 * social service's posted shares, the campaign information links, and sign-up with a gallery
 * photo. The list's controller is returned so a test can pause it while another screen is in front
 * and resume it afterwards.
 */
package com.solvotix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvotix.bean.UserInfo;
import com.solvotix.ui.BaoMingActivity;
import com.solvotix.ui.LoginActivity;
import com.solvotix.ui.MainTabActivity;
import com.solvotix.ui.R;
import com.solvotix.ui.TouPiaoGActivity;
import com.solvotix.ui.ToupiaoActivity;
import com.solvotix.ui.UserInfoActivity;
import com.solvotix.utils.SharedPreferenceUtils;
import com.solvotix.view.LinearListView;
import com.umeng.socialize.controller.UMServiceFactory;

public class CampaignTest extends AppTestBase {

	/** Launches the app, taps the home page's "hd" advert and waits for the campaign's first page. */
	private ActivityController<ToupiaoActivity> campaign() throws Exception {
		new SharedPreferenceUtils().setIsFirstSetup(context, false);
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity home = next(open(MainTabActivity.class, launcher));
		final Gallery banner = (Gallery) home.findViewById(R.id.gl_banner_temp);
		waitFor(() -> banner.getAdapter().getCount() == 3);
		// Position and id 1 are the campaign advert; the started intent is checked by class before
		// the screen is built.
		banner.performItemClick(null, 1, 1);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ToupiaoActivity.class.getName(), intent.getComponent().getClassName());
		// Built here rather than through next() so the caller keeps the controller for pause and
		// resume.
		ActivityController<ToupiaoActivity> c = Robolectric.buildActivity(ToupiaoActivity.class, intent).setup();
		waitFor(() -> list(c.get()).getChildCount() == 3);
		return c;
	}

	private static LinearListView list(Activity a) {
		return (LinearListView) a.findViewById(R.id.list);
	}

	/**
	 * Rows are real child views of the LinearListView, so its child count is the number of
	 * entrants loaded.
	 */
	private static View row(Activity a, int i, int id) {
		return list(a).getChildAt(i).findViewById(id);
	}

	private static String rowText(Activity a, int i, int id) {
		return ((TextView) row(a, i, id)).getText().toString();
	}

	/** Clicks and waits for the toast the click should end in. */
	private static void tap(View v, String toast) throws Exception {
		// Without the reset, an earlier toast with the same text would end the wait at once; for
		// example, the second "助力成功" vote follows one already shown from the entrant page.
		ShadowToast.reset();
		v.performClick();
		waitForToast(toast);
	}

	private File photo() throws Exception {
		// The bundled image is copied to a real file so it can be handed back as a file Uri, as a
		// gallery pick would.
		File f = new File(context.getCacheDir(), "photo.png");
		try (InputStream in = getClass().getResourceAsStream("/stubserver/files/entrant1.png")) {
			Files.write(f.toPath(), in.readAllBytes());
		}
		return f;
	}

	/** Taps the photo row and answers the gallery pick with the given file, as the system would. */
	private static void pick(BaoMingActivity page, File f) {
		click(page, R.id.tv_img);
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Delivers the pick result to the page as the gallery would, with the file's Uri as the
		// data.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void listPagesAndSearchesByNumber() throws Exception {
		ToupiaoActivity page = campaign().get();
		assertEquals("李四", rowText(page, 0, R.id.tv_name));
		assertEquals("编号:1", rowText(page, 0, R.id.tv_title));
		assertEquals("获得助力:15", rowText(page, 0, R.id.tv_zhuli_num));
		assertTrue(visible(page, R.id.rl_more));
		// the next page is empty: the list stays and "more" goes
		tap(page.findViewById(R.id.rl_more), "到最后了！");
		assertEquals(3, list(page).getChildCount());
		assertFalse(visible(page, R.id.rl_more));

		// An empty number field only prompts; the list is unchanged.
		tap(page.findViewById(R.id.btn_search), "请输入搜索编号");
		assertEquals(3, list(page).getChildCount());
		// searched while on page 2: the search starts again from page 1 and replaces the list
		type(page, R.id.et_sn, "2");
		click(page, R.id.btn_search);
		waitFor(() -> list(page).getChildCount() == 1);
		assertEquals("王芳", rowText(page, 0, R.id.tv_name));
		assertEquals("编号:2", rowText(page, 0, R.id.tv_title));
	}

	@Test
	public void votesFromListAndEntrantPageAfterSigningInAndShares() throws Exception {
		ActivityController<ToupiaoActivity> c = campaign();
		ToupiaoActivity page = c.get();
		// Not signed in yet, so a vote opens LoginActivity instead; startedClass consumes that
		// started intent.
		row(page, 0, R.id.iv_zhuli).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(page));
		// Tapping a whole row opens that entrant's own page.
		row(page, 1, R.id.rlWhole).performClick();
		UserInfoActivity wang = next(page);
		assertEquals("王芳", text(wang, R.id.tv_title));
		assertEquals("编号:2", text(wang, R.id.tv_sn));
		assertEquals("院校:杭州师范大学", text(wang, R.id.tv_yuanxiao));
		click(wang, R.id.btn_zhuli);
		assertEquals(LoginActivity.class.getName(), startedClass(wang));

		// both screens are still open behind the login
		c.pause();
		login("13800000001", "123456");
		c.resume();
		waitFor(() -> list(page).getChildCount() == 3);

		// Now signed in, a vote from the entrant page succeeds.
		tap(wang.findViewById(R.id.btn_zhuli), "助力成功");
		click(wang, R.id.btn_share);
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board.isShowing());
		tap(board.getContentView().findViewById(R.id.wechat), "分享成功");
		// Each posted share is recorded as platform and text joined by "|"; the last one is this
		// share.
		List<String> shares = UMServiceFactory.getUMSocialService("com.umeng.share").getPostedShares();
		assertEquals("wechat|王芳正在参加'谈校风生'发起的助学金发放活动，快来投他一票吧", shares.get(shares.size() - 1));

		// on page 2 a vote reloads the list from page 1 with the new count
		tap(page.findViewById(R.id.rl_more), "到最后了！");
		// After moving to page 2, a vote reloads from page 1: 李四 goes from 15 to 16, and 王芳 shows
		// 9 after her earlier vote.
		tap(row(page, 0, R.id.iv_zhuli), "助力成功");
		waitFor(() -> list(page).getChildCount() == 3 && "获得助力:16".equals(rowText(page, 0, R.id.tv_zhuli_num)));
		assertEquals("李四", rowText(page, 0, R.id.tv_name));
		assertEquals("获得助力:9", rowText(page, 1, R.id.tv_zhuli_num));

		// the same person cannot vote again, whichever screen each vote came from
		tap(row(page, 1, R.id.iv_zhuli), "您已经给该同学投过票了");
		row(page, 0, R.id.rlWhole).performClick();
		UserInfoActivity li = next(page);
		assertEquals("获得助力:16", text(li, R.id.tv_zhuli_num));
		tap(li.findViewById(R.id.btn_zhuli), "您已经给该同学投过票了");
	}

	@Test
	public void campaignLinksShowTheirRecords() throws Exception {
		ToupiaoActivity page = campaign().get();
		int[] links = { R.id.tv_liucheng, R.id.tv_guize, R.id.tv_zhuyi };
		String[] titles = { "活动流程", "活动规则", "注意事项" };
		String[] contents = { "1. 登录后点击", "每位用户可为每位参赛同学助力一次", "请上传本人真实照片" };
		// Each link opens TouPiaoGActivity; its title loads asynchronously, so the test waits for
		// it before checking the content's start.
		for (int i = 0; i < links.length; i++) {
			click(page, links[i]);
			final TouPiaoGActivity g = next(page);
			final String title = titles[i];
			waitFor(() -> title.equals(text(g, R.id.tv_title)));
			assertTrue(text(g, R.id.tv_content).startsWith(contents[i]));
		}
	}

	@Test
	public void signUpWithGalleryPhotoAddsEntrant() throws Exception {
		// Signs in first so the sign-up page can submit.
		login("13800000001", "123456");
		ActivityController<ToupiaoActivity> c = campaign();
		ToupiaoActivity list = c.get();
		click(list, R.id.tv_baom);
		BaoMingActivity page = next(list);
		c.pause();

		// Empty fields are refused before anything else.
		tap(page.findViewById(R.id.btn_next), "请填写姓名、学校和参赛宣言");
		type(page, R.id.tv_name, "张三");
		type(page, R.id.tv_school, "浙江工业大学");
		type(page, R.id.tv_xuanyan, "努力学习");
		// With all fields filled but no photo, the page asks for one and shows no spinner.
		tap(page.findViewById(R.id.btn_next), "请选择照片");
		assertFalse(visible(page, R.id.pb_loading));

		File photo = photo();
		pick(page, photo);
		assertEquals("已选择照片", text(page, R.id.tv_img));
		// A successful sign-up closes the page.
		tap(page.findViewById(R.id.btn_next), "报名成功");
		assertTrue(page.isFinishing());

		c.resume();
		// On resume the list reloads with four rows, and the newcomer gets number 4.
		waitFor(() -> list(list).getChildCount() == 4);
		assertEquals("张三", rowText(list, 3, R.id.tv_name));
		assertEquals("编号:4", rowText(list, 3, R.id.tv_title));
		assertEquals("活动宣言:努力学习", rowText(list, 3, R.id.tv_xuanyan));
		// the uploaded photo is the entrant's picture
		row(list, 3, R.id.rlWhole).performClick();
		// The started intent carries the entrant as a "user_info" parcel; its image URL is
		// downloaded and compared byte for byte with the uploaded file.
		UserInfo entrant = shadowOf(list).getNextStartedActivity().getParcelableExtra("user_info");
		try (InputStream in = new URL(entrant.getmToupiaoImg()).openStream()) {
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}

		// a second sign-up: an unreadable photo fails, the real one is refused by the server
		click(list, R.id.tv_baom);
		BaoMingActivity again = next(list);
		type(again, R.id.tv_name, "张三");
		type(again, R.id.tv_school, "浙江工业大学");
		type(again, R.id.tv_xuanyan, "努力学习");
		// gone.png was never written, so reading it fails and the failure toast shows.
		pick(again, new File(context.getCacheDir(), "gone.png"));
		tap(again.findViewById(R.id.btn_next), "报名失败，请稍后重试");
		pick(again, photo);
		// With the readable photo, the server refuses a second sign-up from the same user, so the
		// page stays open.
		tap(again.findViewById(R.id.btn_next), "您已经报过名了");
		assertFalse(again.isFinishing());
	}
}

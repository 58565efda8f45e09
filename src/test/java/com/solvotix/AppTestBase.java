package com.solvotix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvotix.stubserver.ReplacementServer;
import com.sun.net.httpserver.HttpServer;
import com.solvotix.ui.LoginActivity;
import com.solvotix.ui.R;

/** Runs each test against a fresh replacement server, with helpers to follow the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ReplacementServer server;
	protected Context context;
	/** Answers every request with 200 and a body that is no JSON, as a failing server does. */
	private HttpServer garbage;
	/** What that server sends, in chunks and with no length. */
	protected static final String GARBAGE = "<html><body>Service Unavailable</body></html>";

	@Before
	public void startServer() {
		server = ReplacementServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
		if (garbage != null) {
			garbage.stop(0);
		}
	}

	/** While on, the app's requests reach a server whose replies are no JSON; off, the replacement server again. */
	protected void serverRepliesGarbage(boolean on) throws IOException {
		if (garbage == null) {
			garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			garbage.createContext("/", ex -> {
				byte[] body = GARBAGE.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, 0);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(body);
				}
			});
			garbage.start();
		}
		System.setProperty("http.proxyPort", String.valueOf(on ? garbage.getAddress().getPort() : server.getPort()));
	}

	/** Runs the main looper until the condition holds (network answers come from other threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 10_000_000_000L;
		while (!condition.call()) {
			assertTrue("timed out waiting", System.nanoTime() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(context, type));
	}

	/** Creates the screen that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	protected static String startedClass(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in through LoginActivity as a person would. */
	protected void login(String phone, String password) throws Exception {
		final LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_name, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_user);
		waitFor(login::isFinishing);
	}

	/** A finger drawn from right to left across the view. */
	protected static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		int y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
		for (int x = 230; x >= 30; x -= 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 30, y, 0));
		ShadowLooper.idleMainLooper();
	}
}

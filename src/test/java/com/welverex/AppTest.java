package com.welverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.priroza.Config.UserSpace;
import com.welverex.Purchase.IndexPage;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.InvoicingServer;

/**
 * Base of the app's tests: a fresh local database folder and a fresh, paid stand-in server on
 * this machine, which the app's own "server" setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final int PORT = 8081;
	protected InvoicingServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		delete(new File("/data/data/com.welverex.invoicing"));
		server = InvoicingServer.start(PORT);
		server.markPaid();
		app = RuntimeEnvironment.getApplication();
		prefs().edit().putString("server", "http://127.0.0.1:" + PORT + "/").commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences("user_info", 0);
	}

	/** Starts the app the way the launcher does and lets its start-up requests finish. */
	protected IndexPage startApp() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		IndexPage home = Robolectric.buildActivity(IndexPage.class, launch).setup().get();
		settle();
		return home;
	}

	/**
	 * Registers name (password "secret") and logs in through the app's own user screen, the way
	 * the home screen opens it; returns the user id the app saved.
	 */
	protected String signIn(String name) {
		for (String mode : new String[] { "register", "login" }) {
			UserSpace space = Robolectric.buildActivity(UserSpace.class,
					new Intent(app, UserSpace.class).putExtra("mode", mode)).setup().get();
			AlertDialog dialog = latestDialog();
			type(dialog.getWindow().getDecorView(), R.id.txtUsername, name);
			type(dialog.getWindow().getDecorView(), R.id.txtPassword, "secret");
			if ("register".equals(mode)) {
				type(dialog.getWindow().getDecorView(), R.id.txtPassword2, "secret");
				type(dialog.getWindow().getDecorView(), R.id.txtEmail, name + "@example.com");
			}
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			settle();
			space.finish();
		}
		String userId = prefs().getString("userid", "");
		assertTrue("not signed in: " + userId, userId.matches("[1-9][0-9]*"));
		return userId;
	}

	/** Runs the main looper until no request is in flight and nothing is queued. */
	protected static void settle() {
		int quiet = 0;
		long end = System.currentTimeMillis() + 20000;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busyRequests() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			sleep(30);
		}
	}

	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			sleep(30);
		}
	}

	/** The activity that from started last, created and resumed, after it is checked to be cls. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	protected static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static int busyRequests() {
		try {
			Field field = ApiClient.class.getDeclaredField("client");
			field.setAccessible(true);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) ((com.loopj.android.http.AsyncHttpClient) field.get(null)).getThreadPool();
			return pool.getActiveCount() + pool.getQueue().size();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}

/*
 * Base for the app's Robolectric tests: before each test it wipes the app's data folder, starts a
 * fresh paid InvoicingServer on PORT and points the app's "server" preference at it, and
 * afterwards stops the server and restores the zone and locale. The helpers drive the screens as a
 * user would; after each click, item tap, button press or new activity they call settle, which
 * runs the main looper until no ApiClient request is running or queued, so asserts see finished
 * replies. Tests that need data the screens would take long to enter call seed, which posts
 * straight to the server for the signed-in user.
 */
package com.welverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.priroza.Config.UserSpace;
import com.sun.net.httpserver.HttpServer;
import com.welverex.Purchase.IndexPage;
import com.welverex.Purchase.OrderList;
import com.welverex.Purchase.OrderNavigate;
import com.welverex.http.ApiClient;
import com.welverex.invoicing.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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
	/**
	 * JUnit builds a new instance for each test, so these hold the defaults as they were before
	 * that test changed them.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreZoneAndLocale() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	/** Moves the device to a time zone where it is now between 15:00 and 17:00. */
	protected static void afternoon() {
		// Example: at 10:00 UTC the offset is 5 and the local hour is 15; at 00:00 UTC the offset
		// would be 15, beyond 14, so it becomes -9, giving 15:00 on the previous day.
		int offset = 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
	}


	@Before
	public void startServer() throws Exception {
		// Deleting first means no database or preference file left by an earlier test reaches this
		// one; the "server" preference is written only after the wipe.
		delete(new File("/data/data/com.welverex.invoicing"));
		server = InvoicingServer.start(PORT);
		// Only this server is marked paid; tests that restart the server get one that is not.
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

	/**
	 * Points the app at a server on this machine, not the stand-in, that answers every request
	 * with reply; the caller stops it.
	 */
	protected HttpServer answering(String reply) throws IOException {
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, which is then written into the "server"
		// preference so the app's requests reach this server instead.
		HttpServer replying = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		replying.createContext("/", ex -> {
			// The length sent is the byte length of the UTF-8 body, so replies with non-ASCII text
			// still match.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		replying.start();
		prefs().edit().putString("server", "http://127.0.0.1:" + replying.getAddress().getPort() + "/").commit();
		return replying;
	}

	/** Starts the app the way the launcher does and lets its start-up requests finish. */
	protected IndexPage startApp() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup takes the activity through creation to a resumed, visible state, and settle lets
		// its start-up requests answer.
		IndexPage home = Robolectric.buildActivity(IndexPage.class, launch).setup().get();
		settle();
		return home;
	}

	/**
	 * Registers name (password "secret") and logs in through the app's own user screen, the way
	 * the home screen opens it; returns the user id the app saved.
	 */
	protected String signIn(String name) {
		// Registering and then logging in each opens a new UserSpace in that mode; the email is
		// given only for registration, so submit fills only the login fields the second time.
		for (String mode : new String[] { "register", "login" }) {
			UserSpace space = Robolectric.buildActivity(UserSpace.class,
					new Intent(app, UserSpace.class).putExtra("mode", mode)).setup().get();
			submit(name, "secret", "register".equals(mode) ? name + "@example.com" : null);
			space.finish();
		}
		String userId = prefs().getString("userid", "");
		// The id must be a positive whole number with no leading zero; anything else means one of
		// the two steps failed.
		assertTrue("not signed in: " + userId, userId.matches("[1-9][0-9]*"));
		return userId;
	}

	/** Fills the open login dialog (email null) or register dialog and presses its first button. */
	protected static void submit(String name, String password, String email) {
		View form = latestDialog().getWindow().getDecorView();
		type(form, R.id.txtUsername, name);
		type(form, R.id.txtPassword, password);
		if (email != null) {
			// The register form repeats the password in a second field, which must match the
			// first.
			type(form, R.id.txtPassword2, password);
			type(form, R.id.txtEmail, email);
		}
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Stores records (tableData as the app's forms send it) with those pictures on the server for
	 * the signed-in user, past the app's screens; table may carry more request parameters
	 * ("orders&flag=1"). Returns the server's reply, a new record's id without its "0:".
	 */
	protected String seed(String table, String tableData, File... pictures) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The fields are name and value pairs, sent as form parts in this order; the user id
			// is read from the preferences, so seed must follow a sign-in.
			String[] fields = { "userid", prefs().getString("userid", ""), "mode", "add", "tableData", tableData };
			for (int i = 0; i < fields.length; i += 2) {
				body.write(("--p7\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1]
						+ "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			for (int i = 0; i < pictures.length; i++) {
				// Each picture becomes its own part, named file0, file1 and so on by position.
				body.write(("--p7\r\nContent-Disposition: form-data; name=\"file" + i + "\"; filename=\""
						+ pictures[i].getName() + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				body.write(Files.readAllBytes(pictures[i].toPath()));
				body.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			body.write("--p7--\r\n".getBytes(StandardCharsets.UTF_8));
			// The URL always uses PORT, so seeding reaches the InvoicingServer even after
			// answering has pointed the app elsewhere.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT
					+ "/httpBusiness/AddData.ashx?table=" + table).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=p7");
			c.getOutputStream().write(body.toByteArray());
			String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// A reply "0:12" gives "12"; a reply without a colon is returned whole, since indexOf
			// gives -1.
			return reply.substring(reply.indexOf(':') + 1);
		} catch (IOException e) {
			// Any connection or server error fails the test at once instead of leaving an unseeded
			// table.
			throw new AssertionError(e);
		}
	}

	/** A JPEG picture of that name and size in the app's cache folder. */
	protected File picture(String name, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The bitmap is filled with one solid colour before being compressed as a JPEG at quality
		// 90.
		bitmap.eraseColor(0xff3366cc);
		File file = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Starts the app and taps the home grid's entry at that position; returns the screen it opened. */
	protected <T extends Activity> T openFromGrid(int position, Class<T> cls) {
		IndexPage home = startApp();
		clickItem((GridView) home.findViewById(R.id.MainActivityGrid), position);
		return next(home, cls);
	}

	/** Opens the home grid's Order entry and the order type at that position. */
	protected OrderList openOrders(int type) {
		OrderNavigate types = openFromGrid(11, OrderNavigate.class);
		clickItem(types.getListView(), type);
		return next(types, OrderList.class);
	}

	/** Runs the main looper until no request is in flight and nothing is queued. */
	protected static void settle() {
		// Three quiet passes in a row are needed, so a reply that has finished but whose callback
		// is still being posted is not taken for quiet; after 20 seconds the loop ends without
		// failing the test.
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
		// Unlike settle, this fails with "timed out" after 20 seconds, and it runs only the main
		// looper while waiting.
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			sleep(30);
		}
	}

	/** The activity that from started last, created and resumed, after it is checked to be cls. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Reading the next started intent takes it from the shadow, so each started screen can be
		// opened only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The activity is built from the very intent the app sent, so its extras reach the new
		// screen.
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
		// The row view is built fresh from the adapter, and the position is passed as the item id
		// as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle();
	}

	protected static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	protected static void press(int button) {
		latestDialog().getButton(button).performClick();
		settle();
	}

	/** Types name into the add dialog a quick-add button opened, and confirms it. */
	protected static void quickAdd(Activity form, int button, String name) {
		click(form, button);
		type(latestDialog().getWindow().getDecorView(), R.id.EditTextServerURL, name);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** A finger lifted from the view. */
	protected static void up(View view) {
		// Only an up event at the view's origin is sent, with no down event before it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		settle();
	}

	/** Picks the date in the date dialog the last touch opened. */
	protected static void pickDate(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are passed from 1 to 12 and shifted to DatePicker's 0-based months, so month 3
		// becomes 2.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String row(ListView list, int position, int id) {
		// The text is read from a row view the adapter builds afresh, not from one shown on
		// screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static int busyRequests() {
		try {
			// The app's client is a static field, so it is read without an instance; active plus
			// queued tasks in its pool count the requests still in flight.
			Field field = ApiClient.class.getDeclaredField("client");
			field.setAccessible(true);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) ((com.loopj.android.http.AsyncHttpClient) field.get(null)).getThreadPool();
			return pool.getActiveCount() + pool.getQueue().size();
		} catch (Exception e) {
			// A missing or renamed field fails the test rather than letting settle count zero.
			throw new AssertionError(e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag keeps the interruption visible to the caller's loop.
			Thread.currentThread().interrupt();
		}
	}

	private static void delete(File file) {
		// Children are deleted first because a folder is removed only when empty; listFiles gives
		// null for a plain file or a missing path.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}

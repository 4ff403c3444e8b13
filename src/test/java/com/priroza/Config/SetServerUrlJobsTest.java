/*
 * Tests saving the server address, both on the SetServerUrl screen opened from the home screen and
 * in the home screen's own address dialog. AppTest has already pointed the "server" preference at
 * the local server, so each test reads that preference to see whether a save took effect or the
 * old value was kept. save types into the address field and clicks save; the click settles, so the
 * probe the screen makes against the typed address has answered before the test checks the dialogs
 * and preferences.
 */
package com.priroza.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.welverex.AppTest;
import com.welverex.Purchase.IndexPage;
import com.welverex.Purchase.MyWebview;
import com.welverex.invoicing.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Setting the server address: the SetServerUrl screen and the home screen's dialog. */
public class SetServerUrlJobsTest extends AppTest {

	private SetServerUrl openFromHome() {
		IndexPage home = startApp();
		click(home, R.id.setServerButton);
		return next(home, SetServerUrl.class);
	}

	private void save(SetServerUrl screen, String address) {
		type(screen.getWindow().getDecorView(), R.id.EditTextServerURL, address);
		click(screen, R.id.saveUrlButton);
	}

	@Test
	public void setsTheServerAddress() {
		SetServerUrl screen = openFromHome();
		// The preference is overwritten first because a correct save produces exactly the value
		// AppTest set, which would otherwise pass without saving anything.
		prefs().edit().putString("server", "http://www.appvendor.example/").commit();
		save(screen, "127.0.0.1");
		// The bare address typed is stored with the scheme, port 8081 and a trailing slash added.
		assertEquals("http://127.0.0.1:8081/", prefs().getString("server", ""));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rejectsAnAddressThatIsNotIpv4() {
		SetServerUrl screen = openFromHome();
		// A host name is not a dotted IPv4 address, so the screen refuses it with a dialog and
		// stays open.
		save(screen, "localhost");
		assertEquals("Wrong url", shadowOf(latestDialog()).getMessage());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void keepsTheOldAddressWhenTheProbeFails() {
		SetServerUrl screen = openFromHome();
		// The test expects nothing to answer at this second loopback address, so the probe fails
		// and the earlier address is kept.
		save(screen, "127.0.0.2");
		assertEquals(app.getString(R.string.SetServerIpFail), shadowOf(latestDialog()).getMessage());
		assertEquals("http://127.0.0.1:8081/", prefs().getString("server", ""));
	}

	@Test
	public void hidesTheLoadingDialogWhenTheAddressIsNotTheServer() throws Exception {
		// A plain HTTP server takes this second loopback address on the same port, so the probe
		// gets an answer that is not the invoicing server's.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.2", PORT), 0);
		other.createContext("/", ex -> {
			// The declared length 8 matches the eight bytes written below; a different length
			// would break the response.
			ex.sendResponseHeaders(200, 8);
			ex.getResponseBody().write("It works".getBytes());
			ex.close();
		});
		other.start();
		try {
			SetServerUrl screen = openFromHome();
			save(screen, "127.0.0.2");
			// The reply body itself is shown as the message, and the loop checks that no progress
			// dialog was left showing.
			assertEquals("It works", shadowOf(latestDialog()).getMessage());
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
			}
			assertEquals("http://127.0.0.1:8081/", prefs().getString("server", ""));
		} finally {
			// Stopping in finally frees the address and port even when an assertion fails.
			other.stop(0);
		}
	}

	@Test
	public void resetsTheServerToTheDefault() {
		SetServerUrl screen = openFromHome();
		// Reset writes the default address over the local one and closes the screen.
		click(screen, R.id.resetButton);
		assertEquals("http://www.appvendor.example/", prefs().getString("server", ""));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void opensTheServerHelp() {
		SetServerUrl screen = openFromHome();
		click(screen, R.id.helpButton);
		Intent help = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyWebview.class.getName(), help.getComponent().getClassName());
		assertEquals("http://www.appvendor.example/app/invoiceServer.htm", help.getStringExtra("url"));
	}

	@Test
	public void setsTheServerFromTheHomeDialog() {
		IndexPage home = startApp();
		click(home, R.id.configButton);
		AlertDialog dialog = latestDialog();
		// This dialog takes a full address with scheme and port and stores it exactly as typed.
		type(dialog.getWindow().getDecorView(), R.id.EditTextServerURL, "http://192.168.1.9:8081/");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("http://192.168.1.9:8081/", prefs().getString("server", ""));
		assertFalse(dialog.isShowing());
		click(home, R.id.configButton);
		dialog = latestDialog();
		type(dialog.getWindow().getDecorView(), R.id.EditTextServerURL, "http://10.0.0.1:8081/");
		// On the second opening the negative button is visible and cancels, so the first address
		// must remain.
		assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("http://192.168.1.9:8081/", prefs().getString("server", ""));
		assertFalse(dialog.isShowing());
	}
}

/*
 * Tests the home screen. Start-up fetches the latest version and offers an update, and it copies
 * and migrates the database. The grid opens screens according to sign-in state, role and stored
 * powers. Logout clears the stored user and kills the process. A token-error reply sends the user
 * to login. Tests that change shared preferences write them before startApp so that the new home
 * screen reads them.
 */
package com.welverex.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.widget.GridView;

import com.priroza.Config.UserSpace;
import com.sun.net.httpserver.HttpServer;
import com.welverex.AppTest;
import com.welverex.db.Database;
import com.welverex.invoicing.R;


import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The home screen: start-up, its grid and the replies it acts on. */
public class IndexPageJobsTest extends AppTest {

	@Test
	public void startsTheApp() {
		// The server advertises a newer version, so the first start shows the new-version dialog.
		server.setLatestVersion("9.0", "Faster lists");
		startApp();
		assertEquals(app.getString(R.string.NewversionAvailable), shadowOf(latestDialog()).getMessage());
		// the second start finds the database already copied and migrated
		IndexPage home = startApp();
		// The grid offers 15 entries.
		assertEquals(15, ((GridView) home.findViewById(R.id.MainActivityGrid)).getCount());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Database.DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
		// Counts the sqlite_master rows named Product, images or ShoppingCart; 3 means all three
		// tables exist.
		assertEquals(3, db.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('Product', 'images', 'ShoppingCart')",
				null).getCount());
		db.close();
	}

	@Test
	public void startOffersAnUpdateWhoseVersionHasThreeParts() {
		// newer than the app's 1.0 when compared part by part
		server.setLatestVersion("1.0.1", "Fixes");
		startApp();
		assertEquals(app.getString(R.string.NewversionAvailable), shadowOf(latestDialog()).getMessage());
	}

	@Test
	public void gridEntryWhileLoggedOutOpensLogin() {
		// Tapped while signed out, the entry lands on UserSpace, which shows a dialog titled
		// login.
		openFromGrid(0, UserSpace.class);
		assertEquals(app.getString(R.string.login), shadowOf(latestDialog()).getTitle());
	}

	@Test
	public void staffWithoutThePowerGetsTheNoPowerMessage() {
		signIn("ann");
		// as a staff (role 2) login stores them: Sell (entry 1) off, Purchase (entry 0) on
		prefs().edit().putString("userrole", "2").putString("userpower", "1.0.1.1.1.1.1.1.1.1.1.1.1.1.1#").commit();
		// Started after the preferences are written so that the new home screen reads the staff
		// role and powers.
		IndexPage home = startApp();
		GridView grid = (GridView) home.findViewById(R.id.MainActivityGrid);
		clickItem(grid, 1);
		assertEquals(app.getString(R.string.you_have_no_power_to_use_this_function), ShadowToast.getTextOfLatestToast());
		// A refused entry shows the toast and starts no screen.
		assertNull(shadowOf(home).getNextStartedActivity());
		clickItem(grid, 0);
		assertEquals(Purchase.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logsOutFromTheHomeScreen() {
		signIn("ann");
		click(startApp(), R.id.logoutButton);
		// The user id and name are left as empty strings, not removed, since a removed key would
		// return the null default.
		assertEquals("", prefs().getString("userid", null));
		assertEquals("", prefs().getString("username", null));
		// Logout also kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void tokenErrorReplyOpensLogin() throws Exception {
		// the stand-in never asks for a token, so a server that rejects it answers the version check
		HttpServer rejecting = answering("{\"result\":\"token error\"}");
		try {
			IndexPage home = startApp();
			Intent login = shadowOf(home).getNextStartedActivity();
			// The token error opens UserSpace with mode login.
			assertEquals(UserSpace.class.getName(), login.getComponent().getClassName());
			assertEquals("login", login.getStringExtra("mode"));
		} finally {
			// Stopped in finally so that the rejecting server does not answer later tests.
			rejecting.stop(0);
		}
	}
}

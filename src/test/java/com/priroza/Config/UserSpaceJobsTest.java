/*
 * Tests registering, logging in and the user centre, each reached through the home screen's title
 * buttons as openFromHome does. Forms are filled with AppTest's submit, and the results are read
 * from the server's account rows, the "user_info" preferences and the latest toast or dialog. The
 * update tests program the server's reported version and package before pressing the check button,
 * and then follow the app into DownloadAndInstall.
 */
package com.priroza.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.welverex.AppTest;
import com.welverex.Purchase.DownloadAndInstall;
import com.welverex.Purchase.IndexPage;
import com.welverex.Purchase.PerfectUserInfo;
import com.welverex.invoicing.R;
import com.welverex.util.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.InvoicingServer;

/** Register, log in and the user centre (UserSpace and the screens it opens). */
public class UserSpaceJobsTest extends AppTest {

	/** Opens UserSpace with one of the home screen's title buttons. */
	private UserSpace openFromHome(int button) {
		// Starts the app afresh and checks, through next, that the button opened UserSpace.
		IndexPage home = startApp();
		click(home, button);
		return next(home, UserSpace.class);
	}

	@Test
	public void registersAUser() {
		// No signIn here, so this registration is the first account on the server.
		openFromHome(R.id.registerButton);
		submit("ann", "secret", "ann@example.com");
		Map<String, String> account = server.rows("account").get(0);
		assertEquals("ann", account.get("username"));
		// The server keeps the md5 of the typed password, not the password itself.
		assertEquals(AppUtils.md5("secret"), account.get("password"));
		assertEquals(account.get("id"), prefs().getString("userid", ""));
		assertEquals(app.getString(R.string.Success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerShowsExistsAndEmailExists() {
		UserSpace space = openFromHome(R.id.registerButton);
		// The second registration reuses the name with a new email, the third reuses the email
		// with a new name; each gets its own toast and neither is stored.
		submit("ann", "secret", "ann@example.com");
		click(space, R.id.registerButton);
		submit("ann", "other", "new@example.com");
		assertEquals(app.getString(R.string.UsernameExists), ShadowToast.getTextOfLatestToast());
		click(space, R.id.registerButton);
		submit("bob", "secret", "ann@example.com");
		assertEquals(app.getString(R.string.EmailExists), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.rows("account").size());
	}

	@Test
	public void logsIn() {
		signIn("ann");
		// Removing the session keys leaves the account on the server but the app logged out, so
		// the login below has to write them all again.
		prefs().edit().remove("userid").remove("userrole").remove("userpower").remove("staffid").remove("token")
				.commit();
		openFromHome(R.id.loginButton);
		submit("ann", "secret", null);
		Map<String, String> account = server.rows("account").get(0);
		assertEquals(account.get("id"), prefs().getString("userid", ""));
		assertEquals("1", prefs().getString("userrole", ""));
		assertEquals("1.1.1.1.1.1.1.1.1.1.1.1.1.1.1", prefs().getString("userpower", ""));
		assertEquals("0", prefs().getString("staffid", ""));
		// The token saved must be the one the server holds for this account.
		assertEquals(account.get("token"), prefs().getString("token", ""));
	}

	@Test
	public void wrongPasswordShowsLoginFail() {
		signIn("ann");
		// The id is blanked rather than removed so the check below sees that a failed login writes
		// nothing into it.
		prefs().edit().putString("userid", "").commit();
		openFromHome(R.id.loginButton);
		submit("ann", "wrong", null);
		assertEquals(app.getString(R.string.Fail), ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString("userid", ""));
	}

	@Test
	public void logsOut() {
		signIn("ann");
		UserSpace centre = openFromHome(R.id.userButton);
		click(centre, R.id.logoutButton);
		// A null default shows the keys were set to empty text, not removed.
		assertEquals("", prefs().getString("userid", null));
		assertEquals("", prefs().getString("username", null));
		assertTrue(shadowOf(centre).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void opensTheUserCentreWithAnEmptyBundle() {
		// the intent ShoppingCart sends to ask for a login
		UserSpace centre = Robolectric.buildActivity(UserSpace.class,
				new Intent(app, UserSpace.class).putExtras(new Bundle())).setup().get();
		assertNotNull(centre.findViewById(R.id.loginButton));
	}

	@Test
	public void updatesToANewVersion() throws Exception {
		UserSpace centre = openFromHome(R.id.userButton);
		// The reported version is newer than the app's, so checking offers the update with these
		// notes as the message.
		server.setLatestVersion("9.0", "Faster lists");
		byte[] apk = "new package".getBytes();
		server.setUpdatePackage(apk);
		click(centre, R.id.checknewButton);
		AlertDialog update = latestDialog();
		assertEquals("Faster lists", shadowOf(update).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		DownloadAndInstall download = next(centre, DownloadAndInstall.class);
		// The download runs off the main thread, so the test waits for its success dialog instead
		// of settling.
		await(() -> "Download success".equals(String.valueOf(shadowOf(latestDialog()).getMessage())));
		// The downloaded file must hold exactly the bytes the server was given.
		assertArrayEquals(apk, Files.readAllBytes(new File(
				"/data/data/com.welverex.invoicing/databases/InvoicingManage.apk").toPath()));
		press(AlertDialog.BUTTON_POSITIVE);
		Intent install = shadowOf(download).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent carries the package type and a content URI for the downloaded file.
		assertEquals("content", install.getData().getScheme());
	}

	@Test
	public void aFailedUpdateDownloadOffersNoInstall() throws Exception {
		UserSpace centre = openFromHome(R.id.userButton);
		// newer than the app's 1.0 when compared part by part; the server has no package to give
		server.setLatestVersion("1.0.1", "Fixes");
		// With no package set on the server, the update is still offered but the download that
		// follows fails.
		click(centre, R.id.checknewButton);
		assertEquals("Fixes", shadowOf(latestDialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		next(centre, DownloadAndInstall.class);
		await(() -> "Download failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// The failure toast is shown and no success dialog is, so nothing offers to install.
		assertNotEquals("Download success", String.valueOf(shadowOf(latestDialog()).getMessage()));
	}

	@Test
	public void editsTheProfile() {
		signIn("ann");
		UserSpace centre = openFromHome(R.id.userButton);
		click(centre, R.id.PerfectButton);
		PerfectUserInfo profile = next(centre, PerfectUserInfo.class);
		// The profile form opens filled with the signed-in user's name.
		assertEquals("ann", text(profile, R.id.UserNameText));
		type(profile.getWindow().getDecorView(), R.id.PhoneEditText, "555-0100");
		click(profile, R.id.saveButton);
		// Saving sends the edited phone to the account row and closes the form.
		assertEquals("555-0100", server.rows("account").get(0).get("phone"));
		assertTrue(profile.isFinishing());
	}

	@Test
	public void unpaidServerOffersThePurchaseOnTheProfile() throws Exception {
		signIn("ann");
		server.stop();
		// The restarted server is not marked paid, so the profile screen offers the purchase with
		// its Buy button.
		server = InvoicingServer.start(PORT);
		UserSpace centre = openFromHome(R.id.userButton);
		click(centre, R.id.PerfectButton);
		next(centre, PerfectUserInfo.class);
		assertEquals(app.getString(R.string.Buy), latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void downloadsTheApp() {
		UserSpace centre = openFromHome(R.id.userButton);
		click(centre, R.id.InstallButton);
		Intent view = shadowOf(centre).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The install button opens a view intent with the app package's download address.
		assertEquals("http://www.appvendor.example/picture/elinkbusiness.apk", view.getDataString());
	}

	@Test
	public void opensTheServerAddressScreen() {
		UserSpace centre = openFromHome(R.id.userButton);
		click(centre, R.id.setServerUrlButton);
		// next asserts the opened class, so no other check is needed.
		next(centre, SetServerUrl.class);
	}
}

/*
 * Starts the app through the activity that the launcher intent resolves to, with the "server"
 * preference pointing at a local InvoicingServer on AppTest.PORT. It prints the home title and
 * every grid label and checks that there are 15 entries. Because it does not extend AppTest, it
 * runs its own Robolectric runner and starts and stops the server itself.
 */
package com.welverex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.welverex.Purchase.IndexPage;
import com.welverex.invoicing.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.InvoicingServer;

/**
 * Starts the app as its launcher does, against the stand-in server on this machine (unpaid, as a
 * new user finds it), and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void homeScreenShowsItsFifteenEntries() throws Exception {
		InvoicingServer server = InvoicingServer.start(AppTest.PORT);
		try {
			Application app = RuntimeEnvironment.getApplication();
			app.getSharedPreferences("user_info", 0).edit()
					.putString("server", "http://127.0.0.1:" + AppTest.PORT + "/").commit();
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
			// The first activity that resolves for MAIN and LAUNCHER in this package must be
			// IndexPage.
			assertEquals(IndexPage.class.getName(), launchers.get(0).activityInfo.name);
			IndexPage home = Robolectric.buildActivity(IndexPage.class, main).setup().get();
			// Startup work is let finish before the grid is read.
			AppTest.settle();
			GridView grid = (GridView) home.findViewById(R.id.MainActivityGrid);
			System.out.println("Home screen: " + home.getTitle());
			for (int i = 0; i < grid.getCount(); i++) {
				// Each label is read from a fresh item view built with a null convertView.
				TextView label = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.ItemText);
				System.out.println("  " + (i + 1) + ". " + label.getText());
			}
			assertEquals(15, grid.getCount());
		} finally {
			// The server is stopped even when an assertion fails, which frees the port for other
			// tests.
			server.stop();
		}
	}
}

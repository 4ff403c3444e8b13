package com.priroza.BaseData;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.welverex.AppTest;
import com.welverex.Purchase.IndexPage;
import com.welverex.invoicing.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** A signed-in user, the base-data menu as the home grid opens it, and records put on the server. */
abstract class BaseDataTest extends AppTest {
	String userId;

	@Before
	public void signInAnn() {
		userId = signIn("ann");
	}

	/** Stores a record, with pictures of those file names, the way the app's save requests post it. */
	String seed(String table, String record, String... pictures) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String[] fields = { "userid", userId, "mode", "add", "table", table, "tableData", record + "|" };
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--p7\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1]
					+ "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		for (String picture : pictures) {
			body.write(("--p7\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + picture + "\"\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, body);
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.write("--p7--\r\n".getBytes(StandardCharsets.UTF_8));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/httpbusiness/AddData.ashx")
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=p7");
		c.getOutputStream().write(body.toByteArray());
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Id of the new record of a "0:id" reply. */
	String seedId(String table, String record) throws IOException {
		return seed(table, record).split(":")[1];
	}

	BaseData menu() {
		IndexPage home = startApp();
		clickItem((GridView) home.findViewById(R.id.MainActivityGrid), 8);
		return next(home, BaseData.class);
	}

	<T extends Activity> T open(int entry, Class<T> screen) {
		BaseData menu = menu();
		clickItem(menu.getListView(), entry);
		return next(menu, screen);
	}

	static void fill(int id, String text) {
		type(latestDialog().getWindow().getDecorView(), id, text);
	}

	static void press(int button) {
		latestDialog().getButton(button).performClick();
		settle();
	}

	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	static final int OK = AlertDialog.BUTTON_POSITIVE;
	static final int DELETE = AlertDialog.BUTTON_NEGATIVE;
}

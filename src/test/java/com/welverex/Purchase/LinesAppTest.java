package com.welverex.Purchase;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.priroza.BaseData.ProductListNet;

import com.welverex.AppTest;
import com.welverex.invoicing.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the purchase, sale, stock and account job tests: a signed-in home screen and stored records. */
public abstract class LinesAppTest extends AppTest {
	protected IndexPage home;

	/** Signs ann in and starts the app. */
	protected IndexPage home() {
		signIn("ann");
		return home = startApp();
	}

	/** Taps the home grid's entry and returns the screen it opened. */
	protected <T extends Activity> T open(int position, Class<T> cls) {
		clickItem((GridView) home.findViewById(R.id.MainActivityGrid), position);
		return next(home, cls);
	}

	/** Stores a record the way the app's forms do (AddData) for the signed-in user; returns its id. */
	protected String seed(String table, String tableData) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/httpbusiness/AddData.ashx").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("mode=add&table=" + table + "&userid=" + prefs().getString("userid", "0") + "&tableData="
					+ URLEncoder.encode(tableData, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return reply.substring(reply.indexOf(':') + 1);
	}

	/** A finger lifted from the view. */
	protected static void up(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		settle();
	}

	/** Picks the date in the date dialog the last touch opened. */
	protected static void pickDate(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Types name into the add dialog a quick-add button opened, and confirms it. */
	protected static void quickAdd(Activity form, int button, String name) {
		click(form, button);
		AlertDialog dialog = latestDialog();
		type(dialog.getWindow().getDecorView(), R.id.EditTextServerURL, name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	protected static void choose(Spinner spinner, String label) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (String.valueOf(spinner.getItemAtPosition(i)).equals(label)) {
				spinner.setSelection(i);
				return;
			}
		}
		fail("no " + label + " in the list");
	}

	/** Picks the first product of the product list that touching the field opens. */
	protected static void pickProduct(Activity form, View field) {
		up(field);
		ProductListNet picker = next(form, ProductListNet.class);
		clickItem((ListView) picker.findViewById(R.id.listView), 0);
		shadowOf(form).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		settle();
	}

	/** Ticks the row's check box. */
	protected static void check(ListView list, int position) {
		list.getAdapter().getView(position, null, list).findViewById(R.id.checkboxItem).performClick();
	}

	/** Clicks the button showing that text. */
	protected static void clickText(Activity activity, int text) {
		Button button = find(activity.getWindow().getDecorView(), activity.getString(text));
		if (button == null) {
			fail("no button " + activity.getString(text));
		}
		button.performClick();
		settle();
	}

	private static Button find(View view, String text) {
		if (view instanceof Button && !(view instanceof CheckBox) && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

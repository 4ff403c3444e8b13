/*
 * Base for the job tests that start from a signed-in home screen. It adds helpers for opening grid
 * entries, paging lists, choosing spinner items, picking products, ticking rows and clicking
 * buttons by their text. home() signs in and stores the started IndexPage in the home field, and
 * open() taps that screen's grid. So home() must run before open(), or open() has no screen to
 * use.
 */
package com.welverex.Purchase;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.priroza.BaseData.ProductListNet;

import com.welverex.AppTest;
import com.welverex.invoicing.R;

/** Helpers of the purchase, sale, stock and account job tests: a signed-in home screen. */
public abstract class LinesAppTest extends AppTest {
	/**
	 * Set by home() and read by open(); it stays null until home() runs.
	 */
	protected IndexPage home;
	/** Scrolls the list to its last row and lets the next page load. */
	protected static void scrollToEnd(AbsListView.OnScrollListener screen, ListView list) {
		// Reports the last ten rows as visible out of count, then goes idle. With 50 rows that is
		// rows 40 to 49, the list's end, which is the point at which a screen loads its next page.
		int count = list.getCount();
		screen.onScroll(list, count - 10, 10, count);
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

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

	protected static void choose(Spinner spinner, String label) {
		// Compares each item's String.valueOf with the label and selects the first match, so with
		// duplicate labels the earliest wins.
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
		// Touching the field opens ProductListNet. Its first row is tapped, and the picker's
		// result is handed back to the form by hand, since Robolectric does not deliver it;
		// settle() lets the form apply it.
		up(field);
		ProductListNet picker = next(form, ProductListNet.class);
		clickItem((ListView) picker.findViewById(R.id.listView), 0);
		shadowOf(form).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		settle();
	}

	/** Ticks the row's check box. */
	protected static void check(ListView list, int position) {
		// Builds a new view for the row through the adapter and clicks its checkbox. This works
		// only where the adapter's click handler records the tick outside the view itself.
		list.getAdapter().getView(position, null, list).findViewById(R.id.checkboxItem).performClick();
	}

	/** Clicks the button showing that text. */
	protected static void clickText(Activity activity, int text) {
		// Searches the whole window for a button showing the string resource's text, and fails the
		// test when none does.
		Button button = find(activity.getWindow().getDecorView(), activity.getString(text));
		if (button == null) {
			fail("no button " + activity.getString(text));
		}
		button.performClick();
		settle();
	}

	private static Button find(View view, String text) {
		// CheckBox is a Button subclass, so it is excluded to keep a checkbox's label from
		// matching. contentEquals compares the String with the button's CharSequence text.
		if (view instanceof Button && !(view instanceof CheckBox) && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		// Depth-first in child order, so the first matching button found is the one clicked.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

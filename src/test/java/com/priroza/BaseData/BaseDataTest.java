/*
 * Shared set-up for the base-data tests: each test starts signed in, and open reaches a screen by
 * starting the app, opening BaseData from the home grid and tapping a menu entry. JUnit runs
 * AppTest's @Before before signInAnn, so the server is up when the sign-in registers.
 */
package com.priroza.BaseData;

import android.app.Activity;
import android.app.AlertDialog;

import com.welverex.AppTest;
import com.welverex.invoicing.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** A signed-in user and the base-data menu as the home grid opens it. */
abstract class BaseDataTest extends AppTest {
	/**
	 * The id signIn returns, which seed also reads from the preferences.
	 */
	String userId;

	@Before
	public void signInAnn() {
		userId = signIn("ann");
	}

	BaseData menu() {
		return openFromGrid(8, BaseData.class);
	}

	<T extends Activity> T open(int entry, Class<T> screen) {
		BaseData menu = menu();
		clickItem(menu.getListView(), entry);
		return next(menu, screen);
	}

	AddProduct productForm() {
		ProductListNet list = open(0, ProductListNet.class);
		click(list, R.id.addButton);
		return next(list, AddProduct.class);
	}

	static void fill(int id, String text) {
		type(latestDialog().getWindow().getDecorView(), id, text);
	}

	static String toast() {
		// String.valueOf turns a missing toast into the text "null", so callers can compare or
		// call endsWith without a null check.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	static final int OK = AlertDialog.BUTTON_POSITIVE;
	/**
	 * The delete choice sits on the negative button of the list's record dialog.
	 */
	static final int DELETE = AlertDialog.BUTTON_NEGATIVE;
}

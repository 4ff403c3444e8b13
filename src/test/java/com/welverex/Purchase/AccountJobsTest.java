/*
 * Drives the cost-entry screens end to end against the test server: adding, editing, finding,
 * deleting, paging and refreshing entries. Each test first calls home() from LinesAppTest to sign
 * in and start the home screen. It then opens the Account list from the home grid and fills
 * AccountAdd forms through the shared click, type, choose and next helpers. Results are checked
 * twice: in the screen's dataList and in the rows the server recorded in its cost, user and
 * producttype tables. home() must come before open(), because open() taps the grid of the screen
 * that home() stored.
 */
package com.welverex.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RadioGroup;

import com.sun.net.httpserver.HttpServer;
import com.welverex.invoicing.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends LinesAppTest {

	/**
	 * Reads the UserFor key of the row map at that index in the list's dataList. The cast fails if
	 * a row is not a map.
	 */
	private static String userFor(Account list, int row) {
		return (String) ((Map<?, ?>) list.dataList.get(row)).get("UserFor");
	}

	@Test
	public void addsAndEditsACostEntry() throws Exception {
		home();
		Account account = open(7, Account.class);
		click(account, R.id.addButton);
		AccountAdd add = next(account, AccountAdd.class);
		// The quick-add buttons beside the spinners create Bob and Rent on the server first, so
		// choose() can find them; choose() fails the test when a label is missing.
		quickAdd(add, R.id.addUserButton, "Bob");
		quickAdd(add, R.id.addCostTypeButton, "Rent");
		choose(add.userSpinner, "Bob");
		choose(add.costTypeSpinner, "Rent");
		type(add.getWindow().getDecorView(), R.id.UserForEditText, "Office");
		type(add.getWindow().getDecorView(), R.id.moneyEditText, "120");
		((RadioGroup) add.findViewById(R.id.radioGroup)).check(R.id.radioExpenses);
		// Touching the date field opens the date picker; pickDate fills it, and the date is
		// expected back as userdate 2024-05-02.
		up(add.dateEdit);
		pickDate(2024, 5, 2);
		click(add, R.id.saveButton);
		// Saving a new entry asks for confirmation first; only the positive button lets the row be
		// written.
		press(AlertDialog.BUTTON_POSITIVE);

		assertTrue(add.isFinishing());
		Map<String, String> cost = server.rows("cost").get(0);
		assertEquals("Office", cost.get("userfor"));
		assertEquals("120", cost.get("cost"));
		assertEquals("-1", cost.get("costtype"));
		assertEquals("2024-05-02", cost.get("userdate"));
		// The spinner choices are stored as the ids of the user and producttype rows, not as their
		// names.
		assertEquals(server.rows("user").get(0).get("id"), cost.get("costuserid"));
		assertEquals(server.rows("producttype").get(0).get("id"), cost.get("typeid"));

		// The list is reloaded so the new entry is in listView before row 0 is tapped.
		click(account, R.id.refreshButton);
		clickItem(account.listView, 0);
		AccountAdd edit = next(account, AccountAdd.class);
		assertEquals("Office", edit.userForEdit.getText().toString());
		assertEquals("Bob", edit.userSpinner.getSelectedItem());
		// Editing saves without a dialog. The row count staying at 1 below shows the save updated
		// the entry rather than adding a second one.
		type(edit.getWindow().getDecorView(), R.id.moneyEditText, "150");
		click(edit, R.id.saveButton);

		assertTrue(edit.isFinishing());
		assertEquals(1, server.rows("cost").size());
		assertEquals("150", server.rows("cost").get(0).get("cost"));
	}

	/** Office, then Lunch, on the signed-in home screen's account list. */
	private Account twoCostEntries() {
		home();
		// Seeded straight on the server. Lunch, seeded second and dated later, is expected at row
		// 0 of the list.
		seed("cost", "{\"userfor\":\"Office\",\"cost\":100,\"costtype\":-1,\"flag\":1,\"userdate\":\"2024-05-02\"}|");
		seed("cost", "{\"userfor\":\"Lunch\",\"cost\":50,\"costtype\":-1,\"flag\":1,\"userdate\":\"2024-05-03\"}|");
		return open(7, Account.class);
	}

	@Test
	public void findsAndDeletesCostEntries() throws Exception {
		Account account = twoCostEntries();
		assertEquals(2, account.dataList.size());
		click(account, R.id.findButton);
		// The find button reuses the AccountAdd form as a search form.
		AccountAdd find = next(account, AccountAdd.class);
		type(find.getWindow().getDecorView(), R.id.UserForEditText, "Lunch");
		((RadioGroup) find.findViewById(R.id.radioGroup)).check(R.id.radioExpenses);
		click(find, R.id.saveButton);
		// Robolectric does not route a finished activity's result back on its own, so the search
		// result is handed to the list by hand; settle() then lets the filtered reload finish.
		shadowOf(account).receiveResult(find.getIntent(), Activity.RESULT_OK, shadowOf(find).getResultIntent());
		settle();
		assertEquals(1, account.dataList.size());
		assertEquals("Lunch", userFor(account, 0));

		// Ticks the checkbox of row 0, now Lunch, so the delete button removes only that entry
		// once the dialog is confirmed.
		check(account.listView, 0);
		click(account, R.id.deleteButton);
		press(AlertDialog.BUTTON_POSITIVE);

		assertEquals(0, account.dataList.size());
		assertEquals(1, server.rows("cost").size());
		assertEquals("Office", server.rows("cost").get(0).get("userfor"));
	}

	@Test
	public void deletesACostEntryFromItsEditForm() throws Exception {
		Account account = twoCostEntries();
		assertEquals("Lunch", userFor(account, 0));
		clickItem(account.listView, 0);
		AccountAdd edit = next(account, AccountAdd.class);
		// Deleting from the edit form has no confirmation dialog; it finishes the form and shows
		// the Deletesuccess toast.
		click(edit, R.id.deleteButton);

		assertTrue(edit.isFinishing());
		assertEquals("Deletesuccess", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertEquals("Office", server.rows("cost").get(0).get("userfor"));
		assertEquals(1, server.rows("cost").size());
	}

	@Test
	public void savesTextWithQuotesAndRefusesAnAmountThatIsNoNumber() throws Exception {
		home();
		Account account = open(7, Account.class);
		click(account, R.id.addButton);
		AccountAdd add = next(account, AccountAdd.class);
		// Quotes and commas go into the cost type, the user-for text and the remark to check that
		// they reach the server unchanged.
		quickAdd(add, R.id.addCostTypeButton, "Pipes 1\", 2\"");
		View form = add.getWindow().getDecorView();
		type(form, R.id.UserForEditText, "Shelf 5\", oak");
		type(form, R.id.RemarkEditText, "paid \"cash\", no bill");
		// A non-numeric amount is refused with a toast built from three strings, and no cost row
		// is written.
		type(form, R.id.moneyEditText, "ten");
		up(add.dateEdit);
		pickDate(2024, 5, 2);
		click(add, R.id.saveButton);
		assertEquals(add.getString(R.string.PleaseInput) + add.getString(R.string.space) + add.getString(R.string.Money),
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.rows("cost").size());

		// The same form stays open, so only the amount needs retyping before saving again.
		type(form, R.id.moneyEditText, "12.5");
		click(add, R.id.saveButton);
		Map<String, String> cost = server.rows("cost").get(0);
		assertEquals("Shelf 5\", oak", cost.get("userfor"));
		assertEquals("paid \"cash\", no bill", cost.get("remark"));
		assertEquals("12.5", cost.get("cost"));
		assertEquals("Pipes 1\", 2\"", server.rows("producttype").get(0).get("typename"));
	}

	/**
	 * Reports the last ten rows as visible, then goes idle, which is what triggers the next page.
	 * With 50 rows the first visible row is 40 and the last is 49, the list's end.
	 */
	private static void scrollToBottom(Account account) {
		int count = account.listView.getCount();
		account.onScroll(account.listView, count - 10, 10, count);
		account.onScrollStateChanged(account.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	@Test
	public void refreshStartsAgainFromTheFirstPage() {
		home();
		// 51 entries span two pages of 50, so scrolling to the bottom once brings in the 51st.
		for (int i = 1; i <= 51; i++) {
			seed("cost", "{\"userfor\":\"Item " + i + "\",\"cost\":1,\"costtype\":-1,\"flag\":1,\"userdate\":\"2024-05-02\"}|");
		}
		Account account = open(7, Account.class);
		scrollToBottom(account);
		assertEquals(51, account.dataList.size());
		click(account, R.id.refreshButton);
		// Refresh starts again at the first page of 50 instead of keeping the rows already loaded.
		assertEquals(50, account.dataList.size());
		scrollToBottom(account);
		assertEquals(51, account.dataList.size());
		// Item 1, seeded first, ends up at the last index, 50.
		assertEquals("Item 1", userFor(account, 50));

		// with no network the refresh empties the list and asks for nothing
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// The active network and both the wifi and mobile entries are cleared so that the app sees
		// no connection at all.
		network.setActiveNetworkInfo(null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		click(account, R.id.refreshButton);
		assertEquals(0, account.listView.getCount());
	}

	@Test
	public void listsCostEntriesWhoseLastFieldsAreEmpty() throws Exception {
		home();
		// a server that leaves an entry's user and date empty
		StringBuilder rows = new StringBuilder();
		// Builds 49 full rows plus a 50th whose last two fields are empty. The server answers
		// every request with this same body, which is why the next page repeats it.
		for (int i = 1; i < 50; i++) {
			rows.append(i).append(",Office,100,Bob,2024-05-02|");
		}
		HttpServer replying = answering(rows.append("50,Lunch,50,,|").toString());
		try {
			Account account = open(7, Account.class);
			assertEquals(50, account.dataList.size());
			// The empty trailing fields must still yield a User key holding an empty string rather
			// than a missing value.
			assertEquals("", ((Map<?, ?>) account.dataList.get(49)).get("User"));
			// the next page, the same rows
			scrollToBottom(account);
			// The second page is the same 50-row reply, giving 100 rows with Lunch again last.
			assertEquals(100, account.dataList.size());
			assertEquals("Lunch", userFor(account, 99));
		} finally {
			// Stopped in finally so that the replying server never outlives the test.
			replying.stop(0);
		}
	}
}

/*
 * Robolectric tests of the mobile-office screens: news, approvals, leave requests, work reports
 * and check-ins. Each test opens the menu through openMenu, which also stores userId for
 * assertPictureShown. Add screens are driven by add, then submit, which passes the add screen's
 * result code back to the list by hand and waits for the reload. Work reports also cover paging by
 * scroll callbacks, search, deletion, view reuse, empty input and a server that has not been paid.
 */
package com.welverex.OA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.AppTest;
import com.welverex.ImagesLoad.ImageShowActivity;
import com.welverex.Purchase.IndexPage;
import com.welverex.invoicing.R;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.InvoicingServer;

/** The mobile-office jobs, each from the home grid's MobileOffice entry against the stand-in server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileOfficeJobsTest extends AppTest {
	/**
	 * This is set by openMenu and read by assertPictureShown to build the expected picture path.
	 */
	String userId;

	/** Signs in and opens the mobile-office menu from the home grid. */
	ListOA openMenu() {
		IndexPage home = startApp();
		userId = signIn("ann");
		// Entry 10 of the home grid opens ListOA.
		clickItem((GridView) home.findViewById(R.id.MainActivityGrid), 10);
		return next(home, ListOA.class);
	}

	static <T extends Activity> T open(ListOA menu, int entry, Class<T> cls) {
		// entry is the menu's list position, from 0 to 4, in the order checked by
		// menuOpensEachMobileOfficeScreen.
		clickItem(menu.getListView(), entry);
		return next(menu, cls);
	}

	/** The add screen the list's add button opens, with title and content typed in. */
	static <T extends Activity> T add(Activity list, Class<T> cls, String title, String content) {
		click(list, R.id.addButton);
		T add = next(list, cls);
		type(add.getWindow().getDecorView(), R.id.TitleEditText, title);
		type(add.getWindow().getDecorView(), R.id.ContentEditText, content);
		return add;
	}

	/** Presses Submit and hands the add screen's end back to the list, as Android does. */
	static void submit(Activity list, Activity add) {
		// The button is found by its visible Submit text and not by its id.
		press(add, R.string.Submit);
		assertTrue(add.isFinishing());
		// The toast reads the Submit and Success strings joined by a space.
		assertEquals(add.getString(R.string.Submit) + " " + add.getString(R.string.Success), ShadowToast.getTextOfLatestToast());
		// Robolectric does not pass a finished activity's result back, so the list receives the
		// add screen's result code here with no data.
		shadowOf(list).receiveResult(new Intent(list, add.getClass()), shadowOf(add).getResultCode(), null);
		settle();
	}

	static void press(Activity activity, int text) {
		ArrayList<View> found = new ArrayList<>();
		// Only the first view with exactly this text is clicked. If none is found, get(0) throws.
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		settle();
	}

	static void pickTime(int hour, int minute) {
		// The latest dialog must be a TimePickerDialog, or the cast fails.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** The row tapped last opened the picture viewer on the picture, and it shows. */
	void assertPictureShown(Activity list, String picture) {
		ImageShowActivity viewer = next(list, ImageShowActivity.class);
		assertEquals("picture/invoicing/approval/" + userId + "/" + picture,
				viewer.getIntent().getStringArrayExtra("com.nostra13.example.universalimageloader.IMAGES")[0]);
		ImageView image = (ImageView) viewer.findViewById(R.id.image);
		await(() -> image.getDrawable() instanceof BitmapDrawable);
		// The seeded pictures are 8 pixels wide, so a width of 8 shows the real file was decoded.
		assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void menuOpensEachMobileOfficeScreen() {
		ListOA menu = openMenu();
		int[] labels = { R.string.News, R.string.Approval, R.string.AskForLeave, R.string.WorkReport, R.string.Registration };
		Class<?>[] screens = { NewsList.class, ApprovalList.class, AskForLeave.class, WorkReport.class, Registration.class };
		for (int i = 0; i < screens.length; i++) {
			// With a null parent, each menu row is itself the TextView that holds the label.
			assertEquals(menu.getString(labels[i]), ((TextView) menu.getListView().getAdapter().getView(i, null, null)).getText().toString());
			// asSubclass turns the Class<?> array element into the Activity type that open
			// requires.
			open(menu, i, screens[i].asSubclass(Activity.class));
		}
	}

	@Test
	public void listsSearchesByDateOpensAndAddsNews() throws Exception {
		NewsList list = open(openMenu(), 0, NewsList.class);
		AddNewsList add = add(list, AddNewsList.class, "Fair", "stand 4");
		add.dateField.performClick();
		pickDate(2024, 5, 2);
		submit(list, add);
		// The new entry is row 0 and shows the picked date.
		assertEquals("2024-05-02", row(list.listView, 0, R.id.DateTime));
		// The content cell shows the title and the content joined by a space.
		assertEquals("Fair stand 4", row(list.listView, 0, R.id.Content));

		seed("news", "{\"title\":\"Expo\",\"content\":\"hall 1\",\"addtime\":\"2024-05-01\"}|", picture("expo.png", 8, 6));
		type(list.getWindow().getDecorView(), R.id.SearchEditText, "2024-05-01");
		// The search field takes a date here, and only the news added on it remains.
		click(list, R.id.searchButton);
		assertEquals(1, list.listView.getCount());
		assertEquals("Expo hall 1", row(list.listView, 0, R.id.Content));
		clickItem(list.listView, 0);
		assertPictureShown(list, "expo.png");
	}

	@Test
	public void listsSearchesChecksOpensAndAddsApprovals() throws Exception {
		ApprovalList list = open(openMenu(), 1, ApprovalList.class);
		AddApproval add = add(list, AddApproval.class, "Trip", "to Berlin");
		up(add.fromField);
		pickDate(2024, 5, 1);
		up(add.toField);
		pickDate(2024, 5, 3);
		submit(list, add);
		// A range shows its from and to dates joined by a hyphen.
		assertEquals("2024-05-01-2024-05-03", row(list.listView, 0, R.id.DateTime));

		seed("approval", "{\"title\":\"Laptop\",\"content\":\"new one\"}|", picture("laptop.png", 8, 6));
		type(list.getWindow().getDecorView(), R.id.SearchEditText, "laptop");
		click(list, R.id.searchButton);
		assertEquals(1, list.listView.getCount());
		assertEquals("Laptop new one", row(list.listView, 0, R.id.Content));
		list.listView.getAdapter().getView(0, null, list.listView).findViewById(R.id.checkboxItem).performClick();
		// The row rebuilt after the click is checked, so the state was kept by the adapter and not
		// only by the clicked view.
		assertTrue(((CheckBox) list.listView.getAdapter().getView(0, null, list.listView).findViewById(R.id.checkboxItem)).isChecked());
		clickItem(list.listView, 0);
		assertPictureShown(list, "laptop.png");
	}

	@Test
	public void listsAndAddsALeaveRequestWithDatesAndTimes() {
		AskForLeave list = open(openMenu(), 2, AskForLeave.class);
		AddAskForLeave add = add(list, AddAskForLeave.class, "Sick", "flu");
		up(add.fromField);
		pickDate(2024, 5, 1);
		pickTime(9, 5);
		up(add.toField);
		pickDate(2024, 5, 3);
		pickTime(17, 30);
		submit(list, add);
		// The server stores the start as "yyyy-MM-dd HH:mm", with the minute padded: 9:05 becomes
		// "09:05".
		assertEquals("2024-05-01 09:05", server.rows("askforleave").get(0).get("starttime"));
		assertEquals("ann", row(list.listView, 0, R.id.Username));
		assertEquals("2024-05-01 09:05-2024-05-03 17:30", row(list.listView, 0, R.id.DateTime));
		// Unlike news, a leave row shows the title and content with no space between them.
		assertEquals("Sickflu", row(list.listView, 0, R.id.Content));
	}

	@Test
	public void pagesOpensAddsAndDeletesWorkReports() throws Exception {
		ListOA menu = openMenu();
		StringBuilder reports = new StringBuilder("{\"title\":\"Mon\",\"content\":\"site\",\"addtime\":\"2024-05-01\"}|");
		// Fifty-one reports are seeded (Mon plus T1 to T50), then Tue with a picture, which makes
		// 52 rows on the server.
		for (int i = 1; i < 51; i++) {
			reports.append("{\"title\":\"T" + i + "\",\"content\":\"c\",\"addtime\":\"2024-05-02\"}|");
		}
		seed("workreport", reports.toString());
		seed("workreport", "{\"title\":\"Tue\",\"content\":\"photos\",\"addtime\":\"2024-05-03\"}|", picture("site.png", 8, 6));
		WorkReport list = open(menu, 3, WorkReport.class);
		// The first page holds 50 rows.
		assertEquals(50, list.listView.getCount());
		// First 40, visible 10 and total 50 put the last row on screen. Going idle then loads the
		// next page, and 50 + 2 gives 52.
		list.onScroll(list.listView, 40, 10, 50);
		list.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(52, list.listView.getCount());
		// Mon, the oldest by addtime, ends up last at index 51.
		assertEquals("Mon site", row(list.listView, 51, R.id.Content));
		list.onScroll(list.listView, 42, 10, 52);
		list.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Scrolling to the end again finds no more rows and reports "Load finish".
		assertEquals("Load finish", ShadowToast.getTextOfLatestToast());
		clickItem(list.listView, 0);
		// Row 0 is Tue, the newest, which carries site.png.
		assertPictureShown(list, "site.png");

		AddWorkReport add = add(list, AddWorkReport.class, "Wed", "meeting");
		add.dateView.performClick();
		pickDate(2024, 5, 4);
		submit(list, add);
		// Searching with an empty field reloads only the first page of 50, with the new Wed report
		// on top.
		click(list, R.id.searchButton);
		assertEquals(50, list.listView.getCount());
		assertEquals("Wed meeting", row(list.listView, 0, R.id.Content));
		assertEquals("2024-05-04", row(list.listView, 0, R.id.DateTime));

		// The list is measured and laid out so that it has child views. getChildAt returns nothing
		// before layout.
		list.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.listView.layout(0, 0, 480, 800);
		// Child 1 is Tue, just below Wed. A long click asks to delete it.
		list.listView.getChildAt(1).performLongClick();
		press(AlertDialog.BUTTON_POSITIVE);
		// The count drops from 50 to 49, and the row that was below Tue (T50) moves up to index 1.
		assertEquals(49, list.listView.getCount());
		assertEquals("T50 c", row(list.listView, 1, R.id.Content));
		// The deletion must also have reached the server.
		for (Map<String, String> r : server.rows("workreport")) {
			assertTrue(!"Tue".equals(r.get("title")));
		}
	}

	@Test
	public void listsAndSubmitsCheckIns() {
		ListOA menu = openMenu();
		Registration registration = open(menu, 4, Registration.class);
		type(registration.getWindow().getDecorView(), R.id.RegistrationContent, "at the office");
		press(registration, R.string.Submit);
		// Submitting a check-in closes the screen.
		assertTrue(registration.isFinishing());
		// The screen is reopened so that the list loads the new check-in.
		registration = open(menu, 4, Registration.class);
		assertEquals("ann", row(registration.listView, 0, R.id.Username));
		assertEquals("at the office", row(registration.listView, 0, R.id.Content));
		// The row shows the server's stored addtime as it is.
		assertEquals(server.rows("registration").get(0).get("addtime"), row(registration.listView, 0, R.id.DateTime));
	}

	@Test
	public void aWorkReportSearchWithoutMatchEmptiesTheList() throws Exception {
		ListOA menu = openMenu();
		seed("workreport", "{\"title\":\"Mon\",\"content\":\"site\",\"addtime\":\"2024-05-01\"}|");
		WorkReport list = open(menu, 3, WorkReport.class);
		assertEquals(1, list.listView.getCount());
		type(list.getWindow().getDecorView(), R.id.SearchEditText, "holiday");
		click(list, R.id.searchButton);
		// A search with no match leaves the list empty and does not keep the old rows.
		assertEquals(0, list.listView.getCount());
	}

	@Test
	public void aWorkReportSearchPagesThroughItsOwnResults() throws Exception {
		ListOA menu = openMenu();
		StringBuilder reports = new StringBuilder();
		for (int i = 0; i < 60; i++) {
			// Rows 0 to 54 are titled Trip and rows 55 to 59 Desk, which gives 55 matches for
			// "trip".
			reports.append("{\"title\":\"" + (i < 55 ? "Trip" : "Desk") + i + "\",\"content\":\"c\",\"addtime\":\"2024-05-02\"}|");
		}
		seed("workreport", reports.toString());
		WorkReport list = open(menu, 3, WorkReport.class);
		list.onScroll(list.listView, 40, 10, 50);
		list.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(60, list.listView.getCount());
		type(list.getWindow().getDecorView(), R.id.SearchEditText, "trip");
		click(list, R.id.searchButton);
		// A search restarts paging: its first page again holds 50 rows.
		assertEquals(50, list.listView.getCount());
		list.onScroll(list.listView, 40, 10, 50);
		list.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		// The next page adds only the 5 remaining matches (55 in all) and no Desk rows.
		assertEquals(55, list.listView.getCount());
		assertEquals("Trip0 c", row(list.listView, 54, R.id.Content));
	}

	@Test
	public void theWorkReportListShowsItsLoadingTextAndNoStaleThumbnail() throws Exception {
		ListOA menu = openMenu();
		seed("workreport", "{\"title\":\"Mon\",\"content\":\"site\",\"addtime\":\"2024-05-01\"}|");
		seed("workreport", "{\"title\":\"Tue\",\"content\":\"photos\",\"addtime\":\"2024-05-03\"}|", picture("site.png", 8, 6));
		WorkReport list = open(menu, 3, WorkReport.class);
		ArrayList<View> found = new ArrayList<>();
		// The progress dialog shown while loading must contain the loading text once.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, list.getString(R.string.loading), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());

		View row = list.listView.getAdapter().getView(0, null, list.listView);
		ImageView image = (ImageView) row.findViewById(R.id.image);
		await(() -> image.getDrawable() != null);
		// Row 0 (Tue) has a picture, and row 1 (Mon) has none. Reusing row 0's view for row 1 must
		// return the same view with its image cleared.
		assertSame(row, list.listView.getAdapter().getView(1, row, list.listView));
		assertNull(image.getDrawable());
	}

	@Test
	public void anEmptyContentIsNotSubmitted() {
		AddNewsList add = add(open(openMenu(), 0, NewsList.class), AddNewsList.class, "Fair", "");
		press(add, R.string.Submit);
		// An empty content field gives a toast of the PleaseInput, space and Content strings
		// joined together.
		assertEquals(add.getString(R.string.PleaseInput) + add.getString(R.string.space) + add.getString(R.string.Content),
				ShadowToast.getTextOfLatestToast());
		assertTrue(server.rows("news").isEmpty());
		assertTrue(!add.isFinishing());
	}

	@Test
	public void anUnpaidServerOffersThePurchase() throws Exception {
		ListOA menu = openMenu();
		// Starting a new server on the same port replaces the one signed in to, and this new
		// server treats the app as unpaid.
		server.stop();
		server = InvoicingServer.start(PORT);
		WorkReport list = open(menu, 3, WorkReport.class);
		assertEquals(list.getString(R.string.Please_Purchase_On_iosbuy_com), ShadowToast.getTextOfLatestToast());
		// The list shows the purchase toast and also starts an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, shadowOf(list).getNextStartedActivity().getAction());
		AddWorkReport add = add(list, AddWorkReport.class, "Mon", "site");
		press(add, R.string.Submit);
		AlertDialog prompt = latestDialog();
		// Submitting here raises a dialog whose positive button is labelled Buy.
		assertEquals(add.getString(R.string.Buy), prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// Accepting the dialog opens the server's invoicing/buy.aspx page, and the add screen
		// stays open.
		assertEquals("http://127.0.0.1:" + PORT + "/invoicing/buy.aspx", shadowOf(add).getNextStartedActivity().getDataString());
		assertTrue(!add.isFinishing());
	}
}

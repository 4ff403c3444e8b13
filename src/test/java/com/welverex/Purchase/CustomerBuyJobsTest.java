/*
 * Tests the customer buying path. It runs from the product list (BuyProduct, opened from home grid
 * position 12) through a product's detail and pictures (ProductImageDetail) and the cart
 * (ShoppingCart) to order submission (SubmitOrder). openBuyProduct signs in, stores two products
 * with two pictures each and records the user id in userId, which the order tests later compare
 * with the sell rows. Cart contents outlast the activity that shows them: a newly built cart, or
 * one resumed after a submit, reloads them. The tests check both list rows and the server's sell
 * table.
 */
package com.welverex.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welverex.AppTest;
import com.welverex.ImagesLoad.ImagePlayActivity;
import com.welverex.invoicing.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Customer buying: the product list, a product's pictures and the cart, and submitting orders. */
public class CustomerBuyJobsTest extends AppTest {
	/**
	 * Id returned by signIn; set before the products are seeded and compared with the userid and
	 * buyerid of submitted sales.
	 */
	private String userId;

	@Test
	public void browsesAndSearchesProductsToBuy() throws Exception {
		BuyProduct buy = openBuyProduct();
		ListView list = (ListView) buy.findViewById(R.id.listView);
		// Coffee beans, stored second, is expected first. Row 1's barcode view shows the unit and
		// specification rather than the stored barcode.
		assertEquals(Arrays.asList("Coffee beans", "Green tea"), names(list));
		assertEquals("box red", row(list, 1, R.id.barcode));

		// The search matches the name text tea, leaving only Green tea.
		type(buy.getWindow().getDecorView(), R.id.SearchEditText, "tea");
		click(buy, R.id.searchButton);
		assertEquals(Arrays.asList("Green tea"), names(list));
	}

	@Test
	public void searchPagesItsOwnResultsAndEmptiesTheListWhenNothingMatches() throws Exception {
		userId = signIn("ann");
		seed("product", "{\"productname\":\"Coffee beans\",\"sellprice\":9,\"unitid\":\"bag\",\"id\":0}|");
		// One coffee product and 51 tea products make 52 rows, so one scroll past the first page
		// of 50 shows them all.
		for (int i = 1; i <= 51; i++) {
			seed("product", "{\"productname\":\"Tea " + i + "\",\"sellprice\":6,\"unitid\":\"box\",\"id\":0}|");
		}
		BuyProduct buy = openFromGrid(12, BuyProduct.class);
		ListView list = (ListView) buy.findViewById(R.id.listView);
		scrollToBottom(buy, list);
		assertEquals(52, list.getCount());

		type(buy.getWindow().getDecorView(), R.id.SearchEditText, "tea");
		click(buy, R.id.searchButton);
		// The search starts its own paging: 50 of the 51 tea rows, then the 51st on scrolling, and
		// Coffee beans never comes back.
		assertEquals(50, list.getCount());
		scrollToBottom(buy, list);
		assertEquals(51, list.getCount());
		assertFalse(names(list).contains("Coffee beans"));

		type(buy.getWindow().getDecorView(), R.id.SearchEditText, "cocoa");
		click(buy, R.id.searchButton);
		// A search with no match leaves the list empty instead of keeping the earlier rows.
		assertEquals(0, list.getCount());
	}

	@Test
	public void showsAProductsPicturesAndAddsItToTheCart() throws Exception {
		ProductImageDetail detail = openDetail(openBuyProduct(), 1);
		// The title joins the product name, the sell price 6 and the unit box.
		assertEquals("Green tea   \uffe56/box", text(detail, R.id.title));
		GridView pictures = (GridView) detail.findViewById(R.id.gridview);
		assertEquals(2, pictures.getCount());
		// Tapping the second picture opens ImagePlayActivity with all of the product's picture
		// names, in stored order.
		clickItem(pictures, 1);
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePlayActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(Arrays.asList("a.jpg", "b.jpg"),
				Arrays.asList(viewer.getStringArrayExtra("com.nostra13.example.universalimageloader.IMAGES")));

		// Each press adds 1 to the quantity, which is shown as a decimal: two presses give 2.0.
		click(detail, R.id.addQTYButton);
		click(detail, R.id.addQTYButton);
		assertEquals("2.0", text(detail, R.id.QTYEditText));
		click(detail, R.id.buyButton);
		// Buying opens the cart with the chosen quantity and the sell price 6.
		ListView cart = (ListView) next(detail, ShoppingCart.class).findViewById(R.id.listView);
		assertEquals(Arrays.asList("Green tea"), names(cart));
		assertEquals("2.0", row(cart, 0, R.id.QTYEditText));
		assertEquals("6", row(cart, 0, R.id.price));
	}

	@Test
	public void showsAProductWhoseReplyHasNoPictures() throws Exception {
		BuyProduct buy = openBuyProduct();
		// a server whose product reply ends with the seller, with no picture fields
		HttpServer replying = answering("7,0,0,0,5,Green tea,T100,red,4,6,0,0,0,0,0,box,-,5");
		try {
			ProductImageDetail detail = openDetail(buy, 1);
			assertEquals("Green tea   \uffe56/box", text(detail, R.id.title));
			// A reply with no picture fields still fills the title and leaves the picture grid
			// empty.
			assertEquals(0, ((GridView) detail.findViewById(R.id.gridview)).getCount());
		} finally {
			replying.stop(0);
		}
	}

	@Test
	public void aClearedQuantityCountsUpFromNothing() throws Exception {
		ProductImageDetail detail = openDetail(openBuyProduct(), 1);
		// An emptied quantity field counts as nothing, so one press gives 1.0. The cart row's plus
		// button behaves the same way.
		type(detail.getWindow().getDecorView(), R.id.QTYEditText, "");
		click(detail, R.id.addQTYButton);
		assertEquals("1.0", text(detail, R.id.QTYEditText));
		click(detail, R.id.buyButton);
		ListView list = (ListView) next(detail, ShoppingCart.class).findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list);
		type(row, R.id.QTYEditText, "");
		row.findViewById(R.id.addQTYButton).performClick();
		assertEquals("1.0", ((TextView) row.findViewById(R.id.QTYEditText)).getText().toString());
	}

	@Test
	public void changesDeletesAndClearsCartLines() throws Exception {
		BuyProduct buy = openBuyProduct();
		// The first cart is finished so that next() returns the cart opened by the second add.
		// That cart still lists both products because the cart contents are stored.
		addToCart(buy, 0, 1).finish();
		ShoppingCart cart = addToCart(buy, 1, 1);
		ListView list = (ListView) cart.findViewById(R.id.listView);
		assertEquals(Arrays.asList("Coffee beans", "Green tea"), names(list));

		// Refreshing after the plus press shows 2.0, so the change was stored and not only
		// displayed.
		list.getAdapter().getView(1, null, list).findViewById(R.id.addQTYButton).performClick();
		click(cart, R.id.refreshButton);
		assertEquals("2.0", row(list, 1, R.id.QTYEditText));

		// The long-press menu of row 0 asks for confirmation before deleting Coffee beans; the
		// refresh afterwards shows the deletion was stored.
		list.showContextMenuForChild(list.getChildAt(0));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Green tea"), names(list));
		click(cart, R.id.refreshButton);
		assertEquals(Arrays.asList("Green tea"), names(list));

		click(cart, R.id.clearButton);
		assertEquals(0, list.getCount());
		// A newly built cart activity is also empty, so clearing removed the stored lines, not
		// just the shown ones.
		ShoppingCart reopened = Robolectric.buildActivity(ShoppingCart.class).setup().get();
		assertEquals(0, ((ListView) reopened.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void submitsTheCartAsAnOrder() throws Exception {
		ShoppingCart cart = addToCart(openBuyProduct(), 1, 2);
		click(cart, R.id.submitButton);
		SubmitOrder order = next(cart, SubmitOrder.class);
		// Two of Green tea at 6 make the total 12.0.
		assertEquals("12.0", text(order, R.id.TotalText));
		fillContact(order);
		// The chosen delivery option is expected at the end of the saved order remark.
		order.findViewById(R.id.rb_week_two).performClick();
		click(order, R.id.SubmitButton);

		List<Map<String, String>> sales = server.rows("sell");
		assertEquals(1, sales.size());
		Map<String, String> sale = sales.get(0);
		assertEquals("Green tea", sale.get("productname"));
		assertEquals("2.0", sale.get("sellnum"));
		assertEquals("12.0", sale.get("shouldpay"));
		assertEquals(userId, sale.get("userid"));
		// The signed-in user is recorded as both the seller and the buyer.
		assertEquals(userId, sale.get("buyerid"));
		assertEquals("Ann Lee", sale.get("customername"));
		assertTrue(sale.get("orderremark"), sale.get("orderremark").endsWith("一周送2次"));
		assertTrue(order.isFinishing());

		// Resuming the cart after submitting shows it empty, so a successful submit clears the
		// stored cart.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(cart);
		assertEquals(0, ((ListView) cart.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void anOrderSubmittedInTheAfternoonKeepsItsHour() throws Exception {
		afternoon();
		ShoppingCart cart = addToCart(openBuyProduct(), 1, 1);
		click(cart, R.id.submitButton);
		SubmitOrder order = next(cart, SubmitOrder.class);
		fillContact(order);
		click(order, R.id.SubmitButton);
		String selltime = server.rows("sell").get(0).get("selltime");
		// In a date-time stamp starting yyyy-MM-dd, characters 11 and 12 are the hour. Thirteen or
		// more shows the afternoon hour was kept on a 24-hour clock.
		assertTrue(selltime, Integer.parseInt(selltime.substring(11, 13)) >= 13);
	}

	@Test
	public void buysTheProductsCheckedInTheList() throws Exception {
		BuyProduct buy = openBuyProduct();
		ListView list = (ListView) buy.findViewById(R.id.listView);
		// Ticking a row and pressing buy goes straight to SubmitOrder, skipping the cart; the
		// quantity is then saved as 1 rather than a decimal.
		list.getAdapter().getView(1, null, list).findViewById(R.id.checkboxItem).performClick();
		click(buy, R.id.buyButton);
		SubmitOrder order = next(buy, SubmitOrder.class);
		fillContact(order);
		click(order, R.id.SubmitButton);

		List<Map<String, String>> sales = server.rows("sell");
		assertEquals(1, sales.size());
		assertEquals("Green tea", sales.get(0).get("productname"));
		assertEquals("1", sales.get(0).get("sellnum"));
		assertTrue(order.isFinishing());
	}

	@Test
	public void anOrderNeedsAContactName() throws Exception {
		ShoppingCart cart = addToCart(openBuyProduct(), 0, 1);
		click(cart, R.id.submitButton);
		SubmitOrder order = next(cart, SubmitOrder.class);
		fillContact(order);
		type(order.getWindow().getDecorView(), R.id.NameEditText, "");
		click(order, R.id.SubmitButton);
		// Clearing the name is refused with a toast ending in the Contact string, and no sale is
		// written.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(order.getString(R.string.Contact)));
		assertEquals(0, server.rows("sell").size());
	}

	@Test
	public void anEmptiedCartSubmitsNothing() throws Exception {
		ShoppingCart cart = addToCart(openBuyProduct(), 0, 1);
		click(cart, R.id.clearButton);
		click(cart, R.id.submitButton);
		SubmitOrder order = next(cart, SubmitOrder.class);
		fillContact(order);
		click(order, R.id.SubmitButton);
		// An emptied cart still lets the order screen finish, but no sell row is written.
		assertTrue(order.isFinishing());
		assertEquals(0, server.rows("sell").size());
	}

	/** Signs in, stores two products of the user on the server and opens CustomerBuy from the home grid. */
	private BuyProduct openBuyProduct() throws Exception {
		userId = signIn("ann");
		addProduct("Green tea", "T100");
		addProduct("Coffee beans", "C200");
		return openFromGrid(12, BuyProduct.class);
	}

	/**
	 * Tapping a product row opens its detail screen, which next() returns.
	 */
	private ProductImageDetail openDetail(BuyProduct buy, int row) {
		clickItem((ListView) buy.findViewById(R.id.listView), row);
		return next(buy, ProductImageDetail.class);
	}

	/** Adds the product of that row with that quantity through its detail screen; returns the cart it opens. */
	private ShoppingCart addToCart(BuyProduct buy, int row, int qty) {
		ProductImageDetail detail = openDetail(buy, row);
		// Each press adds one to the quantity, which starts from nothing.
		for (int i = 0; i < qty; i++) {
			click(detail, R.id.addQTYButton);
		}
		click(detail, R.id.buyButton);
		// Finishing the detail screen does not stop next() from finding the cart it started.
		detail.finish();
		return next(detail, ShoppingCart.class);
	}

	/**
	 * Same visible-range trick as elsewhere: the last ten rows shown, then idle, which loads the
	 * next page.
	 */
	private static void scrollToBottom(BuyProduct buy, ListView list) {
		int count = list.getCount();
		buy.onScroll(list, count - 10, 10, count);
		buy.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	private static void fillContact(SubmitOrder order) {
		View form = order.getWindow().getDecorView();
		type(form, R.id.NameEditText, "Ann Lee");
		type(form, R.id.AddressEditText, "1 Main St");
		type(form, R.id.PhoneEditText, "555 0100");
	}

	/**
	 * Collects the productName text of every row, in list order.
	 */
	private static List<String> names(ListView list) {
		String[] names = new String[list.getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = row(list, i, R.id.productName);
		}
		return Arrays.asList(names);
	}

	/** Stores a product with two pictures (sell price 6, unit box) as the app's product form does. */
	private void addProduct(String name, String barcode) throws Exception {
		// seed returns the server's reply, which must be addsuccess; both pictures are 8 by 8.
		assertEquals("addsuccess", seed("product", "{\"productname\":\"" + name + "\",\"barcode\":\"" + barcode
				+ "\",\"buyprice\":4,\"sellprice\":6,\"unitid\":\"box\",\"specification\":\"red\",\"id\":0}|",
				picture("a.jpg", 8, 8), picture("b.jpg", 8, 8)));
	}
}

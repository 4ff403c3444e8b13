/*
 * Tests the order screens against the test server. These cover listing orders of one type with
 * search and paging, editing or deleting an order from its dialog, showing a sale order's lines,
 * and adding orders with their lines. Orders are seeded with seedOrder and opened through
 * openOrders. New orders start from the Purchase or Sell screen, where pick() fills the supplier
 * and staff fields from their picker lists. Results returned by pickers and line forms are handed
 * back with receiveResult using the intent peeked before next() takes it. Checks read both the
 * screens and the server's order, purchase and Warehouse tables.
 */
package com.welverex.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.priroza.BaseData.Supplier;
import com.priroza.BaseData.UserList;
import com.welverex.AppTest;
import com.welverex.invoicing.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The order jobs: order lists, an order's dialog, and adding an order with its lines. */
public class OrderJobsTest extends AppTest {
	@Test
	public void listsOrdersOfTheChosenTypeAndSearchesByNumber() {
		signIn("ann");
		// seed returns the new supplier's id, which the orders below store as their supplierid.
		String supplier = seed("supplier", "{\"name\":\"Acme\",\"belong\":\"supplier\"}");
		seedOrder("1", "C001", supplier, "10");
		seedOrder("1", "C002", supplier, "20");
		// Flag 3 marks a different order type, so list 0 shows only the two flag-1 orders, with
		// the later-seeded C002 first.
		seedOrder("3", "S001", supplier, "30");
		OrderList list = openOrders(0);
		assertEquals(2, list.orders.size());
		assertEquals("C002", row(list, 0).get("OrderNumber"));
		assertEquals("Acme", row(list, 0).get("Name"));
		// Searching by number narrows the list to C001 alone.
		type(list.getWindow().getDecorView(), R.id.SearchEditText, "C001");
		click(list, R.id.searchButton);
		assertEquals(1, list.orders.size());
		assertEquals("10", row(list, 0).get("ShouldPay"));
	}

	@Test
	public void pagingLoadsTheNextPageOnceAndStopsAfterTheLast() {
		signIn("ann");
		// 51 orders: 50 on the first page and one on the second.
		for (int i = 1; i <= 51; i++) {
			seedOrder("1", "C" + (100 + i), "0", "1");
		}
		OrderList list = openOrders(0);
		assertEquals(50, list.orders.size());
		scrollToBottom(list);
		assertEquals(51, list.orders.size());
		// C101, seeded first, ends up last at index 50.
		assertEquals("C101", row(list, 50).get("OrderNumber"));
		scrollToBottom(list);
		// A scroll after the last page only shows the Load finish toast and adds nothing.
		assertEquals("Load finish", ShadowToast.getTextOfLatestToast());
		assertEquals(51, list.orders.size());
	}

	@Test
	public void pagingStopsAfterAFullLastPage() {
		signIn("ann");
		for (int i = 1; i <= 50; i++) {
			seedOrder("1", "C" + (100 + i), "0", "1");
		}
		OrderList list = openOrders(0);
		// With exactly 50 orders the first scroll finds no more. The second ends with Load finish,
		// leaving pageIndex at 2 and the list at 50.
		scrollToBottom(list);
		scrollToBottom(list);
		assertEquals("Load finish", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.pageIndex);
		assertEquals(50, list.orders.size());
	}

	@Test
	public void editsAnOrdersAmountsFromItsDialog() {
		orderDialog();
		View form = latestDialog().getWindow().getDecorView();
		type(form, R.id.textActuallyPay, "8");
		type(form, R.id.textShipping, "2");
		type(form, R.id.textPreferential, "1");
		type(form, R.id.textRemark, "paid");
		// The positive button saves the typed amounts and the remark to the order.
		press(AlertDialog.BUTTON_POSITIVE);
		Map<String, String> order = server.rows("order").get(0);
		assertEquals("8", order.get("actualpay"));
		assertEquals("2", order.get("shipping"));
		assertEquals("1", order.get("preferential"));
		assertEquals("paid", order.get("remark"));
		assertEquals("Edit success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyPaidAmountIsRefused() {
		orderDialog();
		type(latestDialog().getWindow().getDecorView(), R.id.textActuallyPay, "");
		press(AlertDialog.BUTTON_POSITIVE);
		// An empty paid amount is refused with a toast, and the stored actualpay stays 0.
		assertEquals("Please enter Amount paid", ShadowToast.getTextOfLatestToast());
		assertEquals("0", server.rows("order").get(0).get("actualpay"));
	}

	@Test
	public void deletesAnOrderFromItsDialog() {
		OrderList list = orderDialog();
		// The dialog's negative button deletes the order and closes the list.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, server.rows("order").size());
		assertTrue(list.isFinishing());
	}

	@Test
	public void showsASaleOrdersLines() {
		signIn("ann");
		seedOrder("3", "S001", "0", "10");
		seed("sell", "{\"productname\":\"Tea\",\"barcode\":\"T1\",\"sellnum\":2,\"sellprice\":5,\"ordernum\":\"S001\",\"flag\":3,\"selltime\":\"2024-01-02\"}");
		seed("sell", "{\"productname\":\"Cup\",\"barcode\":\"K1\",\"sellnum\":1,\"sellprice\":3,\"ordernum\":\"S002\",\"flag\":3,\"selltime\":\"2024-01-02\"}");
		OrderList list = openOrders(2);
		// Tapping the sale order opens its dialog, whose detail button shows only the sell rows of
		// S001, not those of S002.
		clickItem(list.listView, 0);
		latestDialog().getWindow().getDecorView().findViewById(R.id.showOrderDetailButton).performClick();
		Sell sell = next(list, Sell.class);
		assertEquals(1, sell.listView.getCount());
		assertEquals("Tea", ((Map<?, ?>) sell.listView.getItemAtPosition(0)).get("productName"));
	}

	@Test
	public void addsAnOrderWithALineFromPurchase() {
		signIn("ann");
		String supplier = seed("supplier", "{\"name\":\"Acme\",\"belong\":\"supplier\"}");
		String staff = seed("user", "{\"username\":\"Bob\",\"password\":\"1\"}");
		String warehouse = seed("Warehouse", "{\"warehousename\":\"Main\"}");
		// newOrder picks the first supplier and the first staff, here Acme and Bob.
		AddOrder add = newOrder(0, true);
		assertEquals("Acme", add.supplierEditText.getText().toString());
		add.shouldPayEditText.setText("4");
		click(add, R.id.AddOrderDetailButton);
		// The start intent is peeked before next() takes it, so that the result can be sent back
		// against the same request.
		Intent started = shadowOf(add).peekNextStartedActivity();
		AddOrderDetail detail = next(add, AddOrderDetail.class);
		View form = detail.getWindow().getDecorView();
		type(form, R.id.BarcodeEditText, "T1");
		type(form, R.id.NameEditText, "Tea");
		type(form, R.id.NumberEditText, "2");
		type(form, R.id.PurchasePriceEditText, "5");
		// Selects the last warehouse, Main.
		detail.warehouseSpinner.setSelection(detail.warehouseSpinner.getCount() - 1);
		click(detail, R.id.SaveReturnButton);
		shadowOf(add).receiveResult(started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// The returned line adds 2 × 5 = 10 to the 4 already typed, giving 14.
		assertEquals("14", add.shouldPayEditText.getText().toString());
		String orderNumber = add.orderNumEditText.getText().toString();
		click(add, R.id.saveButton);
		Map<String, String> order = server.rows("order").get(0);
		assertEquals(orderNumber, order.get("ordernum"));
		assertEquals("14", order.get("shouldpay"));
		assertEquals(supplier, order.get("supplierid"));
		assertEquals(staff, order.get("staffid"));
		// Purchase orders are stored with flag 1.
		assertEquals("1", order.get("flag"));
		Map<String, String> line = server.rows("purchase").get(0);
		assertEquals(orderNumber, line.get("ordernum"));
		assertEquals(warehouse, line.get("warehouseid"));
		assertEquals(supplier, line.get("supplierid"));
		assertTrue(add.isFinishing());
	}

	@Test
	public void anOrderWithoutASupplierIsRefused() {
		signIn("ann");
		seed("user", "{\"username\":\"Bob\",\"password\":\"1\"}");
		AddOrder add = newOrder(0, false);
		pick(add, add.staffEditText, UserList.class);
		add.shouldPayEditText.setText("4");
		click(add, R.id.AddOrderDetailButton);
		// Without a supplier, adding a line is refused and no line form opens.
		assertEquals("Please enter Supplier", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(add).getNextStartedActivity());
		// Cleared so that the next check cannot pass on the toast already shown.
		ShadowToast.reset();
		click(add, R.id.saveButton);
		assertEquals("Please enter Supplier", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.rows("order").size());
	}

	@Test
	public void savesAnAfternoonOrderWithItsRemarkAsTyped() {
		afternoon();
		signIn("ann");
		seed("supplier", "{\"name\":\"Acme\",\"belong\":\"supplier\"}");
		seed("user", "{\"username\":\"Bob\",\"password\":\"1\"}");
		AddOrder add = newOrder(0, true);
		add.shouldPayEditText.setText("4");
		add.remarkEditText.setText("Paid 'cash', thanks");
		// The hour is read just before saving. The order number is expected to carry it at
		// characters 9 and 10, and addtime at characters 11 and 12.
		String hour = new SimpleDateFormat("HH").format(new Date());
		click(add, R.id.saveButton);
		Map<String, String> order = server.rows("order").get(0);
		assertEquals("Paid 'cash', thanks", order.get("remark"));
		assertEquals(hour, order.get("ordernum").substring(9, 11));
		assertEquals(hour, order.get("addtime").substring(11, 13));
	}

	@Test
	public void addsALineWithItsTotalOnACommaDecimalDeviceAndItsRemarkAsTyped() {
		// The German default locale writes decimals with a comma, which the line total must
		// survive.
		Locale.setDefault(Locale.GERMANY);
		signIn("ann");
		seed("supplier", "{\"name\":\"Acme\",\"belong\":\"supplier\"}");
		seed("user", "{\"username\":\"Bob\",\"password\":\"1\"}");
		seed("Warehouse", "{\"warehousename\":\"Main\"}");
		AddOrder add = newOrder(0, true);
		add.shouldPayEditText.setText("4");
		click(add, R.id.AddOrderDetailButton);
		AddOrderDetail detail = next(add, AddOrderDetail.class);
		View form = detail.getWindow().getDecorView();
		type(form, R.id.BarcodeEditText, "T1");
		type(form, R.id.NameEditText, "Tea");
		type(form, R.id.NumberEditText, "2");
		type(form, R.id.PurchasePriceEditText, "2.25");
		type(form, R.id.RemarkEditText, "kept in C:\\temp");
		detail.warehouseSpinner.setSelection(detail.warehouseSpinner.getCount() - 1);
		click(detail, R.id.SaveReturnButton);
		// 2 × 2.25 = 4.5 reaches the server as a parsable number.
		assertEquals(4.5, Double.parseDouble(server.rows("purchase").get(0).get("totalprice")), 0);
		assertEquals("kept in C:\\temp", server.rows("purchase").get(0).get("remark"));
		// The total handed back is 4 + 4.5 = 8.5, written with a dot and three decimals.
		assertEquals("8.500", shadowOf(detail).getResultIntent().getStringExtra("totalpay"));
	}

	@Test
	public void addsAWarehouseFromTheLineForm() {
		signIn("ann");
		seed("supplier", "{\"name\":\"Acme\",\"belong\":\"supplier\"}");
		seed("user", "{\"username\":\"Bob\",\"password\":\"1\"}");
		AddOrder add = newOrder(0, true);
		click(add, R.id.AddOrderDetailButton);
		AddOrderDetail detail = next(add, AddOrderDetail.class);
		// A warehouse added from the line form is stored and appears last in the spinner.
		quickAdd(detail, R.id.addWarehouseButton, "Main");
		assertEquals("Main", server.rows("Warehouse").get(0).get("warehousename"));
		Spinner warehouses = detail.warehouseSpinner;
		assertEquals("Main", warehouses.getItemAtPosition(warehouses.getCount() - 1).toString());
	}

	@Test
	public void aSaleOrderNeedsItsStaffBeforeLines() {
		signIn("ann");
		AddOrder add = newOrder(1, false);
		assertEquals("Customer", text(add, R.id.SupplierTextView));
		// A sale order number is S followed by 14 digits.
		assertTrue(add.orderNumEditText.getText().toString().matches("S[0-9]{14}"));
		click(add, R.id.AddOrderDetailButton);
		// Sale orders need a staff before lines can be added, and no line form opens.
		assertEquals("Please enter Staff", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(add).getNextStartedActivity());
	}

	/** Signs in, stores the purchase order C001 and taps it in its list, which shows its dialog. */
	private OrderList orderDialog() {
		signIn("ann");
		seedOrder("1", "C001", "0", "10");
		OrderList list = openOrders(0);
		clickItem(list.listView, 0);
		return list;
	}

	/** Opens the add-order button of the home grid's list at that position, picking the first supplier and staff if asked. */
	private AddOrder newOrder(int position, boolean pickPartners) {
		// Grid position 0 opens Purchase; any other position opens Sell.
		Activity lines = position == 0 ? openFromGrid(0, Purchase.class) : openFromGrid(position, Sell.class);
		click(lines, R.id.addOrderButton);
		AddOrder add = next(lines, AddOrder.class);
		if (pickPartners) {
			pick(add, add.supplierEditText, Supplier.class);
			pick(add, add.staffEditText, UserList.class);
		}
		return add;
	}

	private static Map<String, String> row(OrderList list, int position) {
		// Unchecked cast: each row of the list is expected to be a map of strings.
		return (Map<String, String>) list.listView.getItemAtPosition(position);
	}

	private static void scrollToBottom(OrderList list) {
		int count = list.listView.getCount();
		list.onScroll(list.listView, count - 10, 10, count);
		list.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	/** Touches a picker field, picks the first row of the screen it opens and hands the choice back. */
	private static void pick(AddOrder add, View field, Class<? extends Activity> screen) {
		// The picker opens on a touch release, not a click, so an ACTION_UP event is sent instead
		// of performClick.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent started = shadowOf(add).peekNextStartedActivity();
		Activity picker = next(add, screen);
		clickItem((ListView) picker.findViewById(R.id.listView), 0);
		shadowOf(add).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private String seedOrder(String flag, String number, String supplier, String shouldPay) {
		// The flag travels in the seed path. The supplier id goes in unquoted, so it must be
		// numeric; the order number and date go in single quotes.
		return seed("orders&flag=" + flag, "{\"id\":0,\"supplierid\":" + supplier + ",\"staffid\":0,\"ordernum\":'"
				+ number + "',\"shouldpay\":" + shouldPay + ",\"actualpay\":0,\"addtime\":'2024-01-02'}");
	}
}

/*
 * Drives the purchase screens end to end under Robolectric against the stub invoicing server. Each
 * test seeds server tables with seed, opens a list screen by index with open, and works the form
 * that next returns. It then compares the rows the server stored, read with server.rows, with the
 * rows the list holds. base and line build the shared fixture, and line tags each row with the
 * warehouse id that base keeps, so base must run first. The same Purchase and PurchaseAdd screens
 * also serve returns, stock loss and stock gain, which the tests tell apart by the stored flag and
 * the screen title.
 */
package com.welverex.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.welverex.Inventory.Stock;
import com.welverex.invoicing.R;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.InvoicingServer;

public class PurchaseLinesTest extends LinesAppTest {
	/**
	 * Id the server gave the seeded Main warehouse. line writes it into every purchase row it
	 * seeds, so it only holds a value once base has run.
	 */
	private String warehouse;

	/** Signs in and stores a warehouse, a staff member, a supplier and the product Cap (B100). */
	private void base() throws Exception {
		home();
		// seed returns the new record's id as a string. Each record is a JSON object ended by a
		// pipe, and several records can be joined in one call, as the refresh test does.
		warehouse = seed("Warehouse", "{\"warehousename\":\"Main\"}|");
		seed("user", "{\"username\":\"Bob\"}|");
		seed("supplier", "{\"name\":\"Acme\",\"belong\":\"supplier\"}|");
		seed("product", "{\"productname\":\"Cap\",\"barcode\":\"B100\",\"buyprice\":5,\"sellprice\":9,\"unitid\":\"pc\"}|");
	}

	/**
	 * Stores one purchase row at buy price 5 with a fixed effect time, and with a barcode made of
	 * the name plus 1, so "Cap" gives Cap1. flag is spliced in unquoted, so it must be a bare
	 * number: the tests use 1 for plain purchases, 2 for the row the returns list shows and 5 for
	 * the row the stock-loss list shows.
	 */
	private void line(String name, String flag, int qty) throws Exception {
		seed("invoicing", "{\"productname\":\"" + name + "\",\"barcode\":\"" + name + "1\",\"innum\":" + qty
				+ ",\"buyprice\":5,\"flag\":" + flag + ",\"effecttime\":\"2024-03-06 10:00:00\",\"warehouseid\":" + warehouse
				+ "}|");
	}

	/**
	 * Reads a loaded list row's product name, which the list keeps under productName while the
	 * server rows use productname.
	 */
	private static String name(Purchase list, int row) {
		return (String) ((Map<?, ?>) list.rows.get(row)).get("productName");
	}

	/**
	 * Reads the header text, which tells which mode a shared Purchase or PurchaseAdd screen opened
	 * in.
	 */
	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void addsAPurchaseLine() throws Exception {
		// Only the product is seeded here, so the warehouse, staff member and supplier must first
		// be created with the form's quick-add buttons before the spinners can select them.
		home();
		seed("product", "{\"productname\":\"Cap\",\"barcode\":\"B100\",\"buyprice\":5,\"sellprice\":9,\"unitid\":\"pc\"}|");
		Purchase purchase = open(0, Purchase.class);
		click(purchase, R.id.addButton);
		PurchaseAdd add = next(purchase, PurchaseAdd.class);
		quickAdd(add, R.id.addWarehouseButton, "Main");
		quickAdd(add, R.id.addStaffButton, "Bob");
		quickAdd(add, R.id.addSupplierButton, "Acme");
		choose(add.warehouseSpinner, "Main");
		choose(add.staffSpinner, "Bob");
		choose(add.supplierSpinner, "Acme");
		// Picking the product by barcode brings in the name Cap, barcode B100 and buy price 5;
		// only the quantity 3 is typed by hand.
		pickProduct(add, add.barcodeEdit);
		// Each date field opens a picker on touch: the first picked date is stored as makedate and
		// the second as the date part of effecttime.
		up(add.makeDateEdit);
		pickDate(2024, 3, 5);
		up(add.dateEdit);
		pickDate(2024, 3, 6);
		type(add.getWindow().getDecorView(), R.id.NumberEditText, "3");
		click(add, R.id.SaveReturnButton);

		assertTrue(add.isFinishing());
		assertEquals(add.getString(R.string.AddOrderSuccess), ShadowToast.getTextOfLatestToast());
		Map<String, String> line = server.rows("purchase").get(0);
		assertEquals("Cap", line.get("productname"));
		assertEquals("B100", line.get("barcode"));
		assertEquals("3", line.get("innum"));
		assertEquals("5", line.get("buyprice"));
		assertEquals("2024-03-05", line.get("makedate"));
		// A time of day follows the picked date and is not fixed, so only the date prefix and its
		// trailing space are compared.
		assertTrue(line.get("effecttime").startsWith("2024-03-06 "));
		// The order number is C followed by the digits of the picked effect date.
		assertTrue(line.get("ordernum").startsWith("C20240306"));
		assertEquals(server.rows("warehouse").get(0).get("id"), line.get("warehouseid"));
		assertEquals(server.rows("user").get(0).get("id"), line.get("staffid"));
		assertEquals(server.rows("supplier").get(0).get("id"), line.get("supplierid"));
		click(purchase, R.id.refreshButton);
		assertEquals("Cap", name(purchase, 0));
	}

	@Test
	public void editsAPurchaseLine() throws Exception {
		base();
		line("Cap", "1", 2);
		Purchase purchase = open(0, Purchase.class);
		// Tapping a row opens PurchaseAdd filled from the stored line, with the warehouse spinner
		// set from the line's warehouseid.
		clickItem(purchase.listView, 0);
		PurchaseAdd edit = next(purchase, PurchaseAdd.class);
		assertEquals("Cap", edit.nameEdit.getText().toString());
		assertEquals("Main", edit.warehouseSpinner.getSelectedItem().toString());
		type(edit.getWindow().getDecorView(), R.id.NumberEditText, "4");
		click(edit, R.id.SaveReturnButton);

		assertTrue(edit.isFinishing());
		// Still one row: saving an opened line updates it in place, taking innum from 2 to 4,
		// instead of adding a second line.
		assertEquals(1, server.rows("purchase").size());
		assertEquals("4", server.rows("purchase").get(0).get("innum"));
	}

	@Test
	public void findNarrowsThePurchaseList() throws Exception {
		base();
		line("Cap", "1", 2);
		line("Hat", "1", 1);
		Purchase purchase = open(0, Purchase.class);
		assertEquals(2, purchase.rows.size());
		// find opens the same PurchaseAdd form as a search form, where NameEditText takes the name
		// to filter on.
		click(purchase, R.id.findButton);
		PurchaseAdd find = next(purchase, PurchaseAdd.class);
		type(find.getWindow().getDecorView(), R.id.NameEditText, "Hat");
		click(find, R.id.SaveReturnButton);
		// Robolectric does not pass results between activities by itself, so the find form's
		// result intent is delivered to the list by hand, matched by the intent that started the
		// form.
		shadowOf(purchase).receiveResult(find.getIntent(), Activity.RESULT_OK, shadowOf(find).getResultIntent());
		settle();

		assertEquals(1, purchase.rows.size());
		assertEquals("Hat", name(purchase, 0));
	}

	@Test
	public void returnsAPurchaseLine() throws Exception {
		base();
		line("Cap", "1", 2);
		Purchase purchase = open(0, Purchase.class);
		// The return button copies the checked row, not a tapped one, into the form.
		check(purchase.listView, 0);
		click(purchase, R.id.retourButton);
		PurchaseAdd back = next(purchase, PurchaseAdd.class);
		assertEquals("Cap", back.nameEdit.getText().toString());
		click(back, R.id.SaveReturnButton);

		// The return is stored as a second row with flag 2; the original line stays, and the new
		// row copies its name and quantity 2.
		assertEquals(2, server.rows("purchase").size());
		Map<String, String> line = server.rows("purchase").get(1);
		assertEquals("2", line.get("flag"));
		assertEquals("Cap", line.get("productname"));
		assertEquals("2", line.get("innum"));
	}

	@Test
	public void sellsAPurchaseLine() throws Exception {
		base();
		line("Cap", "1", 2);
		Purchase purchase = open(0, Purchase.class);
		check(purchase.listView, 0);
		// Sale from a purchase opens SellAdd prefilled with the checked line's barcode Cap1 and
		// its name; the warehouse, quantity and sell price are still set by hand.
		click(purchase, R.id.saleButton);
		SellAdd sale = next(purchase, SellAdd.class);
		assertEquals("Cap1", sale.barcodeEdit.getText().toString());
		assertEquals("Cap", sale.nameEdit.getText().toString());
		choose(sale.warehouseSpinner, "Main");
		type(sale.getWindow().getDecorView(), R.id.NumberEditText, "1");
		type(sale.getWindow().getDecorView(), R.id.SellPriceEditText, "9");
		click(sale, R.id.SaveReturnButton);

		Map<String, String> sold = server.rows("sell").get(0);
		assertEquals("Cap1", sold.get("barcode"));
		assertEquals("Cap", sold.get("productname"));
		assertEquals("1", sold.get("sellnum"));
	}

	@Test
	public void deletesTheCheckedPurchaseLine() throws Exception {
		base();
		line("Cap", "1", 2);
		line("Hat", "1", 1);
		Purchase purchase = open(0, Purchase.class);
		// Confirming a delete with no row checked only shows PleaseSelectARow and removes nothing.
		click(purchase, R.id.deleteButton);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(purchase.getString(R.string.PleaseSelectARow), ShadowToast.getTextOfLatestToast());
		// Row 0 is Hat, the line seeded last: deleting it leaves Cap on the server and one row in
		// the list.
		check(purchase.listView, 0);
		click(purchase, R.id.deleteButton);
		press(AlertDialog.BUTTON_POSITIVE);

		assertEquals(1, server.rows("purchase").size());
		assertEquals("Cap", server.rows("purchase").get(0).get("productname"));
		assertEquals(1, purchase.rows.size());
	}

	@Test
	public void listsPurchaseReturnsAndAddsStockGainByScan() throws Exception {
		base();
		line("Cap", "1", 2);
		line("Hat", "2", 1);
		line("Pin", "5", 1);
		// Index 3 opens the purchase list in its returns mode, titled PurchaseReturns, which holds
		// only the flag 2 row, Hat.
		Purchase returns = open(3, Purchase.class);
		assertEquals(returns.getString(R.string.PurchaseReturns), title(returns));
		assertEquals(1, returns.rows.size());
		assertEquals("Hat", name(returns, 0));
		// Stock item 3 leads to a Purchase list titled InventoryDeficient that shows the flag 5
		// row, Pin. Item 2 leads to the list the stock gain is added from.
		Stock stock = open(2, Stock.class);
		clickItem(stock.getListView(), 3);
		Purchase loss = next(stock, Purchase.class);
		assertEquals(loss.getString(R.string.InventoryDeficient), title(loss));
		assertEquals("Pin", name(loss, 0));
		clickItem(stock.getListView(), 2);
		Purchase gain = next(stock, Purchase.class);
		click(gain, R.id.addButton);
		PurchaseAdd add = next(gain, PurchaseAdd.class);
		assertTrue(title(add).endsWith(add.getString(R.string.InventoryProfit)));
		// Camera permission is granted before Scan is pressed. The barcode B100 is then fed back,
		// under the result extra, to the activity that press started, using request code 1001.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		clickText(add, R.string.Scan);
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 1001, new Intent().putExtra("result", "B100"));
		settle();
		// The scanned barcode looks up the product, so the name shows Cap before anything is
		// typed.
		assertEquals("Cap", add.nameEdit.getText().toString());
		choose(add.warehouseSpinner, "Main");
		choose(add.staffSpinner, "Bob");
		choose(add.supplierSpinner, "Acme");
		click(add, R.id.SaveReturnButton);

		// Index 3 is the first row after the three seeded lines. The gain is stored with flag 6
		// and, with no quantity typed, innum 1.
		Map<String, String> line = server.rows("purchase").get(3);
		assertEquals("6", line.get("flag"));
		assertEquals("B100", line.get("barcode"));
		assertEquals("1", line.get("innum"));
	}

	@Test
	public void addsQuantitiesPerColourAndSize() throws Exception {
		base();
		// Each colour and size is a productType row. Their ids serve as view tags inside
		// AddColorSize and come back on the stored lines as colorid and sizeid.
		String red = seed("productType", "{\"typename\":\"Red\",\"belong\":\"color\"}|");
		String blue = seed("productType", "{\"typename\":\"Blue\",\"belong\":\"color\"}|");
		String small = seed("productType", "{\"typename\":\"S\",\"belong\":\"size\"}|");
		String medium = seed("productType", "{\"typename\":\"M\",\"belong\":\"size\"}|");
		Purchase purchase = open(0, Purchase.class);
		click(purchase, R.id.addButton);
		PurchaseAdd add = next(purchase, PurchaseAdd.class);
		pickProduct(add, add.barcodeEdit);
		clickText(add, R.string.ColorSize);
		AddColorSize sizes = next(add, AddColorSize.class);
		// Each quantity goes into the QTYEditText of the size row tagged with that size's id. The
		// first entry, S 2, goes to the colour selected at start, Red; checking id 1 in colorGroup
		// moves the next entry, M 3, to Blue.
		type(sizes.findViewById(R.id.tableSize).findViewWithTag(small), R.id.QTYEditText, "2");
		sizes.colorGroup.check(1);
		type(sizes.findViewById(R.id.tableSize).findViewWithTag(medium), R.id.QTYEditText, "3");
		click(sizes, R.id.saveButton);
		// Saving the sizes raises a dialog whose title carries the total of both entries at buy
		// price 5: 2 × 5 + 3 × 5 = 25.0.
		AlertDialog pay = latestDialog();
		assertTrue(String.valueOf(shadowOf(pay).getTitle()).contains(":25.0,"));
		type(pay.getWindow().getDecorView(), R.id.EditTextServerURL, "20");
		press(AlertDialog.BUTTON_POSITIVE);

		assertTrue(sizes.isFinishing());
		assertEquals(2, server.rows("purchase").size());
		// One purchase row is stored for each colour and size pair: Red/S with innum 2 and
		// totalprice 10, and Blue/M with innum 3 and totalprice 15. The loop tells the two apart
		// by colorid.
		for (Map<String, String> line : server.rows("purchase")) {
			boolean first = line.get("colorid").equals(red);
			assertEquals(first ? small : medium, line.get("sizeid"));
			assertEquals(first ? "2" : "3", line.get("innum"));
			assertEquals(first ? "10" : "15", line.get("totalprice"));
			assertTrue(first || line.get("colorid").equals(blue));
			assertEquals("B100", line.get("barcode"));
		}
	}

	@Test
	public void aTakenNameOrAMissingStaffIsToldAndNothingSaved() throws Exception {
		home();
		seed("product", "{\"productname\":\"Cap\",\"barcode\":\"B100\",\"buyprice\":5}|");
		Purchase purchase = open(0, Purchase.class);
		click(purchase, R.id.addButton);
		PurchaseAdd add = next(purchase, PurchaseAdd.class);
		quickAdd(add, R.id.addWarehouseButton, "Main");
		// Adding Main a second time is refused with the Name exists toast, so the server keeps a
		// single warehouse.
		quickAdd(add, R.id.addWarehouseButton, "Main");
		assertEquals(add.getString(R.string.Name) + add.getString(R.string.space) + add.getString(R.string.exists),
				ShadowToast.getTextOfLatestToast());
		// The product is picked by name this time. No staff member exists to choose, so save stops
		// with the PleaseInput Staff toast and stores no line.
		pickProduct(add, add.nameEdit);
		click(add, R.id.SaveReturnButton);

		assertEquals(add.getString(R.string.PleaseInput) + add.getString(R.string.space) + add.getString(R.string.Staff),
				ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.rows("warehouse").size());
		assertEquals(0, server.rows("purchase").size());
	}

	@Test
	public void aPurchaseLineKeepsTypedQuotesAndDecimalsAndABadQuantityIsTold() throws Exception {
		// The German default locale writes decimals with a comma, so this checks that 1.5 is still
		// accepted and that the total is stored with a dot: 1.5 × 5 = 7.50.
		Locale.setDefault(Locale.GERMANY);
		base();
		Purchase purchase = open(0, Purchase.class);
		click(purchase, R.id.addButton);
		PurchaseAdd add = next(purchase, PurchaseAdd.class);
		// The new supplier's name holds a quote and a comma. It is stored unchanged as the second
		// supplier row, after Acme from base.
		quickAdd(add, R.id.addSupplierButton, "Acme \"North\", Ltd");
		choose(add.warehouseSpinner, "Main");
		choose(add.staffSpinner, "Bob");
		choose(add.supplierSpinner, "Acme");
		pickProduct(add, add.barcodeEdit);
		// A lone dot is not a number, so save is refused with a toast naming Number and
		// PurchasePrice and no row reaches the server.
		type(add.getWindow().getDecorView(), R.id.NumberEditText, ".");
		click(add, R.id.SaveReturnButton);
		assertEquals(add.getString(R.string.PleaseInput) + add.getString(R.string.space) + add.getString(R.string.Number)
				+ add.getString(R.string.space) + add.getString(R.string.PurchasePrice), ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.rows("purchase").size());
		type(add.getWindow().getDecorView(), R.id.NumberEditText, "1.5");
		// The remark, also holding a quote and a comma, must arrive at the server exactly as
		// typed.
		type(add.getWindow().getDecorView(), R.id.RemarkEditText, "Size 10\", blue");
		click(add, R.id.SaveReturnButton);

		assertTrue(add.isFinishing());
		Map<String, String> line = server.rows("purchase").get(0);
		assertEquals("Size 10\", blue", line.get("remark"));
		assertEquals("7.50", line.get("totalprice"));
		assertEquals("Acme \"North\", Ltd", server.rows("supplier").get(1).get("name"));
	}

	@Test
	public void anAfternoonPurchaseFormShowsTheTimeOnThe24HourClock() throws Exception {
		// After afternoon(), the new form's default time and its order number must carry the hour
		// 15 or 16 in 24-hour form.
		afternoon();
		home();
		Purchase purchase = open(0, Purchase.class);
		click(purchase, R.id.addButton);
		PurchaseAdd add = next(purchase, PurchaseAdd.class);

		assertTrue(add.dateEdit.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d 1[56]:\\d\\d:\\d\\d"));
		// The order number is C, eight date digits, the two-digit hour and four more digits.
		assertTrue(add.orderNumEdit.getText().toString().matches("C\\d{8}1[56]\\d{4}"));
	}

	@Test
	public void refreshStartsThePurchaseListAgainFromPageOneWithNothingChecked() throws Exception {
		base();
		// These 51 rows carry no warehouseid, unlike the rows that line seeds.
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < 51; i++) {
			lines.append("{\"productname\":\"Cap\",\"barcode\":\"B100\",\"innum\":1,\"buyprice\":5,\"flag\":1,\"effecttime\":\"2024-03-06 10:00:00\"}|");
		}
		seed("invoicing", lines.toString());
		Purchase purchase = open(0, Purchase.class);
		// scrollToEnd runs before each count so that rows holds everything the list has fetched,
		// 51 here.
		scrollToEnd(purchase, purchase.listView);
		assertEquals(51, purchase.rows.size());
		check(purchase.listView, 0);
		// Hat is added after the list has loaded and a row has been checked. Refresh must put it
		// at row 0, give 52 rows once scrolled, and clear the check, so the next delete only asks
		// for a row and the server keeps all 52.
		line("Hat", "1", 1);
		click(purchase, R.id.refreshButton);
		scrollToEnd(purchase, purchase.listView);

		assertEquals(52, purchase.rows.size());
		assertEquals("Hat", name(purchase, 0));
		click(purchase, R.id.deleteButton);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(purchase.getString(R.string.PleaseSelectARow), ShadowToast.getTextOfLatestToast());
		assertEquals(52, server.rows("purchase").size());
	}

	@Test
	public void purchaseListAndFormTakeRepliesWithAnEmptyLastFieldOrNoRecord() throws Exception {
		base();
		line("Cap", "1", 2);
		Purchase purchase = open(0, Purchase.class);
		clickItem(purchase.listView, 0);
		PurchaseAdd edit = next(purchase, PurchaseAdd.class);
		// The response handlers are fed directly, and the action field decides how a reply is
		// read. A getdata reply that ends in an empty field and carries no record leaves the
		// loaded name Cap in place.
		edit.action = "getdata";
		new PurchaseAddResponseHandler(edit).onSuccess("0,|select,$");
		assertEquals("Cap", edit.nameEdit.getText().toString());
		// With getdatalist, the reply's row is appended after the loaded Cap, at row 1. With
		// search, the list is replaced and only Pin is left.
		purchase.requestAction = "getdatalist";
		new PurchaseListResponseHandler(purchase).onSuccess("8,Hat,H1,5,1,|");
		assertEquals("Hat", name(purchase, 1));
		purchase.requestAction = "search";
		new PurchaseListResponseHandler(purchase).onSuccess("9,Pin,P1,5,2,|");

		assertEquals(1, purchase.rows.size());
		assertEquals("Pin", name(purchase, 0));
	}

	@Test
	public void theFindFormTakesADatePickedTwice() throws Exception {
		home();
		Purchase purchase = open(0, Purchase.class);
		click(purchase, R.id.findButton);
		PurchaseAdd find = next(purchase, PurchaseAdd.class);
		// Picking a date a second time on the find form replaces the first. The field then shows
		// only the second date and a trailing space, with no time of day.
		up(find.dateEdit);
		pickDate(2024, 3, 5);
		up(find.dateEdit);
		pickDate(2024, 3, 6);

		assertEquals("2024-03-06 ", find.dateEdit.getText().toString());
	}

	@Test
	public void anUnpaidServerLeadsToThePurchasePage() throws Exception {
		// The fixture's server is replaced by one made with plain start on the same port before
		// home signs in. Opening the purchase list then gives the iosbuy toast and a view intent
		// to the buy page.
		server.stop();
		server = InvoicingServer.start(PORT);
		home();
		Purchase purchase = open(0, Purchase.class);

		assertEquals(purchase.getString(R.string.Please_Purchase_On_iosbuy_com), ShadowToast.getTextOfLatestToast());
		Intent page = shadowOf(purchase).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().endsWith("/invoicing/buy.aspx"));
	}
}

/*
 * Runs the sale screens through the same flow as the purchase tests: seed server tables, open Sell
 * by index, fill or search with SellAdd, then compare the stored sell rows with the list's rows.
 * base stores a warehouse, a customer and a sales person, and keeps the warehouse and customer ids
 * that line writes into every seeded sale. base must therefore run before line.
 */
package com.welverex.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.welverex.invoicing.R;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SaleLinesTest extends LinesAppTest {
	/**
	 * Id of the seeded Main warehouse, written bare into each row that line seeds.
	 */
	private String warehouse;
	/**
	 * Id of the seeded customer, which lives in the supplier table with belong set to customer.
	 * line writes it quoted as customerid.
	 */
	private String customer;

	/** Signs in and stores a warehouse, a customer and a sales person. */
	private void base() throws Exception {
		home();
		warehouse = seed("Warehouse", "{\"warehousename\":\"Main\"}|");
		customer = seed("supplier", "{\"name\":\"Zed\",\"belong\":\"customer\"}|");
		seed("user", "{\"username\":\"Bob\"}|");
	}

	/**
	 * Stores one sale row with flag 1, price 9, batch 1 and a fixed sell time, and with a barcode
	 * made of the name plus 1, so "Hat" gives Hat1.
	 */
	private void line(String name, int qty) throws Exception {
		seed("sell", "{\"productname\":\"" + name + "\",\"barcode\":\"" + name + "1\",\"sellnum\":" + qty
				+ ",\"sellprice\":9,\"batch\":\"1\",\"flag\":1,\"selltime\":\"2024-04-01 10:00:00\",\"warehouseid\":" + warehouse
				+ ",\"customerid\":\"" + customer + "\"}|");
	}

	/**
	 * The list keeps the name under productName, while server rows use productname.
	 */
	private static String name(Sell list, int row) {
		return (String) ((Map<?, ?>) list.rows.get(row)).get("productName");
	}

	@Test
	public void addsASaleLine() throws Exception {
		home();
		seed("product", "{\"productname\":\"Cap\",\"barcode\":\"B100\",\"buyprice\":5,\"sellprice\":9}|");
		Sell sell = open(1, Sell.class);
		click(sell, R.id.addButton);
		SellAdd add = next(sell, SellAdd.class);
		// The customer is quick-added as a supplier table row, which is why customerid is checked
		// against server.rows("supplier").
		quickAdd(add, R.id.addCustomerButton, "Zed");
		quickAdd(add, R.id.addWarehouseButton, "Main");
		quickAdd(add, R.id.addSalesButton, "Bob");
		choose(add.customerSpinner, "Zed");
		choose(add.warehouseSpinner, "Main");
		choose(add.salesSpinner, "Bob");
		pickProduct(add, add.nameEdit);
		type(add.getWindow().getDecorView(), R.id.NumberEditText, "2");
		up(add.dateEdit);
		pickDate(2024, 4, 1);
		click(add, R.id.SaveReturnButton);

		assertTrue(add.isFinishing());
		Map<String, String> line = server.rows("sell").get(0);
		assertEquals("Cap", line.get("productname"));
		assertEquals("B100", line.get("barcode"));
		assertEquals("2", line.get("sellnum"));
		// shouldpay is the quantity times the product's sell price: 2 × 9 = 18.
		assertEquals("18", line.get("shouldpay"));
		assertEquals("1", line.get("flag"));
		assertTrue(line.get("selltime").startsWith("2024-04-01 "));
		assertEquals(server.rows("supplier").get(0).get("id"), line.get("customerid"));
		assertEquals(server.rows("warehouse").get(0).get("id"), line.get("warehouseid"));
		assertEquals(server.rows("user").get(0).get("id"), line.get("salesid"));
		click(sell, R.id.refreshButton);
		assertEquals("Cap", name(sell, 0));
	}

	@Test
	public void returnsASaleLine() throws Exception {
		base();
		line("Cap", 2);
		Sell sell = open(1, Sell.class);
		check(sell.listView, 0);
		click(sell, R.id.retourButton);
		SellAdd back = next(sell, SellAdd.class);
		assertEquals("Cap", back.nameEdit.getText().toString());
		assertEquals("Zed", back.customerSpinner.getSelectedItem().toString());
		click(back, R.id.SaveReturnButton);

		// The return is a second row with flag 2 that keeps the original customer. Index 4 opens
		// the returns list, titled SellReturns, which holds just that row.
		Map<String, String> line = server.rows("sell").get(1);
		assertEquals("2", line.get("flag"));
		assertEquals("Cap", line.get("productname"));
		assertEquals(customer, line.get("customerid"));
		Sell returns = open(4, Sell.class);
		assertEquals(returns.getString(R.string.SellReturns), ((TextView) returns.findViewById(R.id.title)).getText());
		assertEquals(1, returns.rows.size());
	}

	@Test
	public void editsASaleLine() throws Exception {
		base();
		line("Cap", 2);
		Sell sell = open(1, Sell.class);
		clickItem(sell.listView, 0);
		SellAdd edit = next(sell, SellAdd.class);
		assertEquals("Main", edit.warehouseSpinner.getSelectedItem().toString());
		type(edit.getWindow().getDecorView(), R.id.NumberEditText, "5");
		click(edit, R.id.SaveReturnButton);

		assertTrue(edit.isFinishing());
		// Editing keeps a single row and recomputes actualpay from the new quantity: 5 × 9 = 45.
		assertEquals(1, server.rows("sell").size());
		assertEquals("5", server.rows("sell").get(0).get("sellnum"));
		assertEquals("45", server.rows("sell").get(0).get("actualpay"));
	}

	@Test
	public void findNarrowsTheSaleList() throws Exception {
		base();
		line("Cap", 2);
		line("Hat", 1);
		Sell sell = open(1, Sell.class);
		click(sell, R.id.findButton);
		SellAdd find = next(sell, SellAdd.class);
		type(find.getWindow().getDecorView(), R.id.NameEditText, "Cap");
		click(find, R.id.SaveReturnButton);
		// As with purchases, the find form's result has to be delivered to the list by hand.
		shadowOf(sell).receiveResult(find.getIntent(), Activity.RESULT_OK, shadowOf(find).getResultIntent());
		settle();

		assertEquals(1, sell.rows.size());
		assertEquals("Cap", name(sell, 0));
	}

	@Test
	public void aSaleLineKeepsTypedQuotesAndDecimalsAndABadQuantityIsTold() throws Exception {
		// Under a German locale, 1.5 must still be accepted and shouldpay stored with a dot: 1.5 ×
		// 9 = 13.50. A lone dot is refused first, with a toast naming Number and SellPrice.
		Locale.setDefault(Locale.GERMANY);
		base();
		seed("product", "{\"productname\":\"Cap\",\"barcode\":\"B100\",\"buyprice\":5,\"sellprice\":9}|");
		Sell sell = open(1, Sell.class);
		click(sell, R.id.addButton);
		SellAdd add = next(sell, SellAdd.class);
		// The customer name holds a quote and a comma and is stored unchanged as the second
		// supplier row, after Zed from base.
		quickAdd(add, R.id.addCustomerButton, "Zed \"Z\", Ltd");
		choose(add.customerSpinner, "Zed");
		choose(add.warehouseSpinner, "Main");
		choose(add.salesSpinner, "Bob");
		pickProduct(add, add.nameEdit);
		type(add.getWindow().getDecorView(), R.id.NumberEditText, ".");
		click(add, R.id.SaveReturnButton);
		assertEquals(add.getString(R.string.PleaseInput) + add.getString(R.string.space) + add.getString(R.string.Number)
				+ add.getString(R.string.space) + add.getString(R.string.SellPrice), ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.rows("sell").size());
		type(add.getWindow().getDecorView(), R.id.NumberEditText, "1.5");
		type(add.getWindow().getDecorView(), R.id.RemarkEditText, "Size 10\", blue");
		click(add, R.id.SaveReturnButton);

		assertTrue(add.isFinishing());
		Map<String, String> line = server.rows("sell").get(0);
		assertEquals("Size 10\", blue", line.get("remark"));
		assertEquals("13.50", line.get("shouldpay"));
		assertEquals("Zed \"Z\", Ltd", server.rows("supplier").get(1).get("name"));
	}

	@Test
	public void anAfternoonSaleFormShowsTheTimeOnThe24HourClock() throws Exception {
		afternoon();
		home();
		Sell sell = open(1, Sell.class);
		click(sell, R.id.addButton);
		SellAdd add = next(sell, SellAdd.class);

		assertTrue(add.dateEdit.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d 1[56]:\\d\\d:\\d\\d"));
		// Sale order numbers follow the purchase layout, with S in place of C.
		assertTrue(add.orderNumEdit.getText().toString().matches("S\\d{8}1[56]\\d{4}"));
	}

	@Test
	public void refreshStartsTheSaleListAgainFromPageOneWithNothingChecked() throws Exception {
		base();
		StringBuilder lines = new StringBuilder();
		// Same refresh check as for purchases. There are 51 rows, one is checked, and Hat is then
		// added. After refresh, Hat is row 0 of 52 and nothing is checked, so the delete removes
		// nothing.
		for (int i = 0; i < 51; i++) {
			lines.append("{\"productname\":\"Cap\",\"barcode\":\"B100\",\"sellnum\":1,\"sellprice\":9,\"flag\":1,\"selltime\":\"2024-04-01 10:00:00\"}|");
		}
		seed("sell", lines.toString());
		Sell sell = open(1, Sell.class);
		scrollToEnd(sell, sell.listView);
		assertEquals(51, sell.rows.size());
		check(sell.listView, 0);
		line("Hat", 1);
		click(sell, R.id.refreshButton);
		scrollToEnd(sell, sell.listView);

		assertEquals(52, sell.rows.size());
		assertEquals("Hat", name(sell, 0));
		click(sell, R.id.deleteButton);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(sell.getString(R.string.PleaseSelectARow), ShadowToast.getTextOfLatestToast());
		assertEquals(52, server.rows("sell").size());
	}

	@Test
	public void saleListAndFormTakeRepliesWithAnEmptyLastFieldOrNoRecord() throws Exception {
		base();
		line("Cap", 2);
		Sell sell = open(1, Sell.class);
		clickItem(sell.listView, 0);
		SellAdd edit = next(sell, SellAdd.class);
		// SellAdd keeps its action in requestAction, while Sell keeps its own in requestTag.
		edit.requestAction = "getdata";
		new SellAddCallback(edit).onSuccess("0,|select,$");
		assertEquals("Cap", edit.nameEdit.getText().toString());
		edit.requestAction = "getdata";
		// A getdata reply with a record after the empty one fills the form from that record: name
		// Hat, quantity 3, order number S1.
		new SellAddCallback(edit).onSuccess("0,|select,$$7," + customer + ",0,H1,Hat,3,9,27,27,pc,,2024-04-02 10:00:00,"
				+ warehouse + ",S1,1,5,");

		assertEquals("Hat", edit.nameEdit.getText().toString());
		assertEquals("3", edit.numberEdit.getText().toString());
		assertEquals("S1", edit.orderNumEdit.getText().toString());
		sell.requestTag = "getdatalist";
		// getdatalist appends after the loaded Cap, and search replaces the whole list.
		new SellListResponseHandler(sell).onSuccess("8,Hat,H1,9,1,|");
		assertEquals("Hat", name(sell, 1));
		sell.requestTag = "search";
		new SellListResponseHandler(sell).onSuccess("9,Pin,P1,9,2,|");
		assertEquals(1, sell.rows.size());
		assertEquals("Pin", name(sell, 0));
	}

	@Test
	public void deletesTheCheckedSaleLine() throws Exception {
		base();
		line("Cap", 2);
		line("Hat", 1);
		Sell sell = open(1, Sell.class);
		// Row 1 is Cap, since deleting it leaves Hat on the server. Unlike the empty-selection
		// case, a successful delete shows Delete followed by Success, and Hat moves to row 0.
		check(sell.listView, 1);
		click(sell, R.id.deleteButton);
		press(AlertDialog.BUTTON_POSITIVE);

		assertEquals(sell.getString(R.string.Delete) + sell.getString(R.string.Success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.rows("sell").size());
		assertEquals("Hat", server.rows("sell").get(0).get("productname"));
		assertEquals("Hat", name(sell, 0));
	}
}

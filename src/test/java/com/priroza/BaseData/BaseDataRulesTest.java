/*
 * Tests the rules the base-data screens apply before and after they talk to the server: duplicate
 * names, required fields, the category cascade, a failed or refused request, deleting a record
 * that is already gone and paging past the end. Each test seeds server rows directly with seed,
 * drives the screens through BaseDataTest's open and productForm, then checks the latest toast and
 * the server's stored rows. Seeding needs the user id that BaseDataTest's sign-in leaves in the
 * preferences, so no test seeds before the @Before methods have run.
 */
package com.priroza.BaseData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welverex.Purchase.AboutUs;
import com.welverex.invoicing.R;

import java.util.Map;

import org.junit.Test;

import stubserver.InvoicingServer;

/** The rules and error paths the base-data jobs rest on. */
public class BaseDataRulesTest extends BaseDataTest {

	/**
	 * Opens a fresh product form through the product list and types only the name, so each test
	 * adds just the one field it is about and nothing is sent until save is clicked.
	 */
	AddProduct productFormWith(String name) {
		AddProduct add = productForm();
		type(add.getWindow().getDecorView(), R.id.NameEditText, name);
		return add;
	}

	@Test
	public void aNameTakenOnTheServerShowsTheExistsToast() throws Exception {
		// The seeded name is capitalised and the typed one is not, so the expected toast shows the
		// server check ignores case; the row count proves no second warehouse was stored.
		seed("warehouse", "{\"warehousename\":\"Main\"}");
		Warehouse warehouses = open(7, Warehouse.class);
		click(warehouses, R.id.addButton);
		fill(R.id.txtName, "main");
		press(OK);
		assertTrue(toast(), toast().endsWith("already exists"));
		assertEquals(1, server.rows("warehouse").size());
	}

	@Test
	public void aProductWithATakenNameIsRefusedAndTheFormStaysOpen() throws Exception {
		seed("producttype", "{\"typename\":\"Drinks\",\"belong\":\"product\"}");
		seed("product", "{\"productname\":\"Green tea\",\"barcode\":\"1\"}");
		// The lower-case name meets the seeded product's name, so the save is refused with the
		// app's exists text and the form must stay open for correction.
		AddProduct add = productFormWith("green tea");
		click(add, R.id.saveButton);
		assertEquals("品名条码已经存在", toast());
		assertFalse(add.isFinishing());
		assertEquals(1, server.rows("product").size());
	}

	@Test
	public void aProductWithoutMainCategoryIsNotSent() {
		// No product type is seeded, so the main-category spinner has nothing to pick and the form
		// stops before any request.
		AddProduct add = productFormWith("Green tea");
		click(add, R.id.saveButton);
		assertEquals("Please enter Main category", toast());
		assertFalse(add.isFinishing());
		assertTrue(server.rows("product").isEmpty());
	}

	@Test
	public void aChosenWarehouseMakesThePricesRequired() throws Exception {
		seed("producttype", "{\"typename\":\"Drinks\",\"belong\":\"product\"}");
		seed("warehouse", "{\"warehousename\":\"Main\"}");
		AddProduct add = productFormWith("Green tea");
		click(add, R.id.saveButton);
		assertEquals("Please enter Purchase price", toast());
		assertTrue(server.rows("product").isEmpty());
	}

	@Test
	public void aProductWithoutWarehouseGoesWithZeroPricesAndItsTextAsTyped() throws Exception {
		seed("producttype", "{\"typename\":\"Drinks\",\"belong\":\"product\"}");
		// Quotes, a comma and a backslash are typed so that any escaping in the form's tableData
		// would show as a changed value on the server.
		AddProduct add = productFormWith("Tea \"Gold\", loose");
		type(add.getWindow().getDecorView(), R.id.RemarkEditText, "kept in C:\\temp");
		click(add, R.id.saveButton);
		assertTrue(add.isFinishing());
		Map<String, String> product = server.rows("product").get(0);
		assertEquals("Tea \"Gold\", loose", product.get("productname"));
		assertEquals("kept in C:\\temp", product.get("remark"));
		// Both prices are joined into one string so a single assertion shows that each was sent as
		// 0.
		assertEquals("0 0", product.get("buyprice") + " " + product.get("sellprice"));
	}

	@Test
	public void aTypeNameWithQuotesIsSavedAsTyped() throws Exception {
		ProductType types = open(2, ProductType.class);
		click(types, R.id.addButton);
		fill(R.id.txtName, "Nuts \"raw\", salted");
		press(OK);
		assertEquals("Nuts \"raw\", salted", server.rows("producttype").get(0).get("typename"));
	}

	@Test
	public void aWarehouseSaveTheServerNeverGetsSaysItFailed() throws Exception {
		Warehouse warehouses = open(7, Warehouse.class);
		// The server is stopped before the add, so the request cannot connect and the app must
		// report the Fail string rather than a result.
		server.stop();
		click(warehouses, R.id.addButton);
		fill(R.id.txtName, "Main");
		press(OK);
		assertEquals(app.getString(R.string.Fail), toast());
	}

	@Test
	public void categoryTwoFollowsTheChosenMainCategory() throws Exception {
		// seed returns the new row's id, which links each second-level type to its main category
		// through pid.
		String drinks = seed("producttype", "{\"typename\":\"Drinks\",\"belong\":\"product\"}");
		String food = seed("producttype", "{\"typename\":\"Food\",\"belong\":\"product\"}");
		seed("producttypetwo", "{\"typename\":\"Tea\",\"pid\":" + drinks + "}");
		seed("producttypetwo", "{\"typename\":\"Bread\",\"pid\":" + food + "}");
		AddProduct add = productForm();
		// Drinks was seeded first and sits at position 0, so its second-level type is what the
		// form shows on opening.
		assertEquals("Tea", add.categoryTwoSpinner.getSelectedItem().toString());
		// Selecting without animation fires the listener; settle then lets the reload of the
		// second spinner finish before it is read.
		add.categoryOneSpinner.setSelection(1, false);
		settle();
		assertEquals("Bread", add.categoryTwoSpinner.getSelectedItem().toString());
		// A count of one shows the second spinner's items were replaced by Food's, not added to
		// Drinks'.
		assertEquals(1, add.categoryTwoSpinner.getCount());
	}

	@Test
	public void categoryTwoIsNotQuickAddedWithoutAMainCategory() {
		AddProduct add = productForm();
		// With no main category seeded, the quick-add button must refuse before asking the server.
		click(add, R.id.addCategoryTwoButton);
		assertEquals("Please select Main category", toast());
		assertTrue(server.rows("producttypetwo").isEmpty());
	}

	@Test
	public void anUnpaidServerLeadsFromTheProductScreensToThePurchasePrompt() throws Exception {
		server.stop();
		// A server started again is not marked paid, unlike the one AppTest starts, so the product
		// screens see an unpaid server.
		server = InvoicingServer.start(PORT);
		ProductListNet list = open(0, ProductListNet.class);
		// The list screen opens a view intent as soon as it starts, before any button is pressed.
		assertEquals(Intent.ACTION_VIEW, shadowOf(list).getNextStartedActivity().getAction());
		click(list, R.id.addButton);
		AddProduct add = next(list, AddProduct.class);
		assertEquals("This feature needs the full version.", shadowOf(latestDialog()).getMessage().toString());
		press(OK);
		assertEquals(AboutUs.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deletingARecordAlreadyGoneKeepsTheRowAndSaysSo() throws Exception {
		seed("supplier", "{\"name\":\"Acme\"}");
		// Two screens each load the same single supplier, so the second still shows the row after
		// the first has deleted it.
		Supplier first = open(6, Supplier.class);
		Supplier second = open(6, Supplier.class);
		clickItem(first.listView, 0);
		press(DELETE);
		clickItem(second.listView, 0);
		press(DELETE);
		assertEquals("Deletefailed", toast());
		// The failed delete must leave the stale row in the list rather than remove it.
		assertEquals(1, second.listView.getCount());
	}

	@Test
	public void scrollingPastTheLastPageOnlySaysTheListIsComplete() throws Exception {
		// One product fits on the first page, so the fling asks for a page past the end.
		seed("product", "{\"productname\":\"Green tea\",\"barcode\":\"1\"}");
		ProductListNet list = open(0, ProductListNet.class);
		list.listView.fling(5000);
		await(() -> "Load finish".equals(toast()));
		settle();
		// The count staying at one shows the final load appended nothing.
		assertEquals(1, list.listView.getCount());
	}
}

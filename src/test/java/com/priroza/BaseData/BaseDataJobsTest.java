/*
 * Robolectric tests that drive each base-data screen through its real views, against the server
 * and database prepared by BaseDataTest. Rows are placed on the server with seed, whose returned
 * string is used as the new row's id. Results are checked both on screen and through server.rows.
 * The static helpers here read list cells and dialog fields, type searches, and scroll a list
 * until another page has loaded.
 */
package com.priroza.BaseData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.welverex.ImagesLoad.CropImageActivity;
import com.welverex.ImagesLoad.ImageGridActivity;
import com.welverex.Purchase.KeyValuePair;
import com.welverex.Purchase.PerfectUserInfo;
import com.welverex.db.Database;
import com.welverex.invoicing.R;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** One test per base-data job, each started the way the app reaches it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseDataJobsTest extends BaseDataTest {

	/**
	 * List rows are maps. String.valueOf turns a missing key into "null" instead of throwing, so a
	 * wrong key shows up as an assertion mismatch.
	 */
	static String cell(ListView list, int row, String key) {
		return String.valueOf(((Map<?, ?>) list.getItemAtPosition(row)).get(key));
	}

	/**
	 * Asserts exactly one row before returning it, so a stray insert or a failed delete fails the
	 * test here.
	 */
	static Map<String, String> only(List<Map<String, String>> rows) {
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	@Test
	public void opensEachEntryOfTheBaseDataMenu() {
		BaseData menu = menu();
		// Index i of both arrays is menu row i. Supplier and ProductType each appear for several
		// rows and differ only in the belong extra.
		Class<?>[] screens = { ProductListNet.class, ImageGridActivity.class, ProductType.class, ProductTypeTwo.class,
				UserList.class, Supplier.class, Supplier.class, Warehouse.class, ProductType.class, ProductType.class,
				PerfectUserInfo.class };
		String[] belong = { null, null, "product", null, "customer", "customer", "supplier", null, "color", "size", null };
		assertEquals(screens.length, menu.getListView().getCount());
		for (int i = 0; i < screens.length; i++) {
			clickItem(menu.getListView(), i);
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(belong[i], intent.getStringExtra("belong"));
			// Rows 7 and 10 (Warehouse and PerfectUserInfo) start without a url extra; every other
			// row must pass one.
			assertTrue(i == 7 || i == 10 || intent.getStringExtra("url") != null);
		}
	}

	@Test
	public void browsesProductsPageByPageAndSearchesByName() throws Exception {
		// With 55 products the first page shows 50, newest first, so row 0 is Item 55; scrolling
		// to the end loads the last 5, with Item 1 at row 54.
		for (int i = 1; i <= 55; i++) {
			seed("product", "{\"productname\":\"Item " + i + "\",\"barcode\":\"B" + i + "\",\"sellprice\":" + i + "}");
		}
		ProductListNet list = open(0, ProductListNet.class);
		assertEquals(50, list.listView.getCount());
		assertEquals("Item 55", cell(list.listView, 0, "productName"));
		list.listView.setSelection(49);
		settle();
		list.listView.fling(5000);
		await(() -> list.listView.getCount() == 55);
		assertEquals("Item 1", cell(list.listView, 54, "productName"));
		// The query is lower case, so the test expects the name search to ignore case; among Item
		// 1 to Item 55, "item 7" matches only Item 7.
		type(list.getWindow().getDecorView(), R.id.SearchEditText, "item 7");
		click(list, R.id.searchButton);
		assertEquals(1, list.listView.getCount());
		assertEquals("B7", cell(list.listView, 0, "barcode"));
	}

	/** Scrolls the list to its end and waits until it holds count rows. */
	static void scrollTo(ListView list, int count) {
		// count must be the exact total after one more page, because the wait checks equality; for
		// example, 100 after a first page of 50 from 105 rows.
		list.setSelection(list.getCount() - 1);
		settle();
		list.fling(5000);
		await(() -> list.getCount() == count);
	}

	@Test
	public void searchesBothProductListsAfterScrollingToTheEnd() throws Exception {
		for (int i = 1; i <= 50; i++) {
			seed("product", "{\"productname\":\"Tea " + i + "\",\"barcode\":\"T" + i + "\"}");
		}
		for (int i = 1; i <= 55; i++) {
			seed("product", "{\"productname\":\"Item " + i + "\",\"barcode\":\"B" + i + "\"}");
		}
		ProductListNet list = open(0, ProductListNet.class);
		// 105 products come in pages of 50, 50 and 5, so two scrolls are needed to reach 105.
		scrollTo(list.listView, 100);
		scrollTo(list.listView, 105);
		// Searching "item" matches the 55 Item rows. The result is paged as well: 50 rows first,
		// then 55 after a scroll.
		search(list, "item");
		assertEquals(50, list.listView.getCount());
		scrollTo(list.listView, 55);
		assertEquals("Item 1", cell(list.listView, 54, "productName"));
		// The same paging is then checked on the product picker reached from the add form.
		click(list, R.id.addButton);
		AddProduct add = next(list, AddProduct.class);
		click(add, R.id.choseProductButton);
		ProductListOnline products = next(add, ProductListOnline.class);
		scrollTo(products.listView, 100);
		scrollTo(products.listView, 105);
		search(products, "item");
		assertEquals(50, products.listView.getCount());
		scrollTo(products.listView, 55);
		assertEquals("Item 1", cell(products.listView, 54, "productName"));
	}

	@Test
	public void searchesTheLocalProductListAfterScrolling() {
		startApp();
		// These rows go straight into the local database at Database.DB_PATH after startApp, not
		// onto the server.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Database.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		for (int i = 1; i <= 60; i++) {
			db.execSQL("insert into Product (productName, barcode, sellprice) values (?, ?, '1')",
					new Object[] { "Item " + i, "B" + i });
		}
		db.close();
		ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
		// 60 rows are expected after one scroll, so the local list shows 50 and then the remaining
		// 10.
		scrollTo(list.listView, 60);
		search(list, "item");
		assertEquals(50, list.listView.getCount());
		scrollTo(list.listView, 60);
		assertEquals("Item 1", cell(list.listView, 59, "productName"));
	}

	/** Adds a photo through the form's image button, the camera and the crop screen. */
	static void takePhoto(AddProduct add) throws Exception {
		add.findViewById(R.id.ImageButton0).performClick();
		CropImageActivity crop = next(add, CropImageActivity.class);
		click(crop, R.id.take_picture);
		Intent camera = shadowOf(crop).getNextStartedActivity();
		// The camera intent names its output URI in EXTRA_OUTPUT. The test writes an 800x600 JPEG
		// there before reporting RESULT_OK, as the camera app would.
		OutputStream shot = crop.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
		shot.close();
		shadowOf(crop).receiveResult(camera, Activity.RESULT_OK, null);
		Intent cut = shadowOf(crop).getNextStartedActivity();
		// CropImage is run as a real activity, and its result code and intent are passed back to
		// the crop screen by hand.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, cut).setup().get();
		shadowOf(crop).receiveResult(cut, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		click(crop, R.id.saveButton);
	}

	@Test
	public void addsAProductWithAPhotoAndAScannedBarcode() throws Exception {
		String drinks = seed("producttype", "{\"typename\":\"Drinks\",\"belong\":\"product\"}");
		String tea = seed("producttypetwo", "{\"typename\":\"Tea\",\"pid\":" + drinks + "}");
		String main = seed("warehouse", "{\"warehousename\":\"Main\"}");
		ProductListNet list = open(0, ProductListNet.class);
		click(list, R.id.addButton);
		ActivityController<AddProduct> form = Robolectric.buildActivity(AddProduct.class,
				shadowOf(list).getNextStartedActivity()).setup();
		AddProduct add = form.get();
		settle();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		View page = add.getWindow().getDecorView();
		int[] ids = { R.id.NameEditText, R.id.PurchasePriceEditText, R.id.SellPriceEditText, R.id.WholeSalePriceEditText,
				R.id.InitialStockEditText, R.id.MinStockEditText, R.id.MaxStockEditText, R.id.UnitEditText,
				R.id.RemarkEditText };
		String[] values = { "Green tea", "2.5", "4", "3.5", "10", "2", "50", "box", "loose leaf" };
		// ids and values line up by index, and the keys checked below follow the same order, so
		// each server column is compared with the value typed into its field.
		for (int i = 0; i < ids.length; i++) {
			type(page, ids[i], values[i]);
		}
		((ViewGroup) add.findViewById(R.id.BarcodeEditText).getParent()).getChildAt(1).performClick();
		Intent scan = shadowOf(add).getNextStartedActivity();
		shadowOf(add).receiveResult(scan, 1001, new Intent().putExtra("result", "690123"));
		takePhoto(add);
		// Pausing and resuming the form before saving checks that the typed fields and the photo
		// survive a lifecycle round trip.
		form.pause().resume();
		click(add, R.id.saveButton);
		assertTrue(add.isFinishing());
		Map<String, String> product = only(server.rows("product"));
		String[] keys = { "productname", "buyprice", "sellprice", "wholesaleprice", "initstock", "minstock", "maxstock",
				"unitid", "remark" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(values[i], product.get(keys[i]));
		}
		assertEquals("690123", product.get("barcode"));
		// Concatenating the three ids checks them in one assertion.
		assertEquals(drinks + tea + main, product.get("typeone") + product.get("typetwo") + product.get("warehouseid"));
		// The image name must be the user id, an underscore, 14 digits and ".jpg"; the actual name
		// is given as the failure message.
		assertTrue(product.get("images"), product.get("images").matches(userId + "_\\d{14}\\.jpg"));
	}

	@Test
	public void quickAddsCategoriesAndAWarehouseFromTheProductForm() throws Exception {
		String drinks = seed("producttype", "{\"typename\":\"Drinks\",\"belong\":\"product\"}");
		AddProduct add = productForm();
		int[] buttons = { R.id.addCategoryOneButton, R.id.addCategoryTwoButton, R.id.addWarehouseButton };
		String[] names = { "Food", "Tea", "Main" };
		for (int i = 0; i < 3; i++) {
			quickAdd(add, buttons[i], names[i]);
			assertFalse(add.isFinishing());
		}
		// get(1) is the row added after the seeded Drinks, so Food was stored with belong
		// "product".
		assertEquals("Food", server.rows("producttype").get(1).get("typename"));
		assertEquals("product", server.rows("producttype").get(1).get("belong"));
		// The quick-added category two takes Drinks as its parent, not the newly added Food.
		assertEquals(drinks, only(server.rows("producttypetwo")).get("pid"));
		assertEquals("Main", only(server.rows("warehouse")).get("warehousename"));
	}

	@Test
	public void editsAndDeletesAProductWithItsThumbnail() throws Exception {
		seed("producttype", "{\"typename\":\"Food\",\"belong\":\"product\"}");
		String drinks = seed("producttype", "{\"typename\":\"Drinks\",\"belong\":\"product\"}");
		seed("product", "{\"productname\":\"Green tea\",\"barcode\":\"690123\",\"typeone\":" + drinks
				+ ",\"sellprice\":4,\"unitid\":\"box\"}", picture("1_tea.jpg", 60, 40));
		ProductListNet list = open(0, ProductListNet.class);
		clickItem(list.listView, 0);
		AddProduct edit = next(list, AddProduct.class);
		assertEquals("Green tea", text(edit, R.id.NameEditText));
		assertEquals("box", text(edit, R.id.UnitEditText));
		assertEquals(drinks, ((KeyValuePair) edit.categoryOneSpinner.getSelectedItem()).getKey());
		ImageButton thumbnail = (ImageButton) edit.findViewById(R.id.ImageButton0);
		// The thumbnail arrives later than the form, so the test waits for a bitmap before
		// measuring it.
		await(() -> thumbnail.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap() != null);
		assertEquals(60, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		type(edit.getWindow().getDecorView(), R.id.SellPriceEditText, "5");
		click(edit, R.id.saveButton);
		assertTrue(edit.isFinishing());
		assertEquals("5", only(server.rows("product")).get("sellprice"));
		// The same row is opened a second time to delete it, and confirming removes the server row
		// as well.
		clickItem(list.listView, 0);
		AddProduct again = next(list, AddProduct.class);
		click(again, R.id.deleteButton);
		press(OK);
		assertTrue(again.isFinishing());
		assertTrue(server.rows("product").isEmpty());
	}

	@Test
	public void copiesTheFieldsOfAChosenProduct() throws Exception {
		String drinks = seed("producttype", "{\"typename\":\"Drinks\",\"belong\":\"product\"}");
		String tea = seed("producttypetwo", "{\"typename\":\"Tea\",\"pid\":" + drinks + "}");
		seed("product", "{\"productname\":\"Green tea\",\"barcode\":\"690123\",\"typeone\":" + drinks
				+ ",\"typetwo\":" + tea + ",\"sellprice\":4,\"unitid\":\"box\"}");
		AddProduct add = productForm();
		click(add, R.id.choseProductButton);
		Intent choose = shadowOf(add).getNextStartedActivity();
		ProductListOnline products = Robolectric.buildActivity(ProductListOnline.class, choose).setup().get();
		settle();
		assertEquals("Green tea", cell(products.listView, 0, "productName"));
		clickItem(products.listView, 0);
		assertTrue(products.isFinishing());
		// The picker's result is delivered by hand because the two activities were built
		// separately.
		shadowOf(add).receiveResult(choose, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
		settle();
		assertEquals("Green tea", text(add, R.id.NameEditText));
		assertEquals("690123", text(add, R.id.BarcodeEditText));
		assertEquals("4", text(add, R.id.SellPriceEditText));
		assertEquals("box", text(add, R.id.UnitEditText));
		assertEquals(drinks, ((KeyValuePair) add.categoryOneSpinner.getSelectedItem()).getKey());
		assertEquals(tea, ((KeyValuePair) add.categoryTwoSpinner.getSelectedItem()).getKey());
	}

	@Test
	public void searchesTheProductPickerByName() throws Exception {
		seed("product", "{\"productname\":\"Green tea\",\"barcode\":\"1\"}");
		seed("product", "{\"productname\":\"Black coffee\",\"barcode\":\"2\"}");
		AddProduct add = productForm();
		click(add, R.id.choseProductButton);
		ProductListOnline products = next(add, ProductListOnline.class);
		assertEquals(2, products.listView.getCount());
		search(products, "tea");
		assertEquals(1, products.listView.getCount());
		assertEquals("Green tea", cell(products.listView, 0, "productName"));
	}

	static String field(int id) {
		// Reads an EditText of the most recent dialog; an id that is not in that dialog fails with
		// a NullPointerException.
		return ((EditText) latestDialog().findViewById(id)).getText().toString();
	}

	void search(Activity screen, String text) {
		type(screen.getWindow().getDecorView(), R.id.SearchEditText, text);
		click(screen, R.id.searchButton);
	}

	@Test
	public void listsAddsRenamesAndDeletesTypesOfEachKind() throws Exception {
		seed("producttype", "{\"typename\":\"Red\",\"belong\":\"color\"}");
		ProductType types = open(2, ProductType.class);
		click(types, R.id.addButton);
		fill(R.id.txtName, "Drinks");
		press(OK);
		// Red is not listed although it is on the server. The default segment lists only belong
		// "product", and button_two later lists the color types.
		assertEquals("Drinks", cell(types.listView, 0, "typeName"));
		clickItem(types.listView, 0);
		fill(R.id.txtName, "Beverages");
		press(OK);
		// get(1) is the row after the seeded Red; renaming keeps its belong as "product".
		assertEquals("product", server.rows("producttype").get(1).get("belong"));
		assertEquals("Beverages", server.rows("producttype").get(1).get("typename"));
		clickItem(types.listView, 0);
		press(DELETE);
		assertEquals(0, types.listView.getCount());
		assertEquals("Red", only(server.rows("producttype")).get("typename"));
		((RadioGroup) types.findViewById(R.id.segmentCategory)).check(R.id.button_two);
		settle();
		assertEquals("Red", cell(types.listView, 0, "typeName"));
	}

	@Test
	public void searchesTypesByName() throws Exception {
		seed("producttype", "{\"typename\":\"Drinks\",\"belong\":\"product\"}");
		seed("producttype", "{\"typename\":\"Food\",\"belong\":\"product\"}");
		ProductType types = open(2, ProductType.class);
		assertEquals(2, types.listView.getCount());
		search(types, "foo");
		assertEquals(1, types.listView.getCount());
		assertEquals("Food", cell(types.listView, 0, "typeName"));
	}

	@Test
	public void managesCategoryTwoWithItsParentAndUnit() throws Exception {
		String drinks = seed("producttype", "{\"typename\":\"Drinks\",\"belong\":\"product\"}");
		String food = seed("producttype", "{\"typename\":\"Food\",\"belong\":\"product\"}");
		seed("producttypetwo", "{\"typename\":\"Tea\",\"pid\":" + drinks + ",\"unit\":\"box\"}");
		ProductTypeTwo two = open(3, ProductTypeTwo.class);
		click(two, R.id.addButton);
		((Spinner) latestDialog().findViewById(R.id.CategoryOneSelect)).setSelection(1);
		fill(R.id.CategoryTwoText, "Bread");
		fill(R.id.UnitText, "loaf");
		press(OK);
		// The new row is at index 1, after the seeded Tea, and shows its parent's name rather than
		// its id.
		assertEquals("Food Bread loaf", cell(two.listView, 1, "CategoryOne") + " " + cell(two.listView, 1, "CategoryTwo")
				+ " " + cell(two.listView, 1, "Unit"));
		assertEquals(food, server.rows("producttypetwo").get(1).get("pid"));
		clickItem(two.listView, 1);
		assertEquals("Bread loaf Food", field(R.id.CategoryTwoText) + " " + field(R.id.UnitText) + " "
				+ ((Spinner) latestDialog().findViewById(R.id.CategoryOneSelect)).getSelectedItem());
		fill(R.id.CategoryTwoText, "Rolls");
		press(OK);
		assertEquals("Rolls", server.rows("producttypetwo").get(1).get("typename"));
		assertEquals(food, server.rows("producttypetwo").get(1).get("pid"));
		// The search matches type names: "tea" leaves only Tea, which is then deleted, so only
		// Rolls remains on the server.
		search(two, "tea");
		assertEquals(1, two.listView.getCount());
		clickItem(two.listView, 0);
		press(DELETE);
		assertEquals(0, two.listView.getCount());
		assertEquals("Rolls", only(server.rows("producttypetwo")).get("typename"));
	}

	@Test
	public void managesSuppliersAndPicksACustomerForAnOrder() throws Exception {
		seed("supplier", "{\"name\":\"Corner shop\",\"belong\":\"customer\"}");
		Supplier suppliers = open(6, Supplier.class);
		// The seeded row belongs to "customer", so the supplier view opened from menu row 6 starts
		// empty.
		assertEquals(0, suppliers.rows.size());
		click(suppliers, R.id.addButton);
		fill(R.id.nameText, "Acme");
		fill(R.id.addressText, "1 Main St");
		fill(R.id.phoneText, "555");
		fill(R.id.remarkText, "net 30");
		press(OK);
		assertEquals("Acme 555", cell(suppliers.listView, 0, "Name") + " " + cell(suppliers.listView, 0, "Phone"));
		// The new row takes belong "supplier" from the menu entry that opened the screen.
		assertEquals("supplier", server.rows("supplier").get(1).get("belong"));
		clickItem(suppliers.listView, 0);
		assertEquals("1 Main St net 30", field(R.id.addressText) + " " + field(R.id.remarkText));
		fill(R.id.phoneText, "556");
		press(OK);
		assertEquals("556", server.rows("supplier").get(1).get("phone"));
		search(suppliers, "acm");
		assertEquals(1, suppliers.listView.getCount());
		clickItem(suppliers.listView, 0);
		press(DELETE);
		assertEquals(0, suppliers.listView.getCount());
		assertEquals("Corner shop", only(server.rows("supplier")).get("name"));
		// Opened with mode "select" and belong "customer", a row tap returns that row's name and
		// Id instead of opening the edit dialog.
		Supplier picker = Robolectric.buildActivity(Supplier.class, new Intent(app, Supplier.class)
				.putExtra("belong", "customer").putExtra("mode", "select")).setup().get();
		settle();
		clickItem(picker.listView, 0);
		assertEquals("Corner shop", shadowOf(picker).getResultIntent().getStringExtra("name"));
		assertEquals(server.rows("supplier").get(0).get("id"), shadowOf(picker).getResultIntent().getStringExtra("Id"));
	}

	@Test
	public void managesWarehouses() throws Exception {
		seed("warehouse", "{\"warehousename\":\"Annex\"}");
		Warehouse warehouses = open(7, Warehouse.class);
		click(warehouses, R.id.addButton);
		fill(R.id.txtName, "Main");
		fill(R.id.txtRemark, "ground floor");
		press(OK);
		assertEquals("ground floor", server.rows("warehouse").get(1).get("remark"));
		// After searching "mai", row 0 is the newly added Main.
		search(warehouses, "mai");
		assertEquals("Main", cell(warehouses.listView, 0, "Name"));
		clickItem(warehouses.listView, 0);
		assertEquals("Main ground floor", field(R.id.txtName) + " " + field(R.id.txtRemark));
		fill(R.id.txtRemark, "first floor");
		press(OK);
		assertEquals("first floor", server.rows("warehouse").get(1).get("remark"));
		clickItem(warehouses.listView, 0);
		press(DELETE);
		assertEquals(0, warehouses.listView.getCount());
		assertEquals("Annex", only(server.rows("warehouse")).get("warehousename"));
	}

	@Test
	public void managesStaffAndPicksOneForAnOrder() throws Exception {
		seed("user", "{\"name\":\"Carol\",\"phone\":\"111\"}");
		UserList staff = open(4, UserList.class);
		click(staff, R.id.addButton);
		fill(R.id.nameText, "Bob");
		fill(R.id.addressText, "2 High St");
		fill(R.id.phoneText, "777");
		press(OK);
		assertEquals("777", server.rows("user").get(1).get("phone"));
		search(staff, "bo");
		assertEquals("Bob", cell(staff.listView, 0, "Name"));
		clickItem(staff.listView, 0);
		assertEquals("2 High St", field(R.id.addressText));
		fill(R.id.phoneText, "778");
		press(OK);
		assertEquals("778", server.rows("user").get(1).get("phone"));
		clickItem(staff.listView, 0);
		press(DELETE);
		assertEquals(0, staff.listView.getCount());
		assertEquals("Carol", only(server.rows("user")).get("name"));
		// With flag "1" and mode "select", tapping the remaining row returns Carol's name to the
		// caller.
		UserList picker = Robolectric.buildActivity(UserList.class, new Intent(app, UserList.class)
				.putExtra("flag", "1").putExtra("mode", "select")).setup().get();
		settle();
		clickItem(picker.listView, 0);
		assertEquals("Carol", shadowOf(picker).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void deletesProductsByLongPressOnTheProductLists() throws Exception {
		seed("product", "{\"productname\":\"Green tea\",\"barcode\":\"1\"}");
		seed("product", "{\"productname\":\"Black tea\",\"barcode\":\"2\"}");
		ProductListNet list = open(0, ProductListNet.class);
		// A long press on row 0 opens its context menu. Because the list is newest first,
		// confirming deletes Black tea and leaves Green tea.
		list.listView.showContextMenuForChild(list.listView.getChildAt(0));
		press(OK);
		assertEquals("Green tea", cell(list.listView, 0, "productName"));
		assertEquals(1, list.listView.getCount());
		assertEquals("Green tea", only(server.rows("product")).get("productname"));
		click(list, R.id.addButton);
		AddProduct add = next(list, AddProduct.class);
		click(add, R.id.choseProductButton);
		ProductListOnline products = next(add, ProductListOnline.class);
		// The picker deletes the same way, and once the last product is gone both the list and the
		// server are empty.
		products.listView.showContextMenuForChild(products.listView.getChildAt(0));
		press(OK);
		assertEquals(0, products.listView.getCount());
		assertTrue(server.rows("product").isEmpty());
	}
}

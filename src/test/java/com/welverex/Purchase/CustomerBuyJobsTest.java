package com.welverex.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welverex.AppTest;
import com.welverex.ImagesLoad.ImagePlayActivity;
import com.welverex.invoicing.R;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Customer buying: the product list, a product's pictures and the cart, and submitting orders. */
public class CustomerBuyJobsTest extends AppTest {
	private String userId;

	@Test
	public void browsesAndSearchesProductsToBuy() throws Exception {
		BuyProduct buy = openBuyProduct();
		ListView list = (ListView) buy.findViewById(R.id.listView);
		assertEquals(Arrays.asList("Coffee beans", "Green tea"), names(list));
		assertEquals("box red", text(list, 1, R.id.barcode));

		type(buy.getWindow().getDecorView(), R.id.SearchEditText, "tea");
		click(buy, R.id.searchButton);
		assertEquals(Arrays.asList("Green tea"), names(list));
	}

	@Test
	public void showsAProductsPicturesAndAddsItToTheCart() throws Exception {
		ProductImageDetail detail = openDetail(openBuyProduct(), 1);
		assertEquals("Green tea   \uffe56/box", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		GridView pictures = (GridView) detail.findViewById(R.id.gridview);
		assertEquals(2, pictures.getCount());
		clickItem(pictures, 1);
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePlayActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(Arrays.asList("a.jpg", "b.jpg"),
				Arrays.asList(viewer.getStringArrayExtra("com.nostra13.example.universalimageloader.IMAGES")));

		click(detail, R.id.addQTYButton);
		click(detail, R.id.addQTYButton);
		assertEquals("2.0", ((EditText) detail.findViewById(R.id.QTYEditText)).getText().toString());
		click(detail, R.id.buyButton);
		ListView cart = (ListView) next(detail, ShoppingCart.class).findViewById(R.id.listView);
		assertEquals(Arrays.asList("Green tea"), names(cart));
		assertEquals("2.0", text(cart, 0, R.id.QTYEditText));
		assertEquals("6", text(cart, 0, R.id.price));
	}

	@Test
	public void changesDeletesAndClearsCartLines() throws Exception {
		BuyProduct buy = openBuyProduct();
		addToCart(buy, 0, 1).finish();
		ShoppingCart cart = addToCart(buy, 1, 1);
		ListView list = (ListView) cart.findViewById(R.id.listView);
		assertEquals(Arrays.asList("Coffee beans", "Green tea"), names(list));

		list.getAdapter().getView(1, null, list).findViewById(R.id.addQTYButton).performClick();
		click(cart, R.id.refreshButton);
		assertEquals("2.0", text(list, 1, R.id.QTYEditText));

		list.showContextMenuForChild(list.getChildAt(0));
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(Arrays.asList("Green tea"), names(list));
		click(cart, R.id.refreshButton);
		assertEquals(Arrays.asList("Green tea"), names(list));

		click(cart, R.id.clearButton);
		assertEquals(0, list.getCount());
		ShoppingCart reopened = Robolectric.buildActivity(ShoppingCart.class).setup().get();
		assertEquals(0, ((ListView) reopened.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void submitsTheCartAsAnOrder() throws Exception {
		ShoppingCart cart = addToCart(openBuyProduct(), 1, 2);
		click(cart, R.id.submitButton);
		SubmitOrder order = next(cart, SubmitOrder.class);
		assertEquals("12.0", ((TextView) order.findViewById(R.id.TotalText)).getText().toString());
		fillContact(order);
		order.findViewById(R.id.rb_week_two).performClick();
		click(order, R.id.SubmitButton);

		List<Map<String, String>> sales = server.rows("sell");
		assertEquals(1, sales.size());
		Map<String, String> sale = sales.get(0);
		assertEquals("Green tea", sale.get("productname"));
		assertEquals("2.0", sale.get("sellnum"));
		assertEquals("12.0", sale.get("shouldpay"));
		assertEquals(userId, sale.get("userid"));
		assertEquals(userId, sale.get("buyerid"));
		assertEquals("Ann Lee", sale.get("customername"));
		assertTrue(sale.get("orderremark"), sale.get("orderremark").endsWith("一周送2次"));
		assertTrue(order.isFinishing());

		InstrumentationRegistry.getInstrumentation().callActivityOnResume(cart);
		assertEquals(0, ((ListView) cart.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void buysTheProductsCheckedInTheList() throws Exception {
		BuyProduct buy = openBuyProduct();
		ListView list = (ListView) buy.findViewById(R.id.listView);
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
		assertTrue(order.isFinishing());
		assertEquals(0, server.rows("sell").size());
	}

	/** Signs in, stores two products of the user on the server and opens CustomerBuy from the home grid. */
	private BuyProduct openBuyProduct() throws Exception {
		userId = signIn("ann");
		addProduct("Green tea", "T100");
		addProduct("Coffee beans", "C200");
		IndexPage home = startApp();
		clickItem((GridView) home.findViewById(R.id.MainActivityGrid), 12);
		return next(home, BuyProduct.class);
	}

	private ProductImageDetail openDetail(BuyProduct buy, int row) {
		clickItem((ListView) buy.findViewById(R.id.listView), row);
		return next(buy, ProductImageDetail.class);
	}

	/** Adds the product of that row with that quantity through its detail screen; returns the cart it opens. */
	private ShoppingCart addToCart(BuyProduct buy, int row, int qty) {
		ProductImageDetail detail = openDetail(buy, row);
		for (int i = 0; i < qty; i++) {
			click(detail, R.id.addQTYButton);
		}
		click(detail, R.id.buyButton);
		detail.finish();
		return next(detail, ShoppingCart.class);
	}

	private static void fillContact(SubmitOrder order) {
		View form = order.getWindow().getDecorView();
		type(form, R.id.NameEditText, "Ann Lee");
		type(form, R.id.AddressEditText, "1 Main St");
		type(form, R.id.PhoneEditText, "555 0100");
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static List<String> names(ListView list) {
		String[] names = new String[list.getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = text(list, i, R.id.productName);
		}
		return Arrays.asList(names);
	}

	/** Stores a product with two pictures (sell price 6, unit box) as the app's product form does. */
	private void addProduct(String name, String barcode) throws Exception {
		String tableData = "{\"productname\":\"" + name + "\",\"barcode\":\"" + barcode
				+ "\",\"buyprice\":4,\"sellprice\":6,\"unitid\":\"box\",\"specification\":\"red\",\"id\":0}|";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String[][] fields = { { "userid", userId }, { "table", "product" }, { "mode", "add" }, { "tableData", tableData } };
		for (String[] f : fields) {
			body.write(("--p10\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		for (String file : new String[] { "a.jpg", "b.jpg" }) {
			body.write(("--p10\r\nContent-Disposition: form-data; name=\"" + file + "\"; filename=\"" + file
					+ "\"\r\nContent-Type: image/jpeg\r\n\r\njpeg\r\n").getBytes(StandardCharsets.UTF_8));
		}
		body.write("--p10--\r\n".getBytes(StandardCharsets.UTF_8));
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/httpbusiness/AddData.ashx")
				.openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "multipart/form-data; boundary=p10");
		try (OutputStream out = http.getOutputStream()) {
			body.writeTo(out);
		}
		assertEquals("addsuccess", new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}

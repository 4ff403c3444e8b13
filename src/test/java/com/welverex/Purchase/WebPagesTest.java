/*
 * Checks the screens that open pages in MyWebview: each tap must load the expected URL. Pages
 * served by the stub server are then fetched again with the app's cookies and must show figures
 * computed from the seeded rows. loaded reads the URL that the started MyWebview last loaded, and
 * page repeats that request over plain HTTP.
 */
package com.welverex.Purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.CookieManager;
import android.widget.GridView;

import com.welverex.invoicing.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;

public class WebPagesTest extends LinesAppTest {
	/**
	 * Base address of the stub server on the shared test port, used to match loaded URLs by
	 * prefix.
	 */
	private static final String SERVER = "http://127.0.0.1:" + PORT + "/";

	/** The URL the web screen that from opened loads. */
	private static String loaded(Activity from) {
		MyWebview web = next(from, MyWebview.class);
		return shadowOf(web.webView).getLastLoadedUrl();
	}

	/** The page at url as the web view asks for it, with the cookies the app set. */
	private static String page(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Sends the cookies the app stored for this URL, so the server receives the same userid
		// the web view would send.
		c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
		assertEquals(200, c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void opensEachStatisticsPage() throws Exception {
		home();
		String partner = seed("supplier", "{\"name\":\"Acme\",\"belong\":\"supplier\"}|");
		seed("orders", "{\"ordernum\":\"C2024\",\"supplierid\":" + partner + ",\"shouldpay\":10,\"actualpay\":4}|");
		seed("invoicing", "{\"productname\":\"Cap\",\"innum\":2,\"buyprice\":5,\"flag\":1,\"effecttime\":\"2024-03-06 10:00:00\"}|");
		seed("sell", "{\"productname\":\"Cap\",\"sellnum\":1,\"sellprice\":9,\"flag\":1,\"selltime\":\"2024-03-06 11:00:00\"}|");
		// The first four order-list URLs end in an empty lang=, and the others get ?lang= and the
		// default language. Loaded URLs are only compared by prefix.
		String lang = "?lang=" + Locale.getDefault().getLanguage();
		String[] pages = { "invoicing/OrderList.html?flag=1&lang=", "invoicing/OrderList.html?flag=2&lang=",
				"invoicing/OrderList.html?flag=3&lang=", "invoicing/OrderList.html?flag=4&lang=",
				"invoicing/purchaseTrend.html" + lang, "invoicing/PurchaseReturnTrend.html" + lang,
				"invoicing/SellTrend.html" + lang, "invoicing/SellReturnTrend.html" + lang, "invoicing/StockTrend.html" + lang,
				"invoicing/ProfitTrend.html" + lang, "customer/myorder.html" + lang };
		// Index 5 opens Trend, whose list item i must load pages[i], in order.
		Trend trend = open(5, Trend.class);
		String[] shown = new String[pages.length];
		for (int i = 0; i < pages.length; i++) {
			clickItem(trend.getListView(), i);
			String url = loaded(trend);
			assertTrue(url, url.startsWith(SERVER + pages[i]));
			shown[i] = page(url);
		}

		assertTrue(CookieManager.getInstance().getCookie(SERVER).contains("userid=" + prefs().getString("userid", "")));
		// shown[0] lists the seeded order with supplier Acme, 10 due and 4 paid. The purchase
		// trend shows 2 × 5 = 10 and the sell trend 9. The profit trend shows 9 sold against 10
		// bought, which gives -1.
		assertTrue(shown[0].contains("<td>C2024</td><td>Acme</td><td>10</td><td>4</td>"));
		assertTrue(shown[4].contains("<td>2024-03-06</td><td>10</td>"));
		assertTrue(shown[6].contains("<td>2024-03-06</td><td>9</td>"));
		assertTrue(shown[9].contains("<td>2024-03-06</td><td>9</td><td>10</td><td>-1</td>"));
	}

	@Test
	public void opensTheBusinessWebInvoiceShouldPayAndAboutPages() throws Exception {
		home();
		String customer = seed("supplier", "{\"name\":\"Zed\",\"belong\":\"customer\"}|");
		// This order is due 100 with 40 paid, so the receivable page must show 100 - 40 = 60 for
		// Zed.
		seed("orders&flag=3", "{\"ordernum\":\"S2024\",\"supplierid\":" + customer + ",\"shouldpay\":100,\"actualpay\":40}|");
		GridView grid = (GridView) home.findViewById(R.id.MainActivityGrid);
		// Grid items 6 and 13 load fixed external pages, which are compared whole rather than by
		// prefix.
		clickItem(grid, 6);
		assertEquals("http://www.invoicing.example/invoicing/businessList.aspx", loaded(home));
		clickItem(grid, 13);
		assertEquals("http://www.invoicing.example/invoicing/LeftTree.aspx", loaded(home));

		// Index 9 opens ListPay: item 0 loads the receivable page from the stub server, and item 1
		// loads the paid page.
		ListPay pay = open(9, ListPay.class);
		clickItem(pay.getListView(), 0);
		String receivable = loaded(pay);
		assertEquals(SERVER + "invoicing/shouldpay.html", receivable);
		assertTrue(page(receivable).contains("<td>Zed</td><td>60</td>"));
		clickItem(pay.getListView(), 1);
		assertEquals(SERVER + "invoicing/ActuallyPay.html", loaded(pay));

		AboutUs about = open(14, AboutUs.class);
		click(about, R.id.macButton);
		assertEquals("http://www.vendor.example/app/macinvoice.htm", loaded(about));
		click(about, R.id.intranetButton);
		assertEquals("http://www.vendor.example/app/invoiceServer.htm", loaded(about));
	}
}

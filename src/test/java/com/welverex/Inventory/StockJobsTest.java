/*
 * One test of the stock screens. It seeds a warehouse, a colour and a size type, and two products
 * with initial stock. It then adds one purchase and one sale of Cap in Red S, and reads the stock
 * list in two groupings. shown flattens each adapter row into a single space-joined string so
 * whole rows can be compared.
 */
package com.welverex.Inventory;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.welverex.Purchase.LinesAppTest;
import com.welverex.invoicing.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StockJobsTest extends LinesAppTest {

	/** The rows the stock list shows: name, warehouse, stock, purchased, sold. */
	private static List<String> shown(InventoryList list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.listView.getCount(); i++) {
			StringBuilder row = new StringBuilder();
			for (int id : new int[] { R.id.textName, R.id.textWarehouse, R.id.textStock, R.id.textPurchase, R.id.textSell }) {
				// Each field comes from a fresh row view, built with a null convertView, so no
				// recycled text leaks in.
				row.append(((TextView) list.listView.getAdapter().getView(i, null, list.listView).findViewById(id)).getText()).append(' ');
			}
			// The trim drops the space appended after the last field.
			rows.add(row.toString().trim());
		}
		return rows;
	}

	@Test
	public void listsAndSearchesTheStockTheServerComputes() throws Exception {
		home();
		String main = seed("Warehouse", "{\"warehousename\":\"Main\"}|");
		String red = seed("productType", "{\"typename\":\"Red\",\"belong\":\"color\"}|");
		String small = seed("productType", "{\"typename\":\"S\",\"belong\":\"size\"}|");
		seed("product", "{\"productname\":\"Cap\",\"barcode\":\"B100\",\"initstock\":4,\"warehouseid\":\"" + main + "\"}|");
		seed("product", "{\"productname\":\"Hat\",\"barcode\":\"H1\",\"initstock\":1,\"warehouseid\":\"" + main + "\"}|");
		// This tail is shared by the purchase and the sale so that both land on the same
		// warehouse, colour and size.
		String kind = ",\"warehouseid\":" + main + ",\"colorid\":" + red + ",\"sizeid\":" + small + ",\"flag\":1}|";
		seed("invoicing", "{\"productname\":\"Cap\",\"barcode\":\"B100\",\"innum\":3" + kind);
		seed("sell", "{\"productname\":\"Cap\",\"barcode\":\"B100\",\"sellnum\":2" + kind);
		Stock stock = open(2, Stock.class);
		clickItem(stock.getListView(), 1);
		InventoryList list = next(stock, InventoryList.class);
		// Cap's stock is 5 = initial 4 + purchased 3 - sold 2. Hat has only its initial 1.
		assertEquals(List.of("Cap Main 5 3 2", "Hat Main 1 0 0"), shown(list));
		type(list.getWindow().getDecorView(), R.id.SearchEditText, "Hat");
		click(list, R.id.searchButton);
		// The search for "Hat" leaves only Hat's row.
		assertEquals(List.of("Hat Main 1 0 0"), shown(list));

		clickItem(stock.getListView(), 0);
		InventoryList byColour = next(stock, InventoryList.class);
		// Entry 0 splits Cap by colour and size: 4 untyped units in stock, and a Red S row of 1 =
		// 3 - 2. Together they match the total of 5 above.
		assertEquals(List.of("Cap Main 4 0 0", "Cap Red S Main 1 3 2", "Hat Main 1 0 0"), shown(byColour));
	}
}

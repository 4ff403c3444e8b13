/*
 * Item click handler for the cart list that fetches the clicked row's map from the list view and
 * reads its "Id" entry.
 */
package com.welverex.Purchase;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ShoppingCartItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	ShoppingCartItemClickListener(ShoppingCart cart) {
		this.cart = cart;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		HashMap map = (HashMap) cart.listView.getItemAtPosition(position);
		map.get("Id");
	}

	final ShoppingCart cart;
}

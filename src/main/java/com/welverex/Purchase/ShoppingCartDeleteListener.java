/*
 * Deletes the long-pressed cart item once the user confirms. It reads the row's "Id", removes that
 * item from the cart table through CartDao, drops the row from cartItems and refreshes the
 * adapter.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;
import android.widget.AdapterView;

import com.welverex.db.CartDao;

import java.util.HashMap;

final class ShoppingCartDeleteListener
		implements android.content.DialogInterface.OnClickListener{
	final ShoppingCartContextMenuListener contextListener;
	final AdapterView.AdapterContextMenuInfo info;

	ShoppingCartDeleteListener(ShoppingCartContextMenuListener contextListener,
			AdapterView.AdapterContextMenuInfo info) {
		super();
		this.contextListener = contextListener;
		this.info = info;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		int position = info.position;

		@SuppressWarnings({
			"rawtypes"
		})
		HashMap map = (HashMap) contextListener.cart.cartItems.get(position);
		Object idValue = map.get("Id");
		// A missing "Id" key throws NullPointerException. Non-numeric text throws
		// NumberFormatException.
		String productId = idValue.toString();
		// Parsing runs before the delete, so an id that is not a whole number stops the click
		// before the database or the list changes.
		int numericId = Integer.valueOf(productId).intValue();
		// The row leaves the cart table and the list on screen.
		CartDao.deleteItem(productId);
		// The position comes from the long press, so cartItems must not have changed since the
		// dialog opened. Removing before notifyDataSetChanged keeps the adapter's row count in
		// step with the list.
		contextListener.cart.cartItems.remove(position);
		contextListener.cart.cartAdapter.notifyDataSetChanged();
	}
}

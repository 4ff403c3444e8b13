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
		// info.position indexes cart.cartItems directly, so that list must keep the adapter's row
		// order.
		int id = info.position;

		@SuppressWarnings({
			"rawtypes"
		})
		HashMap map = (HashMap) contextListener.cart.cartItems.get(id);
		Object oi = map.get("Id");
		// A missing "Id" key throws NullPointerException. Non-numeric text throws
		// NumberFormatException.
		String is = oi.toString();
		int i = Integer.valueOf(is).intValue();
		// The row leaves the cart table and the list on screen.
		CartDao.deleteItem(is);
		contextListener.cart.cartItems.remove(id);
		contextListener.cart.cartAdapter.notifyDataSetChanged();
	}
}

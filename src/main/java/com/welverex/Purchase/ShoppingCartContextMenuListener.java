/*
 * On a long press in the shopping cart list, this shows a delete confirmation dialog in place of a
 * context menu. YES passes the pressed row's position to ShoppingCartDeleteListener, and NO goes
 * to ShoppingCartCancelListener.
 */
package com.welverex.Purchase;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.welverex.invoicing.R;

final class ShoppingCartContextMenuListener implements android.view.View.OnCreateContextMenuListener {

	ShoppingCartContextMenuListener(ShoppingCart cart) {
		this.cart = cart;
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The cast holds when the listener is registered on an AdapterView, whose menu info
		// carries the row position.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(cart).setTitle("")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(cart.getString(R.string.Delete))
				.setPositiveButton("YES", new ShoppingCartDeleteListener(this, info))
				.setNegativeButton("NO", new ShoppingCartCancelListener(this));

		alertbBuilder.show();
	}

	final ShoppingCart cart;
}

/*
 * Button listener for the YES choice of the delete prompt, holding the long-pressed row's
 * context-menu info.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductDeleteYesListener implements android.content.DialogInterface.OnClickListener {

	final ProductContextMenuListener owner;
	final AdapterView.AdapterContextMenuInfo menuInfo;
	
	ProductDeleteYesListener(ProductContextMenuListener owner, AdapterView.AdapterContextMenuInfo menuInfo) {
		this.owner = owner;
		this.menuInfo = menuInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		int position = menuInfo.position;

		HashMap map = (HashMap) owner.owner.products.get(position);

		// Parses the row's "id" entry as an int; a missing entry throws NullPointerException, and
		// non-numeric text throws NumberFormatException.
		int id = Integer.valueOf(map.get("id").toString());

	}
}

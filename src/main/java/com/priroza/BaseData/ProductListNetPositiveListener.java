/*
 * Handler for the YES button of the delete confirmation. It looks up the long-pressed row in
 * ProductListNet's productList by the saved menu position and asks the activity to delete it by
 * Id.
 */
package com.priroza.BaseData;

import android.content.DialogInterface;
import android.widget.AdapterView;

import java.util.HashMap;

final class ProductListNetPositiveListener implements DialogInterface.OnClickListener {
	ProductListNetPositiveListener(ProductListNetContextMenuListener owner,AdapterView.AdapterContextMenuInfo menuInfo) {
		this.owner = owner;
		this.menuInfo=menuInfo;
	}
	final ProductListNetContextMenuListener owner;
	final AdapterView.AdapterContextMenuInfo menuInfo;
	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int position = menuInfo.position;
		HashMap<String, Object> data = (HashMap<String, Object>) owner.net.productList
				.get(position);
		// Throws if the row has no "Id" entry or it is not an integer.
		int selectId = Integer.valueOf(data.get("Id").toString()).intValue();
		// Both the position and the numeric Id go to deleteProduct; for example, a row with Id
		// "17" at position 2 calls deleteProduct(2, 17).
		owner.net.deleteProduct(position, selectId);
	}
}

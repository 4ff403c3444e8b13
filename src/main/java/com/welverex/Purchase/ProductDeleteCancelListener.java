/*
 * Button listener for the NO choice of the delete prompt; pressing it only lets the dialog close.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class ProductDeleteCancelListener implements
		android.content.DialogInterface.OnClickListener {

	final ProductContextMenuListener owner;
	
	ProductDeleteCancelListener(ProductContextMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

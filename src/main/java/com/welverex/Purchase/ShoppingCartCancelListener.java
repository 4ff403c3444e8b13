/*
 * Answers the NO button of the cart delete dialog by leaving the item in the cart while the dialog
 * closes.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class ShoppingCartCancelListener
	implements android.content.DialogInterface.OnClickListener{
	final ShoppingCartContextMenuListener contextListener;

	ShoppingCartCancelListener(ShoppingCartContextMenuListener contextListener) {
		super();
		this.contextListener = contextListener;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	}
}

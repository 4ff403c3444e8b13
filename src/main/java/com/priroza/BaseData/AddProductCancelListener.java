/*
 * Dialog button handler that cancels the dialog it was clicked in, whatever button index it
 * receives.
 */
package com.priroza.BaseData;

import android.content.DialogInterface;

final class AddProductCancelListener implements
		DialogInterface.OnClickListener {
	AddProductCancelListener(AddProduct product) {
		this.product = product;
	}

	final AddProduct product;

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}

}

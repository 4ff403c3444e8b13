/*
 * Confirmation dialog handler that calls the product's deleteProduct only when the positive button
 * is pressed; any other button does nothing.
 */
package com.priroza.BaseData;

import android.content.DialogInterface;

final class AddProductConfirmListener implements
		DialogInterface.OnClickListener {
	AddProductConfirmListener(AddProduct product) {
		this.product = product;
	}

	final AddProduct product;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)
			product.deleteProduct();

	}

}

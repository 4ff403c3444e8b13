/*
 * Dialog button handler for AddProduct whose click performs no action of its own.
 */
package com.priroza.BaseData;

import android.content.DialogInterface;

final class AddProductNoopListener implements DialogInterface.OnClickListener {
	AddProductNoopListener(AddProduct product) {
		this.product = product;
	}

	final AddProduct product;

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
	}

}

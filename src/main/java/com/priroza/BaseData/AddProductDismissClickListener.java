/*
 * Click handler that only dismisses the dialog it was built with; the AddProduct reference is held
 * alongside it.
 */
package com.priroza.BaseData;

import android.app.Dialog;
import android.view.View;

final class AddProductDismissClickListener implements View.OnClickListener {
	final AddProduct product;
	final Dialog dialog;

	AddProductDismissClickListener(AddProduct product,Dialog dialog) {
	this.product = product;
		this.dialog = dialog;
	}


	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}

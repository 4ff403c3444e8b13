/*
 * Cancel button of the add-product dialog: it empties the AddProduct input fields through
 * AddProduct.clearFields, then dismisses the dialog.
 */
package com.priroza.BaseData;

import android.app.Dialog;
import android.view.View;

final class AddProductCancelClickListener implements View.OnClickListener {
	final Dialog dialog;
	final AddProduct owner;

	AddProductCancelClickListener(AddProduct owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		AddProduct.clearFields(this.owner);
		this.dialog.dismiss();
	}
}

/*
 * Dialog button handler that opens the AboutUs screen from the AddProduct activity on any button,
 * starting it with startActivityForResult and request code 0.
 */
package com.priroza.BaseData;

import android.content.DialogInterface;
import android.content.Intent;

import com.welverex.Purchase.AboutUs;

final class AddProductAboutListener implements DialogInterface.OnClickListener {

	AddProductAboutListener(AddProduct product) {
		this.product = product;
	}

	final AddProduct product;

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {

		Intent intent = new Intent();
		intent.setClass(product, AboutUs.class);
		product.startActivityForResult(intent, 0);

	}

}

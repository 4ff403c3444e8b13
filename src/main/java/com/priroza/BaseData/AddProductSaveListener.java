/*
 * View click handler that passes every click to AddProduct.save and ignores which view was
 * clicked.
 */
package com.priroza.BaseData;

import android.view.View;

final class AddProductSaveListener implements View.OnClickListener {
	AddProductSaveListener(AddProduct product) {
		this.product = product;
	}

	final AddProduct product;

	@Override
	public final void onClick(View v) {
		product.save();
	}
}

/*
 * View click handler that passes every click to AddProduct.delete and ignores which view was
 * clicked.
 */
package com.priroza.BaseData;

import android.view.View;

final class AddProductDeleteListener implements View.OnClickListener {
	AddProductDeleteListener(AddProduct product) {
		this.product = product;
	}

	final AddProduct product;

	@Override
	public final void onClick(View v) {
		product.delete();
	}
}

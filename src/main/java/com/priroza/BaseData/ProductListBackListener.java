/*
 * Back button handler that ends the ProductList activity through finish on any click.
 */
package com.priroza.BaseData;

import android.view.View;

final class ProductListBackListener implements View.OnClickListener {
	ProductListBackListener(ProductList list) {
		this.list = list;
	}

	final ProductList list;

	@Override
	public final void onClick(View v) {
		list.finish();
	}
}

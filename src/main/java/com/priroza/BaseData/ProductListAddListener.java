/*
 * Add button handler that forwards each click to ProductList.add and ignores the clicked view.
 */
package com.priroza.BaseData;

import android.view.View;

final class ProductListAddListener implements View.OnClickListener{
	ProductListAddListener(ProductList list) {
		this.list = list;
	}

	final ProductList list;

	@Override
	public final void onClick(View v) {
		list.add();
	}
}

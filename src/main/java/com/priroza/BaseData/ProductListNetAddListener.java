/*
 * Add button handler that forwards each click to ProductListNet.add without using the view.
 */
package com.priroza.BaseData;

import android.view.View;

final class ProductListNetAddListener implements View.OnClickListener{
	ProductListNetAddListener(ProductListNet net){
		this.net=net;
	}
	final ProductListNet net;
	@Override
	public final void onClick(View v) {
		net.add();
	}
}

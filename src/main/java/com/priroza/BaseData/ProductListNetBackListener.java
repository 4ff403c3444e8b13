/*
 * Back button handler that closes the ProductListNet activity by calling its finish.
 */
package com.priroza.BaseData;

import android.view.View;

final class ProductListNetBackListener implements View.OnClickListener {
	ProductListNetBackListener(ProductListNet net){
		this.net=net;
	}
	final ProductListNet net;
	@Override
	public final void onClick(View v) {
		net.finish();
	}
}

package com.priroza.BaseData;

import android.view.View;

final class ProductListNetRefreshListener implements View.OnClickListener{
	ProductListNetRefreshListener(ProductListNet net){
		this.net=net;
	}
	final ProductListNet net;
	@Override
	public final void onClick(View v) {
		// Refresh button handler that passes the click on to searchProducts.
		ProductListNet.searchProducts(net);
	}
}

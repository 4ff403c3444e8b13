package com.priroza.BaseData;

import android.view.View;

final class ProductListRefreshListener implements View.OnClickListener{
	ProductListRefreshListener(ProductList list) {
		this.list = list;
	}

	final ProductList list;

	@Override
	public final void onClick(View v) {
		// Refresh button handler that passes the click on to search.
		ProductList.search(list);
	}
}

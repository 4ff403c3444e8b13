package com.priroza.BaseData;

import android.view.View;

/**
 * Refresh button tap; the reload itself is done by ProductType.search.
 */
final class ProductTypeRefreshClickListener implements View.OnClickListener {
	final ProductType owner;
	ProductTypeRefreshClickListener(ProductType owner) { this.owner = owner; }
	public final void onClick(View view) {
		ProductType.search(owner);
	}
}

package com.priroza.BaseData;

import android.view.View;

/**
 * Refresh button tap; the reload itself is done by ProductTypeTwo.search.
 */
final class ProductTypeTwoRefreshClickListener implements View.OnClickListener {
	final ProductTypeTwo owner;
	ProductTypeTwoRefreshClickListener(ProductTypeTwo owner) { this.owner = owner; }
	public final void onClick(View view) {
		ProductTypeTwo.search(owner);
	}
}

package com.priroza.BaseData;

import android.view.View;

/**
 * Refresh button tap; the reload itself is done by Supplier.search.
 */
final class SupplierRefreshClickListener implements View.OnClickListener {
	final Supplier owner;
	SupplierRefreshClickListener(Supplier owner) { this.owner = owner; }
	public final void onClick(View view) {
		Supplier.search(owner);
	}
}

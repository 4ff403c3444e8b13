/*
 * Click handler that closes the owning Supplier activity by calling finish on each tap.
 */
package com.priroza.BaseData;

import android.view.View;

final class SupplierBackClickListener implements View.OnClickListener {
	final Supplier owner;
	SupplierBackClickListener(Supplier owner) { this.owner = owner; }
	public final void onClick(View view) {
		owner.finish();
	}
}

/*
 * Click handler that passes each tap to Supplier.add on the owning screen and keeps no other
 * state.
 */
package com.priroza.BaseData;

import android.view.View;

final class SupplierAddClickListener implements View.OnClickListener {
	final Supplier owner;
	SupplierAddClickListener(Supplier owner) { this.owner = owner; }
	public final void onClick(View view) {
		owner.add();
	}
}

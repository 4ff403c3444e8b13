/*
 * Click handler that passes each tap to ProductType.add on the owning screen and keeps no other
 * state.
 */
package com.priroza.BaseData;

import android.view.View;

final class ProductTypeAddClickListener implements View.OnClickListener {
	final ProductType owner;
	ProductTypeAddClickListener(ProductType owner) { this.owner = owner; }
	public final void onClick(View view) {
		owner.add();
	}
}

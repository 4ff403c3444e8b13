/*
 * Click handler that passes each tap to ProductTypeTwo.add on the owning screen and keeps no other
 * state.
 */
package com.priroza.BaseData;

import android.view.View;

final class ProductTypeTwoAddClickListener implements View.OnClickListener {
	final ProductTypeTwo owner;
	ProductTypeTwoAddClickListener(ProductTypeTwo owner) { this.owner = owner; }
	public final void onClick(View view) {
		owner.add();
	}
}

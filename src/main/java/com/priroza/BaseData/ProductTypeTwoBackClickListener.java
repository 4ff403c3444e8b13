/*
 * Click handler that ends the owning ProductTypeTwo activity through finish whenever the back view
 * is tapped.
 */
package com.priroza.BaseData;

import android.view.View;

final class ProductTypeTwoBackClickListener implements View.OnClickListener {
	final ProductTypeTwo owner;
	ProductTypeTwoBackClickListener(ProductTypeTwo owner) { this.owner = owner; }
	public final void onClick(View view) {
		owner.finish();
	}
}

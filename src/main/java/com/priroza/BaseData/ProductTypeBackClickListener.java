/*
 * Click handler that closes the owning ProductType activity by calling finish on each tap.
 */
package com.priroza.BaseData;

import android.view.View;

final class ProductTypeBackClickListener implements View.OnClickListener {
	final ProductType owner;
	ProductTypeBackClickListener(ProductType owner) { this.owner = owner; }
	public final void onClick(View view) {
		owner.finish();
	}
}

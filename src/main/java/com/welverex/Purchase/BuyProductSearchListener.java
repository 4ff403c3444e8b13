/*
 * Lets a button on the BuyProduct screen start its product search by calling the static
 * searchProducts with the stored screen.
 */
package com.welverex.Purchase;

import android.view.View;

final class BuyProductSearchListener implements View.OnClickListener {

	final BuyProduct owner;
	BuyProductSearchListener(BuyProduct owner) {
		this.owner = owner;
	}
	/**
	 * Search press; the handling is done in the owning screen.
	 */
	@Override
	public void onClick(View v) {
		BuyProduct.searchProducts(owner);
	}
}

package com.welverex.Purchase;

import android.view.View;

final class BuyProductActionListener implements View.OnClickListener {

	final BuyProduct owner;
	BuyProductActionListener(BuyProduct owner) {
		this.owner = owner;
	}
	/**
	 * Action press; the handling is done in the owning screen.
	 */
	@Override
	public void onClick(View paramView) {
		BuyProduct.searchProducts(owner);
	}
}

/*
 * Click listener that finishes the CustomerBuy screen it was created with, whatever view was
 * clicked.
 */
package com.welverex.Purchase;

import android.view.View;

final class CustomerBuyCloseListener implements android.view.View.OnClickListener {

	final CustomerBuy owner;
	
	CustomerBuyCloseListener(CustomerBuy owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}

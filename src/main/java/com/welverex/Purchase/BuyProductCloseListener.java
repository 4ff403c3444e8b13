/*
 * Click listener that closes the BuyProduct screen it belongs to by calling finish on it, whatever
 * view was clicked.
 */
package com.welverex.Purchase;

import android.view.View;

final class BuyProductCloseListener implements View.OnClickListener {
	final BuyProduct owner;
	
	BuyProductCloseListener(BuyProduct owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.finish();
	}
}

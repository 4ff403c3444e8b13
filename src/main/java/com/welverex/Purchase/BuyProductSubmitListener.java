/*
 * Click listener that runs BuyProduct.submitSelected for the screen it was created with, whichever
 * view was clicked.
 */
package com.welverex.Purchase;

import android.view.View;

final class BuyProductSubmitListener implements View.OnClickListener {

	final BuyProduct owner;
	
	BuyProductSubmitListener(BuyProduct owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		BuyProduct.submitSelected(owner);
	}
}

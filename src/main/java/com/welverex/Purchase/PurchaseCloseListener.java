/*
 * Finishes the purchase list screen when the attached view is clicked.
 */
package com.welverex.Purchase;

import android.view.View;

  final class PurchaseCloseListener implements View.OnClickListener {
  	final Purchase purchase;
  	PurchaseCloseListener(Purchase purchase) {
		this.purchase=purchase;
		
	}
	@Override
	public final void onClick(View v) {
					purchase.finish();
			}
	}

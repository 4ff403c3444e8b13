/*
 * Dialog button handler for the purchase screen whose click does nothing, so the dialog simply
 * closes.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class PurchaseCancelListener implements DialogInterface.OnClickListener {
	final Purchase purchase;
	PurchaseCancelListener(Purchase purchase) {
		this.purchase=purchase;
		
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
	
    
}

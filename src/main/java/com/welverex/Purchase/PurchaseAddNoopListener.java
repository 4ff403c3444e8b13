/*
 * Gives a PurchaseAdd dialog a button that only closes it, since AlertDialog dismisses itself
 * after any button listener returns.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing beyond the default dismissal.
 */
final class PurchaseAddNoopListener implements DialogInterface.OnClickListener {
 	final PurchaseAdd add;
 	PurchaseAddNoopListener(PurchaseAdd add) {
		this.add=add;
		
	}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			
		}
	}

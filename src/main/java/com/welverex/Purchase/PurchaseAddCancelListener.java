package com.welverex.Purchase;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing beyond the default dismissal.
 */
final class PurchaseAddCancelListener implements DialogInterface.OnClickListener {
 	final PurchaseAdd add;
 	PurchaseAddCancelListener(PurchaseAdd add) {
		this.add=add;
		
	}
		@Override
		public final void onClick(DialogInterface arg0, int arg1) {
			
		}
	}

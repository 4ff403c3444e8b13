/*
 * Handles the NO button of the delete prompt; its click does nothing, so pressing it only lets the
 * dialog close.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

  final class DeleteCancelListener implements DialogInterface.OnClickListener {
		final PurchaseContextMenuListener parent;
		 DeleteCancelListener(PurchaseContextMenuListener parent) {
			this.parent=parent;
			
		}
			@Override
			public final void onClick(DialogInterface dialog, int which) {
	       	
			}
		}

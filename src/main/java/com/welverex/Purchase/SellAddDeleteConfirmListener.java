/*
 * Button handler for a SellAdd delete confirmation. It calls the static SellAdd.deleteRecord with
 * the screen captured at construction.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class SellAddDeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	SellAddDeleteConfirmListener(SellAdd sellAdd) {
		this.sellAdd = sellAdd;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button deletes. Any other button leaves the form untouched.
		if (which == DialogInterface.BUTTON_POSITIVE) {			
			SellAdd.deleteRecord(sellAdd);
		}
	}

	final SellAdd sellAdd;
}

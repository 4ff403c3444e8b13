/*
 * Dialog button handler whose click performs no action, so pressing the button only lets the
 * dialog close.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class SellAddNoopListener implements DialogInterface.OnClickListener {

	SellAddNoopListener(SellAdd sellAdd) {
		this.sellAdd = sellAdd;
	}

	public void onClick(DialogInterface dialog, int which) {
	}

	final SellAdd sellAdd;
}

/*
 * Dialog button handler that cancels its own dialog, which also runs any cancel listener set on
 * that dialog.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class SellAddCancelListener implements
		android.content.DialogInterface.OnClickListener {

	SellAddCancelListener(SellAdd sellAdd) {
		this.sellAdd = sellAdd;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	final SellAdd sellAdd;
}

/*
 * Dialog button handler that opens the AboutUs screen from SellAdd with request code 0, so any
 * result returns to SellAdd.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;
import android.content.Intent;

final class SellAddAboutListener implements
		android.content.DialogInterface.OnClickListener {

	SellAddAboutListener(SellAdd sellAdd) {
		this.sellAdd = sellAdd;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(sellAdd, AboutUs.class);
		sellAdd.startActivityForResult(intent, 0);
	}

	final SellAdd sellAdd;
}

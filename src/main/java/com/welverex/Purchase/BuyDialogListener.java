/*
 * Dialog button on AddColorSize that starts AboutUs through an explicit Intent. The dialog is not
 * dismissed here, because AlertDialog closes itself after a button listener returns, and
 * AddColorSize stays beneath AboutUs.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens AboutUs with request code 0. Any result returns to AddColorSize.
 */
final class BuyDialogListener implements
		android.content.DialogInterface.OnClickListener {

	BuyDialogListener(AddColorSize addColorSize) {
		this.addColorSize = addColorSize;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(addColorSize, AboutUs.class);
		addColorSize.startActivityForResult(intent, 0);
	}

	final AddColorSize addColorSize;
}

/*
 * Dialog button handler for AddOrder. The which argument is ignored, so every dialog button it is
 * set on starts AboutUs for a result from the captured AddOrder.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens AboutUs with request code 0. Any result returns to AddOrder.
 */
final class PurchaseBuyClickListener implements
		android.content.DialogInterface.OnClickListener {

	PurchaseBuyClickListener(AddOrder addOrder) {
		this.addOrder = addOrder;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		// setClass uses the AddOrder instance as the package context for the AboutUs component.
		intent.setClass(addOrder, AboutUs.class);
		addOrder.startActivityForResult(intent, 0);
	}

	final AddOrder addOrder;
}

/*
 * Dialog button that leaves AccountAdd for the AboutUs screen. The explicit Intent names AboutUs
 * by class, so that activity must be declared in the app manifest.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens AboutUs with request code 0. Any result returns to AccountAdd.
 */
final class BuyClickListener implements
		android.content.DialogInterface.OnClickListener {

	BuyClickListener(AccountAdd accountAdd) {
		this.accountAdd = accountAdd;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(accountAdd, AboutUs.class);
		accountAdd.startActivityForResult(intent, 0);
	}

	final AccountAdd accountAdd;
}

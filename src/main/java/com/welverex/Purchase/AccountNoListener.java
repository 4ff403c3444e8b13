/*
 * Answers the NO button of the account delete dialog by leaving the account data untouched while
 * the dialog closes.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class AccountNoListener implements android.content.DialogInterface.OnClickListener {
	
	final AccountContextMenuListener contextListener;

	AccountNoListener(AccountContextMenuListener contextListener) {
		super();		
		this.contextListener = contextListener;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

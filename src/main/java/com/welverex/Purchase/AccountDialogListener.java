/*
 * Dialog button listener that keeps an Account reference and takes no action when a button is
 * clicked.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class AccountDialogListener implements DialogInterface.OnClickListener
{

	AccountDialogListener(Account account)
	{
		this.account = account;
	}

	public final void onClick(DialogInterface dialog, int id)
	{
	
	}
	 final Account account;
}

/*
 * Negative-button listener for AddColorSize dialogs that cancels the dialog; the stored activity
 * is not used.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{

	CancelDialogListener(AddColorSize activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
	 final AddColorSize activity;
}

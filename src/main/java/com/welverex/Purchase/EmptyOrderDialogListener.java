/*
 * Dialog button listener for AddOrder with an empty onClick; the activity reference is only
 * stored.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class EmptyOrderDialogListener implements DialogInterface.OnClickListener
{

	EmptyOrderDialogListener(AddOrder activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id)
	{
		
	}
	 final AddOrder activity;
}

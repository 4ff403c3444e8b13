/*
 * Dialog button listener for AddOrderDetail whose onClick has no body, so a click changes no
 * activity state.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class EmptyDetailDialogListener implements DialogInterface.OnClickListener
{

	EmptyDetailDialogListener(AddOrderDetail activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id)
	{
		
	}
	 final AddOrderDetail activity;
}

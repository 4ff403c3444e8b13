/*
 * Dialog button listener for AddColorSize that does nothing on click and never reads its activity
 * field.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{

	EmptyDialogClickListener(AddColorSize activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id)
	{
		
	}
	 final AddColorSize activity;
}

/*
 * View click listener that closes its dialog without acting on AddOrder, unlike
 * ConfirmActionClickListener, which adds an item first.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

final class DismissOrderDialogListener implements View.OnClickListener
{

	DismissOrderDialogListener(AddOrder activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		dialog.dismiss();
	}
	 final AddOrder activity;
	 final Dialog dialog;
}

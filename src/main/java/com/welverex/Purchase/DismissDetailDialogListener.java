/*
 * View click listener that only dismisses its dialog and leaves the AddOrderDetail activity
 * untouched, so no category data is added.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

final class DismissDetailDialogListener implements View.OnClickListener
{

	DismissDetailDialogListener(AddOrderDetail activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		dialog.dismiss();
	}
	 final AddOrderDetail activity;
	 final Dialog dialog;
}

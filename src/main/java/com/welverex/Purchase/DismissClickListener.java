/*
 * View click listener that dismisses the dialog it was given; the AddColorSize reference is kept
 * but never used.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener
{

	DismissClickListener(AddColorSize activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		dialog.dismiss();
	}
	 final AddColorSize activity;
	 final Dialog dialog;
}

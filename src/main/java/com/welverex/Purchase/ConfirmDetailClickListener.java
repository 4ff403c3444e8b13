/*
 * View click listener that adds category data through AddOrderDetail.addCategoryData for its
 * activity, then dismisses the dialog it was built with.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

final class ConfirmDetailClickListener implements View.OnClickListener
{

	ConfirmDetailClickListener(AddOrderDetail activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		AddOrderDetail.addCategoryData(activity);
		dialog.dismiss();
	}
	 final AddOrderDetail activity;
	 final Dialog dialog;
}

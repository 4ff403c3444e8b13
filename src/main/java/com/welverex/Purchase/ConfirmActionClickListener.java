/*
 * View click listener that runs AddOrder.addItem for its activity and then dismisses the given
 * dialog, in that order.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

final class ConfirmActionClickListener implements View.OnClickListener
{

	ConfirmActionClickListener(AddOrder activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	 public void onClick(View view){
		 AddOrder.addItem(activity);
		 dialog.dismiss();
	 }
	 
	 final AddOrder activity;
	 final Dialog dialog;
}

/*
 * Dialog listener that calls AddOrder.deleteOrder only when the positive button is pressed; other
 * buttons do nothing here.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener
{

	ConfirmDeleteListener(AddOrder activity)
	{
		this.activity = activity;
	}

	 public void onClick(DialogInterface dialog, int id) {
	        if (id == DialogInterface.BUTTON_POSITIVE)
	        	AddOrder.deleteOrder(activity);
	    }
	 final AddOrder activity;
	 
	 
}

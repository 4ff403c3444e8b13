/*
 * Submit button of a pay-entry dialog shown by AddColorSize: the typed text becomes the activity's
 * actualPay, and the static submitColorSizeQty then runs for that activity.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class ActualPaySubmitListener implements View.OnClickListener
{

	ActualPaySubmitListener(AddColorSize activity, EditText editText, Dialog dialog)
	{
		this.activity = activity;
		payInput = editText;
		
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		// Empty input skips saving, but the dialog is dismissed either way.
		if (payInput.getText().length() > 0)
		{
			// Stored on the activity before AddColorSize.submitColorSizeQty is called.
			activity.actualPay = payInput.getText().toString();
			AddColorSize.submitColorSizeQty(activity);
		}
		
		dialog.dismiss();
	}
	 final AddColorSize activity;
	 /**
	  * Input field inside the dialog; only its text length and content are read.
	  */
	 final EditText payInput;
	
	 final Dialog dialog;
}

package com.welverex.Purchase;

import android.content.DialogInterface;

final class CancelDialogListener2 implements android.content.DialogInterface.OnClickListener {

	final AddOrderDetail owner;
	
	CancelDialogListener2(AddOrderDetail adapterview) {
		owner = adapterview;
	}

	/**
	 * Only dismisses the dialog and leaves the form as it is.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 dialog.cancel();
	}
}

/*
 * Dialog button handler for AddOrderDetail; cancel() also triggers any OnCancelListener set on
 * that dialog, which a plain dismiss() would not.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class CancelDetailDialogListener implements android.content.DialogInterface.OnClickListener {

	final AddOrderDetail owner;
	
	CancelDetailDialogListener(AddOrderDetail detail) {
		owner = detail;
	}

	/**
	 * Only dismisses the dialog and leaves the form as it is.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 dialog.cancel();
	}
}

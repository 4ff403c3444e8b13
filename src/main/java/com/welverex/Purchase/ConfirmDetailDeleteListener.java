/*
 * Delete-confirmation handler for AddOrderDetail; the removal itself is done by the static
 * AddOrderDetail.deleteData for the screen stored at construction.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class ConfirmDetailDeleteListener implements DialogInterface.OnClickListener {

	final AddOrderDetail owner;
	
	ConfirmDetailDeleteListener(AddOrderDetail detail) {
		owner = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Only the confirm button deletes.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			AddOrderDetail.deleteData(owner);
		}
	}
}

package com.welverex.Purchase;

import android.content.DialogInterface;

final class ConfirmDetailDeleteListener implements DialogInterface.OnClickListener {

	final AddOrderDetail owner;
	
	ConfirmDetailDeleteListener(AddOrderDetail adapterview) {
		owner = adapterview;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button deletes.
		if (which == -1) {
			AddOrderDetail.deleteData(owner);
		}
	}
}

/*
 * Confirm button handler of a SellAdd dialog. It passes the screen to the static addCategoryData.
 * Both references are fixed at construction, so one instance serves exactly one dialog.
 */
package com.welverex.Purchase;

import android.app.Dialog;
import android.view.View;

final class SellAddCategoryConfirmListener implements android.view.View.OnClickListener {

	SellAddCategoryConfirmListener(SellAdd sellAdd, Dialog dialog) {
		this.sellAdd = sellAdd;
		this.dialog = dialog;
	}

	/**
	 * Adds the entered item first, then dismisses the dialog it was built for.
	 */
	public void onClick(View v) {
		SellAdd.addCategoryData(sellAdd);
		dialog.dismiss();
	}

	final SellAdd sellAdd;
	final Dialog dialog;
}

/*
 * Dialog button handler that cancels its dialog and leaves the SubmitOrder screen as it was.
 */
package com.welverex.Purchase;

import android.content.DialogInterface;

final class SubmitOrderCancelListener implements
		android.content.DialogInterface.OnClickListener {

	SubmitOrderCancelListener(SubmitOrder order) {
		this.order = order;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	final SubmitOrder order;
}

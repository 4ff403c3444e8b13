/*
 * Dialog button listener that only cancels its dialog; onClick never uses the stored
 * AddAskForLeave.
 */
package com.welverex.OA;

import android.content.DialogInterface;

final class LeaveNotBuyClickListener implements DialogInterface.OnClickListener {
	final AddAskForLeave leave;

	LeaveNotBuyClickListener(AddAskForLeave leave) {
		this.leave = leave;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

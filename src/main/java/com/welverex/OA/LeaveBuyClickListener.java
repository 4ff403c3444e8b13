/*
 * The purchase address is the AddAskForLeave screen's serverUrl with invoicing/buy.aspx appended
 * directly, so serverUrl must already end where a path can follow; that screen is also openUrl's
 * context.
 */
package com.welverex.OA;

import android.content.DialogInterface;

import com.welverex.util.AppUtils;

/**
 * Buy button of the purchase prompt: opens the purchase page on the stored server.
 */
final class LeaveBuyClickListener implements DialogInterface.OnClickListener {
	final AddAskForLeave leave;

	LeaveBuyClickListener(AddAskForLeave leave) {
		this.leave = leave;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.openUrl(leave.serverUrl + "invoicing/buy.aspx", leave);
	}
}

/*
 * Handles the buy button of a prompt on AddApproval, reading serverUrl at tap time; the path is
 * appended with no separator, so that value must end with a slash.
 */
package com.welverex.OA;

import android.content.DialogInterface;

import com.welverex.util.AppUtils;

/**
 * Buy button of the purchase prompt: opens the purchase page on the stored server.
 */
final class ApprovalBuyClickListener implements DialogInterface.OnClickListener {
	final AddApproval approval;

	ApprovalBuyClickListener(AddApproval approval) {
		this.approval = approval;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.openUrl(approval.serverUrl + "invoicing/buy.aspx", approval);
	}
}

/*
 * Dialog button listener that only cancels its dialog; onClick never reads the stored AddApproval.
 */
package com.welverex.OA;

import android.content.DialogInterface;

final class ApprovalNotBuyClickListener implements DialogInterface.OnClickListener {
	final AddApproval approval;

	ApprovalNotBuyClickListener(AddApproval approval) {
		this.approval = approval;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

package com.welverex.OA;

import android.content.DialogInterface;

/**
 * NO button of the delete confirmation: nothing is deleted.
 */
final class ApprovalListDeleteCancelListener implements DialogInterface.OnClickListener {
	final ApprovalListContextMenuListener menu;

	ApprovalListDeleteCancelListener(ApprovalListContextMenuListener menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

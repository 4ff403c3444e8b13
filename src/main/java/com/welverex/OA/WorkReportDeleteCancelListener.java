package com.welverex.OA;

import android.content.DialogInterface;

/**
 * NO button of the delete confirmation: nothing is deleted.
 */
final class WorkReportDeleteCancelListener implements DialogInterface.OnClickListener {
	final WorkReportContextMenuListener menu;

	WorkReportDeleteCancelListener(WorkReportContextMenuListener menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

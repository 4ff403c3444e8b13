/*
 * Closes the purchase prompt; Dialog.cancel runs the dialog's cancel listener, if one is set,
 * before dismissing it.
 */
package com.welverex.OA;

import android.content.DialogInterface;

final class AddWorkReportNotBuyClickListener implements DialogInterface.OnClickListener {
	final AddWorkReport report;

	AddWorkReportNotBuyClickListener(AddWorkReport report) {
		this.report = report;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

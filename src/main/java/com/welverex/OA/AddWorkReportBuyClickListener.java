/*
 * Handles the buy button of a prompt on AddWorkReport, reading the screen's serverUrl at tap time,
 * so onCreate must already have loaded it.
 */
package com.welverex.OA;

import android.content.DialogInterface;

import com.welverex.util.AppUtils;

/**
 * Buy button of the purchase prompt: opens the purchase page on the stored server.
 */
final class AddWorkReportBuyClickListener implements DialogInterface.OnClickListener {
	final AddWorkReport report;

	AddWorkReportBuyClickListener(AddWorkReport report) {
		this.report = report;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The path is appended with no separator, so serverUrl must end with a slash; the screen
		// is the context openUrl starts from.
		AppUtils.openUrl(report.serverUrl + "invoicing/buy.aspx", report);
	}
}

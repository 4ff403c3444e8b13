/*
 * Button listener that forwards every click to add on the WorkReport passed to its constructor.
 */
package com.welverex.OA;

import android.view.View;

final class WorkReportAddClickListener implements View.OnClickListener {
	final WorkReport report;

	WorkReportAddClickListener(WorkReport report) {
		this.report = report;
	}

	@Override
	public final void onClick(View v) {
		report.add();
	}
}

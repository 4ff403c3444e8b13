package com.welverex.OA;

import android.view.View;

final class WorkReportReturnClickListener implements View.OnClickListener {
	final WorkReport report;

	WorkReportReturnClickListener(WorkReport report) {
		this.report = report;
	}

	@Override
	public final void onClick(View v) {
		report.finish();
	}
}

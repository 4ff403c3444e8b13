/*
 * A tap on the view it is attached to runs WorkReport.search for the report screen.
 */
package com.welverex.OA;

import android.view.View;

final class WorkReportRefreshListener implements View.OnClickListener {
    final WorkReport report;

    WorkReportRefreshListener(WorkReport report) {
        this.report = report;
    }

    @Override
    public final void onClick(View v) {
        WorkReport.search(report);
    }
}

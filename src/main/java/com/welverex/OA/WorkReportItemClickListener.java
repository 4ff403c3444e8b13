package com.welverex.OA;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row taps pass the list position, not the row id, to openImage.
 */
final class WorkReportItemClickListener implements AdapterView.OnItemClickListener {
    final WorkReport report;

    WorkReportItemClickListener(WorkReport report) {
        this.report = report;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        report.listView.getItemAtPosition(position);
        WorkReport.openImage(report, position);
    }
}

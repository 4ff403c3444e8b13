/*
 * Handles a long press on a work-report row by showing a YES/NO dialog with the Delete text,
 * instead of adding items to the context menu. YES goes to WorkReportDeleteConfirmListener with
 * the pressed row's menu info; NO goes to DeleteCancelListener.
 */
package com.welverex.OA;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.welverex.invoicing.R;

final class WorkReportContextMenuListener implements View.OnCreateContextMenuListener {
    final WorkReport report;

    WorkReportContextMenuListener(WorkReport report) {
        this.report = report;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast works only when this listener is attached to an AdapterView, whose long press
        // supplies the row's position and id.
        final AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;

        new AlertDialog.Builder(report)
                .setTitle("")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(report.getString(R.string.Delete))
                .setPositiveButton("YES", new WorkReportDeleteConfirmListener(this, acmi))
                .setNegativeButton("NO", new DeleteCancelListener()).show();
    }
}

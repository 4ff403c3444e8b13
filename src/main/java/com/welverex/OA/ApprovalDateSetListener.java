/*
 * Writes the date chosen in a DatePickerDialog into AddApproval's dateField as year-month-day.
 */
package com.welverex.OA;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class ApprovalDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AddApproval approval;

    ApprovalDateSetListener(AddApproval approval) {
        this.approval = approval;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, so 0 becomes "1". The result always goes to dateField, and
        // dateDirection is never read.
        approval.dateField.setText(year + "-" +
                AddApproval.completeDate(String.valueOf(monthOfYear + 1)) + "-" +
                AddApproval.completeDate(String.valueOf(dayOfMonth)));
    }
}

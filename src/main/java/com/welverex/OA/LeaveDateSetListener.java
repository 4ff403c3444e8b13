/*
 * Fills the leave form's from or to field with the picked date, then chains to dialog 2 so a time
 * can be added. LeaveTimeSetListener later appends that time to the same field, and both listeners
 * read dateDirection to choose the field.
 */
package com.welverex.OA;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

final class LeaveDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AddAskForLeave leave;

    LeaveDateSetListener(AddAskForLeave leave) {
        this.leave = leave;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        EditText currentField;
        // Only the exact string "from" selects fromField. Any other value, including null, writes
        // toField.
        if ("from".equals(leave.dateDirection)) {
            currentField = leave.fromField;
            // The text is year-month-day with month and day passed through completeDate. The month
            // is monthOfYear + 1 because DatePicker months start at 0, so 11 becomes "12".
            currentField.setText(new StringBuilder()
                    .append(year).append("-")
                    .append(AddAskForLeave.completeDate(new StringBuilder()
                            .append(monthOfYear + 1).toString())).append("-")
                    .append(AddAskForLeave.completeDate(String.valueOf(dayOfMonth))).toString());
        } else {
            currentField = leave.toField;
            currentField.setText(new StringBuilder()
                    .append(year).append("-")
                    .append(AddAskForLeave.completeDate(new StringBuilder()
                            .append(monthOfYear + 1).toString())).append("-")
                    .append(AddAskForLeave.completeDate(String.valueOf(dayOfMonth))).toString());
        }

        // After the date, ask for the time
        leave.showDialog(2);
    }
}

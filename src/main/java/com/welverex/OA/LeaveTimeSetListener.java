/*
 * Appends the picked time to whichever leave field dateDirection selects, giving the date text, a
 * space, then hour:minute.
 */
package com.welverex.OA;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TimePicker;

final class LeaveTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final AddAskForLeave leave;

    LeaveTimeSetListener(AddAskForLeave leave) {
        this.leave = leave;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String text;
        EditText currentField;

        // As in LeaveDateSetListener, only "from" selects fromField and anything else selects
        // toField.
        if ("from".equals(leave.dateDirection)) {
            text = leave.fromField.getText().toString();
            currentField = leave.fromField;
        } else {
            text = leave.toField.getText().toString();
            currentField = leave.toField;
        }

        // This appends rather than replaces, so the field is expected to hold just the date; a
        // second time pick adds a second time.
        currentField.setText(new StringBuilder()
                .append(text)
                .append(" ")
                .append(AddAskForLeave.completeDate(String.valueOf(hourOfDay)))
                .append(":")
                .append(AddAskForLeave.completeDate(String.valueOf(minute))).toString());
    }
}

/*
 * Formats the date picked in SearchActivity's date dialog as yyyy-MM-dd and writes it to the
 * check-in or check-out field.
 */
package com.welverex.Purchase;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class SearchDateSetListener
        implements DatePickerDialog.OnDateSetListener
{
    final SearchActivity activity;

    SearchDateSetListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        String month2Str = "";
        String day2Str = "";
      // The picker's month is zero-based, so it is shifted first; for example, month 8 and day 5
      // become "09" and "05".
      month++;
        if (month < 10) {
            month2Str = "0" + month;
        } else {
            month2Str = String.valueOf(month);
        }
        if (day < 10) {
            day2Str = "0" + day;
        } else {
            day2Str = String.valueOf(day);
        }
        // dialogId 1 selects checkinInput, and every other value writes to checkoutInput.
        if (this.activity.dialogId == 1) {
            this.activity.checkinInput.setText(year + "-" + month2Str + "-" + day2Str);
        } else {
            this.activity.checkoutInput.setText(year + "-" + month2Str + "-" + day2Str);
        }

    }
}

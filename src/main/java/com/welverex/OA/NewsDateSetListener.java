/*
 * Writes the date picked in a DatePickerDialog into AddNewsList's dateField as year-month-day,
 * with month and day passed through completeDate.
 */
package com.welverex.OA;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class NewsDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AddNewsList newsList;

    NewsDateSetListener(AddNewsList newsList) {
        this.newsList = newsList;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, so the month is shifted by one; monthOfYear 0 becomes
        // "1".
        newsList.dateField.setText(new StringBuilder()
                .append(year).append("-")
                .append(AddNewsList.completeDate(new StringBuilder()
                        .append(monthOfYear + 1).toString())).append("-")
                .append(AddNewsList.completeDate(String.valueOf(dayOfMonth))).toString());
    }
}

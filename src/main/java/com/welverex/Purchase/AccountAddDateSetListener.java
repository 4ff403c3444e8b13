/*
 * Writes the date picked in a DatePickerDialog into AccountAdd's dateEdit field as year-month-day,
 * with month and day padded by AccountAdd.padZero.
 */
package com.welverex.Purchase;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class AccountAddDateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Screen whose dateEdit receives the formatted text.
     */
    final AccountAdd activity;

    AccountAddDateSetListener(AccountAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker gives a zero-based month, so March arrives as 2 and is written as 3.
        activity.dateEdit.setText(year + "-" + AccountAdd.padZero(String.valueOf(month+1)) + "-" + AccountAdd.padZero(String.valueOf(day)));
    }
}

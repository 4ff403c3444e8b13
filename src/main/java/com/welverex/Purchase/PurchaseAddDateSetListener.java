/*
 * Writes the date picked in PurchaseAdd's date dialog into the field that activity.pendingValue
 * names. For the purchase date it also keeps the existing time part and builds the order number
 * again from date, time and flag.
 */
package com.welverex.Purchase;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class PurchaseAddDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PurchaseAdd activity;
    PurchaseAddDateSetListener(PurchaseAdd activity) { this.activity = activity; }

    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        String dateStr = year + "-" + PurchaseAdd.padZero(String.valueOf(month + 1)) + "-" + PurchaseAdd.padZero(String.valueOf(day));
        String timeStr = "";
        // A time part exists only when the field holds a space after position 0. The -1 split
        // limit keeps an empty trailing piece, so index 1 exists even for text that ends in a
        // space.
        if (this.activity.dateEdit.getText().toString().indexOf(" ") > 0) {
            timeStr = this.activity.dateEdit.getText().toString().split(" ", -1)[1];
        }
        if ("purchseDate".equals(this.activity.pendingValue)) {
            this.activity.dateEdit.setText(dateStr + " " + timeStr);

            String orderNum = (dateStr + timeStr);
            // Flags 1 to 4 give the prefix C, CT, S or ST, and any other flag leaves the number
            // without a prefix.
            if ("1".equals(this.activity.flag)) {
                orderNum = "C" + orderNum;
            } else if ("2".equals(this.activity.flag)) {
                orderNum = "CT" + orderNum;
            } else if ("3".equals(this.activity.flag)) {
                orderNum = "S" + orderNum;
            } else if ("4".equals(this.activity.flag)) {
                orderNum = "ST" + orderNum;
            }
            // Separators are removed, so flag 3 with date "YYYY-MM-DD" and time "hh:mm" gives
            // "SYYYYMMDDhhmm".
            this.activity.orderNumEdit.setText(orderNum.replace("-", "").replace(" ", "").replace(":", ""));
        }
        else if ("makeDate".equals(this.activity.pendingValue)) {
            this.activity.makeDateEdit.setText(dateStr);
        }
        else if ("validDate".equals(this.activity.pendingValue))
            this.activity.validDateEdit.setText(dateStr);
    }
}

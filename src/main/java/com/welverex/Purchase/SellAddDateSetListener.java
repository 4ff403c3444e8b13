/*
 * Writes the date picked in SellAdd's date dialog into the date field, keeping any time found
 * after a space. It then derives the order number from that same date and time.
 */
package com.welverex.Purchase;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class SellAddDateSetListener implements DatePickerDialog.OnDateSetListener {

	SellAddDateSetListener(SellAdd sellAdd) {
		this.sellAdd = sellAdd;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The picker's month is zero-based, so monthOfYear 0 becomes "1" before padZero.
		String dateString = year + "-"
				+ SellAdd.padZero(String.valueOf(monthOfYear + 1)) + "-"
				+ SellAdd.padZero(String.valueOf(dayOfMonth));

		String dateStringtime = "";

		if (sellAdd.dateEdit.getText().toString().indexOf(" ") > 0) {
			String[] arr = sellAdd.dateEdit.getText().toString().split(" ");
			if (arr.length > 1) {
				dateStringtime = sellAdd.dateEdit.getText().toString().split(" ")[1];
			}
		}

		sellAdd.dateEdit.setText(dateString + " " + dateStringtime);

		dateString = dateString + dateStringtime;
		// Sale flag "1" adds the prefix "S" and flag "2" adds "ST". Any other flag adds no prefix.
		if ("1".equals(sellAdd.saleFlag)) {
			dateString = "S" + dateString;
		} else if ("2".equals(sellAdd.saleFlag)) {
			dateString = "ST" + dateString;
		}
		// Removing "-", " " and ":" turns "S" + "YYYY-MM-DD" + "hh:mm" into "S" followed by digits
		// only.
		sellAdd.orderNumEdit.setText(dateString.replace("-", "").replace(" ", "")
				.replace(":", ""));
	}

	final SellAdd sellAdd;
}

/*
 * Writes the date picked in a DatePickerDialog into the dateView of an AddWorkReport, as year,
 * month and day joined by hyphens.
 */
package com.welverex.OA;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class AddWorkReportDateSetListener implements
		DatePickerDialog.OnDateSetListener {
	final AddWorkReport report;

	AddWorkReportDateSetListener(AddWorkReport report) {
		this.report = report;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int year, int month,
			int day) {
		// DatePicker months start at 0, so 1 is added: month 0 becomes "1" before it goes through
		// AddWorkReport.padTwoDigits, as the day does.
		String date = String.valueOf(year) + "-"
				+ AddWorkReport.padTwoDigits(String.valueOf(month + 1)) + "-"
				+ AddWorkReport.padTwoDigits(String.valueOf(day));
		this.report.dateView.setText(date);
	}

}

/*
 * Date-picker callback that writes the chosen date as year-month-day text into the AddOrderDetail
 * field named by owner.extraValue.
 */
package com.welverex.Purchase;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {

	final AddOrderDetail owner;
	
	DateSetListener(AddOrderDetail detail) {
		owner = detail;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month,
			int day) {

		// 日期格式yyyy-MM-dd

		String orderDate = year + "-"
				+ AddOrderDetail.padZero(String.valueOf(month + 1)) + "-"
				+ AddOrderDetail.padZero(String.valueOf(day));

		// DatePicker months start at 0, so month + 1 is what gets passed to padZero. Any
		// extraValue other than these two leaves both fields as they were.
		if ("makeDate".equals(owner.extraValue)) {
			owner.makeDateEdit.setText(orderDate);
		} else if ("validDate".equals(owner.extraValue)) {
			owner.validDateEdit.setText(orderDate);
		}
	}
};

/*
 * Date-set listener for the PerfectUserInfo date pickers whose onDateSet body is empty, leaving
 * the activity unchanged when a date is picked.
 */
package com.welverex.Purchase;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

  final class PerfectUserInfoDateSetListener implements
		DatePickerDialog.OnDateSetListener {

	public PerfectUserInfoDateSetListener(PerfectUserInfo activity) {
	  this.info = activity;
	}

	// variables
	private final PerfectUserInfo info;

	@Override
	public final void onDateSet(final DatePicker view, final int year,
			final int month, final int day) {

	}

}

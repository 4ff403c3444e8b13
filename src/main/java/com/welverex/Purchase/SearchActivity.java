/*
 * Collects a check-in and a check-out date from two text fields and turns them into a filter
 * clause on CheckInTime and CheckoutTime. onCreate attaches focus listeners to both fields and a
 * click listener to the done button. The two date picker dialogs, ids 1 and 2, share a single set
 * listener, so dialogId records which of the two is being shown.
 */
package com.welverex.Purchase;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.welverex.invoicing.R;

import java.util.Calendar;

public class SearchActivity extends Activity {
	EditText checkinInput;
	EditText checkoutInput;

	/**
	 * Id last passed to onCreateDialog or onPrepareDialog; for the pickers here it is 1 for
	 * check-in and 2 for check-out.
	 */
	int dialogId;
	private DatePickerDialog.OnDateSetListener dateSetListener = new SearchDateSetListener(
			this);

	// Builds the date filter from the check-in and check-out fields
	static String buildSearchCondition(SearchActivity activity) {
		String checkin = activity.checkinInput.getText().toString();
		String checkout = activity.checkoutInput.getText().toString();
		// Starting empty means that when both fields are empty the result is an empty string, and
		// when only check-out is filled the result begins with a single space before strftime.
		String condition = "";
		if (checkin.length() > 0) {
			condition = "  strftime('%Y-%m-%d',CheckInTime)= '" + checkin
					+ "'";
		}
		// " and" only joins a check-in condition before it
		return checkout.length() > 0 ? condition + (condition.length() > 0 ? " and" : "")
				+ " strftime('%Y-%m-%d',CheckoutTime)= '" + checkout + "'"
				: condition;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.search);

		checkinInput = (EditText) findViewById(R.id.EditTextCheckin);
		checkoutInput = (EditText) findViewById(R.id.EditTextCheckOut);

		checkinInput.setOnFocusChangeListener(new SearchFirstFocusListener(
				this));

		checkoutInput.setOnFocusChangeListener(new SearchSecondFocusListener(
				this));

		Button okButton = (Button) findViewById(R.id.btnSearchDone);
		okButton.setOnClickListener(new SearchConfirmClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// A picker opens on the current date when it is first created; Calendar.MONTH is
		// zero-based, which is the form DatePickerDialog takes.
		Calendar c = Calendar.getInstance();
		this.dialogId = id;

		switch (id) {
		case 1:

			DatePickerDialog dp = new DatePickerDialog(this, dateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
			return dp;

		case 2:

			DatePickerDialog dp2 = new DatePickerDialog(this, dateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
			return dp2;
		default:

			// Any id other than 1 or 2 produces no dialog.
			return null;
		}
	}

	// showDialog reuses a dialog once created without calling onCreateDialog again, so the
	// picker shown is noted here, each time, for SearchDateSetListener
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		this.dialogId = id;
	}
}

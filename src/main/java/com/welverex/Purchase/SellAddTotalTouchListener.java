/*
 * Touch handler that mirrors the PurchaseAdd total handler for SellAdd. Each release runs the
 * static SellAdd.calculateTotal on the screen captured at construction.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class SellAddTotalTouchListener implements android.view.View.OnTouchListener {

	SellAddTotalTouchListener(SellAdd sellAdd) {
		this.sellAdd = sellAdd;
	}

	public boolean onTouch(View v,
			MotionEvent event) {

		// The total is checked once per tap, on release.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			SellAdd.calculateTotal(sellAdd);
		}
		// Returning false lets the view keep its normal touch behaviour.
		return false;
	}

	final SellAdd sellAdd;
}

/*
 * Touch handler that opens SellAdd's dialog 999 when a finger lifts. Unlike the PurchaseAdd date
 * handler, it stores no pendingValue before showing the dialog.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class SellAddDateTouchListener implements android.view.View.OnTouchListener {

	SellAddDateTouchListener(SellAdd sellAdd) {
		this.sellAdd = sellAdd;
	}

	public boolean onTouch(View v,
			MotionEvent event) {

		// Dialog id 999 is opened on release only.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			sellAdd.showDialog(999);
		}
		// Returning true consumes every touch, so the view's own touch handling never runs.
		return true;
	}

	final SellAdd sellAdd;
}

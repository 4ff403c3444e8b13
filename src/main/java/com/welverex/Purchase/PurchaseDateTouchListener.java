/*
 * Touch listener that, when the finger lifts, sets owner.extraValue to "purchseDate" and opens
 * dialog 999 on AddOrderDetail. Returning true consumes every touch on the view.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class PurchaseDateTouchListener implements View.OnTouchListener {

	final AddOrderDetail owner;
	
	PurchaseDateTouchListener(AddOrderDetail detail) {
		owner = detail;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.extraValue = "purchseDate";
			owner.showDialog(999);
		}
		return true;
	}
}

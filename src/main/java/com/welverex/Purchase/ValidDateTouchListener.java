/*
 * Touch listener that, when the finger lifts, sets owner.extraValue to "validDate" and opens
 * dialog 999. DateSetListener then writes into validDateEdit. Returning true consumes every touch
 * on the view.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class ValidDateTouchListener implements View.OnTouchListener {

	final AddOrderDetail owner;
	
	ValidDateTouchListener(AddOrderDetail detail) {
		owner = detail;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.extraValue = "validDate";
			owner.showDialog(999);
		}
		return true;
	}
}

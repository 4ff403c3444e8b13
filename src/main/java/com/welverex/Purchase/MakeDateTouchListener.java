/*
 * Touch listener that, when the finger lifts, sets owner.extraValue to "makeDate" and opens dialog
 * 999 on AddOrderDetail. Returning true consumes every touch on the view.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class MakeDateTouchListener implements View.OnTouchListener {

	final AddOrderDetail owner;
	
	MakeDateTouchListener(AddOrderDetail detail) {
		owner = detail;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.extraValue = "makeDate";
			owner.showDialog(999);
		}
		return true;
	}
}

/*
 * Touch listener that calls the owner's ChoseProduct with the touched view when the finger lifts.
 * Returning false leaves the view free to handle the same touch as well.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class ChoseProductTouchListener implements View.OnTouchListener {

	final AddOrderDetail owner;
	
	ChoseProductTouchListener(AddOrderDetail detail) {
		owner = detail;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.ChoseProduct(v);
		}
		return false;
	}
}

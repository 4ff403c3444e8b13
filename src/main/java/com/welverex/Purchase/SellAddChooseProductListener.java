/*
 * Touch handler that asks SellAdd to choose a product when a touch on the view is released.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class SellAddChooseProductListener implements android.view.View.OnTouchListener {

	public boolean onTouch(View v,
			MotionEvent event) {

		// Product choice fires once per tap, on release.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			sellAdd.ChoseProduct(v);
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	final SellAdd sellAdd;

	SellAddChooseProductListener(SellAdd sellAdd) {
		this.sellAdd = sellAdd;
	}
}

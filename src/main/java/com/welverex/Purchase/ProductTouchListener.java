package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class ProductTouchListener implements View.OnTouchListener {

	final AddOrderDetail owner;
	
	ProductTouchListener(AddOrderDetail detail) {
		owner = detail;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {

			AddOrderDetail.checkTotalPrice(owner);
		}
		// Checks number and price on finger lift; returning false lets the view handle the touch
		// too.
		return false;
	}
}

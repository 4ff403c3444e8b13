package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class OrderTouchListener implements View.OnTouchListener
{

	OrderTouchListener(AddOrder order)
	{
		activity = order;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		// Returning false lets the view handle the touch too.
		if (event.getAction() == MotionEvent.ACTION_UP)
			AddOrder.calculateAmount(activity);
		return false;
	}

	 final AddOrder activity;
}

package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class OrderTouchListener implements View.OnTouchListener
{

	OrderTouchListener(AddOrder addpurchase)
	{
		activity = addpurchase;
	}

	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		// Action 1 is ACTION_UP. Returning false lets the view handle the touch too.
		if (motionevent.getAction() == 1)
			AddOrder.calculateAmount(activity);
		return false;
	}

	 final AddOrder activity;
}

/*
 * On finger lift, sets AddOrder.pendingValue to "purchseDate" and opens managed dialog 999;
 * returning true consumes every touch, so the view never handles it itself.
 */
package com.welverex.Purchase;

import android.view.MotionEvent;
import android.view.View;

final class DatePickerTouchListener implements View.OnTouchListener
{

	DatePickerTouchListener(AddOrder order)
	{
		activity = order;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			
			activity.pendingValue = "purchseDate";
			activity.showDialog(999);
			
			
		}
		return true;
	}

	 final AddOrder activity;
}

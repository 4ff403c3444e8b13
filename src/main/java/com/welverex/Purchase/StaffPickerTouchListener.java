/*
 * On finger lift, opens UserList in select mode for a result, passes the order flag, and sets
 * lastAction to "ChoseStaff" before launch. This picker and the supplier picker both use request
 * code 1, so only that tag tells their results apart.
 */
package com.welverex.Purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.priroza.BaseData.UserList;

final class StaffPickerTouchListener implements View.OnTouchListener
{

	StaffPickerTouchListener(AddOrder order)
	{
		activity = order;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(activity, UserList.class);
			
			bundle.putString("flag", activity.orderFlag);
			bundle.putString("mode", "select");
			activity.lastAction = "ChoseStaff";
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 1);
		}
			// Returning false lets the view also handle the touch.
			return false;
	}

	 final AddOrder activity;
}

/*
 * On finger lift, opens the Supplier screen in select mode for a result with request code 1 and
 * sets lastAction to "ChoseSupplier". It returns false, so the view also handles the touch.
 */
package com.welverex.Purchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.priroza.BaseData.Supplier;

final class SupplierPickerTouchListener implements View.OnTouchListener
{

	SupplierPickerTouchListener(AddOrder activity)
	{
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(activity, Supplier.class);
			String belong="customer";
			// Order flags "1" and "2" ask for suppliers; any other flag, including null, asks for
			// customers.
			if("1".equals(activity.orderFlag) || "2".equals(activity.orderFlag)){
				belong="supplier";
			}
			bundle.putString("belong", belong);
			activity.lastAction = "ChoseSupplier";
			bundle.putString("mode", "select");
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 1);
		}
		return false;
	}

	 final AddOrder activity;
}

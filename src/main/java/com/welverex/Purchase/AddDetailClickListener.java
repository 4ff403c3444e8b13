/*
 * Lets a button on the AddOrder screen run the static AddOrder.addOrderDetail on the instance
 * stored at construction.
 */
package com.welverex.Purchase;

import android.view.View;

/**
 * Click handler that delegates to AddOrder.addOrderDetail for the given activity.
 */
final class AddDetailClickListener implements View.OnClickListener
{

	AddDetailClickListener(AddOrder activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		AddOrder.addOrderDetail(activity);
	}
	 final AddOrder activity;
}

package com.welverex.Purchase;

import android.view.View;

/**
 * Click handler that delegates to AddOrder.openOrderDetail for the given activity.
 */
final class RefreshOrderClickListener implements View.OnClickListener
{

	RefreshOrderClickListener(AddOrder activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		AddOrder.openOrderDetail(activity);
	}
	 final AddOrder activity;
}

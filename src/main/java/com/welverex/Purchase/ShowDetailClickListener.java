/*
 * Bound to one AddOrder at construction. The clicked view is ignored, so any view it is set on
 * runs AddOrder.openOrderDetail with that same screen.
 */
package com.welverex.Purchase;

import android.view.View;

/**
 * Click handler that delegates to AddOrder.openOrderDetail for the given activity.
 */
final class ShowDetailClickListener implements View.OnClickListener
{

	ShowDetailClickListener(AddOrder activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		AddOrder.openOrderDetail(activity);
	}
	 final AddOrder activity;
}

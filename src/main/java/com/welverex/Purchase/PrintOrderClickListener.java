package com.welverex.Purchase;

import android.view.View;

/**
 * Click handler that delegates to AddOrder.requestPrintData for the given activity.
 */
final class PrintOrderClickListener implements View.OnClickListener
{

	PrintOrderClickListener(AddOrder activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
	   AddOrder.requestPrintData(activity);
	}
	 final AddOrder activity;
}

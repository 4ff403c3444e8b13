/*
 * View click listener that finishes the AddOrder activity without saving or setting a result.
 */
package com.welverex.Purchase;

import android.view.View;

final class FinishOrderClickListener implements View.OnClickListener
{

	FinishOrderClickListener(AddOrder activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.finish();
	}
	 final AddOrder activity;
}

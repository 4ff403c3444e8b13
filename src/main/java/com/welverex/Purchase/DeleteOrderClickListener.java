/*
 * View click listener that forwards each click to the AddOrder activity's delete method.
 */
package com.welverex.Purchase;

import android.view.View;

final class DeleteOrderClickListener implements View.OnClickListener
{

	DeleteOrderClickListener(AddOrder activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.delete();
	}
	 final AddOrder activity;
}

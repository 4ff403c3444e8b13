/*
 * View click listener that closes the AddColorSize screen by calling finish, with no result set.
 */
package com.welverex.Purchase;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{

	FinishClickListener(AddColorSize activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		
		activity.finish();
	}
	 final AddColorSize activity;
}

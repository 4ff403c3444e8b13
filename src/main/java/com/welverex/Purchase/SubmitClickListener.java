/*
 * View click listener that calls saveAndFinish on the AddOrder activity for each click.
 */
package com.welverex.Purchase;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener
{

	SubmitClickListener(AddOrder activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.saveAndFinish();
	}
	 final AddOrder activity;
}

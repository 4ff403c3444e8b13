/*
 * View click listener that calls save on the AddColorSize activity for each click.
 */
package com.welverex.Purchase;

import android.view.View;

final class SaveClickListener implements View.OnClickListener
{

	SaveClickListener(AddColorSize activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.save();
	}
	 final AddColorSize activity;
}

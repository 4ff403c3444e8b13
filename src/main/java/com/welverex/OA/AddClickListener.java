/*
 * Starts the given add screen for a result from whichever list screen built it. The list must
 * handle request code 2 in onActivityResult; ApprovalList reloads from page 1 there.
 */
package com.welverex.OA;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Add button of the OA lists: opens the add screen with request code 2, so the list reloads when
 * it closes.
 */
final class AddClickListener implements View.OnClickListener {
	final Activity activity;
	/**
	 * Any Activity class; no extras are passed, so the add screen starts from its own defaults.
	 */
	final Class addClass;

	AddClickListener(Activity activity, Class addClass) {
		this.activity = activity;
		this.addClass = addClass;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, addClass);
		activity.startActivityForResult(intent, 2);
	}
}

/*
 * A single listener class closes any OA screen: onClick calls finish on the activity passed in,
 * returning to the activity below it.
 */
package com.welverex.OA;

import android.app.Activity;
import android.view.View;

/**
 * Return button of the OA screens: closes the screen.
 */
final class ReturnClickListener implements View.OnClickListener {
	final Activity activity;

	ReturnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

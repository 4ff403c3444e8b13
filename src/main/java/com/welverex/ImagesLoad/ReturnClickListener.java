/*
 * Takes any Activity, so one class serves several screens; a tap calls finish and sets no result.
 */
package com.welverex.ImagesLoad;

import android.app.Activity;
import android.view.View;

/**
 * Return button of the photo screen and the picture pager: closes the screen without saving.
 */
final class ReturnClickListener implements View.OnClickListener {
	final Activity activity;
	ReturnClickListener(Activity activity) { this.activity = activity; }
	public final void onClick(View view) {
		activity.finish();
	}
}

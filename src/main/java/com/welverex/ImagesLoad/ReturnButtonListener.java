package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Return button of the picture pager: closes it.
 */
final class ReturnButtonListener implements View.OnClickListener {
	final ImagePlayActivity activity;
	ReturnButtonListener(ImagePlayActivity activity) { this.activity = activity; }
	public final void onClick(View view) {
		activity.finish();
	}
}

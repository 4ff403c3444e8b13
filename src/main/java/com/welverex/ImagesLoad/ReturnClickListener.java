package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Return button of the photo screen: closes it without saving.
 */
final class ReturnClickListener implements View.OnClickListener {
	final CropImageActivity activity;
	ReturnClickListener(CropImageActivity activity) { this.activity = activity; }
	public final void onClick(View view) {
		activity.finish();
	}
}

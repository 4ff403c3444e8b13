/*
 * Ends TakePhotoActivity with finish and does no saving of its own.
 */
package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Save button of TakePhotoActivity: the photo is already stored when the crop returns, so this
 * only closes the screen.
 */
final class SaveButtonListener implements View.OnClickListener {
	final TakePhotoActivity activity;
	SaveButtonListener(TakePhotoActivity activity) { this.activity = activity; }
	public final void onClick(View view) {
		activity.finish();
	}
}

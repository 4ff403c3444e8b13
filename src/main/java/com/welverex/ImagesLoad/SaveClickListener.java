/*
 * Forwards a tap to the static CropImageActivity.saveImage, passing the screen it was built with.
 */
package com.welverex.ImagesLoad;

import android.view.View;

/**
 * Save button of the photo screen: hands saving to CropImageActivity.saveImage.
 */
final class SaveClickListener implements View.OnClickListener {
	final CropImageActivity activity;
	SaveClickListener(CropImageActivity activity) { this.activity = activity; }
	public final void onClick(View view) {
		CropImageActivity.saveImage(activity);
	}
}
